/*
 * Map key for a linetype name plus, only for a linetype that is not continuous, a wrapped
 * transform. A null linetype becomes the name "CONTINUOUS" with no transform, so every null or
 * continuous request with the same name gives an equal key whatever transform it carries. The hash
 * is worked out once in the constructor.
 */
package unnamed;

final class LinetypeKey {
    private final String linetypeName;
    private final AffineMatrix3 transform;
    private final int hash;

    public LinetypeKey(LineType t, AffineMatrix3 transform) {
        this.linetypeName = (t == null ? "CONTINUOUS" : t.getName());
        this.transform = (t == null || t.isContinuous() ? null : new TransformWrapper(transform));
        int h = linetypeName.hashCode();
        if(this.transform != null) {
            // Hash is 29 times the name hash plus the transform hash; keys without a transform use
            // the name hash alone.
            h = h*29 + this.transform.hashCode();
        }
        hash = h;
    }

    @Override
    public final boolean equals(Object another) {
        if(this == another) return true;
        if(!(another instanceof LinetypeKey)) return false;
        LinetypeKey o = (LinetypeKey) another;
        // Comparing the stored hashes first rules out most unequal keys before the strings are
        // compared.
        if(this.hash != o.hash) return false;
        if(!this.linetypeName.equals(o.linetypeName)) return false;
        // Two keys with no transform are equal here; if only one has a transform, they are not.
        if(this.transform != null ? !this.transform.equals(o.transform) : o.transform != null) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}

/*
 * Key for ShapeCache entries, built from a name, the line type's name (null when no line type is
 * given) and a Matrix4 made from the transform. equals compares all three parts, and the hash is
 * computed once in the constructor.
 */
package unnamed;

final class CacheKey2 {
    private final String name;
    private final String lineTypeName;
    private final Transform4 transformKey;

    private final int hash;

    public CacheKey2(final String name, final LineStyle linetype, final Transform4 transform) {
        this.name = name;
        lineTypeName = linetype != null ? linetype.getName() : null;
        transformKey = new Matrix4(transform);

        // name must be non-null, or hashCode throws here. Example: a name hash of 1, no line type
        // and a transform hash of 2 give (1 * 29 + 0) * 29 + 2 = 843.
        hash = (name.hashCode() * 29 + (lineTypeName != null ? lineTypeName.hashCode() : 0)) * 29 + transform.hashCode();
    }

    @Override
	public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final CacheKey2 that = (CacheKey2) obj;

        if (!name.equals(that.name)) {
            return false;
        }

        // Two null line type names are equal; a null name and a non-null name are not.
        if (lineTypeName == null ? that.lineTypeName != null : !lineTypeName.equals(that.lineTypeName)) {
            return false;
        }

        if (!transformKey.equals(that.transformKey)) {
            return false;
        }

        return true;
    }

    @Override
	public final int hashCode() {
        return hash;
    }
}

package unnamed;

/**
 * Equality compares the shape name, the line type's name (null when there is no line type) and a
 * Matrix4 built from the transform.
 */
final class CacheKey2 {
    private final String name;
    private final String layerName;
    private final Transform4 shapeKey;

    private final int hash;

    public CacheKey2(final String name, final LineStyle linetype, final Transform4 capacity) {
        this.name = name;
        layerName = linetype != null ? linetype.getName() : null;
        shapeKey = new Matrix4(capacity);

        // Computed once with factor 29. The transform part hashes the argument, while equals
        // compares the Matrix4 built from it. Both must agree for equal transforms.
        hash = (name.hashCode() * 29 + (layerName != null ? layerName.hashCode() : 0)) * 29 + capacity.hashCode();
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

        if (layerName == null ? that.layerName != null : !layerName.equals(that.layerName)) {
            return false;
        }

        if (!shapeKey.equals(that.shapeKey)) {
            return false;
        }

        return true;
    }

    @Override
	public final int hashCode() {
        return hash;
    }
}

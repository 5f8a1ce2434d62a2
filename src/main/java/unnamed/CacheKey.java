/*
 * Hash key for cached entity shapes, built from a layer name, a line type name and a transform.
 */
package unnamed;

/**
 * Key for hashing entity shapes.
 *
 */
final class CacheKey {
  private final String layerName;
  private final String lineType;
  private final AffineMatrix3 transformKey;
  private final int hash;

  public CacheKey(String layerName, LineType lineType, AffineMatrix3 xForm) {
    this.layerName = layerName;
    // A null line type becomes CONTINUOUS, so it keys the same as a line type of that name.
    this.lineType = (null != lineType) ? lineType.getName() : "CONTINUOUS";
    this.transformKey = new TransformWrapper(xForm);
    // The hash is computed once here, and a null layerName makes construction throw.
    this.hash = ((this.layerName.hashCode() * 29 + this.lineType.hashCode()) * 29) + xForm.hashCode();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if ((null != other) && (this.getClass() == other.getClass())) {
      CacheKey otherKey = (CacheKey) other;
      return (this.layerName.equals(otherKey.layerName)
              && this.lineType.equals(otherKey.lineType)
              && this.transformKey.equals(otherKey.transformKey));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }
}

package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A growing axis-aligned box: it starts empty and takes in points and other boxes.
 * The getters return copies.
 */
public final class BoundingBox implements Extent, Sink, Cloneable {

  private double minX = Double.POSITIVE_INFINITY;
  private double minY = Double.POSITIVE_INFINITY;
  private double minZ = Double.POSITIVE_INFINITY;
  private double maxX = Double.NEGATIVE_INFINITY;
  private double maxY = Double.NEGATIVE_INFINITY;
  private double maxZ = Double.NEGATIVE_INFINITY;

  /**
   * Creates an empty box.
   */
  public BoundingBox() {
  }

  /**
   * Creates a box holding the given extent.
   */
  public BoundingBox(Extent e) {
    if (e != null) {
      add(e);
    }
  }

  /**
   * Creates a box holding the given rectangle in the plane z == 0.
   */
  public BoundingBox(Rectangle2D r) {
    add(r.getMinX(), r.getMinY(), 0.0);
    add(r.getMaxX(), r.getMaxY(), 0.0);
  }

  /**
   * Returns the width and height of the given extent; both are 0 for an invalid extent.
   */
  public static Size2D getSize(Extent e) {
    if (e == null || !e.isValid()) {
      return new Size2D();
    }
    final Vector22 s = e.getSize();
    return new Size2D(s.x, s.y);
  }

  // Growing

  public final void add(double x, double y, double z) {
    if (x < minX) minX = x;
    if (x > maxX) maxX = x;
    if (y < minY) minY = y;
    if (y > maxY) maxY = y;
    if (z < minZ) minZ = z;
    if (z > maxZ) maxZ = z;
  }

  public final void add(Position3 p) {
    add(p.getX(), p.getY(), p.getZ());
  }

  /**
   * Adds a point of the plane z == 0.
   */
  public final void add(Position2 p) {
    add(p.getX(), p.getY(), 0.0);
  }

  /**
   * Adds all points of the given extent; an invalid extent adds nothing.
   */
  public final void add(Extent e) {
    if (e != null && e.isValid()) {
      add(e.getMin());
      add(e.getMax());
    }
  }

  public final void addPoint(Position2 p) {
    add(p);
  }

  public final void include(Extent e) {
    add(e);
  }

  public final void include(Position3 p) {
    add(p);
  }

  public final void include(Position2 p) {
    add(p);
  }

  public final void union(Extent e) {
    add(e);
  }

  public final void addBounds(Extent e) {
    add(e);
  }

  /**
   * Takes the given point in, so the box reaches up to it.
   */
  public final void setBounds(Position3 p) {
    add(p);
  }

  /**
   * Moves the box by the given offset. An empty box stays empty.
   */
  public final void translate(Position3 offset) {
    if (isValid()) {
      minX += offset.getX();
      maxX += offset.getX();
      minY += offset.getY();
      maxY += offset.getY();
      minZ += offset.getZ();
      maxZ += offset.getZ();
    }
  }

  // Extent

  public final boolean isValid() {
    return minX <= maxX && minY <= maxY && minZ <= maxZ;
  }

  public final Vector3d getMin() {
    return new Vector3d(minX, minY, minZ);
  }

  /**
   * Returns the least room the box needs: its edge lengths, as the far corner of the box moved to
   * the origin. ShapeGroup splits a row where this width exceeds the room left on the line.
   */
  public final Vector3d getMinimum() {
    return new Vector3d(maxX - minX, maxY - minY, maxZ - minZ);
  }

  public final Vector3d getMax() {
    return new Vector3d(maxX, maxY, maxZ);
  }

  public final Vector3d getLeft() {
    return getMax();
  }

  public final Vector3d getRight() {
    return getMin();
  }

  public final Vector3d getCenter() {
    return new Vector3d(0.5 * (minX + maxX), 0.5 * (minY + maxY), 0.5 * (minZ + maxZ));
  }

  public final Vector22 getSize() {
    return isValid() ? new Vector22(maxX - minX, maxY - minY, maxZ - minZ) : new Vector22();
  }

  /**
   * Returns the length of the diagonal, 0 for an empty box.
   */
  public final double getLength() {
    return getSize().length();
  }

  public final Vector22 getExtent() {
    return getSize();
  }

  // Object

  @Override
  public BoundingBox clone() {
    return new BoundingBox(this);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof BoundingBox)) return false;
    final BoundingBox b = (BoundingBox) obj;
    if (!isValid() || !b.isValid()) return isValid() == b.isValid();
    return minX == b.minX && minY == b.minY && minZ == b.minZ
           && maxX == b.maxX && maxY == b.maxY && maxZ == b.maxZ;
  }

  @Override
  public int hashCode() {
    return isValid() ? getMin().hashCode() * 29 + getMax().hashCode() : 0;
  }

  @Override
  public String toString() {
    return isValid() ? "[" + getMin() + " - " + getMax() + "]" : "[empty]";
  }
}

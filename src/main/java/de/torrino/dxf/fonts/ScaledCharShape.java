package de.torrino.dxf.fonts;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

import unnamed.Vector2Value;
import unnamed.VertexPair;
import unnamed.Vector2Op;

/**
 * A character shape of another shape, uniformly scaled by a factor.
 */
public class ScaledCharShape extends BasicCharShape {
  /**
   * Constructor.
   *
   * @param shape the unscaled shape
   * @param scale the scaling factor
   */
  public ScaledCharShape(CharShape shape, double scale) {
    this.shape = shape;
    this.scale = scale;
  }

  public Shape getShape(boolean vertical) {
    int i = vertical ? 1 : 0;
    if (scaledShapes[i] == null)
      scaledShapes[i] = toPath(shape.getShape(vertical), AffineTransform.getScaleInstance(scale, scale));
    return scaledShapes[i];
  }

  public float getWidth() {
    return (float) (shape.getWidth() * scale);
  }

  public float getHeight() {
    return (float) (shape.getHeight() * scale);
  }

  public boolean isRotated() {
    return shape.isRotated();
  }

  public int getContourCount(boolean vertical) {
    return shape.getContourCount(vertical);
  }

  public VertexPair getBounds() {
    VertexPair bounds = shape.getBounds();
    if (bounds == null)
      return null;
    return VertexPair.of(scaled((Vector2Op) bounds.first), scaled((Vector2Op) bounds.second));
  }

  public Vector2Op getAdvance(boolean vertical) {
    return scaled(shape.getAdvance(vertical));
  }

  private Vector2Op scaled(Vector2Op v) {
    return new Vector2Value(v.getX() * scale, v.getY() * scale);
  }

  /**
   * the unscaled shape
   */
  private final CharShape shape;

  /**
   * the scaling factor
   */
  private final double scale;

  /**
   * the scaled shapes, 0: horizontal, 1: vertical
   */
  private final Shape[] scaledShapes = new Shape[2];
}

package de.torrino.dxf.fonts;

import java.awt.Shape;

import unnamed.VertexPair;
import unnamed.Vector2Op;

/**
 * The class {@link de.torrino.dxf.fonts.CharShape}
 * represents a character shape of a certain font.
 */
public interface CharShape {
  /**
   * Get the contours of this character shape as arrays of vertices.
   *
   * @param vertical whether to give information for horizontal or vertical rendering
   * @return an array of arrays of vertices of the contours
   */
  float[][][] getContours(boolean vertical);

  /**
   * Get the number of contours of this character shape.
   *
   * @param vertical whether to give information for horizontal or vertical rendering
   * @return the number of contours
   */
  int getContourCount(boolean vertical);

  /**
   * Get the shape of this character.
   *
   * @param vertical whether to give information for horizontal or vertical rendering
   * @return the shape
   */
  Shape getShape(boolean vertical);

  /**
   * Retrieve horizontal width of the character when
   * using horizontal text.
   *
   * @return the horizontal width
   */
  float getWidth();

  /**
   * Retrieve vertical height of the character when
   * using vertical text.
   *
   * @return the vertical height
   */
  float getHeight();

  /**
   * Whether this glyph is rotated in vertical text.
   *
   * @return the rotation flag
   */
  boolean isRotated();

  /**
   * Get the bounds of the character when typeset vertically
   *
   * @return the vertical bounds, or <code>null</code>
   */
  VertexPair getBounds();

  /**
   * Get the advance vector of this character
   *
   * @param vertical whether to give information for horizontal or vertical rendering
   * @return the advance vector
   */
  Vector2Op getAdvance(boolean vertical);
}

package de.torrino.dxf.fonts;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AffineMatrix;
import unnamed.ClipUtil;
import unnamed.PathBuilder;
import unnamed.Position2;
import unnamed.Vector2Value;
import unnamed.VertexPair;
import unnamed.Vector2Op;

/**
 * The class {@link de.torrino.dxf.fonts.DxfCharShape}
 * represents a character shape of a certain font.
 */
public class DxfCharShape extends BasicCharShape {
  /**
   * Constructor.
   *
   * @param code the character code of the shape
   * @param horzWidth the horizontal width of the shape
   * @param vertHeight the vertical height of the shape
   * @param unscaledShape the shape
   * @param textScale an optional transform applied to the shape
   * @param bounds the vertical bounds, may be <code>null</code>
   */
  public DxfCharShape(int code,
                      double horzWidth,
                      double vertHeight,
                      Shape unscaledShape,
                      AffineTransform textScale,
                      VertexPair bounds) {
    this.code = code;
    this.width = (float) horzWidth;
    this.height = (float) vertHeight;
    // The shape goes through toPath with the optional transform, and the contour count is taken
    // from the result.
    this.shape = toPath(unscaledShape, textScale);
    this.contourCount = ClipUtil.countContours(this.shape);
    this.bounds = bounds;
  }

  /**
   * Constructor
   *
   * @param in The input stream
   * @throws java.io.IOException in case stuff goes wrong
   */
  public DxfCharShape(InputStream in) throws IOException {
    // Record layout: a uint16 code, then width and height as floats, then the bounds, then the
    // vertex groups.
    code = (char) DvftFontFile.readUInt16(in);
    width = DvftFontFile.readFloat(in);
    height = DvftFontFile.readFloat(in);
    float xmin = DvftFontFile.readFloat(in);
    // A NaN xmin means the glyph has no bounds, and then the other three bound floats are absent
    // from the stream.
    if (!Float.isNaN(xmin)) {
      float ymin = DvftFontFile.readFloat(in);
      float xmax = DvftFontFile.readFloat(in);
      float ymax = DvftFontFile.readFloat(in);
      bounds = VertexPair.of(new Vector2Value(xmin, ymin),
                             new Vector2Value(xmax, ymax));
    } else {
      bounds = null;
    } // if .. else
    // Each vertex group becomes one open polyline: a move, then lines, with no closing segment.
    int numVertexGroups = DvftFontFile.readUInt16(in);
    PathBuilder path = ClipUtil.createPath();
    for (int i = 0; i < numVertexGroups; i++) {
      int numVerticies = DvftFontFile.readUInt16(in);
      for (int j = 0; j < numVerticies; j++) {
        float x = DvftFontFile.readFloat(in);
        float y = DvftFontFile.readFloat(in);
        if (j == 0)
          path.moveTo(x, y);
        else
          path.lineTo(x, y);
      } // for
    } // for
    path.complete();

    shape = path;
    // The contour count equals the number of vertex groups, including empty ones.
    contourCount = numVertexGroups;
  }

  public final int getCode() {
    return code;
  }

  public final float getWidth() {
    return width;
  }

  public final float getHeight() {
    return height;
  }

  public final boolean isRotated() {
    return false;
  }

  public final VertexPair getBounds() {
      if (bounds != null) {
          // Returns a new pair with the same corner objects.
          return VertexPair.of(bounds.first, bounds.second);
      } else {
          return null;
      }
  }

  public Shape getShape(boolean vertical) {
    if (vertical && this.bounds != null) {
        Position2 c1 = (Position2) this.bounds.first;
        Position2 c2 = Vector2Op.IDENTITY;
        // only move the shape if the first bounds corner differs from IDENTITY
        if (!(c1 != null ? (c2 != null ? c1.getX() == c2.getX() && c1.getY() == c2.getY() : false) : c2 == null)) {
          return ClipUtil.transform(shape, AffineMatrix.fromPosition((Position2) bounds.first));
        } // if
    } // if
    return shape;
  }

  public final int getContourCount(boolean vertical) {
    return contourCount;
  }


  /**
   * The char shape code point
   */
  private final int code;

  /**
   * The width of the character
   */
  private final float width;

  /**
   * The height of the character
   */
  private final float height;

  /**
   * The vertical bounds, if any
   */
  private final VertexPair bounds;

  /**
   * The shape
   */
  private final Shape shape;

  /**
   * The number of contours of this shape
   */
  private final int contourCount;
}

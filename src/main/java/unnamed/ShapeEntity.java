/*
 * Draws and measures a glyph run inside a frame shape, placing both with the base transform
 * concatenated with its own and then the run's adjustment.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;

public final class ShapeEntity implements Drawable
{
  private final AffineMatrix3 transform;
  private final GlyphRun drawable;
  
  public ShapeEntity(AffineMatrix3 transform, GlyphRun drawable)
  {
    this.transform = transform;
    this.drawable = drawable;
  }

  public final String getName()
  {
    return this.drawable.getText();
  }

  public final void draw(Painter painter, AffineMatrix3 baseTransform, Span span, Color frameColor, Color textColor)
  {
    AffineMatrix3 matrix = baseTransform.concatenate(this.transform);
    matrix = this.drawable.withTransform(matrix);
    Shape shape = this.drawable.getShape(span);
    if (shape != null)
    {
      PathBuilder path = ClipUtil.transformShape(shape, matrix);
      // Filling and then outlining in the frame color draws the frame, and the text follows on
      // top.
      painter.drawShape(path, frameColor, true);
      painter.drawShape(path, frameColor, false);
      // The run draws in the text color between save and restore; with no shape, nothing at all is
      // drawn.
      painter.save();
      this.drawable.draw(painter, matrix, span, textColor);
      painter.restore();
    }
  }

  public final Extent layout(AffineMatrix3 baseTransform, Span span)
  {
    Extent result;

    Shape shape = this.drawable.getShape(span);
    if (shape != null)
    {
      AffineMatrix3 matrix = baseTransform.concatenate(this.transform);
      // Same matrix steps as draw(), so the measured box matches what draw() paints.
      matrix = this.drawable.withTransform(matrix);

      PathBuilder path = ClipUtil.transformShape(shape, matrix);
      result = new BoundingBox(path.getBounds2D());
    }
    else
    {
      result = Extent.EMPTY;
    }

    return result;
  }
}

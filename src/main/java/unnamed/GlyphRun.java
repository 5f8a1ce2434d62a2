package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * The glyphs of a text entity as the text search frames and draws them. The text's outline and
 * glyph paths already carry the text's own transform, so the run adds none.
 */
public final class GlyphRun
{
  private final TextEntity text;

  public GlyphRun(TextEntity text)
  {
    this.text = text;
  }

  public final String getText()
  {
    return this.text.getText();
  }

  public final AffineMatrix3 withTransform(AffineMatrix3 transform)
  {
    return transform;
  }

  public final Shape getShape(Span span)
  {
    return this.text.getOutline(span.start, span.length);
  }

  public final void draw(Painter painter, AffineMatrix3 transform, Span span, Color color)
  {
    this.text.drawOutline(painter, transform, color, span.start, span.length);
  }
}

package de.torrino.dxf.fonts;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import unnamed.GlyphShape;

/**
 * A DXF font using a Java (TrueType) font. The glyphs are taken from the
 * font at a size of 144, flipped to the y-up orientation of drawings.
 */
public class TrueTypeFont extends AbstractBasicDxfFont {
  /**
   * The size of the Java font the glyph outlines are taken from.
   */
  private static final float FONT_SIZE = 144f;

  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  /**
   * Flips y, as Java fonts grow downwards.
   */
  private static final AffineTransform GLYPH_TRANSFORM = AffineTransform.getScaleInstance(1.0, -1.0);

  /**
   * The highest code counted among the glyph codes.
   */
  private static final int MAX_LISTED_CODE = 0x24f;

  private final Font font;

  /**
   * The line distance (of "Xg") and the width of "X" of the font, at FONT_SIZE.
   */
  private final float lineHeight;
  private final double xWidth;

  /**
   * Glyphs of scale 1, by Integer code.
   */
  private final Map glyphs = new HashMap();

  private Set glyphCodes;

  /**
   * Constructor.
   *
   * @param fontName the font's file or nice name
   * @param font the Java font
   */
  public TrueTypeFont(String fontName, Font font) {
    super(fontName);
    this.font = font.deriveFont(FONT_SIZE);
    this.lineHeight = this.font.getLineMetrics("Xg", FRC).getHeight();
    this.xWidth = this.font.getStringBounds("X", FRC).getWidth();
  }

  public static Font getJavaFont(TrueTypeFont font) {
    return font.font;
  }

  public static FontRenderContext getFontRenderContext() {
    return FRC;
  }

  public static AffineTransform getGlyphTransform() {
    return GLYPH_TRANSFORM;
  }

  public final CharShape getGlyph(int code, double scale) {
    if (!font.canDisplay(code))
      return null;
    CharShape shape;
    synchronized (glyphs) {
      Integer key = Integer.valueOf(code);
      if ((shape = (CharShape) glyphs.get(key)) == null) {
        shape = new GlyphShape(this, code, 1.0);
        glyphs.put(key, shape);
      }
    }
    return scale != 1.0 ? new ScaledCharShape(shape, scale) : shape;
  }

  public final CharShape getGlyphOrDefault(int code, double scale, CharShape fallback) {
    CharShape s = getGlyph(code, scale);
    return s != null ? s : fallback;
  }

  /**
   * The line distance of the font, negative like that of the other fonts.
   */
  public final double scaleHeight(double scale) {
    return -scale * lineHeight / FONT_SIZE;
  }

  public final double scaleWidth(double scale) {
    return scale * xWidth / FONT_SIZE;
  }

  /**
   * The codes up to U+024F (Latin) the font can display.
   */
  public final Set getGlyphCodes() {
    if (glyphCodes == null) {
      Set codes = new TreeSet();
      for (int c = 0x20; c <= MAX_LISTED_CODE; c++)
        if (font.canDisplay(c))
          codes.add(Integer.valueOf(c));
      glyphCodes = codes;
    }
    return glyphCodes;
  }
}

/*
 * Shared measuring and fallback logic for fonts, built on the subclass's getGlyph,
 * getGlyphOrDefault, scaleWidth, scaleHeight and getGlyphCodes. The constructor reduces a path to
 * an upper-case base name. getCharShape builds one fallback glyph at scale 1 on first use and
 * caches it, and measureBounds and measureText pass it as the default for every character lookup.
 * getDescent caches the deepest extent below the baseline over all glyphs, and getLineAdvance
 * combines it with the scaled height and the character spacing.
 */
package de.torrino.dxf.fonts;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Set;

import unnamed.BoundingBox;
import unnamed.Vector2Value;
import unnamed.VertexPair;
import unnamed.Vector2Op;

/**
 * An implementation of the {@link #measureBounds} function
 * of {@link de.torrino.dxf.fonts.DxfFont} using
 * {@link java.awt.geom.Rectangle2D}.
 */
public abstract class AbstractBasicDxfFont implements DxfFont {
  /**
   * Tried in this order; the first of these the font actually has becomes the fallback glyph.
   */
  private static char[] FALLBACK_CHARS = { '?', '_', '$', '°', '&', '%' };
  private CharShape fallbackShape;

  /**
   * Constructor
   *
   * @param fontName the font's file or nice name
   */
  public AbstractBasicDxfFont(String fontName) {
    // Uses whichever separator, '/' or the platform one, comes last; with neither present it stays
    // -1, so substring(lastSlash+1) keeps the whole name.
    int lastSlash = fontName.lastIndexOf('/');
    if (lastSlash < fontName.lastIndexOf(File.separatorChar))
      lastSlash = fontName.lastIndexOf(File.separatorChar);

    int lastDot;
    // Example: "fonts/txt.shx" becomes "txt.shx", the dot is at index 3, so "txt" is kept and
    // stored as "TXT"; a leading dot (index 0) is not stripped because the test needs > 0.
    if ((lastDot = (fontName = fontName.substring(lastSlash+1)).lastIndexOf('.')) > 0)
      fontName = fontName.substring(0, lastDot);

    this.fontName = fontName.toUpperCase();
  }

  /**
   * Get the name of the font
   *
   * @return the font name (nice)
   */
  public final String getFontName() {
    return fontName;
  }

  public final CharShape getCharShape(double scale) {
      // Built once at scale 1 and cached; other scales are wrapped in a ScaledCharShape instead of
      // being rebuilt.
      if (fallbackShape == null) {
          for (char aFALLBACK_CHAR : FALLBACK_CHARS) {
              fallbackShape = getGlyph(aFALLBACK_CHAR, 1.0);
              if (fallbackShape != null) break;
          } // for
          // either it worked, or we give up
          if (fallbackShape == null) {
              // None of the fallback characters exist, so a box with both diagonals is drawn at
              // 80% of the unit width and height; abs makes the height positive whatever sign
              // scaleHeight returns.
              double fallbackWidth = scaleWidth(1.0);
              double lineWidth = fallbackWidth * 0.8;
              double fallbackHeight = Math.abs(scaleHeight(1.0));
              double lineHeight = fallbackHeight * 0.8;
              GeneralPath fallback = new GeneralPath();
              fallback.append(new Rectangle2D.Double(0.0, 0.0, lineWidth, lineHeight), false);
              fallback.append(new Line2D.Double(0.0, 0.0, lineWidth, lineHeight), false);
              fallback.append(new Line2D.Double(lineWidth, 0.0, 0.0, lineHeight), false);
              fallbackShape = new DxfCharShape('?', fallbackWidth, fallbackHeight, fallback, null,
                                               VertexPair.of(new Vector2Value(- lineWidth / 2.0, -lineHeight),
                                                             new Vector2Value(- fallbackWidth + lineWidth / 2.0, -fallbackHeight + lineHeight)));
          } // fallback failed
      } // if this is our first fallback
      if (scale != 1.0)
          return new ScaledCharShape(fallbackShape, scale);
      else
          return fallbackShape;
  }

  public final BoundingBox measureBounds(String text,
                                         double scale,
                                         double widthScale,
                                         double extraSpacing,
                                         boolean vertical) {
    StringCharacterIterator it = new StringCharacterIterator(text);
    double x = 0.0;
    double y = 0.0;
    BoundingBox myBounds = new BoundingBox();
    for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) {
      CharShape shape = getGlyphOrDefault(c, scale, getCharShape(scale));
      Rectangle2D bbox = shape.getShape(vertical).getBounds2D();
      // empty bounds (e.g. for a space) are not added
      if (bbox.getWidth() > 0 || bbox.getHeight() > 0) {
        // Moves the glyph box to the current pen position and stretches only its width by
        // widthScale; the box's own x offset is not scaled.
        bbox.setRect(bbox.getX() + x, bbox.getY() + y, bbox.getWidth() * widthScale, bbox.getHeight());
        myBounds.add(new BoundingBox(bbox));
      } // if
      // Vertical text advances y by height times extraSpacing; horizontal advances x by width
      // times extraSpacing times widthScale, e.g. width 1, spacing 1.2, widthScale 0.8 gives 0.96.
      if (vertical)
        y += (shape.getHeight() * extraSpacing);
      else
        x += (shape.getWidth() * extraSpacing * widthScale);
    } // for
    return myBounds;
  }

    public final Vector2Op measureText(String text, double scale, double widthScale, double extraSpacing, boolean vertical) {
        StringCharacterIterator it = new StringCharacterIterator(text);
        Vector2Op textBounds = Vector2Op.IDENTITY;
        for (char c = it.first(); c != CharacterIterator.DONE; c = it.next()) {
            CharShape shape = getGlyphOrDefault(c, scale, getCharShape(scale));
            Vector2Op advance = shape.getAdvance(vertical);
            textBounds = textBounds.add(advance);
        } // for
        // Scaling is skipped when both factors are 1; otherwise x takes both factors and y only
        // extraSpacing, e.g. a sum of (3,0) with spacing 2 and widthScale 0.5 gives (3,0).
        if (extraSpacing == 1.0 && widthScale == 1.0)
            return textBounds;
        else
            return new Vector2Value(textBounds.getX() * extraSpacing * widthScale, textBounds.getY() * extraSpacing);
    }

  public final double getCharSpacing(double scale) {
      return scale;
  }

  public final double getDescent(double scale) {
      // Scans every glyph at scale 1 once; the lowest y of each shape is negated, and the result
      // stays 0 if no glyph reaches below the baseline.
      if (maxDescent == null) {
          double maxDescent = 0.0;
          for (Integer glyphCode : (Set<Integer>) getGlyphCodes()) {
              CharShape shape = getGlyph(glyphCode, 1.0);
              Rectangle2D bounds = shape.getShape(false).getBounds2D();
              if (-bounds.getMinY() > maxDescent)
                  maxDescent = -bounds.getMinY();
          } // for
          this.maxDescent = new Double(maxDescent);
      } // if
      return maxDescent * scale;
  }

  /**
   * Null until the first getDescent call, then the unscaled maximum descent.
   */
  private Double maxDescent;

    public final double getLineAdvance(double scale) {
      // Height, spacing and descent are all subtracted, so the sign follows scaleHeight; here
      // getCharSpacing simply returns the scale.
      return - scaleHeight(scale) - getCharSpacing(scale) - getDescent(scale);
  }

  /////////////////////////////////////////////////////////////////////////////
  // the field
  /////////////////////////////////////////////////////////////////////////////

  /**
   * the font name
   */
  public final String fontName;
}

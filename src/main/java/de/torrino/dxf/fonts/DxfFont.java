package de.torrino.dxf.fonts;

import java.util.Set;

import unnamed.BoundingBox;
import unnamed.Vector2Op;

/**
 * The interface {@link de.torrino.dxf.fonts.DxfFont} provides
 * an abstraction to fonts.
 */
public interface DxfFont extends DxfFontConstants {
  /**
   * Get the nice name of the font
   *
   * @return the nice name
   */
  String getFontName();

  /**
   * Get a sensible character shape, the one used for flagging
   * failed character lookups.
   *
   * @param scale the scaling used
   * @return the glyph that means "don't know this character"
   */
  CharShape getCharShape(double scale);

  /**
   * Gets the glyph for the given character code
   * <code>code</code>, respecting a given scaling factor
   * <code>scale</code>.
   *
   * @param code the character code
   * @param scale the scaling factor
   * @return the character shape, or <code>null</code> if the
   *         character is not found
   */
  CharShape getGlyph(int code, double scale);

    /**
     * Gets the glyph for the given character code
     * <code>code</code>, respecting a given scaling factor
     * <code>scale</code>. If the character is not found,
     * return a default.
     *
     * @param code the character code
     * @param scale the scaling factor
     * @param def the default
     * @return the character shape, or <code>def</code> if the
     *         character is not found
     */
    CharShape getGlyphOrDefault(int code, double scale, CharShape def);

  /**
   * Get the font's width for characters
   * when rendering the text horizontally
   *
   * @param scale the size of the text
   * @return the scaled character width
   */
  double scaleWidth(double scale);

  /**
   * Get the font's height for characters
   *
   * @param scale the size of the text
   * @return the scaled character height
   */
  double scaleHeight(double scale);

    /**
     * Get the line advance in multi-line texts.
     *
     * @param scale the size of the text
     * @return the line advance
     */
    double getLineAdvance(double scale);

    /**
     * Get the spacing between characters.
     *
     * @param scale the size of the text
     * @return the character spacing
     */
    double getCharSpacing(double scale);

    /**
     * Get the font's maximum descent.
     *
     * @param scale the size of the text
     * @return the glyph descent
     */
    double getDescent(double scale);

  /**
   * Measure the bounds of a character string
   *
   * @param s the string to measure
   * @param scale the base height
   * @param widthScale the relative width
   * @param extraSpacing the spacing factor between characters
   * @param vertical whether the text is rendered vertically
   * @return bounds of s
   */
  BoundingBox measureBounds(String s,
                            double scale,
                            double widthScale,
                            double extraSpacing,
                            boolean vertical);

  /**
   * Measure the vectorial size of a character string.
   *
   * @param s the string to measure
   * @param scale the base size
   * @param widthScale the relative width
   * @param extraSpacing the spacing factor between characters
   * @param vertical whether the text is rendered vertically
   * @return size of s
   */
  Vector2Op measureText(String s,
                        double scale,
                        double widthScale,
                        double extraSpacing,
                        boolean vertical);

    /**
     * AbstractBasicDxfFont casts this set to Set<Integer>, so its elements must be Integer glyph
     * codes.
     */
    Set getGlyphCodes();
}

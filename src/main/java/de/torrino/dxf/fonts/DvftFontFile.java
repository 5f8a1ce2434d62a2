package de.torrino.dxf.fonts;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the {@link #getGlyph} method of
 * {@link de.torrino.dxf.fonts.DxfFont} that reads fonts
 * starting with the <code>DVFt</code> signature.
 */
public class DvftFontFile extends AbstractBasicDxfFont {
  private static byte[] SIGNATURE = new byte[] { 'D', 'V', 'F', 't' };

  /**
   * Constructor
   *
   * @param fileName the file name
   * @param in the input stream of the file
   * @throws java.io.IOException in case of file trouble
   */
  public DvftFontFile(String fileName, InputStream in) throws IOException {
    super(fileName);
    byte[] readBuf = new byte[SIGNATURE.length];
    // A first read shorter than the signature also counts as not a font file.
    if (in.read(readBuf) < readBuf.length)
      // not enough read data
      throw new IOException("No font file!");
    for (int i = 0; i < SIGNATURE.length; i++)
      if (readBuf[i] != SIGNATURE[i])
        // not correct signature
        throw new IOException("No font file!");
    // we got here, thus the file must be a font file

    // first float value is skipped
    readFloat(in);
    scale = readFloat(in);
    int numGlyphs = readUInt16(in);
    // Capacity numGlyphs with load factor 1.5, so adding all glyphs never triggers a rehash.
    glyphs = new HashMap(numGlyphs, 1.5f);
    for (int i = 0; i < numGlyphs; i++) {
      // Each glyph reads its own record from the stream, one after another, and is keyed by its
      // code.
      DxfCharShape glyph = new DxfCharShape(in);
      // use Integer objects
      glyphs.put(glyph.getCode(), glyph);
    } // for
  }
  private float scale;
  private Map glyphs;

  public final CharShape getGlyph(int code, double scale) {
      Integer codeObject = new Integer(code);
      BasicCharShape shape = (BasicCharShape) glyphs.get(codeObject);
      CharShape s = null;
      if (shape != null) {
          // Only a scale of exactly 1.0 returns the stored shape itself.
          if (scale != 1.0)
              s = new ScaledCharShape(shape, scale);
          else
              s = shape;
      } // fast don't-scale path
      return s;
  }

  public final CharShape getGlyphOrDefault(int code, double scale, CharShape fallback) {
      CharShape s;
      if ((s = getGlyph(code, scale)) != null)
          return s;
      else
          return fallback;
  }

  protected static int readUInt16(InputStream in)
    throws IOException {
    int ch1 = in.read();
    int ch2 = in.read();
    // Either byte being -1 at end of stream makes the OR negative.
    if ((ch1 | ch2) < 0)
      throw new EOFException();
    // Big-endian; for example bytes 0x01 and 0x02 give 258.
    return (ch1 << 8) + ch2;
  }

  protected static float readFloat(InputStream in)
    throws IOException {
    // Two big-endian 16-bit halves form the IEEE 754 bits of the float.
    int floatBytes = readUInt16(in) << 16;
    floatBytes |= readUInt16(in);
    return Float.intBitsToFloat(floatBytes);
  }

    public final double scaleHeight(double scale) {
        // Always negative for a positive scale; for example 3 gives -5.
        return scale * - 5.0 / 3.0;
    }

    public final double scaleWidth(double scale) {
        // The font's own scale read from the file times the requested scale.
        return this.scale * scale;
    }

    public final Set getGlyphCodes() {
    return glyphs.keySet();
  }
}

package de.torrino.dxf.fonts;

import java.nio.charset.Charset;

import unnamed.CharsetUnicodeMapper;
import unnamed.EmptyUnicodeMapper;

/**
 * Code page mappings from bytes to Unicode text, and the decoding of the DXF
 * Unicode escapes <code>\U+XXXX</code> and <code>\M+NXXXX</code>.
 */
public final class Unicode {
  /**
   * Maps bytes of one encoding to Unicode text.
   */
  public interface UnicodeMapper {
    /**
     * Decode bytes to text.
     *
     * @param buf the bytes
     * @param offs the first byte to decode
     * @param len the number of bytes to decode
     * @return the decoded text
     */
    String decode(byte[] buf, int offs, int len);
  }

  /**
   * The mapper of encodings this Java runtime cannot decode; every byte sequence gives "".
   */
  public static final UnicodeMapper NO_MAPPING = new EmptyUnicodeMapper();

  public static final UnicodeMapper ANSI_1250 = charset("windows-1250");
  public static final UnicodeMapper ANSI_1251 = charset("windows-1251");
  public static final UnicodeMapper ANSI_1252 = charset("windows-1252");
  public static final UnicodeMapper ANSI_1253 = charset("windows-1253");
  public static final UnicodeMapper ANSI_1254 = charset("windows-1254");
  public static final UnicodeMapper ANSI_1255 = charset("windows-1255");
  public static final UnicodeMapper ANSI_1256 = charset("windows-1256");
  public static final UnicodeMapper ANSI_1257 = charset("windows-1257");
  public static final UnicodeMapper ANSI_1258 = charset("windows-1258");
  public static final UnicodeMapper ISO_8859_1 = charset("ISO-8859-1");
  public static final UnicodeMapper ISO_8859_2 = charset("ISO-8859-2");
  public static final UnicodeMapper ASCII = charset("US-ASCII");
  public static final UnicodeMapper CP437 = charset("IBM437");
  public static final UnicodeMapper CP850 = charset("IBM850");
  public static final UnicodeMapper CP852 = charset("IBM852");
  public static final UnicodeMapper CP855 = charset("IBM855");
  public static final UnicodeMapper CP857 = charset("IBM857");
  public static final UnicodeMapper CP860 = charset("IBM860");
  public static final UnicodeMapper CP861 = charset("IBM861");
  public static final UnicodeMapper CP863 = charset("IBM863");
  public static final UnicodeMapper CP864 = charset("IBM864");
  public static final UnicodeMapper CP865 = charset("IBM865");
  public static final UnicodeMapper CP869 = charset("IBM869");
  public static final UnicodeMapper MAC_ROMAN = charset("x-MacRoman");
  public static final UnicodeMapper CP874 = charset("x-windows-874");
  public static final UnicodeMapper CP932 = charset("windows-31j");
  public static final UnicodeMapper CP936 = charset("GBK");
  public static final UnicodeMapper CP949 = charset("x-windows-949");
  public static final UnicodeMapper CP950 = charset("x-windows-950");
  public static final UnicodeMapper BIG5 = charset("Big5");
  public static final UnicodeMapper SJIS = charset("Shift_JIS");
  public static final UnicodeMapper UTF_8 = charset("UTF-8");
  public static final UnicodeMapper UTF_16 = charset("UTF-16");

  /**
   * One char per byte, for names and keywords.
   */
  public static final UnicodeMapper STANDARD_MAPPER = ISO_8859_1;
  /**
   * Used where a text has no code page of its own, e.g. the single byte codes of shape fonts.
   */
  public static final UnicodeMapper DEFAULT_MAPPER = ANSI_1252;
  /**
   * Used for the comments (group 999) of a DXF file.
   */
  public static final UnicodeMapper COMMENT_MAPPER = ANSI_1252;

  /** Japanese bigfonts (bigfont, extfont, extfont2). */
  public static final UnicodeMapper BIGFONT_MAPPER = CP932;
  /** Traditional Chinese bigfont (chineset). */
  public static final UnicodeMapper CHINESET_MAPPER = CP950;
  /** Simplified Chinese bigfont (gbcbig). */
  public static final UnicodeMapper GBCBIG_MAPPER = CP936;
  /** Korean bigfonts (whgtxt, whgdtxt, whtgtxt, whtmtxt). */
  public static final UnicodeMapper WHGTXT_MAPPER = CP949;

  /**
   * The code pages of the <code>\M+NXXXX</code> escape, indexed by N.
   */
  private static final UnicodeMapper[] MULTIBYTE = {
    null, CP932, CP950, CP949, charset("x-Johab"), CP936
  };

  private Unicode() {}

  /**
   * Get a mapper for a Java charset.
   *
   * @param name the charset name
   * @return the mapper, or {@link #NO_MAPPING} if the charset is not available
   */
  private static UnicodeMapper charset(String name) {
    UnicodeMapper m = findMapper(name);
    return m != null ? m : NO_MAPPING;
  }

  /**
   * Find a mapper for an encoding name known to Java.
   *
   * @param name the encoding name
   * @return the mapper, or <code>null</code> if there is no such encoding
   */
  public static UnicodeMapper findMapper(String name) {
    try {
      if (name != null && Charset.isSupported(name))
        return new CharsetUnicodeMapper(name);
    } catch (IllegalArgumentException e) {
      // illegal charset name
    }
    return null;
  }

  /**
   * Decode bytes. A <code>null</code> mapper takes each byte as the char of the same value.
   */
  public static String decode(byte[] buf, int offs, int len, UnicodeMapper mapper) {
    if (mapper == null)
      mapper = STANDARD_MAPPER;
    return mapper.decode(buf, offs, len);
  }

  /**
   * Decode all of <code>buf</code>.
   */
  public static String decode(byte[] buf, UnicodeMapper mapper) {
    return decode(buf, 0, buf.length, mapper);
  }

  /**
   * Decode a single byte to a char. A byte the mapper gives no text for keeps its own value.
   */
  public static char decodeChar(byte b, UnicodeMapper mapper) {
    String s = decode(new byte[] { b }, 0, 1, mapper);
    return s.length() > 0 ? s.charAt(0) : (char) (b & 0xff);
  }

  /**
   * Replace the escapes <code>\U+XXXX</code> (a Unicode code point in hex) and
   * <code>\M+NXXXX</code> (a two byte code of the multibyte code page N) by their characters.
   * Anything else is kept as it is.
   *
   * @param s the text
   * @return the text with its escapes decoded
   */
  public static String unescape(String s) {
    int pos = s.indexOf('\\');
    if (pos < 0)
      return s;
    StringBuilder sb = new StringBuilder(s.length());
    sb.append(s, 0, pos);
    int len = s.length();
    while (pos < len) {
      char c = s.charAt(pos);
      if (c == '\\' && pos + 7 <= len && s.charAt(pos + 2) == '+') {
        char kind = s.charAt(pos + 1);
        if (kind == 'U' && isHex(s, pos + 3, 4)) {
          sb.append((char) Integer.parseInt(s.substring(pos + 3, pos + 7), 16));
          pos += 7;
          continue;
        }
        if (kind == 'M' && pos + 8 <= len && isHex(s, pos + 4, 4)) {
          int cp = s.charAt(pos + 3) - '0';
          if (cp > 0 && cp < MULTIBYTE.length) {
            int code = Integer.parseInt(s.substring(pos + 4, pos + 8), 16);
            String d = MULTIBYTE[cp].decode(new byte[] { (byte) (code >> 8), (byte) code }, 0, 2);
            if (d.length() > 0) {
              sb.append(d);
              pos += 8;
              continue;
            }
          }
        }
      }
      sb.append(c);
      pos++;
    }
    return sb.toString();
  }

  private static boolean isHex(String s, int start, int count) {
    for (int i = start; i < start + count; i++)
      if (Character.digit(s.charAt(i), 16) < 0)
        return false;
    return true;
  }
}

/*
 * Reads DXF groups as text from a DxfReader2. readGroupCode parses the numeric code line and keeps
 * the following value line as raw bytes. The typed read methods then check the group's type code
 * and parse those bytes. When parsing fails, the parse helpers try more lenient readers (a
 * decimal-comma reader or a TextGroupValue) on the same bytes. On success they install that reader
 * as the owner's handler, so later groups go through it. The owner's counter advances once per
 * line read and is passed into format errors.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.dxf.fonts.Unicode.UnicodeMapper;
import de.torrino.util.debug.Debug;

import java.io.IOException;

class ValueReader extends GroupValue {
  /**
   * Holds the raw bytes of the current value line. They are set by readGroupCode, or copied in
   * when a fallback reader takes over the current group.
   */
  protected byte[] bytes;

  private DxfReader2 reader;

  ValueReader(DxfReader2 reader) {
    super();
    this.reader = reader;
  }

  ValueReader(DxfReader2 reader, byte unused) {
    this(reader);
  }

  @Override
  final short readGroupCode() throws IOException, DxfFileException {
    // This increment counts the code line; the second increment below counts the value line.
    reader.counter++;
    int code = 0;
    byte b;

    // skip spaces
    while ((b = (reader.readByte())) == 32 || b == 9) {
    } // wait for the digits
    if (!(b >= '0' && b <= '9')) {
      if (b == -1) {
        throw new DxfFileException("err!EOF");
      } else {
        throw new NumberFormatException();
      }
    }
    do {
      // Example: "  70" accumulates 7, then 70.
      code = code * 10 + (b - '0');
    } while ((b = reader.readByte()) >= '0' && b <= '9');

    // Any characters after the digits, up to the line end, are discarded.
    while (!(b == '\n' || b == '\r')) {
      b = reader.readByte();
    }
    // Adding the next byte detects a CR LF or LF CR pair, whose sum is 23. After a single
    // terminator that extra byte belongs to the value line, so stepping bufferPos back returns it.
    b += reader.readByte();
    if (b != '\n' + '\r') {
      reader.bufferPos--;   // ungetc
    }

    // Codes above 32767 do not fit the short group code.
    if (code > 0x7fff) {
      throw new NumberFormatException();
    }
    groupCode = (short) code;

    reader.counter++;
    bytes = reader.readLine();

    return groupCode;
  }

  @Override
  final String readString(UnicodeMapper unicodeMapper) throws DxfFileException {
    // Type codes -1 and 1 are decoded and then passed through the owner's unescaper via mapName.
    // Type 2 is only decoded. Any other type is a format error.
    switch (DxfGroupType.forCode(groupCode).getTypeCode()) {
      case -1:
      case 1:
        byte[] raw = bytes;
        String s = Unicode.decode(raw, unicodeMapper);
        s = reader.unescaper.mapName(s);
        return s;
      case 2:
        return Unicode.decode(bytes, unicodeMapper);
      default:
        throw new DxfFileException("err!Format", reader.counter);
    }
  }

  protected final String getText() {
    // Maps each byte to the char with the same unsigned value, so 0xE9 becomes U+00E9 without any
    // charset decoding.
    StringBuilder buffer = new StringBuilder(bytes.length);
    for (byte b : bytes) {
      buffer.append((char) (b < 0 ? b + 256 : b));
    }
    return buffer.toString();
  }

  @Override
  double readDouble() throws DxfFileException {
    if (DxfGroupType.forCode(groupCode).getTypeCode() == 4) {
      return parseDouble(getText().trim());
    }
    throw new DxfFileException("err!Format", reader.counter);
  }

  /**
   * Fallbacks are tried in order: "1.#INF" and "-1.#INF" as infinities, a doubled minus sign, a
   * decimal-comma reader, then TextGroupValue. The first one that yields a value wins.
   */
  protected double parseDouble(String text) throws DxfFileException {
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      if (text.startsWith("1.#INF")) {
        return Double.POSITIVE_INFINITY;
      }
      if (text.startsWith("-1.#INF")) {
        return Double.NEGATIVE_INFINITY;
      }
      // "--2.5" drops one minus sign and parses as -2.5.
      if (text.startsWith("--")) {
        try {
          return Double.parseDouble(text.substring(1));
        } catch (NumberFormatException ex) {
          throw new DxfFileException(e, "err!Format", reader.counter);
        }
      }
      // The comma reader gets a copy of the group code and bytes so it can re-read the current
      // value. On success it replaces reader.handler; on failure control falls through to the next
      // fallback.
      if (text.contains(",")) {
        try {
          AlternativeDoubleReader handler =
              new AlternativeDoubleReader(reader, (byte) 0);
          handler.groupCode = groupCode;
          handler.bytes = bytes;
          double v = handler.readDouble();
          Debug.message("Switching to alternative double format! Reason: %0", text);
          reader.handler = handler;
          return v;
        } catch (DxfFileException ex) {
        }
      }
      // This is skipped when this object already is a TextGroupValue, so the fallback never hands
      // off to another of its own kind.
      if (!(this instanceof TextGroupValue)) {
        try {
          TextGroupValue handler = new TextGroupValue(reader, (byte) 0);
          handler.groupCode = groupCode;
          handler.bytes = this.bytes;
          double v = handler.readDouble();
          Debug.message("Switching to more generous reader! Reason: %0", text);
          reader.handler = handler;
          return v;
        } catch (DxfFileException ignored) {
        }
      }
      // The first parse exception is kept as the cause.
      throw new DxfFileException(e, "err!Format", reader.counter);
    }
  }

  @Override
  final short readShort() throws DxfFileException {
    // Only type codes 3 and 8 are read as shorts.
    switch (DxfGroupType.forCode(groupCode).getTypeCode()) {
      case 3:
      case 8:
        return parseShort(getText().trim());
    }
    throw new DxfFileException("err!Format", reader.counter);
  }

  protected short parseShort(String text) throws DxfFileException {
    try {
      return Short.parseShort(text);
    }
    catch (NumberFormatException e) {
      // integers in the unsigned short range are accepted, other integers give 0
      try {
        int i = Integer.parseInt(text);
        // Example: "40000" fails Short.parseShort but becomes (short) 40000 = -25536, while
        // "70000" returns 0.
        if (i >= -32768 && i < 65536) {
          return (short) i;
        }
        return 0;
      } catch (NumberFormatException ignored) {
      }
      if (!(this instanceof TextGroupValue)) {
        try {
          TextGroupValue handler = new TextGroupValue(reader, (byte) 0);
          handler.groupCode = groupCode;
          handler.bytes = bytes;
          short result = handler.readShort();
          Debug.message("Switching to more generous reader! Reason: %0", text);
          reader.handler = handler;
          return result;
        } catch (DxfFileException ignored) {
        }
      }
      throw new DxfFileException(e, "err!Format", reader.counter);
    }
  }

  @Override
  final byte[] readBytes() throws DxfFileException {
    if (DxfGroupType.forCode(groupCode).getTypeCode() == 5) {
      // Each pair of hex digits becomes one byte, so "0AFF" gives 0x0A and 0xFF (-1). A trailing
      // odd character is dropped.
      byte[] result = new byte[bytes.length / 2];
      String text = getText();
      for (int i = 0; i < result.length; i++) {
        try {
          short s = Short.parseShort(text.substring(2 * i, 2 * i + 2), 16);
          result[i] = (byte) s;
        } catch (NumberFormatException e) {
          throw new DxfFileException("err!Format", reader.counter);
        }
      }
      return result;
    }
    throw new DxfFileException("err!Format", reader.counter);
  }

  @Override
  final int readInt() throws DxfFileException {
    // Only type code 6 is read as an int.
    if (DxfGroupType.forCode(groupCode).getTypeCode() == 6) {
      return parseInt(getText().trim());
    }
    throw new DxfFileException("err!Format", reader.counter);
  }

  protected int parseInt(String text) throws DxfFileException {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      if (!(this instanceof TextGroupValue)) {
        try {
          TextGroupValue handler = new TextGroupValue(reader, (byte) 0);
          handler.groupCode = groupCode;
          handler.bytes = bytes;
          int result = handler.readInt();
          Debug.message("Switching to more generous reader! Reason: %0", text);
          reader.handler = handler;
          return result;
        } catch (DxfFileException ignored) {
        }
      }
      throw new DxfFileException(e, "err!Format", reader.counter);
    }
  }

  @Override
  final long readLong() throws DxfFileException {
    if (DxfGroupType.forCode(groupCode).getTypeCode() == 7) {
      return parseLong(getText().trim());
    }
    throw new DxfFileException("err!Format", reader.counter);
  }

  protected long parseLong(String text) throws DxfFileException {
    try {
      return Long.parseLong(text);
    }
    catch (NumberFormatException e) {
      try {
        // accept plain digit strings of up to 20 digits, overflow is ignored
        int l = text.length();
        if (l <= 20) {
          long result = 0;
          for (int i = 0, n = l; i < n; i++) {
            char ch = text.charAt(i);
            if (ch < '0' || ch > '9') {
              // Any non-digit, including a sign, throws here and is caught below to try
              // TextGroupValue.
              throw new DxfFileException(e, "err!Format", reader.counter);
            }
            // Overflow wraps silently: "18446744073709551615" yields -1.
            result = 10 * result + (ch - '0');
          }
          return result;
        }
      } catch (DxfFileException ex) {
        if (!(this instanceof TextGroupValue)) {
          try {
            TextGroupValue handler = new TextGroupValue(reader, (byte) 0);
            handler.groupCode = groupCode;
            handler.bytes = bytes;
            long result = handler.readLong();
            Debug.message("Switching to more generous reader! Reason: %0", text);
            reader.handler = handler;
            return result;
          } catch (DxfFileException ignored) {
          }
        }
        throw ex;
      }
      // Text longer than 20 characters fails here without a lenient retry.
      throw new DxfFileException("err!Format", reader.counter);
    }
  }

  @Override
  final boolean readBoolean() throws DxfFileException {
    // Any non-zero short, such as 1 or -1, is true. Only short-typed groups are accepted.
    return readShort() != 0;
  }

}

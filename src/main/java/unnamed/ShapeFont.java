/*
 * Parses the shapes section of a shape font stream into an ShxFont. The section holds a header of
 * three shorts, then a table of (shape number, definition length) pairs, then an optional
 * description record, then each named shape definition. A running byte count, nFile, is handed to
 * checkPosition together with the caller's offset after each stage. Each shape number is mapped to
 * a character before addShape registers it.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

public class ShapeFont {
  final byte[] data;
  private final String name;

  public ShapeFont(final byte[] data, String name) {
    this.data = data;
    this.name = name;
  }

  void readShapes(ShxFont shxFont, InputStream in, MessageSink messageSink, int offset) throws IOException {
    // The byte count starts at the signature length, so the signature is counted ahead of the
    // header shorts.
    int nFile = DxfSignatures.shapes10Signature.length;

    {
      // The first two header shorts are only traced; only the third, the entry count, is used.
      int n0 = ShxFont.readShort(in);
      nFile += 2;
      if (Debug.isTrace()) {
        Debug.trace("unknownFirstShort=" + n0);
      }
    }
    {
      int n1 = ShxFont.readShort(in);
      nFile += 2;
      if (Debug.isTrace()) {
        Debug.trace("maxIndex=" + n1);
      }
    }

    int n;
    {
      int n2 = ShxFont.readShort(in);
      nFile += 2;
      if (Debug.isTrace()) {
        Debug.trace("numberOfEntries=" + n2);
      }
      n = n2;
    }
    if (n < 0) {
      throw new IOException("Invalid number of shape entries: " + n);
    }

    // "n" records of two shorts each
    char[][] codes = new char[n][2];
    for (int i = 0; i < n; i++) {
      codes[i][0] = (char) ShxFont.readShort(in);   // shape number
      nFile += 2;
      if (Debug.isTrace()) {
        Debug.trace("shapeInfo["+i+"][0]=" + codes[i][0]);
      }
      codes[i][1] = (char) ShxFont.readShort(in);   // length of definition
      nFile += 2;
      if (Debug.isTrace()) {
        Debug.trace("shapeInfo["+i+"][1]=" + codes[i][1]);
      }
    }
    ShxFont.checkPosition(messageSink, nFile, offset);

    int start = 0;
    // the first one is a special one, just a description
    if (n > 0 && codes[0][0] == 0) {
      byte[] description = ShxFont.readNullTerminated(in);
      nFile += description.length + 1;
      if (Debug.isTrace()) {
        Debug.trace("description=" + ShxFont.toText(description));
      }
      ShxFont.setDescription(shxFont, description);

      byte[] buf = new byte[4];
      ShxFont.readFully(in, buf);
      nFile += buf.length;
      shxFont.setAbove(ShxFont.toUnsigned(buf[0]));   // above
      shxFont.setBelow(ShxFont.toUnsigned(buf[1]));   // below
      shxFont.setMode (ShxFont.toUnsigned(buf[2]));   // mode
      start = 1;
    }
    ShxFont.checkPosition(messageSink, nFile, offset);

    for (int i = start; i < n; i++) {
      byte[] shapeName = ShxFont.readNullTerminated(in);
      nFile += shapeName.length + 1;
      // The definition length includes the name and its terminator: a length of 10 with name "AB"
      // leaves 10 - 2 - 1 = 7 data bytes.
      int dataLength = codes[i][1] - shapeName.length - 1;
      if (dataLength < 0) {
        throw new IOException("Invalid definition length for shape " + (int) codes[i][0] + ": " + (int) codes[i][1]);
      }
      byte[] shapeData = new byte[dataLength];
      ShxFont.readFully(in, shapeData);
      nFile += shapeData.length;

      char cp;

      char c = codes[i][0];
      // Numbers below 256 are decoded as single bytes with the default mapper. 0x100, 0x101 and
      // 0x102 map to the degree sign, plus-minus and o-slash. Other numbers are used directly as
      // the character.
      if (c < 256) {
        cp = Unicode.decodeChar((byte) c, Unicode.DEFAULT_MAPPER);
      } else {
        switch (c) {
          case 0x100:
            cp = '\u00B0';
            break;
          case 0x101:
            cp = '\u00B1';
            break;
          case 0x102:
            cp = '\u00F8';
            break;
          default:
            cp = c;
        }
      }
      if (Debug.isTrace()) {
        Debug.trace("(" + i + ") " + codes[i][0] + " (" + cp + ") [" + ShxFont.toText(shapeName) + "] = " + ShxFont.toText(shapeData));
      }
      ShxFont.addShape(shxFont, codes[i][0], cp, shapeName, shapeData);
      ShxFont.checkPosition(messageSink, nFile, offset);
    }
    // read up to the end of the stream (-1)
    int i;
    // Drains the stream until read returns -1, so every trailing byte is consumed and traced.
    do {
      i = in.read();
      if (Debug.isTrace()) {
        Debug.trace("eof? " + Integer.toString(i, 16));
      }
    } while (i >= 0);
  }

  @Override
  public String toString() {
    return name;
  }
}

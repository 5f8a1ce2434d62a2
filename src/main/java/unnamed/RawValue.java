/*
 * A value held as its raw text and converted on each request. Strings are returned as is or
 * decoded by a Unicode mapper, numbers are parsed, and bytes are read as hex pairs. Every parse
 * failure becomes a DxfFileException carrying the placeholder instead of the text.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;

public final class RawValue implements DxfValue {
    private static final Object NOT_AVAILABLE = "<n.a.>";

    private final String text;

    public RawValue(final String text) { this.text = text;}

    public final String getString(final Unicode.UnicodeMapper mapper) {
        final byte[] ba = new byte[this.text.length()];
        // Each char is cut to its low 8 bits, so the text is treated as one byte per char before
        // the mapper decodes it.
        for (int i = 0; i < ba.length; i++)
            ba[i] = (byte) this.text.charAt(i);
        return mapper.decode(ba, 0, ba.length);
    }

    public final String getString() {return this.text;}

    public final byte[] getBytes() throws DxfFileException {
        // Two hex digits make one byte and an odd trailing digit is dropped, so "0A1" gives the
        // single byte 10.
        final byte[] binary = new byte[this.text.length() / 2];
        for (int i = 0; i < binary.length; ++i) {
            try {
                // The pair is parsed as a short so that values up to FF fit before the cast: "FF"
                // gives 255, stored as -1.
                binary[i] = (byte) Short.parseShort(this.text.substring(2 * i, 2 * i + 2), 16);
            }
            catch (NumberFormatException e) {
                throw new DxfFileException("err!Format", NOT_AVAILABLE);
            }
        }

        return binary;
    }

    public final double getDouble() throws DxfFileException {
        try {
            return Double.parseDouble(this.text);
        }
        catch (NumberFormatException e) {
            throw new DxfFileException("err!Format", NOT_AVAILABLE);
        }
    }

    public final short getShort() throws DxfFileException {
        try {
            return Short.parseShort(this.text);
        }
        catch (NumberFormatException e) {
            throw new DxfFileException("err!Format", NOT_AVAILABLE);
        }
    }

    public final int getInt() throws DxfFileException {
        try {
            return Integer.parseInt(this.text);
        }
        catch (NumberFormatException e) {
            throw new DxfFileException("err!Format", NOT_AVAILABLE);
        }
    }

    public final long getLong() throws DxfFileException {
        try {
            return Long.parseLong(this.text);
        }
        catch (NumberFormatException e) {
            throw new DxfFileException("err!Format", NOT_AVAILABLE);
        }
    }

    public final boolean getBoolean() throws DxfFileException {
        // Any nonzero short is true, and text that is not a short throws like getShort.
        return getShort() != 0;
    }
}

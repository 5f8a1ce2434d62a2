package unnamed;

import de.torrino.dxf.fonts.Unicode;

/**
 * Simple custom mapper for DXF encoding.
 *
 */
public final class FontCharMapper implements Unicode.UnicodeMapper {

    private final String name;
    private final char[] charMap;

    /**
     * Constructor.
     *
     * @param name Name of the encoding.
     * @param charMap Array of char for direct translation
     */
    public FontCharMapper(String name, char[] charMap) {
        // There must be exactly one entry per possible byte value.
        if (charMap.length != 256) {
            throw new InternalError("Incorrect map length " + charMap.length);
        }
        this.name = name;
        this.charMap = charMap;
    }

    public final String decode(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder(bytes.length);
        final int maxIndex = offset + length;
        for (int i = offset; i < maxIndex; i++) {
            // Reads the byte as unsigned, so -1 becomes 255 and -128 becomes 128.
            int count = bytes[i] < 0 ? bytes[i] + 256 : bytes[i];
            final char aChar = this.charMap[count];
            sb.append(aChar != '\uffff' ? aChar : '?');
        }
        return sb.toString();
    }

    /**
     * Each byte decodes to exactly one char.
     */
    public final boolean isMultiByte() {
        return false;
    }

    /**
     * The name of this mapper.
     */
    @Override
    public final String toString() {
        return this.name;
    }
}

package unnamed;

import de.torrino.dxf.fonts.Unicode;

/**
 * Reads the current value as one of several types, and each getter throws a DxfFileException when
 * the value can't be read that way; one string getter takes a Unicode mapper.
 */
public interface DxfValue {
    String getString(Unicode.UnicodeMapper unicodeMapper) throws DxfFileException;

    String getString() throws DxfFileException;

    byte[] getBytes() throws DxfFileException;

    double getDouble() throws DxfFileException;

    short getShort() throws DxfFileException;

    int getInt() throws DxfFileException;

    long getLong() throws DxfFileException;

    boolean getBoolean() throws DxfFileException;
}

/*
 * Abstract reader of one group at a time: readGroupCode loads the next code and its value, then
 * the typed methods convert that value. Subclasses keep the current code in groupCode.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode.UnicodeMapper;

import java.io.IOException;

abstract class GroupValue
{
	protected short groupCode;

	abstract short readGroupCode() throws IOException, DxfFileException;
	abstract String readString(UnicodeMapper mapper) throws DxfFileException;
	abstract short readShort() throws DxfFileException;
	abstract double readDouble() throws DxfFileException;
	abstract byte[] readBytes() throws DxfFileException;
	abstract int readInt() throws DxfFileException;
	abstract long readLong() throws DxfFileException;
	abstract boolean readBoolean() throws DxfFileException;
}

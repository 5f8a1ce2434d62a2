/*
 * Exception type with no members of its own; everything is inherited from DxfFileException.
 */
package unnamed;

public final class DxfFormatException extends DxfFileException {
}

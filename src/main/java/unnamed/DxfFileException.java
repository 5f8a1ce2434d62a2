/*
 * Localized exception carrying a message key with optional format arguments and cause, passed
 * through to LocalizedException.
 */
package unnamed;

public class DxfFileException extends LocalizedException {

  public DxfFileException(String key) {
    super(key);
  }

  public DxfFileException(String key, Object... arguments) {
    super(key, arguments);
  }

  public DxfFileException(Throwable cause, String key) {
    super(cause, key);
  }

  public DxfFileException(Throwable cause, String key, Object... arguments) {
    super(cause, key, arguments);
  }

  /**
   * Without an explicit key, the default key err!DxfFile is used.
   */
  public DxfFileException() {
    this("err!DxfFile");
  }

  public DxfFileException(Throwable cause) {
    this(cause, "err!DxfFile");
  }
}

package unnamed;

/**
 * Wraps an error that occurred while handling zipped data.
 */
public final class ZipReadException extends DxfFileException {
    /**
     * Passes the cause and the fixed key "err!zip" to DxfFileException.
     */
    public ZipReadException(Throwable cause) {
        super(cause, "err!zip");
    }
}

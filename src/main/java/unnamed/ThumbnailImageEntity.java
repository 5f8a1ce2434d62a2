/*
 * Reads the binary chunks of the THUMBNAILIMAGE section into one byte array. readSection consumes
 * groups until ENDSEC, takes the declared size from the first group 90 and appends each group 310
 * payload to a growing buffer. link, called afterwards, trims that buffer to the bytes actually
 * read.
 */
package unnamed;

import de.torrino.util.debug.Debug;

/**
 * Section holding the bytes of the thumbnail image.
 */
public final class ThumbnailImageEntity extends DxfSection {

    /**
     * Stays null until a group 90 or 310 is seen; its length may exceed byteCount until link trims
     * it.
     */
    private byte[] thumbnailBytes;
    /**
     * Number of valid bytes at the start of thumbnailBytes.
     */
    private int byteCount = 0;
    /**
     * Size announced by group 90; it only decides whether an overflow message is logged.
     */
    private int declaredByteCount = 0;

    static {
        Settings.getBoolean("dxf.thumbnail.debug", false);
    }

    public ThumbnailImageEntity() {
        super("THUMBNAILIMAGE");
    }

    @Override
    public final void link(DxfDocument doc) throws DxfFileException {
        super.link(doc);
        // After trimming, the array length equals the number of bytes read; with no group 90 or
        // 310 the array stays null.
        if (thumbnailBytes != null && byteCount < thumbnailBytes.length) {
            byte[] tmp = new byte[byteCount];
            System.arraycopy(thumbnailBytes, 0, tmp, 0, byteCount);
            thumbnailBytes = tmp;
        }
    }

    @Override
    public final void readSection(DxfReader reader, DxfDocument doc) throws DxfFileException {
        DxfGroupType gt;
        while (true) {
            gt = reader.readGroup();
            switch (gt.getCode()) {
                case 0:
                    String value = gt.getString();
                    // Any group 0 other than ENDSEC stops reading with DxfFileException, which
                    // carries the value and the reader's counter.
                    if ("ENDSEC".equals(value)) return;
                    throw new DxfFileException("err!InThumbNailImage", new Object[]{value, reader.reader.getCounter()});
                case 90: /* Number of Bytes */
                    if (thumbnailBytes == null) {
                        int length = reader.reader.getInt();
                        // A negative count is logged and clamped to 0.
                        if (length < 0) {
                            Debug.d("Invalid byte count %0 in THUMBNAILIMAGE line %1!", new Object[]{String.valueOf(length), String.valueOf(reader.reader.getCounter())});
                            length = 0;
                        }
                        declaredByteCount = length;
                        // The buffer starts empty whatever the declared size; group 310 grows it.
                        thumbnailBytes = new byte[0];
                    } else Debug.d("Group 90 appearing too late in THUMBNAILIMAGE line %0!", new Object[]{String.valueOf(reader.reader.getCounter())});
                    break;

                case 310: /* Binary Chunk */
                    byte[] data = reader.reader.getBytes();
                    if (thumbnailBytes == null) {
                        Debug.d("Missing group 90 in THUMBNAILIMAGE line %0!", new Object[]{String.valueOf(reader.reader.getCounter())});
                        // Without a preceding group 90, the buffer starts at twice the size of the
                        // first chunk.
                        thumbnailBytes = new byte[2 * data.length];
                    }
                    if (byteCount + data.length > thumbnailBytes.length) {
                        if (byteCount + data.length > declaredByteCount) {
                            Debug.d("Byte array too short in THUMBNAILIMAGE line %0!", new Object[]{String.valueOf(reader.reader.getCounter())});
                        }
                        // Growth doubles the larger of buffer length and chunk length. Example:
                        // with 127-byte chunks after group 90, the buffer grows to 254 at the
                        // first chunk and to 508 at the third.
                        byte[] tmp = new byte[2 * Math.max(thumbnailBytes.length, data.length)];
                        System.arraycopy(thumbnailBytes, 0, tmp, 0, byteCount);
                        thumbnailBytes = tmp;
                    }
                    System.arraycopy(data, 0, thumbnailBytes, byteCount, data.length);
                    byteCount += data.length;
                    break;
                default:
                    // Other codes are logged and skipped, and reading continues.
                    Debug.d("Unexpected group with code %0 in THUMBNAILIMAGE line %1", new Object[]{String.valueOf(gt.getCode()), String.valueOf(reader.reader.getCounter())});
                    break;
            }
        }
    }

}

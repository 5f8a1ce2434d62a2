package unnamed;

import de.torrino.dxf.file.DxfACAD_TABLE;

/**
 * Collects binary data for an ACAD_TABLE and hands over the complete bytes.
 */
public final class TableDataChunk extends BinaryDataReader {
    /**
     *
     * @param entity        the table to store data into
     * @param binaryDataLen the total expected length
     */
    public TableDataChunk(DxfACAD_TABLE table, DxfACAD_TABLE entity, int binaryDataLen) {
        super(entity, binaryDataLen);
    }

    /**
     * The owner must be an ACAD_TABLE, or the cast fails.
     */
    @Override
    protected final void onDataComplete(Object owner, byte[] data) {
        ((DxfACAD_TABLE) owner).setBinaryData(data);
    }
}

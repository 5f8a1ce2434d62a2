/*
 * Callback that appends each resolved handle to the stored record's block-reference list, obtained
 * through DxfBLOCK_RECORD.getBlockRefs.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK_RECORD;

/**
 * Resolves a BlockRecord Handle
 */
public final class BlockRecordWriter implements HandleCallback {
    private DxfBLOCK_RECORD record;

    public BlockRecordWriter(DxfBLOCK_RECORD record) {
        this.record = record;
    }

    public final void onResolved(Handle handle) {
        DxfBLOCK_RECORD.getBlockRefs(record).add(handle);
    }
}

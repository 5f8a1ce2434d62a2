/*
 * Stores a layout handle, once it is resolved, as the layout of the block record passed to the
 * constructor.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK_RECORD;

public final class BlockRecordWriter2 implements HandleCallback {
    private DxfBLOCK_RECORD record;

    public BlockRecordWriter2(DxfBLOCK_RECORD record) {
        this.record = record;
    }

    public final void onResolved(Handle layoutHandle) {
        DxfBLOCK_RECORD.setLayout(this.record, layoutHandle);
    }
}

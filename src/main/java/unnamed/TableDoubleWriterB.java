/*
 * Once run turns the values gathered through add into an array, this hands them to
 * DxfACAD_TABLE.linkColumnWidths for its table.
 */
package unnamed;

import de.torrino.dxf.file.DxfACAD_TABLE;

/**
 * Collects column widths
 */
public final class TableDoubleWriterB extends DoubleArrayCollector {
    private TableDoubleWriterB(DxfACAD_TABLE table, int capacity) {
        super(table, capacity);
    }

    @Override
    protected final void writeValues(double[] values) {
        DxfACAD_TABLE.linkColumnWidths(table, values);
    }

    /**
     * The byte argument is ignored.
     */
    public TableDoubleWriterB(DxfACAD_TABLE table, int capacity, byte unused) {
        this(table, capacity);
    }
}

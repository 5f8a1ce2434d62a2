/*
 * Once run turns the values gathered through add into an array, this hands them to
 * DxfACAD_TABLE.linkRowHeights for its table.
 */
package unnamed;

import de.torrino.dxf.file.DxfACAD_TABLE;

/**
 * Collects row heights
 */
public final class TableDoubleWriterA extends DoubleArrayCollector {
    private TableDoubleWriterA(DxfACAD_TABLE table, int capacity) {
        super(table, capacity);
    }

    @Override
    protected final void writeValues(double[] values) {
        DxfACAD_TABLE.linkRowHeights(table, values);
    }

    /**
     * The byte argument is ignored.
     */
    public TableDoubleWriterA(DxfACAD_TABLE table, int capacity, byte unused) {
        this(table, capacity);
    }
}

package unnamed;

import de.torrino.dxf.file.DxfACAD_TABLE;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience class to Collect double values one by one and write them later to a table
 */
public abstract class DoubleArrayCollector implements Runnable {
    /**
     * Values in insertion order; capacity is only an initial size hint.
     */
    private final List values;
    protected final DxfACAD_TABLE table;

    /**
     *
     * @param capacity  estimated nbr of values
     */
    public DoubleArrayCollector(DxfACAD_TABLE table, int capacity) {
        values = new ArrayList(capacity);
        this.table = table;
    }

    /**
     * Collect a value
     */
    public final void add(double value) {
        values.add(Double.valueOf(value));
    }

    /**
     * Writes everything collected so far; with nothing collected an empty array is written, and a
     * second call writes the earlier values again.
     */
    public void run() {
        double[] array = new double[values.size()];

        for (int i = 0; i < array.length; i++) array[i] = ((Double)values.get(i)).doubleValue();

        writeValues(array);
    }

    /**
     *
     * @param array  the table data to write
     */
    protected abstract void writeValues(double[] array);
}

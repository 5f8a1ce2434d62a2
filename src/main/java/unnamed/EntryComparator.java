package unnamed;

import de.torrino.dxf.file.DxfSORTENTSTABLE;

import java.util.Comparator;

/**
 * Orders the (sort handle, entity) pairs of a SORTENTSTABLE by their sort handle.
 */
public final class EntryComparator implements Comparator {
    private final DxfSORTENTSTABLE table;

    public EntryComparator(final DxfSORTENTSTABLE table) {
        this.table = table;
    }

    public final int compare(final Object o1, final Object o2) {
        final long v1 = ((Long) ((EntityEntry) o1).first).longValue();
        final long v2 = ((Long) ((EntityEntry) o2).first).longValue();
        return (v1 < v2) ? -1 : ((v1 == v2) ? 0 : 1);
    }
}

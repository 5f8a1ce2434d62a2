package unnamed;

import de.torrino.dxf.file.DxfBLOCK;

/**
 * A wrapper around a ValueLookup to make working with a DXF header easier.
 *
 */
public class DxfVariables implements ValueLookup {

    /**
     * May be null. All lookups then return null, and the typed getters return their defaults.
     */
    private final ValueLookup source;

    public DxfVariables(ValueLookup source) {
        this.source = source;
    }

    /**
     * Retrieves the value at the given position.
     *
     * <p>This method is part of the {@link ValueLookup ValueLookup} interface, and
     * dispatches its call to the wrapped object.</p>
     *
     * @param index position
     * @return the value at the position, or <code>null</code>
     */
    public DxfGroupType valueAt(int index) {
        if (source != null) {
            return source.valueAt(index);
        } else {
            return null;
        }
    }

    /**
     * Retrieves a value by key.
     *
     * <p>This method is part of the {@link ValueLookup ValueLookup} interface, and
     * dispatches its call to the wrapped object.</p>
     *
     * @param name variable name
     * @return the value matching the variable, or <code>null</code> if not found
     */
    public DxfGroupType valueByName(String name) {
        if (source != null) {
            return source.valueByName(name);
        } else {
            return null;
        }
    }

    /**
     * Gets a double value or returns zero if not possible.
     *
     * @param name variable name
     * @return double data or zero
     */
    public final double getDouble(final String name) {
        return valueOrDefault(valueByName(name), 0.0);
    }

    /**
     * Gets the double contents of a dxf group type or returns the given default value if there is none.
     * @param d group type
     * @param dflt fallback value
     * @return contents or fallback
     */
    public static double valueOrDefault(DxfGroupType d, double dflt) {
        // A present value must hold a Double. Any other value type throws a ClassCastException.
        return d != null ? (Double) d.getValue() : dflt;
    }

    /**
     * Gets a short value or returns zero if not possible.
     *
     * @param name key of the variable
     * @return short data or zero
     */
    public final short getShort(final String name) {
        final DxfGroupType d = valueByName(name);
        // A present value must hold a Short. Any other value type throws a ClassCastException.
        return d != null ? (Short) d.getValue() : (short) 0;
    }

    /**
     * Gets a String value or <code>null</code> if not possible.
     * @param name key of the variable
     * @return String or <code>null</code>
     */
    public final String getString(final String name) {
        final DxfGroupType d = valueByName(name);
        // A missing variable gives null rather than an empty string.
        return d != null ? d.getString() : null;
    }

    /**
     * Returns the dim block.
     * @param doc document
     * @return block or <code>null</code> if none referenced
     */
    public final DxfBLOCK getDimBlock(DxfDocument doc) {
        // Headers at or above DIMBLK_BY_HANDLE store a handle under "!DIMBLK". Older ones store
        // the block name under "DIMBLK".
        if (doc.getVersion().isAtLeast(DxfVersion.DIMBLK_BY_HANDLE)) {
            // the block is referenced by handle
            final String name = getString("!DIMBLK");
            return doc.resolveDimBlock(doc.getByHandle(Handle.parse(name)));
        } else {
            return doc.getBlock(getString("DIMBLK"));
        }
    }
}

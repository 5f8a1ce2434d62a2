/*
 * Presents a dimension style's variables with overrides from ACAD extended data laid on top. The
 * constructor looks for an ACAD record whose first entry is the single string "DSTYLE". It reads
 * the second entry as pairs of a 1070 index and a value, and stores each value, re-coded to its
 * index, in an array. valueAt returns an override when one exists and otherwise the style's own
 * value. valueByName first turns the name into a code for the stored version.
 */
package unnamed;

import de.torrino.dxf.file.DxfDIMSTYLE;

public final class DimStyleWrapper extends DxfVariables {
    /**
     * DXF document version
     */
    private final DxfVersion version;

    /**
     * Entries being "overriden" by the EED
     */
    private DxfGroupType[] overrides = null;

    /**
     * @param version  the DXF document version - for interpreting DIM var names to codes
     */
    public DimStyleWrapper(DxfDIMSTYLE vars, EedRecordBuilder eed, DxfVersion version) {
        super(vars);
        this.version = version;
        if (eed != null) {
            NamedExtendedData ndata = eed.findByAppId("ACAD");
            if (ndata != null) {
                EedEntry[] entries = ndata.getChildren();
                if (entries.length >= 2 && entries[0].getChildren() == null) {
                    DxfGroupType[] aliasArray = entries[0].getEntities(false);
                    if (aliasArray.length == 1 && aliasArray[0].getCode() == 1000 && "DSTYLE".equals(aliasArray[0].getString())) {
                        DxfGroupType[] dimOverridesEed = entries[1].getEntities(false);
                        // The first pass finds the largest index so the array can be sized once;
                        // for example, indices 41 and 140 give 141 slots.
                        int highestIndex = 0;
                        for (int i = 0; i < dimOverridesEed.length; i += 2) {
                            if (dimOverridesEed[i].getCode() == 1070) {
                                short index = ((Int16GroupValue) dimOverridesEed[i]).getShortValue();
                                if (index > highestIndex) highestIndex = index;
                            }
                        }
                        overrides = new DxfGroupType[highestIndex + 1];
                        for (int i = 0; i < dimOverridesEed.length; i += 2) {
                            if (dimOverridesEed[i].getCode() == 1070) {
                                // A bad pair, such as a negative index or a final index with no
                                // value after it, is printed and skipped, so the other pairs still
                                // apply.
                                try {
                                    short index = ((Int16GroupValue) dimOverridesEed[i]).getShortValue();
                                    overrides[index] = dimOverridesEed[i + 1].withCode(index);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final DxfGroupType valueAt(int code) {
        DxfGroupType value;
        // Codes outside the array, or slots without an override, fall back to the style's value.
        return overrides != null && code < overrides.length && code >= 0 && (value = overrides[code]) != null ? value : super.valueAt(code);
    }

    @Override
    public final DxfGroupType valueByName(String name) {
        return valueAt(DxfDIMSTYLE.getCode(version, name));
    }
}

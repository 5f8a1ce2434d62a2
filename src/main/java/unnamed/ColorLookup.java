package unnamed;

/**
 * A lookup interface for indexed color retrieval
 */
public interface ColorLookup {
    /**
     * Looks up the described color index in the AutoCAD standard color table.
     *
     * @param indexColor an index from the ACI color table
     * @return the ARGB color value of the given ACI index
     */
    public int lookup(int indexColor);
}

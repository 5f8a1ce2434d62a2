package unnamed;

/**
 * An enumeration of color types for a specified color.
 */
public enum ColorType {
    /**
     * Values are compared against the top byte of a raw color only. ColorBookColor is 0, so
     * fromRaw never matches it.
     */
    IndexedColor(0xC3000000),
    TrueTypeColor(0xC2000000),
    ColorBookColor(0),
    ByLayer(0xC0000000),
    ByBlock(0xC1000000),
    NoColor(0xC8000000);

    public final int value;

    public static final ColorType[] getValues() {
        return (ColorType[]) values().clone();
    }

    private ColorType(int _value) {
        value = _value;
    }

}

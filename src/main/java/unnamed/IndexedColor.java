/*
 * Holds one ACI palette index with its raw value. Resolving asks the ColorLookup for that index
 * and ignores both RGB arguments; toString formats the index through the colorByIndex resource.
 */
package unnamed;

/**
 * A single AutoCAD color index color.
 */
final class IndexedColor extends DxfColor {
    /**
     * Lies between 0 and 255 when built by DxfColor, which masks the index with 0xff.
     */
    private final int index;

    IndexedColor(int idx, int _rawValue) {
        super(_rawValue);
        index = idx;
    }

    @Override
    public final ColorType getColorType() {
        return ColorType.IndexedColor;
    }

    @Override
    public final int getValue() {
        return index;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    protected final int resolveIndex(ColorLookup lookup,
                               int aciColorDefRgb, final int entityRgb) {
        return lookup.lookup(index);
    }

    @Override
    public final String toString() {
        return ResourceManager.format("colorByIndex", Integer.valueOf(index));
    }

}

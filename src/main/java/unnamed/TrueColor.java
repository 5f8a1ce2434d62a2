/*
 * Wraps a fixed RGB value. getValue and resolveIndex both return it, so resolving never consults
 * the ColorLookup. toString shows it as six hex digits; for example, 0xFF8000 gives #ff8000.
 */
package unnamed;

/**
 * A true color with an RGB color value.
 */
final class TrueColor extends DxfColor {
    private int rgb;

    TrueColor(int _rawValue, int val) {
        super(_rawValue);
        rgb = val;
    }

    @Override
    public final ColorType getColorType() {
        return ColorType.TrueTypeColor;
    }

    @Override
    public final int getValue() {
        return rgb;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    protected final int resolveIndex(ColorLookup lookup,
                               int aciColorDefRgb, final int entityRgb) {
        return rgb;
    }

    @Override
    public final String toString() {
        return ResourceManager.format("colorRgb", String.format("#%06x", rgb));
    }
}

package unnamed;

/**
 * A color that is assigned by name instead of an explicit value.  The name
 * is a key to an otherwise unspecified color database.
 */
final class NamedColor extends DxfColor {
    /**
     * Returned as is by resolveIndex, so the name never goes through the ACI lookup.
     */
    private int colorValue;
    private String colorName;

    NamedColor(int rawValue, int value, String name) {
        super(rawValue);
        colorValue = value;
        colorName = name;
    }

    @Override
    public final ColorType getColorType() {
        return ColorType.ColorBookColor;
    }

    @Override
    public final int getValue() {
        return colorValue;
    }

    @Override
    public final String getName() {
        return colorName;
    }

    /**
     * Ignores the lookup and the inherited colors; the stored value is used directly.
     */
    @Override
    protected final int resolveIndex(ColorLookup lookup,
                               int aciColorDefRgb, final int entityRgb) {
        return colorValue;
    }

    @Override
    public final String toString() {
        // Shown as six hex digits, which assumes the value carries no alpha.
        return ResourceManager.format("colorNamed", colorName, String.format("#%06x", colorValue));
    }

}

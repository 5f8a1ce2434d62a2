/*
 * Represents the by-block color: type ByBlock, value 0, no name. Resolving it returns the entity
 * RGB argument, which DxfColor.resolveRgb fills with the color of ACI index 7.
 */
package unnamed;

/**
 * A color that inherits its value from its enclosing block.
 */
final class ByBlockColor extends DxfColor {
    ByBlockColor(int _rawValue) {
        super(_rawValue);
    }

    @Override
    public final ColorType getColorType() {
        return ColorType.ByBlock;
    }

    @Override
    public final int getValue() {
        return 0;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    protected final int resolveIndex(ColorLookup lookup,
                                      int aciColorDefRgb, final int entityRgb) {
        // ByLayerColor returns the other argument instead. The result is the same here, because
        // resolveRgb passes one value for both.
        return entityRgb;
    }

    @Override
    public final String toString() {
        return ResourceManager.getString("colorByBlock");
    }
}

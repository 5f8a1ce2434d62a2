/*
 * Represents the by-layer color: type ByLayer, value 256, no name. Resolving it returns the ACI
 * definition RGB argument, which DxfColor.resolveRgb fills with the color of ACI index 7.
 */
package unnamed;

/**
 * A color value that derives from the object's enclosing layer.
 */
final class ByLayerColor extends DxfColor {
    ByLayerColor(int _rawValue) {
        super(_rawValue);
    }

    @Override
    public final ColorType getColorType() {
        return ColorType.ByLayer;
    }

    @Override
    public final int getValue() {
        return 256;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    protected final int resolveIndex(ColorLookup lookup,
                                      int aciColorDefRgb, final int entityRgb) {
        return aciColorDefRgb;
    }

    @Override
    public final String toString() {
        return ResourceManager.getString("colorByLayer");
    }
}

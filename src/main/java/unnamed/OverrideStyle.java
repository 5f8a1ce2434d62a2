/*
 * Wraps another style and swaps only the colour. Every colour lookup answers the fixed colour,
 * while mode, layer filter, flags and offsets come from the wrapped style.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * A style that draws in one colour and takes everything else from another style.
 */
public class OverrideStyle implements EntityStyle {
    private final EntityStyle base;
    private final Color color;

    public OverrideStyle(EntityStyle base, Color color) {
        this.base = base;
        this.color = color;
    }

    /**
     * Both arguments are ignored, so entity and layer colours never show; a null colour given to
     * the constructor is returned as null.
     */
    public final Color getColor(DxfColor dxfColor, DxfLAYER layer) {
        return color;
    }

    public final Visibility getMode() {
        return base.getMode();
    }

    public final boolean accepts(DxfLAYER layer) {
        return base.accepts(layer);
    }

    public final boolean getFlagOr(String name, boolean defaultValue) {
        return base.getFlagOr(name, defaultValue);
    }

    public final double getOffsetX() {
        return base.getOffsetX();
    }

    public final double getOffsetY() {
        return base.getOffsetY();
    }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * How entities are drawn: the colours they get, which layers are shown, and flags such as
 * FILLMODE and DRAW_TEXT.
 */
public interface EntityStyle {
    /**
     * The colour to draw an entity of the given DXF colour on the given layer with.
     */
    Color getColor(DxfColor color, DxfLAYER layer);

    /**
     * The marking state colours are resolved against.
     */
    Visibility getMode();

    /**
     * Tells whether entities on the layer are drawn.
     */
    boolean accepts(DxfLAYER layer);

    /**
     * The value of a boolean flag, or the default when the style does not set it.
     */
    boolean getFlagOr(String name, boolean defaultValue);

    double getOffsetX();

    /**
     * Texts smaller than this on screen are drawn as their box; 0 draws all texts in full.
     */
    double getOffsetY();

    /**
     * Same as {@link #getMode()}.
     */
    default Visibility getContext() {
        return getMode();
    }

    /**
     * Same as {@link #accepts(DxfLAYER)}.
     */
    default boolean isLayerVisible(DxfLAYER layer) {
        return accepts(layer);
    }
}

package unnamed;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * Handles UI resources holding a Color, written as the GUI description writes colors.
 */
final class ColorResourceHandler extends ValueConverter {
    ColorResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        Color color = ColorParser.decode(str.trim());
        return color != null ? new ColorUIResource(color) : null;
    }

    @Override
    public Class getType() {
        return Color.class;
    }
}

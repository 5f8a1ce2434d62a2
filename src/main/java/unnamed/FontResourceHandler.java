package unnamed;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * Handles UI resources holding a Font, written as <code>name-style-size</code> (see {@link Font#decode(String)}), e.g. <code>Dialog-BOLD-12</code>.
 */
final class FontResourceHandler extends ValueConverter {
    FontResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        str = str.trim();
        return str.length() > 0 ? new FontUIResource(Font.decode(str)) : null;
    }

    @Override
    public Class getType() {
        return Font.class;
    }
}

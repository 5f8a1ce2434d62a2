package unnamed;

import java.awt.Font;

/**
 * Provides a given font object
 */
public final class FixedFontProvider implements FontProvider {
    private final Font font;

    /**
     * Private. The public constructor takes an extra byte argument that is ignored.
     */
    private FixedFontProvider(final Font font_) {
        this.font = font_;
    }

    public Font getFont() {
        return this.font;
    }

    public int getFileCount() {
        // Always reports one file, whatever the font came from.
        return 1;
    }

    /**
     * Constructor.
     * @param font_ the provided font
     * @param unused_ not used
     */
    public FixedFontProvider(final Font font_, final byte unused_) {
        this(font_);
    }
}

package unnamed;

import de.torrino.dxf.fonts.DxfFontLoadListener;

/**
 * A text whose glyphs are laid out with the fonts of its style.
 */
public interface TextStyle {
    /**
     * Lays the text out with its fonts.
     *
     * @param doc the document holding the text style
     * @param listener notified when a font that was still loading is there, may be <code>null</code>
     * @return the laid out text parts
     */
    EntityData[] resolveFonts(DxfDocument doc, DxfFontLoadListener listener);

    /**
     * The transform placing the laid out parts in the drawing.
     *
     * @param parts the parts from {@link #resolveFonts}
     * @return the transform
     */
    Transform4 measure(EntityData[] parts);
}

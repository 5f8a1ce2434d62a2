package unnamed;

import de.torrino.dxf.fonts.DxfFontLoadListener;

/**
 * Interface for systems that can return a font name for a specified codepage
 */
public interface FontNameResolver {
    /**
     * Loads a font for the given document, notifying the given listener.
     */
    FontRef loadFont(DxfDocument document, DxfFontLoadListener listener);

    /**
     * @param codePage the codepage
     * @return the font name for that codepage
     */
    String fontName(CodePage codePage);
}

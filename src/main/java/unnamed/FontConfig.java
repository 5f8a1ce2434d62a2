package unnamed;

import de.torrino.dxf.fonts.DvftFontFile;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.util.debug.Debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What loading a drawing needs to find its files and fonts: the locator for files, the font
 * mode, the default code page, the font directories, font name substitutions, a directory to
 * cache font data in and the default fonts.
 */
public final class FontConfig {
    /** Fonts are used as the drawing names them. */
    public static final int DEFAULT_MODE = 0;
    /** The font tables of the drawing are collected to be looked at, not only used. */
    public static final int ALTERNATE_MODE = 1;

    private final ResourceLocator locator;
    private final int mode;
    private final CodePage codePage;
    private final Collection fontDirectories;
    private final Map fontSubstitutions;
    private final File cacheDir;
    private final String defaultFont;
    private final String defaultBigFont;
    /** The font shipped with the program, used where no font directory gives one. */
    private static final String BUILT_IN_FONT = "/de/torrino/dxf/fonts/txt.dvft";
    /** Loaded fonts (or null for fonts that could not be loaded) by lower case name. */
    private final Map fonts = new HashMap();
    /** The font taken for fonts in no font directory, once it has been loaded. */
    private DxfFont fallbackFont;
    private boolean fallbackLoaded;

    /**
     * @param locator           opens the drawing's files, fonts and images
     * @param mode              {@link #DEFAULT_MODE} or {@link #ALTERNATE_MODE}
     * @param codePage          the code page of drawings that name none
     * @param fontDirectories   directories (paths or URLs) to look for fonts in
     * @param fontSubstitutions font file names to use in place of others
     * @param cacheDir          a directory to cache font data in, may be <code>null</code>
     * @param defaultFont       the font used where a font cannot be found
     * @param defaultBigFont    the font used where a big font cannot be found
     */
    public FontConfig(final ResourceLocator locator, final int mode, final CodePage codePage,
                      final Collection fontDirectories, final Map fontSubstitutions, final File cacheDir,
                      final String defaultFont, final String defaultBigFont) {
        this.locator = locator;
        this.mode = mode;
        this.codePage = codePage;
        this.fontDirectories = fontDirectories;
        this.fontSubstitutions = fontSubstitutions;
        this.cacheDir = cacheDir;
        this.defaultFont = defaultFont;
        this.defaultBigFont = defaultBigFont;
    }

    /**
     * @return the locator the drawing is read with
     */
    public final ResourceLocator getReadMode() {
        return this.locator;
    }

    /**
     * @return the locator fonts and images are found with
     */
    public final ResourceLocator getFontProvider() {
        return this.locator;
    }

    public final int getMode() {
        return this.mode;
    }

    public final CodePage getCodePage() {
        return this.codePage;
    }

    /**
     * Loads a font for a text: the name's substitution or the name itself is looked up in all
     * font directories, and only when it is in none the default font is taken, and without that
     * the font shipped with the program, both loaded only once. Results are kept.
     *
     * @param fontName the font file name, e.g. "romans.shx"
     * @return the font, <code>null</code> only if not even the shipped font can be read
     */
    public final DxfFont loadFont(final String fontName) {
        final String key = fontName.toLowerCase();
        synchronized (this.fonts) {
            if (this.fonts.containsKey(key)) {
                return (DxfFont) this.fonts.get(key);
            }
        }
        final Object substitute = (this.fontSubstitutions != null) ? this.fontSubstitutions.get(fontName) : null;
        DxfFont font = loadFromDirectories(key, (substitute != null) ? substitute.toString() : fontName);
        if (font == null) {
            font = getFallbackFont();
        }
        synchronized (this.fonts) {
            this.fonts.put(key, font);
        }
        return font;
    }

    /**
     * Loads the font of a text style: the font, and with a big font file name a font that takes
     * the characters the font lacks from the big font; a big font in no font directory is
     * replaced by the default big font. Results are kept.
     *
     * @param fontName    the font file name
     * @param bigFontName the big font file name, may be <code>null</code>
     * @return the font, <code>null</code> only if not even the shipped font can be read
     */
    public final DxfFont loadFont(final String fontName, final String bigFontName) {
        final DxfFont font = loadFont(fontName);
        if (bigFontName == null || font == null) {
            return font;
        }
        final String key = fontName.toLowerCase() + '|' + bigFontName.toLowerCase();
        synchronized (this.fonts) {
            if (this.fonts.containsKey(key)) {
                return (DxfFont) this.fonts.get(key);
            }
        }
        DxfFont bigFont = loadFromDirectories(bigFontName.toLowerCase(), bigFontName);
        if (bigFont == null && this.defaultBigFont != null) {
            bigFont = loadFromDirectories(this.defaultBigFont.toLowerCase(), this.defaultBigFont);
        }
        final DxfFont result = (bigFont != null) ? new StyleFont(font, bigFont) : font;
        synchronized (this.fonts) {
            this.fonts.put(key, result);
        }
        return result;
    }

    /**
     * Returns the default font from the font directories, without that the font shipped with the
     * program; loaded on the first call only.
     */
    private DxfFont getFallbackFont() {
        synchronized (this.fonts) {
            if (this.fallbackLoaded) {
                return this.fallbackFont;
            }
        }
        DxfFont font = (this.defaultFont != null) ? loadFromDirectories(this.defaultFont.toLowerCase(), this.defaultFont) : null;
        if (font == null) {
            // the program's own default font
            try {
                final InputStream in = DxfFont.class.getResourceAsStream(BUILT_IN_FONT);
                if (in != null) {
                    try {
                        font = new DvftFontFile(BUILT_IN_FONT, new BufferedInputStream(in));
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                Debug.error(e);
            }
        }
        synchronized (this.fonts) {
            this.fallbackFont = font;
            this.fallbackLoaded = true;
        }
        return font;
    }

    private DxfFont loadFromDirectories(final String key, final String fontName) {
        for (Iterator it = this.fontDirectories.iterator(); it.hasNext(); ) {
            final FontLoadTask task = new FontLoadTask(this.locator, (String) it.next(), key,
                                                       Collections.singletonList(fontName), this.cacheDir, null);
            task.run();
            final DxfFont font = task.getFont(null);
            if (font != null) {
                return font;
            }
        }
        return null;
    }
}

package unnamed;

import de.torrino.dxf.fonts.BigfontMappingProvider;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Default font settings.
 */
public final class DefaultFontSettings implements DxfFontSettings.InternalFontSettings {

    private final String[] fontDirs;

    public DefaultFontSettings() {
        String s;

        // 0) use txt.dvft-file name for basic path
    	final URL url = DxfFontFinder.class.getResource("/de/torrino/dxf/fonts/txt.dvft");
    	// The font directory is the URL text of the folder holding the bundled txt.dvft resource,
    	// or otherwise the "defaultFontSource" setting.
    	if ( url != null ) {
            // Keeps everything up to and including the last '/', e.g.
            // ".../de/torrino/dxf/fonts/txt.dvft" becomes ".../de/torrino/dxf/fonts/".
            s = url.toExternalForm();
            int cut = s.lastIndexOf('/');
            if ( cut >= 0 ) {
                s = s.substring(0, cut + 1);
            }
        }
        else {
            Debug.warn("Unable to find /de/torrino/dxf/fonts/txt.dvft, trying defaultFontSource");
            // 1) fall back to the configured default font source
            s = Settings.getString("defaultFontSource", (String) null);
        }
        if ( s == null ) {
            Debug.warn("No basis font dir found, will most probably not be able to display TEXTs!");
        }
        else {
            Debug.message("MINIMAL_SETTINGS: Using basic font dir: " + s);
        }
        // fontDirs holds at most one entry. It is empty when neither lookup gave a path.
        this.fontDirs = (s != null ? new String[] { s } : new String[0]);

    }

    /**
     * Returns the settings file.
     * @return always <code>null</code>
     */
    @Override
    public File getSettingsFile() {
        return null;
    }

    /**
     * Returns a list of directories for font files.
     * @return a list of directories for font files as strings.
     */
    @Override
    public Collection getFontDirectories() {
        // Callers get a read-only view and cannot change the directory list.
        return Collections.unmodifiableCollection(CollectionUtils.listOf(this.fontDirs));
    }

    /**
     * Returns a list of directories for true type font files.
     * @return an empty list
     */
    @Override
    public Collection getTrueTypeFontDirectories() {
        return Collections.emptyList();
    }

    /**
     * Returns whether system fonts are used.
     * @return always <code>true</code>
     */
    @Override
    public boolean useSystemFonts() {
        return true;
    }

    /**
     * Returns the default cached font dir.
     * @return always <code>null</code>
     */
    @Override
    public String getDefaultCachedFontDir() {
        return null;
    }

    /**
     * Returns the big font mapping for the given name.
     * @param bigFontName_ the big font name
     * @return the unicode mapper for the big font name
     */
    @Override
    public Unicode.UnicodeMapper getBigFontMapping(String bigFontName_) {
        // Uses the shared DEFAULT provider, so mappings loaded through loadBigFontMappings are
        // seen by every user of that provider.
        return BigfontMappingProvider.DEFAULT.getMapper(bigFontName_);
    }

    /**
     * Loads the given font mappings into the internal storage.
     * @param mappingUrls_ the mappings to load
     */
    @Override
    public void loadBigFontMappings(Map mappingUrls_) {
        // Loads into the shared DEFAULT provider, not into this settings object.
        BigfontMappingProvider.DEFAULT.loadMappings(mappingUrls_);
    }

    /**
     * Returns the basic font dir.
     * @return the first font dir or <code>null</code>, if there is none
     */
    @Override
    public String getBasicFontDir() {
        // Null when no basic font dir was found in the constructor.
        return (this.fontDirs.length > 0 ? this.fontDirs[0] : null);
    }

    @Override
    public String getDefaultShxFontName() {
        return "txt.shx";
    }

    @Override
    public String getDefaultTtfFontName() {
        return "arial.ttf";
    }

    @Override
    public ResourceLocator getResourceLocator() {
        return DEFAULT_RESOURCE_LOCATOR;
    }
}

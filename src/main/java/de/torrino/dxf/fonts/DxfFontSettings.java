package de.torrino.dxf.fonts;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.DefaultFontSettings;
import unnamed.ResourceLocator;
import unnamed.UrlLocator;

/**
 * The font settings of the program: where fonts are looked up, and which
 * font names are replaced by others.
 */
public final class DxfFontSettings {
  /**
   * The settings a font settings source gives.
   */
  public interface InternalFontSettings {
    /**
     * Finds fonts in local directories and at URLs.
     */
    ResourceLocator DEFAULT_RESOURCE_LOCATOR = new UrlLocator();

    File getSettingsFile();

    Collection getFontDirectories();

    Collection getTrueTypeFontDirectories();

    boolean useSystemFonts();

    String getDefaultCachedFontDir();

    Unicode.UnicodeMapper getBigFontMapping(String bigFontName);

    void loadBigFontMappings(Map mappingUrls);

    String getBasicFontDir();

    String getDefaultShxFontName();

    String getDefaultTtfFontName();

    ResourceLocator getResourceLocator();
  }

  /**
   * the settings of the program
   */
  public static final DxfFontSettings INSTANCE = new DxfFontSettings(new DefaultFontSettings());

  private final InternalFontSettings settings;

  /**
   * Font name substitutions, keys and values are font file names.
   */
  private final Map fontSubstitutions = new HashMap();

  private DxfFontSettings(InternalFontSettings settings) {
    this.settings = settings;
  }

  public Collection getFontDirectories() {
    return settings.getFontDirectories();
  }

  public Collection getTrueTypeFontDirectories() {
    return settings.getTrueTypeFontDirectories();
  }

  public boolean useSystemFonts() {
    return settings.useSystemFonts();
  }

  public String getDefaultShxFontName() {
    return settings.getDefaultShxFontName();
  }

  public Unicode.UnicodeMapper getBigFontMapping(String bigFontName) {
    return settings.getBigFontMapping(bigFontName);
  }

  public ResourceLocator getResourceLocator() {
    return settings.getResourceLocator();
  }

  public Map getFontSubstitutions() {
    return fontSubstitutions;
  }
}

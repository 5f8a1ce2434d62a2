package de.torrino.dxf.fonts;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

import unnamed.FileFontSource;
import unnamed.FixedFontProvider;
import unnamed.FontProvider;

/**
 * Access to the TrueType fonts: those of the system and the font files in
 * the TrueType font directories.
 */
public final class TTFAccess {
  /**
   * The preferences key of the names of the font files found.
   */
  private static final String PREF_FONT_FILES = "ttf.files";

  private final Font[] fonts;

  /**
   * Font file sources by lower case name without extension.
   */
  private final Map fileSources = new HashMap();

  /**
   * Constructor.
   *
   * @param fontDirs directories (as strings) to search for TrueType font files
   * @param useSystemFonts whether the fonts of the system are used
   */
  public TTFAccess(Collection fontDirs, boolean useSystemFonts) {
    Font[] systemFonts = null;
    if (useSystemFonts) {
      try {
        systemFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
      } catch (Throwable t) {
        // no font access in this environment
      }
    }
    this.fonts = systemFonts != null ? systemFonts : new Font[0];
    for (Iterator it = fontDirs.iterator(); it.hasNext(); ) {
      File[] files = new File(String.valueOf(it.next())).listFiles();
      if (files == null)
        continue;
      for (int i = 0; i < files.length; i++) {
        String name = files[i].getName().toLowerCase();
        if (files[i].isFile() && (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"))) {
          String key = baseName(name);
          FileFontSource source = (FileFontSource) fileSources.get(key);
          if (source == null)
            fileSources.put(key, new FileFontSource(this, files[i]));
          else
            source.addFile(files[i]);
        }
      }
    }
  }

  /**
   * Get the fonts of the system.
   */
  public static Font[] getFonts(TTFAccess access) {
    return access.fonts;
  }

  /**
   * Store the names of the font files found.
   */
  public static void savePreferences(TTFAccess access, Preferences preferences) {
    StringBuilder sb = new StringBuilder();
    synchronized (access.fileSources) {
      for (Iterator it = access.fileSources.keySet().iterator(); it.hasNext(); ) {
        if (sb.length() > 0)
          sb.append(File.pathSeparatorChar);
        sb.append(it.next());
      }
    }
    preferences.put(PREF_FONT_FILES, sb.toString());
  }

  /**
   * Find a TrueType font by its file name (e.g. "arial.ttf"), its font name or family name,
   * ignoring case.
   *
   * @param name the name
   * @return the font provider, or <code>null</code> if there is no such font
   */
  public FontProvider getFontProvider(String name) {
    String key = baseName(name.toLowerCase());
    FontProvider p = (FontProvider) fileSources.get(key);
    if (p != null)
      return p;
    for (int i = 0; i < fonts.length; i++) {
      String fontName = fonts[i].getFontName().toLowerCase();
      String family = fonts[i].getFamily().toLowerCase();
      if (key.equals(fontName) || key.equals(family)
          || key.equals(fontName.replace(" ", "")) || key.equals(family.replace(" ", "")))
        return new FixedFontProvider(fonts[i], (byte) 0);
    }
    return null;
  }

  /**
   * Strip the options ("|...") and the extension of a font name.
   */
  private static String baseName(String name) {
    int pos = name.indexOf('|');
    if (pos > 0)
      name = name.substring(0, pos);
    pos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    if (pos >= 0)
      name = name.substring(pos + 1);
    pos = name.lastIndexOf('.');
    if (pos > 0)
      name = name.substring(0, pos);
    return name;
  }
}

package de.torrino.dxf.fonts;

import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.FileHandle;
import unnamed.FontDataCache;
import unnamed.FontProvider;
import unnamed.NameMatchMode;
import unnamed.ResourceLocator;
import unnamed.ShxFont;

/**
 * Finds and loads the fonts of texts: SHX shape fonts, the program's own
 * DVFT fonts and TrueType fonts.
 */
public final class DxfFontFinder {
  private static final byte[] DVFT_SIGNATURE = { 'D', 'V', 'F', 't' };

  /**
   * Loaded fonts by cache key.
   */
  private static final Map fonts = new HashMap();

  private static TTFAccess ttfAccess;

  private DxfFontFinder() {}

  /**
   * Find the font directory holding a font file.
   *
   * @param fontFileName the font file name
   * @return the full path or URL of the font file, or <code>null</code> if it is in no font directory
   */
  public static String findFontPath(String fontFileName) {
    ResourceLocator locator = DxfFontSettings.INSTANCE.getResourceLocator();
    for (Iterator it = DxfFontSettings.INSTANCE.getFontDirectories().iterator(); it.hasNext(); ) {
      String dir = (String) it.next();
      FileHandle handle = openHandle(locator, dir, fontFileName);
      if (handle != null)
        return handle.getDescription();
    }
    return null;
  }

  /**
   * Load a font. A TrueType font (.ttf, .ttc, .otf) is looked up among the
   * TrueType fonts first. A shape font that is not there is also looked up
   * under the same name with the extension <code>.dvft</code>.
   *
   * @param locator the locator to open font files with
   * @param fontName the font file name
   * @param fontDir the directory (path or URL) of the font files, may be <code>null</code>
   * @param cacheDir a directory to cache font data in, may be <code>null</code>
   * @return the font, or <code>null</code> if it cannot be loaded
   */
  public static DxfFont loadFont(ResourceLocator locator, String fontName, String fontDir, File cacheDir) {
    String lower = fontName.toLowerCase();
    if (lower.endsWith(".ttf") || lower.endsWith(".ttc") || lower.endsWith(".otf")) {
      FontProvider provider = getTTFAccess().getFontProvider(fontName);
      Font font = provider != null ? provider.getFont() : null;
      if (font == null) {
        FileHandle handle = openHandle(locator, fontDir, fontName);
        if (handle != null) {
          try {
            InputStream in = new FontDataCache(handle, cacheDir).openStream();
            if (in != null) {
              try {
                font = Font.createFont(Font.TRUETYPE_FONT, in);
              } finally {
                in.close();
              }
            }
          } catch (Exception e) {
            // not a usable font file
          }
        }
      }
      return font != null ? new TrueTypeFont(fontName, font) : null;
    }

    FileHandle handle = openHandle(locator, fontDir, fontName);
    if (handle == null) {
      int dot = fontName.lastIndexOf('.');
      if (dot <= 0 || fontName.lastIndexOf('/') > dot || fontName.lastIndexOf('\\') > dot)
        dot = fontName.length();
      handle = openHandle(locator, fontDir, fontName.substring(0, dot) + ".dvft");
    }
    if (handle == null)
      return null;
    try {
      InputStream in = new FontDataCache(handle, cacheDir).openStream();
      if (in == null)
        return null;
      in = new BufferedInputStream(in);
      try {
        return readFont(fontName, in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      // unreadable or no font file
      return null;
    }
  }

  /**
   * Read a DVFT or SHX font, telling them by the signature; an SHX font decodes its texts with
   * the mapping the font settings give its name, if any.
   */
  private static DxfFont readFont(String fontName, InputStream in) throws IOException {
    in.mark(DVFT_SIGNATURE.length);
    boolean dvft = true;
    for (int i = 0; i < DVFT_SIGNATURE.length; i++)
      if (in.read() != DVFT_SIGNATURE[i])
        dvft = false;
    in.reset();
    if (dvft)
      return new DvftFontFile(fontName, in);
    ShxFont font = new ShxFont(fontName, DxfFontSettings.INSTANCE.getBigFontMapping(fontName));
    font.loadFont(in);
    return font;
  }

  /**
   * Open a font file in a directory, ignoring the case of the name.
   *
   * @return the file, or <code>null</code> if it does not exist
   */
  private static FileHandle openHandle(ResourceLocator locator, String dir, String name) {
    try {
      FileHandle handle = dir != null
          ? locator.openEntry(dir, name, NameMatchMode.NameCaseInsensitive)
          : locator.open(name, NameMatchMode.NameCaseInsensitive);
      // a URL gives a handle before its existence is known: open it to see
      InputStream test = handle.openStream();
      if (test == null)
        return null;
      test.close();
      return handle;
    } catch (FileNotFoundException e) {
      return null;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Register a loaded font under a cache key.
   */
  public static void registerFont(String cacheKey, DxfFont font) {
    synchronized (fonts) {
      fonts.put(cacheKey, font);
    }
  }

  /**
   * Make sure a cache directory exists.
   *
   * @param cacheDir the directory
   * @return whether the directory exists now
   */
  public static boolean prepareCacheDir(File cacheDir) {
    if (!cacheDir.exists())
      cacheDir.mkdirs();
    return cacheDir.isDirectory();
  }

  /**
   * The TrueType fonts, found in the directories of the font settings.
   */
  private static synchronized TTFAccess getTTFAccess() {
    if (ttfAccess == null)
      ttfAccess = new TTFAccess(DxfFontSettings.INSTANCE.getTrueTypeFontDirectories(),
                                DxfFontSettings.INSTANCE.useSystemFonts());
    return ttfAccess;
  }
}

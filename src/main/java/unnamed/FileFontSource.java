/*
 * Supplies a java.awt.Font for a font name, resolving it on the first getFont call and keeping the
 * result for later calls. It first searches the fonts known to the given TTFAccess by name. It
 * then tries each registered file in the order added, loading it as TrueType data. If both fail it
 * falls back to Font.decode of the name. The file list is guarded by its own lock, so addFile may
 * be called while another thread resolves the font.
 */
package unnamed;

import de.torrino.dxf.fonts.TTFAccess;
import de.torrino.util.debug.Debug;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Font provider for a file source.
 */
public final class FileFontSource implements FontProvider {
    private TTFAccess ttfAccess;
    private final String fontName;
    private final Collection fontFiles;

    private Font font = null;

    public FileFontSource(final TTFAccess ttfAccess_, final String fontName_) {
        this.ttfAccess = ttfAccess_;
        this.fontFiles = new LinkedList();
        String name = fontName_;
        // drop options, if present
        int optionsPos = name.indexOf('|');
        // A position of 0 is excluded, so a name that starts with '|' is kept whole.
        if ( optionsPos > 0 ) {
            name = name.substring(0, optionsPos);
        }
        // drop extension, if present
        int extPos = name.lastIndexOf('.');
        // For example "Arial.ttf|p007" becomes "Arial.ttf" and then "Arial"; a name that starts
        // with a dot, such as ".x", stays unchanged.
        if ( extPos > 0 ) {
            name = name.substring(0, extPos);
        }
        this.fontName = name;
    }

    public FileFontSource(final TTFAccess ttfAccess_, final File file_) {
        // The file's own name gives the font name, so "arial.ttf" is looked up as "arial", and the
        // file becomes the first load candidate.
        this(ttfAccess_, file_.getName());
        addFile(file_);
    }

    public void addFile(final File file_) {
        synchronized ( this.fontFiles ) {
            this.fontFiles.add(file_);
        }
    }

    public Font getFont() {
        if ( this.font == null ) {
            // check, if we have the font in the TTFAccess
            for ( int i = TTFAccess.getFonts(this.ttfAccess).length - 1 ; i >= 0 ; --i ) {
                if ( this.fontName.equalsIgnoreCase(TTFAccess.getFonts(this.ttfAccess)[i].getFontName()) ) {
                    this.font = TTFAccess.getFonts(this.ttfAccess)[i];
                    break;
                }
            }
            if ( this.font == null ) {
                // try to load the font from one of its files
                boolean success = false;
                final Collection files;
                synchronized ( this.fontFiles ) {
                    // The list is copied under the lock, so reading from disk does not hold the
                    // lock and addFile is not blocked.
                    files = new LinkedList(this.fontFiles);
                }
                // The loop ends after the first file that createFont accepts; format and read
                // errors are logged, and the next file is tried.
                for ( final Iterator it = files.iterator() ; !success && it.hasNext() ; ) {
                    final File f = (File) it.next();
                    try {
                        final FileInputStream fis = new FileInputStream(f);
                        final BufferedInputStream bis = new BufferedInputStream(fis);
                        try {
                            this.font = Font.createFont(Font.TRUETYPE_FONT, bis);
                            success = true;
                        }
                        catch ( FontFormatException ex ) {
                            Debug.error(ex);
                        }
                        catch ( IOException ex ) {
                            Debug.error(ex);
                        }
                        finally {
                            // Closing the buffered stream also closes the file stream. A close
                            // failure, like a failure to open the file, lands in the outer catch,
                            // and a font already created is kept.
                            bis.close();
                        }
                    }
                    catch ( IOException ex ) {
                        Debug.error(ex);
                    }
                }

                if ( !success ) {
                    // fall back to a font decoded from the name
                    this.font = Font.decode(this.fontName);
                    // Font.decode falls back to the Dialog family for an unknown name, so a
                    // "Dialog.plain" face name marks the substitute and triggers a warning; the
                    // substitute is still cached.
                    if ( "Dialog.plain".equals(this.font.getFontName()) ) {
                        Debug.warn("TrueType font '%0' not available! Using font '%1' instead.", this.fontName, this.font.getFontName());
                    }
                }
            }
        }

        return this.font;
    }

    public int getFileCount() {
        synchronized ( this.fontFiles ) {
            return this.fontFiles.size();
        }
    }
}

/*
 * Keeps a font source's bytes in memory and mirrors them to a file, named after the source, in an
 * optional cache directory. The first openStream with a cache directory reads either that cache
 * file or the source and holds the bytes. If the bytes came from the source, it also writes the
 * cache file. Later calls serve the held bytes. An empty cache file marks a source with no data,
 * and for such a source null is returned. Without a cache directory, every call opens the source
 * directly.
 */
package unnamed;

import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.util.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Font data cache
 */
public final class FontDataCache {
    private final FileHandle source;
    private File cacheDir;
    private byte[] data;

    /**
     * Constructs the cache object
     * @param source_ the data source
     * @param cacheDir_ the cache directory; maybe <code>null</code>
     */
    public FontDataCache(final FileHandle source_, final File cacheDir_) {
        this.source = source_;
        this.cacheDir = cacheDir_;
	}

    /**
     * Delivers some type of input stream
     * @return the input stream or <code>null</code> if no input stream can be delivered
     */
    public InputStream openStream() throws IOException {
        InputStream in = null;
        boolean cacheOnReload = false;
        // The load runs only while no data is held. A failed or aborted load leaves data null, so
        // the next call tries again.
        if ( this.cacheDir != null && this.data == null ) {
            final File cacheFile = getCacheFile();
            try {
                if ( !cacheFile.exists() ) {
                    cacheOnReload = true;
                    in = this.source.openStream();
                }
                else {
                    // A zero-length cache file sets data to an empty array, so this call and every
                    // later one return null without opening the source.
                    if (cacheFile.length() == 0) {
                        // no data available from this source
                        this.data = new byte[0];
                        return null;
                    }
                    in = new FileInputStream(cacheFile);
                }
                int consecEmtpy = 0;
                final ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
                final byte[] readBuf = new byte[1 << 16];
                // Each zero-length read raises the counter, which is never reset, so the sixth
                // such read ends the loop.
                for ( int len ; (len = in.read(readBuf)) >= 0 ; ) {
                    if ( len > 0 ) {
                        outBuf.write(readBuf, 0, len);
                    }
                    else {
                        // give up after too many empty reads
                        ++consecEmtpy;
                        if ( consecEmtpy > 5 ) {
                            break;
                        }
                    }
                }
                // After an aborted read, data stays null and nothing is cached; the fallback below
                // then opens the source.
                this.data = (consecEmtpy > 5 ? null : outBuf.toByteArray());
                // Only bytes read from the source are written, and only if prepareCacheDir
                // succeeds. An empty source writes a zero-length file, which later loads treat as
                // a source with no data.
                if ( cacheOnReload && this.data != null && this.cacheDir != null && DxfFontFinder.prepareCacheDir(this.cacheDir) ) {
                    final File cacheFile_ = getCacheFile();
                    try {
                        final OutputStream out = new FileOutputStream(cacheFile_);
                        try {
                            out.write(this.data);
                        }
                        finally {
                            out.close();
                        }
                    }
                    catch ( IOException ex ) {
                        // A failed write deletes the file, so a partly written cache file is not
                        // served later.
                        cacheFile_.delete();
                        Debug.error(ex);
                    }
                }
            }
            catch ( IOException ex ) {
                Debug.error(ex);
            }
            finally {
                if ( in != null ) {
                    try {
                        in.close();
                    }
                    catch ( IOException ex ) {
                        Debug.error(ex);
                    }
                }
            }
        }

        // Without a cache directory, or after a failed load, the source stream is returned as is.
        // Held bytes of length zero give null.
        if ( this.data == null ) {
            return this.source.openStream();
        }
        return (this.data.length > 0 ? new ByteArrayInputStream(this.data) : null);
    }

    private File getCacheFile() {
        return new File(this.cacheDir, this.source.getName());
    }

}

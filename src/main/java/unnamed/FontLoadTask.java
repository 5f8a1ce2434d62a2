package unnamed;

import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A background task that loads a font and notifies listeners
 */
public final class FontLoadTask implements Runnable {

    private final ResourceLocator fontSource;
    private final String fontDir;
    private final File cacheDir;
    private final Collection fontNames;
    private final List listeners = new LinkedList();
    private final String cacheKey;

    private DxfFont font = null;
    private boolean loaded = false;

    /**
     * Copies the names, so later changes to the caller's collection do not alter what run() tries.
     * A null listener is not registered.
     */
    public FontLoadTask(
            final ResourceLocator fontSource,
            final String fontDir,
            final String cacheKey,
            final Collection fontName,
            final File cacheDir,
            final DxfFontLoadListener listener_
                       ) {
        this.fontSource = fontSource;
        this.fontDir = fontDir;
        this.cacheKey = cacheKey;
        this.fontNames = new ArrayList(fontName);
        this.cacheDir = cacheDir;
        if ( listener_ != null ) {
            this.listeners.add(listener_);
        }
    }

    /**
     * Returns the font, if the task has been completed.
     * @param listener_ a listener, notified when the font has been loaded.
     *   It will be added to the internal list of listeners while loading is still running.
     * @return the font, the listener's font if loading finished without a font,
     *   or <code>null</code>, if the font load has not been completed.
     */
    public final DxfFont getFont(final DxfFontLoadListener listener_) {
        // All access to font, loaded and listeners goes through this monitor, so a listener is
        // either queued before run() notifies or sees loaded afterwards.
        synchronized ( this ) {
            if ( this.font != null ) {
                return this.font;
            }
            else {
                if ( listener_ != null ) {
                    // Loading ended without a font: the listener is not queued and its own font is
                    // returned instead.
                    if ( this.loaded ) {
                        return listener_.getFont();
                    }
                    this.listeners.add(listener_);
                }

                return null;
            }
        }
    }

    /**
     * Executes the load task
     */
    public final void run() {
        // Names are tried in order. The first one that yields a font wins, and the rest are never
        // loaded.
        for ( final Iterator it = this.fontNames.iterator() ; it.hasNext() ; ) {
            // Loading happens outside the lock, so getFont() callers are not blocked while files
            // are read.
            final DxfFont f = DxfFontFinder.loadFont(
                    this.fontSource,
                    (String) it.next(),
                    this.fontDir,
                    this.cacheDir
                            );
            synchronized ( this ) {
                this.font = f;
                if ( this.font != null ) {
                    DxfFontFinder.registerFont(this.cacheKey, this.font);
                    // Listeners are called while this task's monitor is held.
                    for ( final Iterator listIt = this.listeners.iterator() ; listIt.hasNext() ; ) {
                        final DxfFontLoadListener l = (DxfFontLoadListener) listIt.next();
                        if ( l != null ) {
                            l.onFontLoaded();
                        }
                    }
                    this.loaded = true;
                    this.listeners.clear();
                    return;
                }
            }
        }
        // No name produced a font: font stays null and loaded marks the task done, so getFont()
        // falls back to the listener's font.
        synchronized ( this ) {
            this.listeners.clear();
            this.loaded = true;
        }
    }
}

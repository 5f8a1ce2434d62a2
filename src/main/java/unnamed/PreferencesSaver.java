/*
 * Runnable that passes the stored TTFAccess and Preferences to TTFAccess.savePreferences, so a
 * thread or executor can run the save later.
 */
package unnamed;

import de.torrino.dxf.fonts.TTFAccess;

import java.util.prefs.Preferences;

/**
 * Saves preferences
 */
public final class PreferencesSaver implements Runnable {
    private TTFAccess ttfAccess;
    private Preferences preferences;

    public PreferencesSaver(final TTFAccess ttfAccess_, final Preferences preferences_) {
        this.ttfAccess = ttfAccess_;
        this.preferences = preferences_;
    }

    public void run() {
        TTFAccess.savePreferences(this.ttfAccess, this.preferences);
    }
}

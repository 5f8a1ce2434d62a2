package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A wrapper for {@link PreferenceOption}s, which supplies a localized {@link #toString} method
 */
final class LocalizedItemWrapper implements PreferenceOption {

    public LocalizedItemWrapper(final PreferenceOption item, final Locale locale) {
        this.item = item;
        this.locale = locale;
    }

    /**
     * Read by ComboEditor.commit to unwrap the chosen option.
     */
    final PreferenceOption item;
    private final Locale locale;

    public String getName(final Locale loc) {
        return item.getName(loc);
    }

    public String getDescription(final Locale loc) {
        return item.getDescription(loc);
    }

    public void store(final Preferences store, final String key) {
        item.store(store, key);
    }

    public boolean isStored(final Preferences store, final String key) {
        return item.isStored(store, key);
    }

    /** Delegates to the wrapped item */
    public Object getValue() {
        return item.getValue();
    }

    /** Returns the wrapped item's name in the wrapper's locale */
    @Override
    public String toString() {
        return item.getName(locale);
    }
}

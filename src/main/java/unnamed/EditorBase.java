package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Base of the editors of single preferences: title, label and tooltip come from the preference's
 * resource key.
 */
public abstract class EditorBase implements Editor {
    static {
        ResourceManager.addAppResourceBase("de.torrino.gimmicks.swing.GimmicksSwingResourceBundle");
    }

    private final PreferenceBase preference;
    protected final Locale locale;

    protected EditorBase(final PreferenceBase preference, final Locale locale) {
        this.preference = preference;
        this.locale = locale;
    }

    /**
     * Looks up a text; a missing resource gives the fallback.
     */
    static String text(final String key, final Locale locale, final String fallback) {
        if (key == null) {
            return fallback;
        }
        try {
            return ResourceManager.getString(key, locale);
        } catch (MissingResourceException e) {
            return fallback;
        }
    }

    /** @return the label text, or {@code null} for a preference without resource key */
    public String getTitle() {
        return text(preference.key, locale, preference.key);
    }

    public String getLabel() {
        return getTitle();
    }

    public String getTooltip() {
        return preference.key == null ? "" : text(preference.key + "Tooltip", locale, "");
    }
}

package unnamed;

/**
 * Base of the single-valued preferences: a named, observable value that is stored under its name
 * and shown in editors under the texts of its resource key.
 */
public abstract class PreferenceBase extends ObservableBean implements Setting {
    /**
     * Resource key of the label; the tooltip is found under this key plus {@code "Tooltip"}.
     * {@code null} for preferences that are never shown in an editor.
     */
    public final String key;

    /**
     * @param name non-localized name, the key under which the value is stored
     * @param key  resource key of label and tooltip, may be {@code null}
     */
    protected PreferenceBase(final String name, final String key) {
        super(name);
        this.key = key;
    }
}

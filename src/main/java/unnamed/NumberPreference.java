package unnamed;

import java.util.Locale;

/**
 * A numeric preference with a range and a step, edited with a spinner.
 */
public abstract class NumberPreference extends PreferenceBase {
    /**
     * Whether the spinner commits each change at once, for editors shown without an OK button.
     */
    private final boolean liveUpdate;

    protected NumberPreference(final String name, final String key, final boolean liveUpdate) {
        super(name, key);
        this.liveUpdate = liveUpdate;
    }

    public abstract Number getMinimum();

    public abstract Number getMaximum();

    public abstract Number getStep();

    public abstract Number getNumber();

    /** Changes the value, restricted to the allowed range. */
    public abstract void setNumber(Number number);

    public Editor createEditor(final Locale locale) {
        return new SpinnerEditor(this, locale, liveUpdate);
    }
}

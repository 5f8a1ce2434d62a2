/*
 * Holds a nullable string preference that is loaded from and saved to a Preferences node under its
 * name and edited with a text field. setValue fires a change only when the value differs, compared
 * with equals and with two nulls counting as equal.
 */
package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A preference for string values.
 */
public final class StringPreference extends PreferenceBase
        implements PreferenceStorable {

    public StringPreference(String name, String baseName) {
        super(name, baseName);
    }

    public StringPreference(String name, String baseName, String value) {
        super(name, baseName);

        this.value = value;
    }

    public void load(Preferences store) {
        setValue(store.get(name, value));
    }

    public void save(Preferences store) {
        // A null value removes the key, so a later load keeps the value held in memory.
        if (value == null)
            store.remove(name);
        else
            store.put(name, value);
    }

    public Editor createEditor(Locale loc) {
        return new TextFieldEditor(this, loc);
    }

    public String getValue() {
        return value;
    }

    public String value;

    public void setValue(String value) {
        if (value != null ? !value.equals(this.value) : this.value != null) {
            String old = this.value;

            this.value = value;
            fireChange(name, old, this.value);
        }
    }
}

/*
 * Binds a check box to a boolean preference. The box starts from the preference's value and
 * follows later changes through the listener. It writes back to the preference only when commit is
 * called. Release must be called to detach the listener.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Edits a {@link BooleanPreference} with a check box.
 */
final class BooleanEditor extends EditorBase implements PropertyChangeListener {
    private final BooleanPreference preference;
    private final JCheckBox checkBox;

    BooleanEditor(final BooleanPreference preference, final Locale locale) {
        super(preference, locale);
        this.preference = preference;
        checkBox = new JCheckBox((String) null, preference.isEnabled());
        // Kept in sync with outside changes until release() is called.
        preference.addListener(this);
    }

    public JComponent getComponent() {
        return checkBox;
    }

    public void commit() {
        preference.setEnabled(checkBox.isSelected());
    }

    public void release() {
        preference.removeListener(this);
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        // Reads the preference again instead of the event's new value, so the box shows the state
        // the preference holds now.
        checkBox.setSelected(preference.isEnabled());
    }
}

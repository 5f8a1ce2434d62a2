/*
 * Shows a number preference in a spinner bounded by its minimum, maximum and step, and keeps the
 * two in step. The editor listens to the preference and mirrors each new value, and with live
 * update every spinner change is committed at once. release must be called to remove the listener
 * registered on the preference.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Editor for an {@link NumberPreference} using a {@link JSpinner}.
 */
final class SpinnerEditor extends EditorBase implements PropertyChangeListener {

    /** Constructor for a spinner editor. */
    public SpinnerEditor(NumberPreference pref, Locale loc, boolean liveUpdate) {
        super(pref, loc);

        this.preference = pref;
        this.spinner = new JSpinner(new SpinnerNumberModel(
                pref.getNumber(),
                (Comparable) pref.getMinimum(),
                (Comparable) pref.getMaximum(),
                pref.getStep()));

        // hack to prevent "incredibly wide" spin fields without the need to specify a maximum size
        final Dimension preferred = spinner.getPreferredSize();

        // A preferred width above 1000 pixels is replaced by 100, keeping the preferred height.
        if (preferred.width > 1000)
            spinner.setPreferredSize(new Dimension(100, preferred.height));
        pref.addListener(this);
        if (liveUpdate)
            spinner.addChangeListener(new SpinnerChangeListener(this));
    }

    private JSpinner spinner;
    private NumberPreference preference;

    public JComponent getComponent() {
        return spinner;
    }

    public void commit() {
        preference.setNumber((Number) spinner.getValue());
    }

    public void release() {
        preference.removeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        Object value = e.getNewValue();

        // Skipping equal values means no spinner update, and so no live-update commit, for a value
        // the spinner already shows.
        if (!value.equals(spinner.getValue()))
            spinner.setValue(value);
    }
}

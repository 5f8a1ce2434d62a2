/*
 * Builds a combo box for a choice preference, with each option wrapped so it displays its
 * localized name, sorted by the preference's comparator when it has one, and with the preference's
 * current option preselected. The choice reaches the preference only when commit is called, which
 * stores the option unwrapped from the selected item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * An editor for combo boxes.
 */
public final class ComboEditor extends EditorBase {

    /**
     * Creates a combo box editor for the given choice preference.
     *
     * @param pref   preference to handle
     * @param locale locale to use
     */
    public ComboEditor(final ChoicePreference pref, final Locale locale) {
        super(pref, locale);

        preference = pref;

        // sort choices
        List chs = new ArrayList(pref.getChoices());
        LocaleNameComparator comp = pref.getComparator();

        if (comp != null) {
            comp.setLocale(locale);
            Collections.sort(chs, comp);
        }
        // fill combo box model
        DefaultComboBoxModel combomodel = new DefaultComboBoxModel();
        PreferenceOption selected = pref.getSelected();
        // Defaults to the last option when the current one is not among the choices, matched by
        // identity; an empty list yields -1, and then no selection is set.
        int selindex = chs.size() - 1;

        for (int i = 0; i < chs.size(); i++) {
            if (chs.get(i) == selected)
                selindex = i;
            combomodel.addElement(new LocalizedItemWrapper((PreferenceOption) chs.get(i), locale));
        }
        combo = new JComboBox(combomodel);
        if (selindex >= 0)
            combo.setSelectedIndex(selindex);
        combo.setRenderer(new ComboRenderer(this, locale));
    }

    private final ChoicePreference preference;
    private JComboBox combo;

    public JComponent getComponent() {
        return combo;
    }

    public void commit() {
        LocalizedItemWrapper item = (LocalizedItemWrapper) combo.getSelectedItem();

        preference.setSelected(item.item);
    }

    public void release() {}
}

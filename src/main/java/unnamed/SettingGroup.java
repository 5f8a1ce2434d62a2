package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A named group of settings, itself a setting. It is edited in one panel, or with one tab per
 * setting, and stored by storing each of its settings.
 */
public class SettingGroup extends ObservableBean implements Setting {
    private final List settings = new ArrayList();
    private final boolean tabbed;
    /**
     * Index of the tab shown when a tabbed editor for this group opens; kept up to date by the
     * editors, so a later editor reopens on the last selected tab.
     */
    int selectedTab;

    /**
     * @param name   non-localized name, also the resource key of the group's label
     * @param tabbed whether the editor shows one tab per setting
     */
    public SettingGroup(final String name, final boolean tabbed) {
        super(name);
        this.tabbed = tabbed;
    }

    public SettingGroup(final String name, final boolean tabbed, final Setting[] settings) {
        this(name, tabbed);
        for (int i = 0; i < settings.length; i++) {
            addSetting(settings[i]);
        }
    }

    /** Appends a setting; editors show the settings in the order they were added. */
    public final void addSetting(final Setting setting) {
        settings.add(setting);
    }

    /** @return an iterator over the settings of this group, in order */
    public final Iterator settings() {
        return settings.iterator();
    }

    public void load(final Preferences preferences) {
        for (Iterator it = settings.iterator(); it.hasNext();) {
            ((Setting) it.next()).load(preferences);
        }
    }

    public void save(final Preferences preferences) {
        for (Iterator it = settings.iterator(); it.hasNext();) {
            ((Setting) it.next()).save(preferences);
        }
    }

    public Editor createEditor(final Locale locale) {
        return tabbed ? (Editor) new TabbedEditor(this, locale) : new SettingsPanel(this, locale);
    }
}

/*
 * Records the tabbed editor's selected tab index in the setting group, so the next tabbed editor
 * built for that group reopens the same tab.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectedTabListener implements ChangeListener {

    SelectedTabListener(final TabbedEditor owner, final SettingGroup group) {
        this.owner = owner;
        this.group = group;
    }

    private TabbedEditor owner;
    private SettingGroup group;

    public void stateChanged(final ChangeEvent e) {
        group.selectedTab = owner.tabs.getSelectedIndex();
    }
}

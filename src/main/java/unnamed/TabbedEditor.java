/*
 * Shows each setting of a group in its own scrolling tab, labelled and tooltipped by that
 * setting's editor, and restores and tracks the group's selected tab.
 */
package unnamed;

import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane editor.
 */
final class TabbedEditor extends GroupEditorBase {

    /**
     * Constructor.
     *
     * @param group  setting group to edit
     * @param locale locale to use
     */
    public TabbedEditor(final SettingGroup group, final Locale locale) {
        super(group, locale);

        tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        for (final Iterator it = group.settings(); it.hasNext();) {
            final Editor edit = ((Setting) it.next()).createEditor(locale);

            addEditor(edit);
            tabs.addTab(edit.getLabel(), new JScrollPane(edit.getComponent()));
            // The new tab is the last one, so its index is the tab count minus one.
            tabs.setToolTipTextAt(tabs.getTabCount() - 1, edit.getTooltip());
        }
        tabs.addChangeListener(new SelectedTabListener(this, group));
        // group.selectedTab must lie between -1 and the tab count minus one, or JTabbedPane throws
        // IndexOutOfBoundsException.
        tabs.setSelectedIndex(group.selectedTab);
    }

    JTabbedPane tabs;

    public JComponent getComponent() {
        return tabs;
    }
}

/*
 * Shows a popup of the three shared search options (backward, case sensitive, whole word) on the
 * platform's popup trigger, but only while the search bar is enabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class SearchPopupListener extends MouseAdapter {
    private TextSearchBar search;

    SearchPopupListener(TextSearchBar search) {
        this.search = search;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        showPopupIfTriggered(event);
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        showPopupIfTriggered(event);
    }

    private void showPopupIfTriggered(MouseEvent event) {
        // Both press and release are checked because some platforms report the popup trigger on
        // press and others on release.
        if (event.isPopupTrigger()) {
            if (this.search.isEnabled()) {
                String title = ResourceManager.getString("pmtTextSearchSettings");
                JPopupMenu menu = new JPopupMenu(title);
                menu.setLabel(title);
                // Menu items are built afresh for each popup from the static preferences.
                menu.add(TextSearchBar.backwardOption.createMenuItem(null));
                menu.add(TextSearchBar.caseSensitiveOption.createMenuItem(null));
                menu.add(TextSearchBar.matchWordOption.createMenuItem(null));
                menu.show(event.getComponent(), event.getX(), event.getY());
            }
        }
    }
}

/*
 * Recomputes the list editor's enabled toolbar actions from the new selected index whenever the
 * list selection changes.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for list selection events.
 */
final class ListSelectionHandler implements ListSelectionListener {

    ListSelectionHandler(final ListEditor owner) {
        this.owner = owner;
    }

    private ListEditor owner;

    public void valueChanged(final ListSelectionEvent e) {
        owner.updateButtons(owner.list.getSelectedIndex());
    }
}

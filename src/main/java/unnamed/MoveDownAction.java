/*
 * Swaps the selected list entry with the one below it in the model.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;

/**
 * Action for moving down one element of a list.
 */
final class MoveDownAction extends I18nAction {

    MoveDownAction(final ListEditor owner, final String name) {
        super(name);

        this.owner = owner;
    }

    private ListEditor owner;

    public void actionPerformed(final ActionEvent e) {
        // Relies on the action being enabled only when the selection is not the last entry, so
        // index + 1 lies within the model; the selection itself stays on the old index.
        int index = owner.list.getSelectedIndex();
        DefaultListModel model = (DefaultListModel) owner.list.getModel();
        Object o1 = model.getElementAt(index);
        Object o2 = model.getElementAt(index + 1);

        model.setElementAt(o1, index + 1);
        model.setElementAt(o2, index);
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Removes the currently selected entry from the list editor's model.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;

/**
 * Action for deleting an element of a list.
 */
final class DeleteAction extends I18nAction {

    DeleteAction(final ListEditor owner, final String name) {
        super(name);

        this.owner = owner;
    }

    private ListEditor owner;

    /**
     * Needs a selection; ListEditor enables this action only while the selected index is 0 or
     * more.
     */
    public void actionPerformed(final ActionEvent e) {
        ((DefaultListModel) owner.list.getModel()).removeElementAt(owner.list
                .getSelectedIndex());
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

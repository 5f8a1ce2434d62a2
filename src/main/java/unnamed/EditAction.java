/*
 * Opens the modal URL dialog prefilled with the selected entry's text and, if the user confirms,
 * replaces that entry in place.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * Action for editing an element of a list.
 */
final class EditAction extends I18nAction {

    EditAction(final ListEditor owner, final String name) {
        super(name);

        this.owner = owner;
    }

    private ListEditor owner;

    public void actionPerformed(final ActionEvent e) {
        final Component c = SwingUtilities.getRoot(owner.panel);
        // Requires a selected value, which ListEditor ensures by enabling this action only with a
        // selection; the parent window is chosen as when adding.
        final UrlDialog dialog =
                c instanceof Dialog ? new UrlDialog((Dialog) c,
                        owner.list.getSelectedValue().toString()) : (c instanceof Frame ? new UrlDialog((Frame) c,
                        owner.list.getSelectedValue().toString()) : new UrlDialog(
                        owner.list.getSelectedValue().toString()));

        dialog.setVisible(true);

        final String res = dialog.getResult();

        // Because the dialog is modal, the list cannot be changed meanwhile, so this index is the
        // entry that was edited.
        if (res != null)
            ((DefaultListModel) owner.list.getModel()).setElementAt(res,
                    owner.list.getSelectedIndex());
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

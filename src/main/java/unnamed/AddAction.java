/*
 * Opens a modal URL dialog with an empty field and, when the user confirms, appends the entered
 * text to the end of the owning list editor's list model.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

final class AddAction extends I18nAction {

    AddAction(ListEditor owner, String name) {
        super(name);

        this.owner = owner;
    }

    private ListEditor owner;

    public void actionPerformed(ActionEvent e) {
        // The panel's root window becomes the dialog's parent, so the dialog blocks that window; a
        // root that is neither Dialog nor Frame gives an ownerless dialog.
        Component c = SwingUtilities.getRoot(owner.panel);
        UrlDialog dialog =
                c instanceof Dialog ? new UrlDialog((Dialog) c, null) :
                        (c instanceof Frame ? new UrlDialog((Frame) c, null) :
                                new UrlDialog(null));

        dialog.setVisible(true);

        String res = dialog.getResult();

        if (res != null)
            ((DefaultListModel) owner.list.getModel()).addElement(res);
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Edits a list preference as a JList of strings beside a vertical toolbar of add, delete, edit,
 * move-up and move-down actions that work directly on the list's model. Selection changes call
 * updateButtons, so only the actions valid for the current index are enabled, which keeps those
 * actions from running on a missing or edge index. Edits stay in the model until commit copies the
 * entries, as strings, into the preference.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Editor for a list.
 */
final class ListEditor extends EditorBase {

    /**
     * Public constructor.
     *
     * @param pref   preference to handle
     * @param locale locale to use
     */
    public ListEditor(final ListPreference pref, final Locale locale) {
        super(pref, locale);

        preference = pref;

        panel = new JPanel(new BorderLayout());

        // The action fields are set by their initializers before this constructor body runs, so
        // they can be added here.
        JToolBar tb = new JToolBar(SwingConstants.VERTICAL);
        tb.setFloatable(false);
        tb.add(addAction);
        tb.add(deleteAction);
        tb.addSeparator();
        tb.add(editAction);
        tb.addSeparator();
        tb.add(moveUpAction);
        tb.add(moveDownAction);

        panel.add(tb, BorderLayout.EAST);

        list = new JList(toListModel(pref.getItems()));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionHandler(this));
        // A new list has no selection, so only the add action starts enabled.
        updateButtons(list.getSelectedIndex());
    }

    /**
     * Converts a collection to a {@link DefaultListModel}.
     *
     * @param coll a collection of items
     * @return the model
     */
    private static DefaultListModel toListModel(final Collection coll) {
        DefaultListModel ret = new DefaultListModel();

        for (Iterator i = coll.iterator(); i.hasNext(); )
            ret.addElement(i.next());

        return ret;
    }

    /**
     * Example with three entries: index 0 disables move-up, index 2 disables move-down, index 1
     * enables both; -1 disables everything but add.
     */
    void updateButtons(int index) {
        if (index < 0) {
            deleteAction.setEnabled(false);
            editAction.setEnabled(false);
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
        } else {
            deleteAction.setEnabled(true);
            editAction.setEnabled(true);
            moveUpAction.setEnabled(index > 0);
            moveDownAction.setEnabled(index < list.getModel().getSize() - 1);
        }
    }

    private final ListPreference preference;
    private final Action addAction = new AddAction(this, "tbAdd");
    private final Action deleteAction = new DeleteAction(this, "tbDelete");
    private final Action editAction = new EditAction(this, "tbChange");
    private final Action moveUpAction = new MoveUpAction(this, "tbUp");
    private final Action moveDownAction = new MoveDownAction(this, "tbDown");

    final JPanel panel;
    final JList list;

    public JComponent getComponent() {
        return panel;
    }

    public void commit() {
        final Object[] items = ((DefaultListModel) list.getModel()).toArray();
        final Collection coll = new ArrayList(items.length);

        // Each entry is stored through toString, so the preference receives strings even if the
        // model holds other objects.
        for (Object item : items)
            coll.add(item.toString());
        preference.setItems(coll);
    }

    public void release() {}
}

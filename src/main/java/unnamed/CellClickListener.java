/*
 * Opens a modal text viewer when a long or multi-line value cell is clicked in a pick table. The
 * click position is turned into a row and column, and the row's entry is read from the table's
 * PickTableModel. A dialog owned by the table's nearest frame or dialog then shows the entry's
 * name as its title and the full text, with an OK button that disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableColumnModel;

final class CellClickListener extends MouseAdapter {

  CellClickListener(final PickPanel panel) {
  }

  @Override
  public final void mouseClicked(final MouseEvent e) {
    final JTable table = (JTable) e.getComponent();
    final TableColumnModel tcm = table.getColumnModel();
    int column = tcm.getColumnIndexAtX(e.getX());
    // The row comes from dividing Y by the row height, e.g. y=45 with 16-pixel rows gives row 2;
    // clicks below the last row are ignored.
    int row = e.getY() / table.getRowHeight();
    if ((row >= table.getRowCount()) || (row < 0)) return;

    // Only column 2, the value column, is checked for long text.
    if (column == 2) {
      final PickTableModel model = (PickTableModel) table.getModel();
      final Object value = model.getValueAt(row, column);
      if (value instanceof String) {
        final String text = value.toString();
        // This is the same test PickCellRenderer uses to draw these cells as links: more than 50
        // characters or a line break.
        if ((text.length() > 50) || (text.indexOf('\n') >= 0)) {
          final ExtendedDataSource eds = model.getRow(row);
          final JDialog dlg = PickPanel.findDialog(table);
          dlg.setTitle(eds.getName());
          dlg.setModal(true);
          dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          dlg.getContentPane().setLayout(new BorderLayout());
          dlg.add(new JScrollPane(new JTextArea(text, 40, 100)), "Center");
          final Box buttons = Box.createHorizontalBox();
          buttons.add(Box.createHorizontalGlue());
          final LocalizedButton button = new LocalizedButton("btOkay");
          button.addActionListener(new DialogCloseListener(this, dlg));
          buttons.add(button);
          buttons.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
          dlg.add(buttons, "South");
          dlg.pack();
          dlg.setLocationRelativeTo(table);
          dlg.setVisible(true);
        }
      }
    }

  }

}

package unnamed;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener2 implements ListSelectionListener {

  private final JTable table;
  private final boolean detail;
  private PickPanel panel;

  /**
   * Create the selection listener.
   *
   * @param panel  the panel whose details are updated
   * @param table  the table for which this listener listens.
   * @param detail whether selecting a row without linked info clears the details
   */
  SelectionListener2(final PickPanel panel, final JTable table, final boolean detail) {
    this.panel = panel;
    this.table = table;
    this.detail = detail;
  }

  @Override
  public final void valueChanged(final ListSelectionEvent e) {
    // -1 when the selection is cleared, which leaves the details unchanged.
    final int row = this.table.getSelectedRow();
    if (row >= 0) {
      final PickTableModel model = (PickTableModel) this.table.getModel();
      final ExtendedDataSource compInfo = model.getRow(row);
      if (compInfo.getInfo() != null) {
        // The detail title reads "name: data" of the selected row.
        this.panel.updateDetails(compInfo.getName() + ": " + compInfo.getData(), model.getPick(), compInfo.getInfo());
      } else if (this.detail) {
        this.panel.updateDetails(null, null, null);
      }
    }
  }
}

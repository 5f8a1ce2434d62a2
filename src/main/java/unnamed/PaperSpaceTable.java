package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table for the number of paper space lines.
 */
final class PaperSpaceTable extends JTable {

  PaperSpaceTable(ModelInfoPanel m, TableModel tm) {
    super(tm);
  }

  // Besser die Klasse der Werte als in der Model-Klasse
  // zu setzen?
  public final Class getColumnClass(int i) {
    // Column 0 is text and the count column is Integer, so JTable renders it as a number.
    return i == 0 ? String.class : Integer.class;
  }

  /**
   * All cells are read-only.
   */
  public final boolean isCellEditable(int row, int col) { return false; }
}

package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table for the min/max/extent points.
 */
final class PointsTable extends JTable {

  PointsTable(ModelInfoPanel m, TableModel tm) {
    super(tm);
  }

  // Besser die Klasse der Werte als in der Model-Klasse
  // zu setzen?
  public final Class getColumnClass(int i) {
    // The value columns use Object because cells hold either a Double or the "?" string.
    return i == 0 ? String.class : Object.class;
  }

  /**
   * All cells are read-only.
   */
  public final boolean isCellEditable(int row, int col) { return false; }
}

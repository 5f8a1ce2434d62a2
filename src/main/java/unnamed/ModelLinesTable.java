package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table for the model lines.
 */
final class ModelLinesTable extends JTable {

  ModelLinesTable(ModelInfoPanel m, TableModel tm) {
    super(tm);
  }

  // Besser die Klasse der Werte als in der Model-Klasse
  // zu setzen?
  public final Class getColumnClass(int i) {
    // Declaring Integer for value columns lets JTable pick its number renderer for them.
    return i == 0 ? String.class : Integer.class;
  }

  /**
   * All cells are read-only.
   */
  public final boolean isCellEditable(int row, int col) { return false; }
}

/*
 * Read-only table over a given model. Column 0 reports String and every other column Integer,
 * which selects JTable's default renderer for each column.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class PickTable extends JTable {
    PickTable(final ModelInfoPanel info, final TableModel model) {
        super(model);
    }

    @Override
    public final Class getColumnClass(final int columnIndex) {
        return columnIndex == 0 ? String.class : Integer.class;
    }

    @Override
    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }
}

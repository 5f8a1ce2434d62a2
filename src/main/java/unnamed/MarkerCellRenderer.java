/*
 * Colours JTable cells by row: a row whose column-0 value, as text, ends with the marker is drawn
 * gray, and other rows use the table's foreground. Selected cells keep the colours the default
 * renderer gave them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the rows of entity types the viewer does not support (their name ends with the marker)
 * greyed.
 */
final class MarkerCellRenderer extends DefaultTableCellRenderer {
    private final String marker;

    MarkerCellRenderer(ModelInfoPanel panel, String marker) {
        this.marker = marker;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reads column 0 of the model, so every cell of a row follows that row's name, whichever
        // column it is in.
        final Object name = table.getModel().getValueAt(row, 0);
        final boolean unsupported = name != null && name.toString().endsWith(this.marker);
        if (!isSelected) {
            this.setForeground(unsupported ? Color.gray : table.getForeground());
        }
        return this;
    }
}

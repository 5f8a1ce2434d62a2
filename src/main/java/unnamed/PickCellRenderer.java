/*
 * Draws pick table cells. Icons are shown as themselves, AWT colors and DxfColor values as swatch
 * icons, and DxfColor values also get their text. Value cells are drawn as links in the highlight
 * color when the row has linked info or the text is long or multi-line.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class PickCellRenderer extends DefaultTableCellRenderer {

  @Override
  public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    // The superclass returns this same renderer, already set up with the value's text and the
    // selection colors, so the branches below only adjust it.
    final DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    boolean hyperlink = (column == 2) && ((PickTableModel) table.getModel()).getRow(row).getInfo() != null;

    if (value instanceof Icon) {
      dtcr.setIcon((Icon) value);
      // The text is cleared so that only the swatch or icon shows.
      dtcr.setText("");
    } else if (value instanceof Color) {
      dtcr.setIcon(IconFactory.createIcon((Color) value, true));
      dtcr.setText("");
    } else if (value instanceof DxfColor) {
      final DxfColor color = (DxfColor) value;
      final Icon icon = IconFactory.iconForColor(color, panel.colorScheme, true);
      dtcr.setIcon(icon);
      dtcr.setText(color.toString());
    } else {
      if ((column == 2) && (value instanceof String)) {
        final String text = value.toString();
        if ((text.length() > 50) || (text.indexOf('\n') >= 0)) {
          hyperlink = true;
        }
      }
      // The icon is cleared because this one renderer instance is reused for every cell.
      dtcr.setIcon(null);
    }
    if (hyperlink) {
      dtcr.setForeground(PickPanel.HIGHLIGHT_COLOR);
    } else {
      // The foreground is reset on each call for the same reason.
      dtcr.setForeground(table.getForeground());
    }
    return dtcr;
  }

  private PickPanel panel;

  /**
   * Create the renderer.
   *
   * @param panel the panel providing the color scheme
   */
  PickCellRenderer(final PickPanel panel) {
    super();
    this.panel = panel;
  }

}

/*
 * Read-only three-column table model of property rows for a picked document, showing the name,
 * description and data of each ExtendedDataSource row. Rows are built once in the constructor from
 * the optional color, the effective layer, valid bounds and the info contributor's own entries, in
 * that order. The document is kept so that selection handlers can pass it on together with a row's
 * linked info.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

final class PickTableModel extends AbstractTableModel {

  private String[] columnNames;
  private final List rows;
  private final DxfDocument pick;

  /**
   * Ends in the full constructor with every argument null, giving headers but no rows.
   */
  public PickTableModel() {
    this(null, null, null);
  }

  public PickTableModel(final DxfDocument pick, final InfoContributor entity) {
    this(pick, entity, null, null, null);
  }

  private PickTableModel(final DxfDocument pick, final InfoContributor entity, final Extent bounds) {
    this(null, null, null, null, null);
  }

  public PickTableModel(final DxfDocument pick, final InfoContributor entity, final DxfColor color, final Extent bounds, final DxfLAYER layer) {
    super();

    this.columnNames = new String[]{
        ResourceManager.getString("tableHeaderProperty"),
        ResourceManager.getString("tableHeaderGroups"),
        ResourceManager.getString("tableHeaderValue"),
    };

    this.pick = pick;
    this.rows = new LinkedList();

    if (color != null) {
      this.rows.add(DxfGroup.create("PickResult.ColorInfo", color));
    }

    if (layer != null) {
      this.rows.add(DxfGroup.createWithKind("PickResult.EffectiveLayer", layer.getName(), layer));
    }

    // Invalid bounds add nothing; valid ones add three rows, e.g. min (1,2) and max (4,6) give an
    // extent of (3,4).
    if (bounds != null && bounds.isValid()) {
      this.rows.add(DxfGroup.create("PickResult.ModelBoundsMin", bounds.getMin()));
      this.rows.add(DxfGroup.create("PickResult.ModelBoundsMax", bounds.getMax()));
      this.rows.add(DxfGroup.create("PickResult.ModelBoundsExtent", bounds.getMax().minus(bounds.getMin())));
    }

    if (entity != null) {
      // The contributor appends its own rows after the fixed ones and is handed the picked
      // document.
      entity.addInfo(pick, this.rows);
    }
  }

  public final int getRowCount() {
    return this.rows.size();
  }

  public final int getColumnCount() {
    return 3;
  }

  @Override
  public final String getColumnName(final int columnIndex) {
    return this.columnNames[columnIndex];
  }

  @Override
  public final Class getColumnClass(final int columnIndex) {
    // Columns 0 and 1 hold the name and description strings; column 2 holds any data object, so
    // renderers check its type.
    switch (columnIndex) {
      default:
        return Object.class;
      case 0:
      case 1:
        return String.class;
    }
  }

  @Override
  public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
    return false;
  }

  public final Object getValueAt(final int rowIndex, final int columnIndex) {
    final ExtendedDataSource compInfo = (ExtendedDataSource) this.rows.get(rowIndex);
    switch (columnIndex) {
      default:
        return null;
      case 0:
        return compInfo.getName();
      case 1:
        return compInfo.getDescription();
      case 2:
        return compInfo.getData();
    }
  }

  /**
   * Ignored, since no cell is editable.
   */
  @Override
  public final void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
  }

  public final ExtendedDataSource getRow(int rowIndex) {
    return (ExtendedDataSource) this.rows.get(rowIndex);
  }

  public final DxfDocument getPick() {
    return this.pick;
  }
}

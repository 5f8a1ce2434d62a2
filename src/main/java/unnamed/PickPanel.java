/*
 * Swing panel that shows a pick result as a property table above a detail table in a vertical
 * split. setPick fills the upper table from a picked document and its info. Selecting a row with
 * linked info fills the lower table and tells each registered ObjectLinker to reveal that object.
 * Both tables share one renderer, one click listener and a static set of three column widths.
 * These widths are saved before and reapplied after every model swap, and they can be loaded from
 * and saved to Preferences.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public final class PickPanel extends JPanel implements ObjectLinkSource {

  /**
   * Foreground for value cells drawn as links; used by PickCellRenderer.
   */
  static final Color HIGHLIGHT_COLOR = Color.blue.darker();

  static {
    // Registered once when the class loads, before any table model built here looks up its header
    // strings.
    ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
  }

  /**
   * One entry per table column, shared by both tables and every panel; -1 means no width is known,
   * and only positive widths are applied.
   */
  private static final IntPreference[] COLUMN_WIDTHS = {
      new IntPreference("PICK_TABLE_COL1_WIDTH", null, -1),
      new IntPreference("PICK_TABLE_COL2_WIDTH", null, -1),
      new IntPreference("PICK_TABLE_COL3_WIDTH", null, -1),
  };

  /**
   * Creates a JDialog owned by the first frame or dialog found among the given component and its parents.
   *
   * @param c the component
   */
  static JDialog findDialog(Component c) {
    // Walks up the parent chain, and the first Frame or Dialog found becomes the owner; other
    // windows are passed over and the walk goes on.
    while (c != null) {
      if (c instanceof Window) {
        if (c instanceof Frame) {
          return new JDialog((Frame) c);
        } else if (c instanceof Dialog) {
          return new JDialog((Dialog) c);
        }
      }
      c = c.getParent();
    }
    return new JDialog(); // no owner found
  }

  private final JTable pickTable;
  private JTable detailTable;
  private JPanel detailPanel;
  private final List listeners = new LinkedList();

  /**
   * Read by PickCellRenderer to draw swatches for DxfColor values.
   */
  IconFactory colorScheme = IconFactory.getBlack();

  public final void setHighlightColor(final Color color, final boolean hiLite) {
    // Only the color is used; the table shows the new scheme at its next repaint.
    this.colorScheme = IconFactory.fromColor(color);
  }

  public final void setColorScheme(final IconFactory scheme) {
    this.colorScheme = scheme;
    this.pickTable.repaint();
  }

  public final void reset() {
    setPick(null, null, null, null, null);
  }

  public final void setPick(final DxfDocument pick, final InfoContributor info, final DxfColor color, final Extent bounds, final DxfLAYER layer) {
    // Widths are captured before setModel, because a new model brings new columns with default
    // widths.
    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
      COLUMN_WIDTHS[i].setValue(this.pickTable.getColumnModel().getColumn(i).getWidth());
    }
    this.pickTable.setModel(new PickTableModel(pick, info, color, bounds, layer));
    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
      final int width = COLUMN_WIDTHS[i].value;
      if (width > 0) {
        this.pickTable.getColumnModel().getColumn(i).setPreferredWidth(width);
      }
    }
    // Clears the detail table; linkers are passed nulls, which showObject ignores.
    this.updateDetails(null, null, null);
  }

  final void updateDetails(final String title, final DxfDocument data, final InfoContributor info) {
    final Collection collection;
    // The list is copied under the lock, so linkers can be added while the copy is being iterated.
    synchronized (this.listeners) {
      collection = new ArrayList(this.listeners);
    }
    for (final Object aCollection : collection) {
      final ObjectLinker l = (ObjectLinker) aCollection;
      l.showObject(data, info);
    }

    // Linkers are notified before this check, so they are told even when there is no detail table.
    if (this.detailTable == null) return;

    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
      COLUMN_WIDTHS[i].setValue(this.detailTable.getColumnModel().getColumn(i).getWidth());
    }

    // A null title empties the detail table and shows a blank titled border.
    if (title == null) {
      this.detailPanel.setBorder(BorderFactory.createTitledBorder(" "));
      this.detailTable.setModel(new PickTableModel());
    } else {
      this.detailPanel.setBorder(BorderFactory.createTitledBorder(title));
      this.detailTable.setModel(new PickTableModel(data, info));
    }
    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
      final int width = COLUMN_WIDTHS[i].value;
      if (width > 0) {
        this.detailTable.getColumnModel().getColumn(i).setPreferredWidth(width);
      }
    }
  }

  /**
   * Creates a pick panel with details.
   */
  public PickPanel() {
    this(true);
  }

  /**
   * Creates a pick panel with table and details.
   *
   * @param full not evaluated, the details are always displayed
   */
  public PickPanel(final boolean full) {
    super(new BorderLayout());
    this.pickTable = new JTable(new PickTableModel());
    // One click listener serves both tables, because it reads the clicked table from the event.
    final CellClickListener ccl = new CellClickListener(this);
    this.pickTable.addMouseListener(ccl);
    this.detailTable = new JTable(new PickTableModel());
    this.detailTable.addMouseListener(ccl);

    this.detailPanel = new JPanel(new BorderLayout());
    this.detailPanel.add(new JScrollPane(this.detailTable), "Center");

    // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the pick table sits above the details; a
    // weight of 0.6 gives the top 60% of any extra height.
    final JSplitPane split = new JSplitPane(0, true, new JScrollPane(this.pickTable),
        this.detailPanel);
    split.setResizeWeight(0.6);
    this.add(split, "Center");
    final PickCellRenderer renderer = new PickCellRenderer(this);

    this.pickTable.setDefaultRenderer(Object.class, renderer);
    // The pick table's listener clears the details for rows without linked info; the detail
    // table's listener leaves them, so browsing inside the details keeps them.
    this.pickTable.getSelectionModel().addListSelectionListener(new SelectionListener2(this, this.pickTable, true));
    this.pickTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.pickTable.setRowSelectionAllowed(true);

    this.detailTable.setDefaultRenderer(Object.class, renderer);

    this.detailTable.getSelectionModel().addListSelectionListener(new SelectionListener2(this, this.detailTable, false));
    this.detailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.detailTable.setRowSelectionAllowed(true);
  }

  /**
   * Loads the column widths from the given preference node and applies them to the tables.
   *
   * @param node the node.
   */
  public final void loadColumnWidths(final Preferences node) {
    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
      // Loaded values become the shared widths even when they are not positive; only positive ones
      // are applied to the columns.
      COLUMN_WIDTHS[i].load(node);
      final int width = COLUMN_WIDTHS[i].value;
      if (width > 0) {
        this.pickTable.getColumnModel().getColumn(i).setPreferredWidth(width);
        if (this.detailTable != null) {
          this.detailTable.getColumnModel().getColumn(i).setPreferredWidth(width);
        }
      }
    }
  }

  /**
   * Saves this pick panel's column widths to the given preference node.
   *
   * @param node the node.
   */
  public final void saveColumnWidths(final Preferences node) {
    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
      // Only the pick table's widths are captured, and they are written for all three columns.
      COLUMN_WIDTHS[i].setValue(this.pickTable.getColumnModel().getColumn(i).getWidth());
      COLUMN_WIDTHS[i].save(node);
    }
  }

  @Override
  public final void addListener(final ObjectLinker linker) {
    // Guarded by the same lock that updateDetails copies the list under.
    synchronized (this.listeners) {
      this.listeners.add(linker);
    }
  }

}

/*
 * Parses a DXF ACAD_TABLE entity group by group and draws it as the block named by group 2, moved
 * by the insertion point. Once a group 171 opens a cell style, a new DxfObjectParser is appended
 * to cellStyleList and later style groups of every type go to that newest parser. Before the first
 * 171, some of those groups go to the table-level cellStyles parser and others are reported as
 * unhandled. Row heights (141) and column widths (142) are fed to callbacks registered by groups
 * 91 and 92, so the counts must arrive before the values.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AcadTableWriter;
import unnamed.Transform4;
import unnamed.DxfDocument;
import unnamed.DefaultGroupParser;
import unnamed.Sink;
import unnamed.DxfObjectParser;
import unnamed.DxfVersion;
import unnamed.Handle;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.ReadContext;
import unnamed.TableDataChunk;
import unnamed.TableDoubleWriterA;
import unnamed.TableDoubleWriterB;
import unnamed.Translation;
import unnamed.Vector22;
import unnamed.Vector3;
import unnamed.Vector3d;

/**
 ACAD_TABLE object interpreter.
 **/
public class DxfACAD_TABLE extends DxfEntity {
  /**
   * Set from group 2 only while no cell style is open; draw uses it as the block name.
   */
  private String name;
  /**
   * Insertion point, filled one component at a time from groups 10, 20 and 30.
   */
  private Vector3d cellGrid;
  /**
   * Starts as (1, 0, 0) and is overwritten by groups 11, 21 and 31.
   */
  private Vector22 axis;

  /**
   * Read from groups 91 and 92; their product is only used as the starting capacity of
   * cellStyleList.
   */
  private int rowCount, columnCount;
  /**
   * Receives style groups that arrive before any group 171.
   */
  private DefaultGroupParser cellStyles;
  /**
   * Stays null until the first group 171. From then on it is never empty, because the list is
   * created and gets its first parser in the same step.
   */
  private List cellStyleList;

  public DxfACAD_TABLE () {
    super ();
    cellGrid = new Vector3d ();
    axis = new Vector22 (1.0, 0.0, 0.0);
    cellStyles = new DefaultGroupParser ();
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion v) { return v.supportsAcis (); }

  @Override
  public final String lookupName (final DxfVersion v) {
    return "ObjectDBX Classes";
  }

  public final void setBinaryData(final byte[] codes) {
  }

  public final String getName () {
    return this.name;
  }

  @Override
  public final boolean processDouble (final short code, final double value,
                                        final ReadContext context) {
    switch (code) {
    case 10:
    case 20:
    case 30:
      // Integer division maps the group code to an axis index, for example 10 gives 1, 20 gives 2
      // and 30 gives 3. The same mapping turns 11, 21 and 31 into 1, 2 and 3 at the next case.
      setVectorAxis (cellGrid, code / 10, value);
      return true;

    case 11:
    case 21:
    case 31:
      setPointCoord (axis, code / 10, value);
      return true;

    case 40:
    case 41:
    case 140:
      // Same routing as lastCellStyle: the newest cell style if one is open, otherwise the
      // table-level parser.
      if (cellStyleList != null) {
        return ((DxfObjectParser)cellStyleList.get (cellStyleList.size ()-1)).handleDouble (code, value, context);
      }
      return cellStyles.handleDouble (code, value, context);
    case 141:
      // The writer exists only if group 91 registered it under ROWS. Without it the height is
      // dropped with a warning, but the group still reports as handled.
      final TableDoubleWriterA rowWriter =
              (TableDoubleWriterA) context.getCallback (this, "ROWS");
      if (rowWriter != null) {
        rowWriter.add (value);
      } else { Debug.warn ("No RowHeightsReadHelper available!"); }
      return true;

    case 142:
      // Counterpart for column widths, registered by group 92 under COLUMNS.
      final TableDoubleWriterB colWriter =
              (TableDoubleWriterB) context.getCallback (this, "COLUMNS");
      if (colWriter != null) {
        colWriter.add (value);
      } else { Debug.warn ("No ColumnWidthsReadHelper available!"); }
      return true;

    case 144:
    case 145:
      // Groups 144 and 145 only mean something inside a cell style; outside one they are reported
      // as unhandled.
      if (cellStyleList != null) {
        return ((DxfObjectParser)cellStyleList.get (cellStyleList.size ()-1)).handleDouble (code, value, context);
      }
      return false;

    default:
      return super.processDouble (code, value, context);
    }
  }

  /**
   * Safe to read the last element because a non-null list always holds at least one parser.
   */
  private DxfObjectParser lastCellStyle() {
    return (cellStyleList != null) ? (DxfObjectParser)cellStyleList.get (cellStyleList.size ()-1) : null;
  }

  @Override
  public final boolean processShort (final short valueCode, final short sv,
                                       final ReadContext context) {
    switch (valueCode) {
    case 63:
    case 64:
    case 65:
    case 66:
    case 68:
    case 69:
    case 170:
    case 275:
    case 276:
    case 278:
    case 279:
    case 283:
    case 285:
    case 286:
    case 288:
    case 289:
      final DxfObjectParser cs1 = lastCellStyle();
      if (cs1 != null) {
        return cs1.handleShort (valueCode, sv, context);
      }
      return cellStyles.handleShort (valueCode, sv, context);
    case 171:
      // Capacity is rowCount times columnCount, which is 0 if 91 or 92 has not been read yet;
      // ArrayList still grows as needed.
      if (cellStyleList == null) {
        cellStyleList = new ArrayList(rowCount * columnCount);
      }
      final DxfObjectParser dop = new DxfObjectParser();
      cellStyleList.add (dop);
      // The 171 value itself becomes the first group of the new style.
      dop.handleShort (valueCode, sv, context);
      return true;
    case 172:
    case 173:
    case 174:
    case 175:
    case 176:
    case 177:
    case 178:
    case 179:
      final DxfObjectParser cs2 = lastCellStyle();
      if (cs2 != null) {
        return cs2.handleShort (valueCode, sv, context);
      }
      // no cellStyle to add to
      return false;
    case 280:
      // Group 280 only sets the context flag VERSION to TRUE, and only once, when the document
      // version is at least TABLE_VERSION_MARK. The value sv is ignored, and the group counts as
      // handled in every case.
      if(context.document.getVersion().isAtLeast(DxfVersion.TABLE_VERSION_MARK)) {
        if(context.getValue ("VERSION")==null) {
          context.setValue ("VERSION", Boolean.TRUE);
        }
      }
      return true;
    // Consumed and ignored.
    case 281:
      return true;
    default:
      return super.processShort (valueCode, sv, context);
    }
  }

  @Override
  public final boolean processString (final short code, final String value,
                                        final ReadContext context) {
    DxfObjectParser cellStyle;

    switch (code) {
    case 1:
    case 3:
    case 300:
    case 301:
    case 302:
    case 303:
    case 304:
    case 331:
      // Text groups such as 1, 3 and 300–304 are only accepted inside a cell style; otherwise they
      // return false.
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleString (code, value, context);
      }
      return false;

    case 2:
    // Inside a cell style, groups 2/7 belong to that style. Otherwise group 2 names the table and so
    // selects the block drawn by writeGeometry.
    case 7:
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleString (code, value, context);
      }
      // Outside a style, group 7 is consumed and its value is dropped.
      if (code == 2) {
        this.name = value;
      }
      return true;

    case 340:
      final Long l = Handle.parse (value);
      // When the handle has no object yet, an AcadTableWriter is queued and called once the handle
      // resolves. A zero handle is skipped, but the group still counts as handled.
      if (l.longValue () != 0L) {
        final Handle t = context.getObjectByHandle (l);
        if (t == null) {
          context.resolveHandle (l, new AcadTableWriter(this));
        }
      }
      return true;
    }

    return super.processString (code, value, context);
  }

  @Override
  public final boolean processInt(final short code, final int value,
                              final ReadContext context) {
    DxfObjectParser cellStyle;

    switch (code) {
    // Consumed and ignored.
    case 90:
      return true;
    case 91: // number of row heights
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleInt (code, value, context);
      }
      // Outside a style, group 91 sets the row count and registers a ROWS writer sized for that
      // many heights, which group 141 then fills.
      rowCount = value;
      context.addCallback (this, "ROWS", new TableDoubleWriterA(this, value, (byte) 0));
      return true;
    case 92: // number of column widths, but can be other things
      // Group 92 is only a column count while the current subclass name is AcDbTable; in any other
      // subclass the break passes it to the superclass.
      if ("AcDbTable".equals (context.currentName)) {
        cellStyle = lastCellStyle();
        if (cellStyle != null) {
          return cellStyle.handleInt (code, value, context);
        }
        columnCount = value;
        context.addCallback (this, "COLUMNS", new TableDoubleWriterB(this, value, (byte) 0));
        return true;
      }
      // otherwise default handling
      break;
    // Groups 93 to 96 are only valid inside a cell style and otherwise return false.
    case 93:
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleInt (code, value, context);
      }
      return false;
    case 94:
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleInt (code, value, context);
      }
      return false;
    case 95:
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleInt (code, value, context);
      }
      return false;
    case 96:
      cellStyle = lastCellStyle();
      if (cellStyle != null) {
        return cellStyle.handleInt (code, value, context);
      }
      return false;
    }

    return super.processInt (code, value, context);
  }

  @Override
  public final boolean processLong (final short code, final long value,
                                      final ReadContext context) {
    switch (code) {
    case 160:
    // The chunk takes an int length, so lengths above Integer.MAX_VALUE are refused. Otherwise a
    // BINARY_310 callback is registered to collect the following binary data.
    if (value > Integer.MAX_VALUE) {
        return false;
      }
      final TableDataChunk chunk
        = new TableDataChunk (this, this, (int)value);
      context.addCallback (this, "BINARY_310", chunk);
      return true;
    }

    // Long groups other than 160 are not passed to the superclass and always report as unhandled.
    return false;
  }

  @Override
  public final String getDxfName() { return "ACAD_TABLE"; }

  @Override
  public final void draw (Sink target,
          final Transform4 clipBounds, DxfDocument model) {
    // The table is drawn as the block named by group 2, moved by cellGrid. Nothing is drawn
    // when no such block exists.
    DxfBLOCK b = model.getBlock (name);
    if (b != null) {
      // The block is drawn with the caller's transform concatenated with the translation to
      // cellGrid.
      b.draw (target,
              clipBounds.concat (Translation.create ((Vector3) this.cellGrid)), model);
    }
  }

  public final String getSubclassMarker() { return "AcDbTable"; }

  @Override
  public final void accept(final EntityVisitor visitor, DxfDocument model,
                     Object param) {
    visitor.visitAcadTable(this, model, param);
  }

  @Override
  public final EntityType getEntityType () {
    return EntityVisitor.ACAD_TABLE_TYPE;
  }

  /**
   Returns the translation to the table's insertion point.
   **/
  public final Transform4 getCellGrid () {
    // Builds a new translation on each call from the current cellGrid.
    return Translation.create ((Vector3) this.cellGrid);
  }

  @Override
  public final void addInfo(DxfDocument model, Collection infos) {
    super.addInfo(model, infos);
  }

  /**
   * Called by the handle resolver; passes the resolved object through.
   */
  public static Handle linkReferencedObject (final DxfACAD_TABLE table, final Handle object) {
    return object;
  }

  /**
   * Called by the row reader; passes the values through.
   */
  public static double[] linkRowHeights (final DxfACAD_TABLE table, final double[] values) {
    return values;
  }

  /**
   * Called by the column reader; passes the values through.
   */
  public static double[] linkColumnWidths (final DxfACAD_TABLE table, final double[] values) {
    return values;
  }

}

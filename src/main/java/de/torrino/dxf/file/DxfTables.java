package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.Bounds;
import unnamed.Vector2Value;
import unnamed.CaseInsensitiveMap;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfReader;
import unnamed.DxfSection;
import unnamed.DxfGroupType;
import unnamed.Point2D2;
import unnamed.Position2Constants;
import unnamed.ReadContext;
import unnamed.TableVisitor;
import unnamed.Transform3;
import unnamed.Vector22;
import unnamed.Vector3Op;
import unnamed.Vector3d;

/**
 * The TABLES section contains one table for each symbol table type:
 *  APPID (application id names used in extended data)
 *  DIMSTYLE (dim style names used in DIMENSION entities)
 *  LTYPE (line type names used in graphical entities)
 *  LAYER (layer names used in graphical entities)
 *  STYLE (style names used in TEXT entities )
 *  VIEW (named views saved in the drawing)
 *  VPORT (viewport configurations )
 *  UCS (named user co-ordinate systems )
 *  BLOCK_RECORD (block names)
 *
 * @see DxfTableEntry
 */
public final class DxfTables extends DxfSection implements TableVisitor {
	/**
	 * Creates the TABLES section for the specified document.
	 *
	 * @param document the document
	 */
	public static DxfTables read(DxfDocument document) {
		// The section is registered under "TABLES" before any default entry is added to it.
		final DxfTables tables = new DxfTables();
		document.addSection("TABLES", tables);

		// add continuous ltype
		tables.addContinuousLtype(document);

		// add layer 0
		tables.addDefaultLayer(document);

		// add standard style
		tables.addStandardStyle(document);

		// only if the document asks for the default entries
		if (document.needsDefaultEntries()) {
			// Create two default LTYPE.
			tables.addEntry(new DxfLTYPE("BYBLOCK"), document);
			// getLtype returns null for BYBLOCK and BYLAYER before it looks them up, so these two
			// entries are never handed out by it.
			tables.addEntry(new DxfLTYPE("BYLAYER"), document);

			// add default VPORT *Active
			final DxfVPORT vport = new DxfVPORT("*ACTIVE");
			// View height 100 and aspect ratio 1 around centre (50, 50) give a visible square from
			// 0 to 100 on both axes, with snap and grid every 10 units.
			vport.setUpperRight(new Point2D2(1.0, 1.0));
			vport.setViewCenter((Position2Constants) new Point2D2(50.0, 50.0));
			vport.setSnapSpacing(new Vector2Value(10.0, 10.0));
			vport.setGridSpacing(new Vector2Value(10.0, 10.0));
			// The view looks along the Z axis at a target in the origin.
			vport.setViewDirection((Vector3Op) new Vector22(0.0, 0.0, 1.0));
			vport.setViewTarget((Transform3) new Vector3d());
			vport.setViewHeight(100.0);
			vport.setAspectRatio(1.0);
			tables.addEntry(vport, document);

			// Add standard APPIDs as well.
			tables.addEntry(new DxfAPPID("ACAD"), document);

			// add the BLOCK_RECORDs
			tables.addEntry(new DxfBLOCK_RECORD("*Model_Space"), document);
			tables.addEntry(new DxfBLOCK_RECORD("*Paper_Space"), document);
		}

		return tables;
	}

	/**
	 * The regular tables
	 */
	private DxfTables$TableCollection vportTable;
	private DxfTables$TableCollection ltypeTable;
	private DxfTables$TableCollection layerTable;
	private DxfTables$TableCollection styleTable;
	private DxfTables$TableCollection viewTable;
	private DxfTables$TableCollection ucsTable;
	private DxfTables$TableCollection appidTable;
	private DxfTables$TableCollection dimstyleTable;
	private DxfTables$TableCollection blockRecordTable;

	/**
	 * List of all regular tables
	 */
	private List tableList;

	/**
	 * Collection of unknown tables.
	 */
	private Collection unknownTables;

	/**
	 * Creates a new DxfTables object.
	 */
	public DxfTables() {
		this(true);
	}

	/**
	 * Private constructor for creating empty instance.
	 */
	private DxfTables(boolean empty) {
		super("TABLES");
		// Each built-in table gets its own fixed handle from 1 to 10, and 4 is not used. onAdded
		// copies this handle into the entries as their owner.
		this.vportTable = new DxfTables$TableCollection("VPORT", 8, true);
		this.ltypeTable = new DxfTables$TableCollection("LTYPE", 5, true);
		this.layerTable = new DxfTables$TableCollection("LAYER", 2, true);
		this.styleTable = new DxfTables$TableCollection("STYLE", 3, true);
		this.viewTable = new DxfTables$TableCollection("VIEW", 6, true);
		this.ucsTable = new DxfTables$TableCollection("UCS", 7, true);
		this.appidTable = new DxfTables$TableCollection("APPID", 9, true);
		this.dimstyleTable = new DxfTables$TableCollection("DIMSTYLE", 10, true);
		this.blockRecordTable = new DxfTables$TableCollection("BLOCK_RECORD", 1, true);

		// This order is the order of getAllTables and of link. Unknown tables always come after
		// these nine.
		tableList = new ArrayList(9);
		tableList.add(vportTable);
		tableList.add(ltypeTable);
		tableList.add(layerTable);
		tableList.add(styleTable);
		tableList.add(viewTable);
		tableList.add(ucsTable);
		tableList.add(appidTable);
		tableList.add(dimstyleTable);
		tableList.add(blockRecordTable);
	}

	/**
	 * Reads the section from the file.
	 *
	 * @param reader   the reader navigating through the file
	 * @param document the document holding that section (required for errors)
	 * @throws DxfFileException if anything happens when parsing
	 */
	public final void readSection(final DxfReader reader, final DxfDocument document) throws DxfFileException {
		String value = reader.readGroup().getString();
		// Each pass handles one TABLE block. The loop ends at the first group that is not a code-0
		// TABLE.
		while ((reader.getGroupCode() == 0) && ("TABLE".equals(value))) {

        	// now a table incoming
        	// check name and must follow a group 2
			value = reader.readGroup().getString();

			final String tableName;
        	// The table name must follow directly as a group 2. Anything else aborts the whole
        	// section.
        	if (reader.getGroupCode() == 2) {
        		tableName = value;
        	} else {
				throw new DxfFileException("err!GrpInTables", new Object[] { reader.toString() });
        	}

        	// The name match is case-sensitive. A name outside the nine known tables leaves table
        	// null, and its header groups are then read but dropped.
        	DxfTables$TableCollection table = null;
        	final Iterator itTables = tableList.iterator();
	        while (itTables.hasNext()) {
		        final DxfTables$TableCollection t = (DxfTables$TableCollection) itTables.next();
		        if (tableName.equals(t.getName3())) {
		        	table = t;
		        }
	        }

        	// read the table header
        	DxfGroupType tableInfo;
	        // A group 70 with a value of 0 or less ends the header. A positive 70 is consumed
	        // without being applied, and reading goes on.
	        while (true) {
		        tableInfo = reader.readGroup();
		        if (reader.getGroupCode() == 70) {
			        if (tableInfo.getShort() <= 0) {
				        break;
			        }
		        } else if (reader.getGroupCode() == 0) {
			        // this group belongs to the entries, so it is read again
			        reader.pushedBack = true;
			        // Pushed back so that readTables sees this code-0 group as the start of the
			        // first entry.
			        break;
		        } else {
	        		if (table != null) {
	        			tableInfo.applyTo(reader.getContext(), table);
	        		}
		        }
	        }

        	// read table entries
        	reader.readTables(this);

			// now either find 'ENDTAB' or 'ENDSEC' or something bad
			value = reader.readGroup().getString();
			// Another code-0 TABLE continues the loop. Any other value ends it and must then be
			// ENDSEC.
        }

    	// finished. this should be 'ENDSEC'
    	if (!"ENDSEC".equals(value)) {
			// Only the value is checked here, not the group code.
			throw new DxfFileException("err!GrpInTables", new Object[] { reader.toString() });
    	}
	}

	/**
	 * Adds required default Layer 0 to the TABLES.
	 *
	 * @param document the document to add it to
	 */
	public final void addDefaultLayer(final DxfDocument document) {
		final ReadContext context = new ReadContext(document);
		final DxfLAYER layer0 = new DxfLAYER("0");
		layer0.finishRead(context);
		addEntry(layer0, document);
		layer0.finishRead(context);
	}

	/**
	 * Adds required default Ltype Continuous to the TABLES.
	 *
	 * @param document the document to add it to
	 */
	public final void addContinuousLtype(final DxfDocument document) {
		final DxfLTYPE ltypeContinuous = new DxfLTYPE("CONTINUOUS");
		ltypeContinuous.setDescription("Solid line");
		addEntry(ltypeContinuous, document);
		ltypeContinuous.finishRead(new ReadContext(document));
	}

	/**
	 * Adds required default Text style Standard to the TABLES.
	 *
	 * @param document the document to add it to
	 */
	public final void addStandardStyle(final DxfDocument document) {
		final DxfSTYLE styleStandard = new DxfSTYLE("STANDARD");
		addEntry(styleStandard, document);

		styleStandard.finishRead(new ReadContext(document));
	}

	/**
	 * Add an table entry to the table.
	 *
	 * @param entry the entry to add.
	 */
	private void addEntry(DxfTableEntry entry, final DxfDocument document) {

		// accept dispatches to the matching visit method of this object, which files the entry in
		// its table. Unknown entry types go to visitUnknownTable. The document receives the entry
		// in any case.
		entry.accept(this);
		document.addObject(entry);
	}

	/**
	 * Returns the layer associated with that name. If the <code>required</code>
	 * is <code>true</code>, then a new layer is created if this
	 * layer does not yet exist in the table.
	 *
	 * @param name        the layer name
	 * @param required    flag indicating whether the layer is absolutely required
	 */
	public final DxfLAYER getLayer(final String name, final boolean required) {
		if (name != null) {
			// Upper-casing here means "abc" and "ABC" find the same layer, and a layer created
			// below is named in upper case.
			final String layerName = name.toUpperCase();
			DxfLAYER layer = (DxfLAYER) layerTable.findEntry(layerName);
			// Only required lookups create a missing layer. Without required, an unknown name
			// gives null. A layer created here goes into the layer table only and is not passed to
			// document.addObject.
			if ((layer == null) && required) {
				// create new layer
				layer = new DxfLAYER(layerName);
				try {
					visitLayer(layer);
				} catch (DxfFileException e) {
					// A failure is only logged; the new layer is still returned and marked used.
					Debug.d(e);
				}
			}
			// markUsed is set only for required lookups; a plain query leaves the flag alone.
			if (required) {
				layer.markUsed();
			}
			return layer;
		} else {
			return null;
		}
	}

	/**
	 * Returns the LTYPE associated with that name. If the name is
	 * <code>null</code> or the entry is not found in the LTYPE table
	 * the CONTINUOUS ltype is returned.
	 *
	 * @param name the ltype name, maybe <code>null</code>
	 */
	public final DxfLTYPE getLtype(final String name) {
		String n = name;
		// At most two passes. Example: "DASHED" is missing, so the second pass returns CONTINUOUS,
		// and if CONTINUOUS is missing too, null is returned. A null name goes straight to
		// CONTINUOUS.
		while (true) {
			final String ltypeName;
			if (n == null) {
				ltypeName = "CONTINUOUS";
			} else {
				ltypeName = n.toUpperCase();
			}
			if (ltypeName.equals("BYBLOCK") ||
			    ltypeName.equals("BYLAYER")) {
				return null;
			}
			final DxfLTYPE ltype = (DxfLTYPE) ltypeTable.findEntry(ltypeName);
			if (ltype != null) {
				ltype.markUsed();
				return ltype;
			}
			// Without this check the fallback would repeat forever when CONTINUOUS itself is
			// absent.
			if (ltypeName.equals("CONTINUOUS")) {
				return null;
			} else {
				n = "CONTINUOUS";
			}
		}
	}

	/**
	 * Returns all views.
	 */
	public final DxfVIEW[] getViews() {
		final List views = viewTable.getEntries();
		// The array is sized to the list, so toArray fills it in place. An empty table gives an
		// empty array.
		final DxfVIEW[] views2 = new DxfVIEW[views.size()];
		return (DxfVIEW[]) views.toArray(views2);
	}

	/**
	 * Returns the STYLE associated with that name. If the name is
	 * <code>null</code> or the entry is not found in the STYLE table
	 * the STANDARD style is returned.
	 *
	 * @param name the style name, maybe <code>null</code>
	 */
	public final DxfSTYLE getStyle(final String name) {
		String n = name;
		// Same two-pass fallback as getLtype, here to STANDARD. BYBLOCK and BYLAYER get no special
		// case.
		while (true) {
			final String styleName;
			if (n == null) {
				styleName = "STANDARD";
			} else {
				styleName = n.toUpperCase();
			}
			final DxfSTYLE ltype = (DxfSTYLE) styleTable.findEntry(styleName);
			if (ltype != null) {
				ltype.markUsed();
				return ltype;
			}
			if (styleName.equals("STANDARD")) {
				return null;
			} else {
				n = "STANDARD";
			}
		}
	}

	/**
	 * Returns the DIMSTYLE associated with that name. If the name is
	 * <code>null</code> or the entry is not found in the DIMSTYLE table
	 * <code>null</code> is returned.
	 *
	 * @param name the style name, maybe <code>null</code>
	 */
	public final DxfDIMSTYLE getDimstyle(final String name) {
		if (name == null) {
			return null;
		} else {
			final String styleName = name.toUpperCase();
			// There is no fallback here. Only a found style is marked used.
			final DxfDIMSTYLE dimstyle = (DxfDIMSTYLE) dimstyleTable.findEntry(styleName);
			if (dimstyle != null) {
				dimstyle.markUsed();
			}
			return dimstyle;
		}
	}

	/**
	 * Returns the BLOCK_RECORD associated with that name. If the name is
	 * <code>null</code> or the entry is not found in the BLOCK_RECORD table
	 * <code>null</code> is returned.
	 *
	 * @param name the block name, maybe <code>null</code>
	 */
	public final DxfBLOCK_RECORD getBlockRecord(final String name) {
		if (name == null) {
			return null;
		} else {
			final String blockName = name.toUpperCase();
			// Unlike the other lookups, this one does not mark the record as used.
			return (DxfBLOCK_RECORD) blockRecordTable.findEntry(blockName);
		}
	}

	/**
	 * Returns a copy of the layer map.
	 * @return a copy of the layer map.
	 */
	public final CaseInsensitiveMap copyLayerMap() {
		// Each map value is the list of all entries stored under that name.
		return layerTable.copyEntryIndex();
	}

	/**
	 * Returns a copy of the vport map.
	 * @return a copy of the vport map.
	 */
	public final CaseInsensitiveMap copyVportMap() {
		return vportTable.copyEntryIndex();
	}

	/**
	 * Returns the number of layers
	 * @return the number of layers
	 */
	public final int getLayerCount() {
		return layerTable.countEntries();
	}

	/**
	 * @see TableVisitor#visitVport(DxfVPORT)
	 */
	public final void visitVport(final DxfVPORT table) throws DxfFileException {
		vportTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitLtype(DxfLTYPE)
	 */
	public final void visitLtype(final DxfLTYPE table) throws DxfFileException {
		ltypeTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitLayer(DxfLAYER)
	 */
	public final void visitLayer(final DxfLAYER table) throws DxfFileException {
		layerTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitStyle(DxfSTYLE)
	 */
	public final void visitStyle(final DxfSTYLE table) throws DxfFileException {
		styleTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitView(DxfVIEW)
	 */
	public final void visitView(final DxfVIEW table) throws DxfFileException {
		viewTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitUcs(DxfUCS)
	 */
	public final void visitUcs(final DxfUCS table) throws DxfFileException {
		ucsTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitAppid(DxfAPPID)
	 */
	public final void visitAppid(final DxfAPPID table) throws DxfFileException {
		appidTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitDimstyle(DxfDIMSTYLE)
	 */
	public final void visitDimstyle(final DxfDIMSTYLE table) throws DxfFileException {
		dimstyleTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitBlockRecord(DxfBLOCK_RECORD)
	 */
	public final void visitBlockRecord(final DxfBLOCK_RECORD table) throws DxfFileException {
		blockRecordTable.addEntry(table);
	}

	/**
	 * @see TableVisitor#visitUnknownTable(DxfUnknownTable)
	 */
	public final void visitUnknownTable(final DxfUnknownTable table) throws DxfFileException {
		// Unknown entries are grouped into collections by table name, matched case-sensitively.
		// The first entry of a new name creates its collection, which gets no fixed handle.
		final String tableName = table.getTableName();
		DxfTables$TableCollection tc = null;
		if (unknownTables != null) {
			final Iterator it = unknownTables.iterator();
			while (it.hasNext()) {
				final DxfTables$TableCollection tc2 = (DxfTables$TableCollection) it.next();
				if (tc2.getName3().equals(tableName)) {
					tc = tc2;
					break;
				}
			}
		} else {
			// Created on first use, so getAllTables adds nothing while no unknown entry has been
			// read.
			unknownTables = new LinkedList();
		}
		if (tc == null) {
			tc = new DxfTables$TableCollection(tableName);
			unknownTables.add(tc);
		}
		tc.addEntry(table);
	}

	/**
	 * Returns all set tables in a list.
	 */
	public final Collection getAllTables() {
		// A new list on every call; changing it does not change the tables.
		final List  returnList =
				new LinkedList(tableList);
		if (unknownTables != null) {
			returnList.addAll(unknownTables);
		}
		return returnList;
	}

	//
	// Section
	//

	/**
	 * Attaches all tables to the given document.
	 */
	public final void link(final DxfDocument document)
			throws DxfFileException {
		Iterator it;
		// Known tables are attached first, in tableList order, then the unknown ones.
		it = getAllTables().iterator();
		while (it.hasNext()) {
			final DxfTables$TableCollection tc = (DxfTables$TableCollection) it.next();
			tc.accept(document);
		}
	}

}

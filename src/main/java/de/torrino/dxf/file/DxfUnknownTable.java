package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import unnamed.ClassesSection;
import unnamed.DxfFileException;
import unnamed.DxfVersion;
import unnamed.ReadContext;
import unnamed.TableVisitor;

/**
 * Unknown table.
 */
public class DxfUnknownTable extends IgnoredDxfTable {
	/** the table name */
	final private String tableName;

	/** The name of the subclass */
	private String subclassName;

	/**
	 * Creates a new table with the specified type.
	 *
	 * @param tableName the type
	 */
	public DxfUnknownTable(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Stores the first subclass marker other than the symbol table record marker.
	 *
	 * @see DxfTableEntry#readStringGroup(short,String,ReadContext)
	 */
	@Override
	public final boolean processString(final short dxfCode, final String value,
	                ReadContext context) {
		if (dxfCode == 100) {
			if (!"AcDbSymbolTableRecord".equals(value)) {
				if (subclassName == null) {
					// Only the first qualifying marker is kept. Every group 100 still goes on to
					// the superclass.
					subclassName = value;
				}
			}
		}
		return super.processString(dxfCode, value, context);
	}

	/**
	 * Finishes reading.
	 *
	 * @see DxfTableEntry#finishRead(ReadContext)
	 */
	@Override
	public final boolean finishRead(ReadContext context) {
		return super.finishRead(context);
	}

	/**
	 * Returns the subclass marker of that object
	 *
	 * @see DxfTableEntry#getSubclassMarker
	 */
	@Override
	public final String getSubclassMarker() {
		// Null until a qualifying group 100 has been read.
		return subclassName;
	}

	/**
	 * Returns the type name, which is the table name.
	 */
	@Override
	public final String getSimpleTypeName() {
		return tableName;
	}

	/**
	 * Returns the name used for the given DXF version.
	 *
	 * @see ClassesSection
	 */
	@Override
	public final String lookupName(DxfVersion version) {
		// Depends only on the version, not on tableName.
		return ClassesSection.versionName(version);
	}

	/**
	 * Returns the table name.
	 */
	@Override
	public final String getTableName() {
		return tableName;
	}

	/**
	 * Visits itself.
	 *
	 * @param visitor the visitor
	 * @see TableVisitor#visitUnknownTable(DxfUnknownTable)
	 */
	public final void accept(final TableVisitor visitor) {
		try {
			// DxfTables files these entries by getTableName. A failure is only logged.
			visitor.visitUnknownTable(this);
		} catch (DxfFileException e) {
			Debug.d(e);
		}
	}

	@Override
	public String toString() {
		return "DxfUnknownTable(" + tableName + ")@" + handle2;
	}
}

package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfObject2;
import unnamed.DxfVersion;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;
import unnamed.TableVisitor;

/**
 * Base class of the entries of the tables in the TABLES section (LAYER, LTYPE, STYLE, ...). An
 * entry has a name (group 2) and is handed to a {@link TableVisitor} once it has been read.
 *
 * @see DxfTables
 */
public abstract class DxfTableEntry extends DxfObject2 {

	/** The name of the entry (group 2). */
	protected String name;

	/** The document the entry was read into. */
	private DxfDocument document;

	/** Whether the entry is referenced from the drawing. */
	private boolean used;

	protected DxfTableEntry() {
	}

	protected DxfTableEntry(final String name) {
		setName(name);
	}

	/**
	 * Table entries are kept for all versions.
	 */
	@Override
	protected boolean acceptEntity(final DxfVersion version) {
		return true;
	}

	// /////////////////////////////////////////////
	// READING
	// /////////////////////////////////////////////

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		if (code == 2) {
			setName(value);
			return true;
		}
		return super.processString(code, value, context);
	}

	/**
	 * Called when the section holding this table starts; the default does nothing.
	 */
	public void onSectionStart(final DxfDocument document) {
	}

	/**
	 * Resolves references to other table entries after the document has been read.
	 */
	void resolveEntries(final DxfDocument document) throws DxfFileException {
	}

	/**
	 * Links the entry into the document after reading.
	 */
	public final void link(final DxfDocument document) throws DxfFileException {
		accept(document);
		resolveEntries(document);
	}

	/**
	 * Hands this entry to the visitor method for its table.
	 */
	public abstract void accept(TableVisitor visitor);

	// /////////////////////////////////////////////
	// PROPERTIES
	// /////////////////////////////////////////////

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Returns the name under which the entry is found in its table.
	 */
	public final String getEntryName() {
		return (this.name == null) ? null : this.name.toUpperCase();
	}

	/**
	 * Returns the name of the table type, like "LAYER".
	 */
	public String getTableName() {
		return getSimpleTypeName();
	}

	/**
	 * Whether this entry ends a table (ENDTAB).
	 */
	public boolean isEndMarker() {
		return false;
	}

	public final void setDocument(final DxfDocument document) {
		this.document = document;
	}

	public final DxfDocument getDocument() {
		return this.document;
	}

	public final void markUsed() {
		this.used = true;
	}

	public final boolean isUsed() {
		return this.used;
	}

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.create("infName", this.name, 2));
	}

	@Override
	public void write(final OffsetGroupWriter w, final DxfDocument d) {
		super.write(w, d);
		if (d.hasSubclassMarkers()) {
			writeSubclassMarker(w, "AcDbSymbolTableRecord");
			writeSubclassMarker(w, getSubclassMarker());
		}
		w.writeString(2, this.name);
		writeFlags(w);
		applyExtendedData(w, d);
	}

	/**
	 * Writes the flags group of the entry; entries without flags write nothing.
	 */
	protected void writeFlags(final OffsetGroupWriter w) {
	}

	@Override
	public String toString() {
		return getTableName() + ":" + this.name;
	}
}

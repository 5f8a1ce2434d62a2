package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.CaseInsensitiveMap;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfObject2;
import unnamed.DxfVersion;
import unnamed.EntityList;
import unnamed.EntityListener;
import unnamed.Handle;
import unnamed.TableCollectionSetter;
import unnamed.ReadContext;

/**
 * This class is a collection of table entries.
 */
public class DxfTables$TableCollection extends DxfObject2
		implements EntityListener {
	/** the table name */
	final private String name;

	/**
	 * A multi map. Each System Entity Name points to all entries with those
	 * system entity name. Should be only one always, but anyway...
	 */
	final private CaseInsensitiveMap entryIndex = new CaseInsensitiveMap();

	/** The entries of the table */
	final private EntityList entries;


	/**
	 * Creates a new entry with the specified name
	 *
	 * @param name   the table name
	 * @param handle the table handle
	 */
	public DxfTables$TableCollection(final String name, final int handle, boolean anyway) {
		// Only built-in tables get a handle set here; the one-argument constructor leaves it as
		// the superclass sets it.
		this.name = name;
		entries = new EntityList();
		super.handle2.setValue(handle);
	}


	/**
	 * Creates a new entry with the specified name
	 *
	 * @param name the table name
	 */
	public DxfTables$TableCollection(final String name) {
		this.name = name;
		entries = new EntityList();
	}

	/**
	 * Returns <code>false</code>.
	 *
	 * @see DxfObject2#isWritable(DxfVersion)
	 */
	@Override
	protected final boolean acceptEntity(DxfVersion limit) {
		return false;
	}

	/**
	 * Adds a new entry and fixes the entry. If there was already
	 * an entry with that name there, the new entry replaces the old one.
	 *
	 * @param entry the new entry.
	 */
	public final void addEntry(final DxfTableEntry entry)
			throws DxfFileException {

		// An entry with an existing name is kept next to the older one, not swapped for it. Both
		// stay in entries and countEntries, and findEntry returns the one added last.
		List entriesWithName = (List) entryIndex.get(entry.getEntryName());
		if (entriesWithName == null) {
			entriesWithName = new LinkedList();
			entryIndex.put(entry.getEntryName(), entriesWithName);
		}
		entriesWithName.add(entry);

		entries.add(entry);
	}

	/**
	 * Returns the last entry added with the given name, ignoring case. If
	 * there is no such entry <code>null</code> is returned.
	 *
	 * @param name the name of the entry
	 */
	public final DxfTableEntry findEntry(String name) {
		// name must not be null, since toUpperCase would throw. The DxfTables lookups check for
		// null first.
		final List l = (List) entryIndex.get(name.toUpperCase());
		if ((l == null) || l.isEmpty()) {
			return null;
		} else {
			// With duplicate names, the last element is the most recently added entry.
			return (DxfTableEntry) l.get(l.size() - 1);
		}
	}


	/**
	 * Returns the entries of the table as an unmodifiable list.
	 */
	public final List getEntries() {
		return Collections.unmodifiableList(entries.items);
	}

	/**
	 * Returns the number of entries in that table.
	 */
	public final int countEntries() {
		return entries.items.size();
	}

	/**
	 * Returns a copy of the entry index.
	 */
	public final CaseInsensitiveMap copyEntryIndex() {
		return new CaseInsensitiveMap(entryIndex);
	}

	/**
	 * Returns the type name
	 *
	 * @see DxfObject2#getSimpleTypeName()
	 */
	@Override
	public final String getSimpleTypeName() {
		return "TABLE";
	}

	/**
	 * Returns the subclass marker of that object
	 *
	 * @see DxfObject2#getSubclassMarker
	 */
	public final String getSubclassMarker() {
		return "AcDbSymbolTable";
	}

	/** @see DxfObject2#readDoubleGroup(short,double,ReadContext) */
	@Override
	public final boolean processDouble(short dxfCode, double value, ReadContext context) {
		return super.processDouble(dxfCode, value, context);
	}

	/** @see DxfObject2#readStringGroup(short,String,ReadContext) */
	@Override
	public final boolean processString(short dxfCode, String value, ReadContext context) {
		switch (dxfCode) {
			case 340: {
				// Handle 0 means no reference. A handle not yet known is queued for later
				// resolution. The group counts as consumed either way, and the object is not
				// stored here.
				long handle = Handle.parse(value);
				if (handle != 0L) {
					Object entry = context.getObjectByHandle(handle);
					if (entry == null) {
						// resolve later
						context.resolveHandle(handle, new TableCollectionSetter(this));
					}
				}
				return true;
			}
			default: {
				return super.processString(
						dxfCode, value, context);
			}
		}
	}

	/** @see DxfObject2#readShortGroup(short,short,ReadContext) */
	@Override
	public final boolean processShort(short dxfCode, short value, ReadContext context) {
		switch (dxfCode) {
			// Codes 70 and 71 are consumed and discarded, so the superclass never sees them.
			case 70:
				// We don't have to parse this one
				return true;
			case 71:
				// We don't have to parse this one
				return true;
			default: {
				return super.processShort(dxfCode, value, context);
			}
		}
	}

	/** @see DxfObject2#readIntGroup(short,int,ReadContext) */
	@Override
	public final boolean processInt(short dxfCode, int value, ReadContext context) {
		return super.processInt(dxfCode, value, context);
	}

	/** @see DxfObject2#readBinaryGroup(short,byte[],ReadContext) */
	@Override
	public final boolean processBytes(short dxfCode, byte[] value, ReadContext context) {
		return super.processBytes(dxfCode, value, context);
	}

	/**
	 * Finishes reading of all items in the table.
	 *
	 * @see DxfObject2#finishRead(ReadContext)
	 */
	@Override
	public final boolean finishRead(ReadContext context) {
		// Every entry is finished in insertion order, duplicates included. The result is always
		// true.
		for (DxfTableEntry entry : (Iterable<DxfTableEntry>) entries) {
			entry.finishRead(context);
		}
		return true;
	}

	//
	// DxfEntry methods
	//

	/**
	 * Returns the name of this table
	 *
	 * @return the name of this table
	 */
	public final String getName3() {
		return name;
	}

	/**
	 * Adds the table name to the info items.
	 *
	 * @see DxfObject2#addInfo(DxfDocument, Collection)
	 */
	@Override
	public final void addInfo(final DxfDocument document,
	             final Collection items) {
		super.addInfo(document, items);
		items.add(DxfGroup.create(
				"infTableName", name, 2));
	}

	/**
	 * Attaches the table and its entries to the document and
	 * registers this table as listener of its entries.
	 *
	 * @param document the document
	 * @throws DxfFileException if attaching fails
	 */
	@Override
	public final void accept(final DxfDocument document) throws DxfFileException {
		// The table itself is attached first, then its entries. Registering as listener comes
		// last.
		super.accept(document);
		entries.applyToAll(document);
		entries.addListener((EntityListener) this);
	}

	//
	// EntityListener
	//

	/**
	 * Sets this table as owner of the added object.
	 *
	 * @see EntityListener#onAdded(EntityList, DxfObject2)
	 */
	public final void onAdded(EntityList list, DxfObject2 o) {
		DxfTableEntry entry = (DxfTableEntry) o;
		// The owner becomes this table's handle. For an unknown table that is whatever handle the
		// superclass left.
		entry.ownerHandle = handle2;
	}

	/**
	 * Returns the given handle unchanged.
	 */
	public static Handle passThrough(DxfTables$TableCollection collection, Handle handle) {
		return handle;
	}

}

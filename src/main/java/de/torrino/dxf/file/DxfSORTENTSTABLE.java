/*
 * Reads a table that maps entity handles to sort handles, then reorders entity collections by it.
 * While reading, a 331 group resolves an entity and parks it in the read context, and the
 * following 5 group removes it and records the sort handle for it, so the two groups must arrive
 * in that order. sortEntities pairs each entity with its mapped sort value, or with its own handle
 * value when it is unmapped, and sorts the pairs.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DxfDocument;
import unnamed.DxfVersion;
import unnamed.EntityEntry;
import unnamed.EntryComparator;
import unnamed.Handle;
import unnamed.ReadContext;

public class DxfSORTENTSTABLE extends DxfObject {
	/**
	 * Keys are the objects resolved from 331 handles, and values are the parsed 5 handles as Long.
	 */
	private Map entityHandles = new HashMap();


	@Override
	protected final boolean acceptEntity (DxfVersion version) {
		return version.supportsSortEnts();
	}


	@Override
	public final String getSimpleTypeName () {
		return "SORTENTSTABLE";
	}


	public final String getSubclassMarker() {
		return "AcDbSortentsTable";
	}


	@Override
	public final boolean processString (short valueCode, String value, ReadContext rc) {
		// Groups are handled here only inside the AcDbSortentsTable subclass section; everything
		// else goes to the superclass.
		if ("AcDbSortentsTable".equals(rc.currentName)) {
			switch (valueCode) {
				case 5:
					Handle eh;
					if ((eh = (Handle)rc.removeValue("DxfSORTENTSTABLE:EntityHandle")) != null) {
						Long sh = Handle.parse(value);
						// For a duplicate entity, the error is logged and only the later sort
						// handle is kept.
						if (entityHandles.containsKey(eh)) {
							Debug.error("Duplicate key %0 in SORTENTSTABLE!", eh);
						}
						entityHandles.put(eh, sh);
						return true;
					}
				// A 5 group with no parked entity falls through to the superclass.
				break;
				case 330:
					Long lhs;
					if ((lhs = Long.valueOf(Handle.parse(value))).longValue() != 0) {
						rc.getObjectByHandle(lhs);
					}
					return true;
				case 331:
					rc.setValue("DxfSORTENTSTABLE:EntityHandle", rc.getObjectByHandle(Long.valueOf(Handle.parse(value))));
				return true;
			}
		}
		return super.processString(valueCode, value, rc);
	}


	@Override
	public final boolean finishRead (ReadContext rc) {
		DxfDocument document = rc.document;
		Debug.warn("DxfSORTENTSTABLE.checkAndRepair() currently disabled!");
		return super.finishRead(rc);
	}


	/** takes a Collection of DxfEntities and sorts it according to this SORTENTSTABLE,
	 * returns a new Collection unless the table is empty
	 * */
	public final Collection sortEntities (Collection entities) {
		if (entities == null) {
			return Collections.emptyList();
		}
		// An empty table returns the argument itself, not a copy.
		if (entityHandles.isEmpty()) {
			return entities;
		}
		List result = new ArrayList(entities.size());
		List intermediates = new ArrayList(entities.size());
		for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
			DxfEntity entity = (DxfEntity) iterator.next();
			Handle handle = entity.handle2;
			Long sort_value = (Long) entityHandles.get(handle);
			if (sort_value != null) {
				intermediates.add(EntityEntry.create(Long.valueOf(sort_value.longValue()), entity));
			} else {
				intermediates.add(EntityEntry.create(Long.valueOf(handle.getValue()), entity));
			}
		}
		// Collections.sort is stable, so entries that compare equal keep their input order.
		Collections.sort(intermediates, new EntryComparator(this));
		for (Iterator iterator = intermediates.iterator(); iterator.hasNext();) {
			EntityEntry entry = (EntityEntry) iterator.next();
			result.add(entry.second);
		}
		return result;
	}



}

package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BinaryGroupValue;
import unnamed.DoubleGroupValue;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroupType;
import unnamed.Handle;
import unnamed.Int16GroupValue;
import unnamed.Int32GroupValue;
import unnamed.Int64Value;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;
import unnamed.SkippedEntityEntry;
import unnamed.StringValue;

/**
 * An entity that is not interpreted: its groups beyond the common entity groups are kept as read,
 * so they can be listed and written again. Handles among them are replaced by references to their
 * objects once these are known.
 */
public abstract class DxfSkippedEntity extends DxfEntity {

	/** The groups not handled by the common entity code, in file order. */
	private final List groups = new ArrayList();

	protected DxfSkippedEntity() {
	}

	/**
	 * Returns the kept groups of the entity.
	 */
	public static List getGroupList(final DxfSkippedEntity entity) {
		return entity.groups;
	}

	private boolean keep(final DxfGroupType group) {
		this.groups.add(group);
		return true;
	}

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		if (super.processDouble(code, value, context)) return true;
		try {
			return keep(new DoubleGroupValue(code, value));
		} catch (final DxfFileException e) {
			return false;
		}
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		if (super.processShort(code, value, context)) return true;
		try {
			return keep(new Int16GroupValue(code, value));
		} catch (final DxfFileException e) {
			return false;
		}
	}

	@Override
	public boolean processInt(final short code, final int value, final ReadContext context) {
		if (super.processInt(code, value, context)) return true;
		try {
			return keep(new Int32GroupValue(code, value));
		} catch (final DxfFileException e) {
			return false;
		}
	}

	@Override
	public boolean processLong(final short code, final long value, final ReadContext context) {
		if (super.processLong(code, value, context)) return true;
		try {
			return keep(new Int64Value(code, value));
		} catch (final DxfFileException e) {
			return false;
		}
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		if (super.processString(code, value, context)) return true;
		try {
			if (DxfGroupType.forCode(code) == DxfGroupType.HANDLE) {
				final Long h = Long.valueOf(Handle.parse(value));
				if (h.longValue() != 0L) {
					// replaced by a reference to the object once the handle is known
					context.resolveHandle(h, new SkippedEntityEntry(this, this.groups.size(), code));
				}
			}
			return keep(new StringValue(code, value));
		} catch (final DxfFileException e) {
			return false;
		}
	}

	@Override
	public boolean processBytes(final short code, final byte[] value, final ReadContext context) {
		if (super.processBytes(code, value, context)) return true;
		try {
			return keep(new BinaryGroupValue(code, value));
		} catch (final DxfFileException e) {
			return false;
		}
	}

	@Override
	public void write(final OffsetGroupWriter w, final DxfDocument d) {
		writeHeader(w, d, true);
		for (final Iterator it = this.groups.iterator(); it.hasNext(); ) {
			((DxfGroupType) it.next()).writeTo(w);
		}
		writeTrailer(w, d);
	}
}

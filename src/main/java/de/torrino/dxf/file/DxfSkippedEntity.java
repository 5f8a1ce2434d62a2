package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BinaryGroupValue;
import unnamed.DoubleGroupValue;
import unnamed.DxfDocument;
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

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		return super.processDouble(code, value, context) || KeptGroups.keep(this.groups, () -> new DoubleGroupValue(code, value));
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		return super.processShort(code, value, context) || KeptGroups.keep(this.groups, () -> new Int16GroupValue(code, value));
	}

	@Override
	public boolean processInt(final short code, final int value, final ReadContext context) {
		return super.processInt(code, value, context) || KeptGroups.keep(this.groups, () -> new Int32GroupValue(code, value));
	}

	@Override
	public boolean processLong(final short code, final long value, final ReadContext context) {
		return super.processLong(code, value, context) || KeptGroups.keep(this.groups, () -> new Int64Value(code, value));
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		if (super.processString(code, value, context)) return true;
		if (DxfGroupType.forCode(code) == DxfGroupType.HANDLE) {
			final Long h = Long.valueOf(Handle.parse(value));
			if (h.longValue() != 0L) {
				// replaced by a reference to the object once the handle is known
				context.resolveHandle(h, new SkippedEntityEntry(this, this.groups.size(), code));
			}
		}
		return KeptGroups.keep(this.groups, () -> new StringValue(code, value));
	}

	@Override
	public boolean processBytes(final short code, final byte[] value, final ReadContext context) {
		return super.processBytes(code, value, context) || KeptGroups.keep(this.groups, () -> new BinaryGroupValue(code, value));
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

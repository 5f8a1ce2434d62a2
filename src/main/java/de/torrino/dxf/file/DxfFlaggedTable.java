package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;

/**
 * A table entry with standard flags (group 70): 16 externally dependent, 32 resolved external
 * reference, 64 referenced by an entity.
 */
public abstract class DxfFlaggedTable extends DxfTableEntry {

	/** The flags of the entry (group 70). */
	protected int flags;

	/** Whether the color of the entry has been asked for. */
	protected boolean colorIndexUsed;

	protected DxfFlaggedTable() {
	}

	protected DxfFlaggedTable(final String name) {
		super(name);
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		if (code == 70) {
			applyFlags(value);
			return true;
		}
		return super.processShort(code, value, context);
	}

	/**
	 * Sets the flags read from group 70.
	 */
	public void applyFlags(final short f) {
		this.flags = f;
	}

	public short getTableFlags() {
		return (short) this.flags;
	}

	/**
	 * Whether the entry comes from an external reference.
	 */
	public final boolean isExternal() {
		return (this.flags & 16) != 0;
	}

	@Override
	protected void writeFlags(final OffsetGroupWriter w) {
		w.writeShort(70, getTableFlags());
	}

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.createInt("infFlags", getTableFlags(), 70));
	}
}

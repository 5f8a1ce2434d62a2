/*
 * Keeps the groups that its superclass does not handle, each as a typed value object, and offers
 * them as a read-only list. Each process method offers the group to the superclass first. Only on
 * a false result does it pass a factory for the matching value type to KeptGroups.keep.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BinaryGroupValue;
import unnamed.DoubleGroupValue;
import unnamed.DxfGroupType;
import unnamed.Int16GroupValue;
import unnamed.Int32GroupValue;
import unnamed.Int64Value;
import unnamed.ReadContext;
import unnamed.StringValue;

/**
 * An object that holds a plain list of groups, like an XRECORD.
 */
public abstract class DxfSimpleObject extends DxfObject {

	/** The data groups, in file order. */
	private final List groups = new ArrayList();

	protected DxfSimpleObject() {
	}

	/**
	 * Returns the data groups (as {@link DxfGroupType}) of the object.
	 */
	public final List getGroups() {
		// The view is read-only but live: groups kept after this call still show in it, and
		// callers cannot add or remove entries.
		return Collections.unmodifiableList(this.groups);
	}

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		// The short-circuit || builds a DoubleGroupValue only for codes the superclass rejects, so
		// groups the superclass takes never reach keep.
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
		// For a group the superclass rejects, the result of keep becomes the result of this call.
		return super.processString(code, value, context) || KeptGroups.keep(this.groups, () -> new StringValue(code, value));
	}

	@Override
	public boolean processBytes(final short code, final byte[] value, final ReadContext context) {
		return super.processBytes(code, value, context) || KeptGroups.keep(this.groups, () -> new BinaryGroupValue(code, value));
	}
}

package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BinaryGroupValue;
import unnamed.DoubleGroupValue;
import unnamed.DxfFileException;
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

	private boolean keep(final DxfGroupType group) {
		this.groups.add(group);
		return true;
	}

	/**
	 * Returns the data groups (as {@link DxfGroupType}) of the object.
	 */
	public final List getGroups() {
		return Collections.unmodifiableList(this.groups);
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
}

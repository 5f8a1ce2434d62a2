package de.torrino.dxf.file;

import unnamed.DxfVersion;
import unnamed.ReadContext;

/**
 * An object whose content is not interpreted: the groups it does not handle itself are accepted
 * and dropped.
 */
public abstract class DxfSkippedObject extends DxfObject {

	protected DxfSkippedObject() {
	}

	/** A group the superclass does not handle is dropped, and counts as read. */
	private static boolean skip() {
		return true;
	}

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		return super.processDouble(code, value, context) || skip();
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		return super.processShort(code, value, context) || skip();
	}

	@Override
	public boolean processInt(final short code, final int value, final ReadContext context) {
		return super.processInt(code, value, context) || skip();
	}

	@Override
	public boolean processLong(final short code, final long value, final ReadContext context) {
		return super.processLong(code, value, context) || skip();
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		return super.processString(code, value, context) || skip();
	}

	@Override
	public boolean processBytes(final short code, final byte[] value, final ReadContext context) {
		return super.processBytes(code, value, context) || skip();
	}

	/**
	 * Skipped objects are not written.
	 */
	@Override
	protected boolean acceptEntity(final DxfVersion version) {
		return false;
	}
}

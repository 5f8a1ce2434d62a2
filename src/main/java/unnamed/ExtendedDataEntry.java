/*
 * Leaf extended data entry wrapping one group value: it has no children, flattens to that single
 * value whatever the brace flag, resolves to itself and writes the value directly. Typed getters
 * first check the requested code, then turn a ClassCastException from the value's accessor into
 * err!eedTypeMismatch.
 */
package unnamed;

import java.util.Collection;

/**
 * A single simple extended data entry.
 */
public final class ExtendedDataEntry implements EedEntry {
	private final DxfGroupType value;

	public ExtendedDataEntry(DxfGroupType value) {
		this.value = value;
	}

	public final EedEntry[] getChildren() {
		// Null, not an empty array, marks a leaf, so code walking children must check for it.
		return null;
	}

	public final DxfGroupType[] getEntities(boolean encloseInBraces) {
		return new DxfGroupType[]{value};
	}

	public final void collect(Collection result, boolean encloseInBraces) {
		result.add(value);
	}

	public final EedEntry resolve() {
		return this;
	}

	public final void write(OffsetGroupWriter out, DxfDocument scopeDocument) {
		value.writeTo(out);
	}

	public final double getReal(int code) throws DxfFileException {
		checkGroup(code);
		try {
			return value.getDouble();
		} catch (ClassCastException ex) {
			throw new DxfFileException("err!eedTypeMismatch");
		}
	}

	/**
	 * Raises err!eedGroupMismatch with the requested and actual codes, so no type conversion is
	 * tried on the wrong group.
	 */
	private void checkGroup(int code) throws DxfFileException {
		if (value.getCode() != code) {
			throw new DxfFileException("err!eedGroupMismatch", Integer.valueOf(code), Short.valueOf(value.getCode()));
		}
	}

	public final String getString(int code) throws DxfFileException {
		checkGroup(code);
		try {
			return value.getString();
		} catch (ClassCastException ex) {
			throw new DxfFileException("err!eedTypeMismatch");
		}
	}

	public final short getShort(int code) throws DxfFileException {
		checkGroup(code);

		try {
			return value.getShort();
		} catch (ClassCastException ex) {
			throw new DxfFileException("err!eedTypeMismatch");
		}
	}
}

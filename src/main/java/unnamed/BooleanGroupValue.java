/*
 * Group value wrapping a boolean; the constructor rejects codes whose forCode type code is not 8,
 * and writeTo hands the value to GroupWriter.writeBoolean.
 */
package unnamed;

public final class BooleanGroupValue extends DxfGroupType {
	private final boolean value;

	public BooleanGroupValue(short groupCode, boolean value) throws DxfFileException {
		super(groupCode);
		this.value = value;

		if (forCode(code).getTypeCode() != 8) {
			throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "BOOLEAN");
		}
	}

	@Override
	public final Object getValue() {
		return value;
	}

	@Override
	public final void writeTo(GroupWriter out) {
		out.writeBoolean(code, value);
	}

	@Override
	public final DxfGroupType withCode(short newCode) throws DxfFileException {
		// An unchanged code returns this; a new code builds a checked copy that may throw.
		if (newCode == code) {
			return this;
		} else {
			return new BooleanGroupValue(newCode, value);
		}
	}
}

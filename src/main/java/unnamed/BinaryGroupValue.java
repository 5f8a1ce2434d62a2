/*
 * Group value keeping its own copy of a byte array; codes whose forCode type code is not 5 are
 * rejected, and output goes through GroupWriter.writeBytes.
 */
package unnamed;

public final class BinaryGroupValue extends DxfGroupType {
	private final byte[] data;

	public BinaryGroupValue(short groupCode, byte[] value) throws DxfFileException {
		super(groupCode);

		data = new byte[value.length];
		System.arraycopy(value, 0, data, 0, value.length);

		if (forCode(code).getTypeCode() != 5) {
			throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "BYTEARRAY");
		}
	}

	@Override
	public final Object getValue() {
		return new BinaryData(data);
	}

	@Override
	public final void writeTo(GroupWriter out) {
		out.writeBytes(code, data);
	}

	@Override
	public final DxfGroupType withCode(short newCode) throws DxfFileException {
		// Returning this avoids a second copy; a new code re-runs the type check and may throw.
		if (newCode == code) {
			return this;
		} else {
			return new BinaryGroupValue(newCode, data);
		}
	}
}

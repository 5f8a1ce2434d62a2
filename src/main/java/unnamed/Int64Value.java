/*
 * A 64-bit integer group value; the constructor accepts only group codes whose type code is 7.
 */
package unnamed;

public final class Int64Value extends DxfGroupType {
    private final long value;

    public Int64Value(final short groupCode, final long value) throws DxfFileException {
        super(groupCode);
        this.value = value;
        if (forCode(this.code).getTypeCode() != 7) throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "INT64");
    }

    @Override
    public final Object getValue() {return Long.valueOf(value);}

    @Override
    public final void writeTo(final GroupWriter w) { w.writeLong(this.code, value);}

    @Override
    public final DxfGroupType withCode(final short newCode) throws DxfFileException {
        // Returns the same instance when the code is unchanged; any new code goes through the
        // constructor and its type check again.
        return newCode == this.code ? this : new Int64Value(newCode, this.value);
    }
}

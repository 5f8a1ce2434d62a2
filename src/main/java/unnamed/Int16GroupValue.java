/*
 * Immutable group holding a 16-bit short. Construction throws DxfFileException unless the code's
 * registered value type has type code 3, which is the code Int16ValueType uses.
 */
package unnamed;

/**
 * A short group type.
 */
public final class Int16GroupValue extends DxfGroupType {
    private final short value;

    public Int16GroupValue(final short code_, final short value_) throws DxfFileException {
        super(code_);
        this.value = value_;
        if ( DxfGroupType.forCode(this.code).getTypeCode() != 3 ) {
            throw new DxfFileException("err!GroupCode", Short.valueOf(code_), "INT16");
        }
    }

    @Override
	public Object getValue() {
        return Short.valueOf(this.value);
    }

    @Override
    public void writeTo(final GroupWriter writer_) {
        // The value is written through the writer's short call.
        writer_.writeShort(this.code, this.value);
    }

    /**
     * Returns the value as a short.
     * @return the value
     */
    public short getShortValue() {
        return this.value;
    }

    @Override
    public DxfGroupType withCode(final short newCode_) throws DxfFileException {
        // An unchanged code returns this; any other code builds a new group, which repeats the
        // type-code check.
        if ( newCode_ == this.code ) {
            return this;
        }
        return new Int16GroupValue(newCode_, this.value);
    }
}

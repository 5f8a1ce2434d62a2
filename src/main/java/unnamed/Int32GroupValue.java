/*
 * Immutable group holding a 32-bit int, accepted only for codes whose registered value type has
 * type code 6. Its value is written through writeInt and read back as an Integer from getValue.
 */
package unnamed;

/**
 * An integer group type.
 */
public final class Int32GroupValue extends DxfGroupType {
    private final int value;

    public Int32GroupValue(final short code_, final int value_) throws DxfFileException {
        super(code_);
        this.value = value_;
        if ( DxfGroupType.forCode(this.code).getTypeCode() != 6 ) {
            throw new DxfFileException("err!GroupCode", Short.valueOf(code_), "INT32");
        }
    }

    @Override
    public Object getValue() {
        return Integer.valueOf(this.value);
    }

    @Override
    public void writeTo(final GroupWriter writer_) {
        writer_.writeInt(this.code, this.value);
    }

    @Override
    public DxfGroupType withCode(final short newCode_) throws DxfFileException {
        // An unchanged code returns this; a new code builds a new group, which runs the check
        // again.
        if ( newCode_ == this.code ) {
            return this;
        }
        return new Int32GroupValue(newCode_, this.value);
    }
}

/*
 * Immutable group holding a double. The constructor accepts only codes whose registered value type
 * has type code 4, which is the code DoubleValueType uses.
 */
package unnamed;

/**
 * A double group value.
 */
public final class DoubleGroupValue extends DxfGroupType {
    private final double value;

    public DoubleGroupValue(final short code_, final double value_) throws DxfFileException {
        super(code_);
        this.value = value_;
        if ( DxfGroupType.forCode(this.code).getTypeCode() != 4 ) {
            // A mismatched code throws DxfFileException, naming the code and FLOAT.
            throw new DxfFileException("err!GroupCode", Short.valueOf(code_), "FLOAT");
        }
    }

    @Override
    public Object getValue() {
        return Double.valueOf(this.value);
    }

    @Override
    public void writeTo(final GroupWriter writer_) {
        writer_.writeDouble(this.code, this.value);
    }

    /**
     * Returns the value as a double
     * @return the value
     */
    public double getDoubleValue() {
        return this.value;
    }

    @Override
    public DxfGroupType withCode(final short newCode_) throws DxfFileException {
        // The same code returns this instance; any other code builds a new group, which runs the
        // type check again for that code.
        if ( newCode_ == this.code ) {
            return this;
        }
        return new DoubleGroupValue(newCode_, this.value);
    }
}

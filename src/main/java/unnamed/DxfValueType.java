package unnamed;

/**
 * Abstract base class for value types.
 */
abstract class DxfValueType implements ValueType {
    /**
     * Subclasses fix the typeCode. The group value constructors check it, e.g. 3 for INT16, 4 for
     * FLOAT and 6 for INT32.
     */
    private final byte typeCode;

    private final short typeId;

    private final String name;

    protected DxfValueType(final String name_, final byte typeCode_, final short typeId_) {
        this.name = name_;
        this.typeCode = typeCode_;
        this.typeId = typeId_;
    }

    /**
     * Returns the type code of this value type.
     * @return the type code of this value type.
     */
    @Override
    public final byte getTypeCode() {
        return this.typeCode;
    }

    /**
     * Returns the id of this group type.
     * @return the id of this group type.
     */
    @Override
    public final short getTypeId() {
        return this.typeId;
    }

    /**
     * Returns whether this group type has a parameter value.
     * @return whether this group type has a parameter value.
     */
    @Override
    public boolean hasValue() {
        return true;
    }

    /**
     * Returns the type name.
     * @return the type name.
     */
    @Override
    public String toString() {
        return this.name;
    }
}

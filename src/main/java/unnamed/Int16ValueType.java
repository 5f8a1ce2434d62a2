/*
 * Value type with type code 3 and type id 2. It moves shorts between the reader, the handler and
 * Int16GroupValue, and defaults to 0.
 */
package unnamed;

final class Int16ValueType extends DxfValueType {

    public Int16ValueType(final String name_) {
        super(name_, (byte) 3, (short) 2);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        return handler.handleShort(groupCode, reader.getShort(), context);
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler) {

        // shortValue keeps only the low 16 bits of a Number, so an int of 70000 would be sent as
        // 4464.
        return handler.handleShort(value.getCode(), ((Number) value.getRawValue()).shortValue(),
                context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        return new Int16GroupValue(code, v.getShort());
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        return new Int16GroupValue(groupCode, (short) 0);
    }
}

/*
 * Value type with type code 6 and type id 4. It routes ints between the reader, the handler and
 * Int32GroupValue, and uses 0 as the default.
 */
package unnamed;

final class Int32ValueType extends DxfValueType {

    public Int32ValueType(final String name_) {
        super(name_, (byte) 6, (short) 4);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        return handler.handleInt(groupCode, reader.getInt(), context);
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler) {

        // intValue keeps the low 32 bits of a long, so 4294967297 would be sent as 1.
        return handler.handleInt(value.getCode(), ((Number) value.getRawValue()).intValue(), context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        return new Int32GroupValue(code, v.getInt());
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        return new Int32GroupValue(groupCode, 0);
    }
}

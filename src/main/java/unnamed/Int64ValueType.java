/*
 * Value type with type code 7 and type id 8. It routes longs from the reader to handleLong, builds
 * Int64Value groups, and defaults to 0.
 */
package unnamed;

final class Int64ValueType extends DxfValueType {

    public Int64ValueType(final String name_) {
        super(name_, (byte) 7, (short) 8);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        return handler.handleLong(groupCode, reader.getLong(), context);
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler) {

        // longValue truncates fractions toward zero, so a double of 2.9 would be sent as 2.
        return handler.handleLong(value.getCode(), ((Number) value.getRawValue()).longValue(),
                context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code)
            throws DxfFileException {
        return new Int64Value(code, v.getLong());
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        return new Int64Value(groupCode, 0L);
    }

}

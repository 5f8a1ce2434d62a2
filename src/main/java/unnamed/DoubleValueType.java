/*
 * Value type with type code 4 and type id 8. It passes doubles from the reader to handleDouble,
 * builds DoubleGroupValue groups, and defaults to zero.
 */
package unnamed;

final class DoubleValueType extends DxfValueType {

    public DoubleValueType(final String name_) {
        super(name_, (byte) 4, (short) 8);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        return handler.handleDouble(groupCode, reader.getDouble(), context);
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler) {

        // Any Number raw value is accepted and converted with doubleValue, so an integer 3 is sent
        // as 3.0.
        return handler.handleDouble(value.getCode(), ((Number) value.getRawValue()).doubleValue(),
                context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        return new DoubleGroupValue(code, v.getDouble());
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        // The float literal 0f widens to the double 0.0.
        return new DoubleGroupValue(groupCode, 0f);
    }

}

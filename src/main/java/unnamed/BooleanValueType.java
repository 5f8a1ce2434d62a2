/*
 * Boolean value type with type code 8 and type id 1. It maps boolean groups onto the handler's
 * short calls, and its default is false.
 */
package unnamed;

final class BooleanValueType extends DxfValueType {

    public BooleanValueType(final String name_) {
        super(name_, (byte) 8, (short) 1);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        // No handler call takes booleans, so true is passed to handleShort as 1 and false as 0.
        return handler.handleShort(groupCode, reader.getBoolean() ? (short) 1 : (short) 0, context);
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler)  {

        // The raw value must be a Boolean, or the cast fails, and it is sent as 1 or 0 like a read
        // value.
        return handler.handleShort(value.getCode(), ((Boolean) value.getRawValue()).booleanValue() ? (short) 1 : (short) 0, context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        return new BooleanGroupValue(code, v.getBoolean());
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        return new BooleanGroupValue(groupCode, false);
    }

}

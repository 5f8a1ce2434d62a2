/*
 * Binary value type with type code 5 and type id 0. It reads raw bytes from the reader into the
 * handler, writes a group's byte array back through the handler, and builds BinaryGroupValue
 * groups from parsed values.
 */
package unnamed;

final class BinaryValueType extends DxfValueType {

    /** An empty byte array */
    private static final byte[] EMPTY_BYTES = new byte[0];

    public BinaryValueType(final String name_) {
        super(name_, (byte) 5, (short) 0);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        return handler.handleBytes(groupCode, reader.getBytes(), context);
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler)  {

        // The raw value must be a byte array, or the cast fails.
        return handler.handleBytes(value.getCode(), (byte[]) value.getRawValue(), context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        return new BinaryGroupValue(code, v.getBytes());
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        // Defaults all share one zero-length array, which cannot be changed because it holds no
        // elements.
        return new BinaryGroupValue(groupCode, EMPTY_BYTES);
    }

}

package unnamed;

/**
 * A value type of DXF groups: reads, writes and creates group values.
 */
public interface ValueType {
    byte getTypeCode();

    /**
     * The boolean returned is whatever the GroupHandler call returns.
     */
    boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException;

    boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler);

    DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException;

    DxfGroupType defaultValue(short groupCode) throws DxfFileException;

    /**
     * False means the group carries no value after its code.
     */
    boolean hasValue();

    short getTypeId();
}

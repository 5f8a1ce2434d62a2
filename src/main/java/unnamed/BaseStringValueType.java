package unnamed;

import de.torrino.dxf.fonts.Unicode;

/**
 * A specialization of the abstract DxfValueType which handles all the string-related types.
 */
class BaseStringValueType extends DxfValueType {

    /**
     * Constructor
     * @param name_ the type name
     * @param typeCode_ the type code for this type
     */
    protected BaseStringValueType(final String name_, final byte typeCode_) {
        // All string types share type id 0 and differ only in their type code.
        super(name_, typeCode_, (short) 0);
    }

    /**
     * Constructor for typical string types
     * @param name_ the type name
     */
    public BaseStringValueType(final String name_) {
        // Ordinary strings use type code 1.
        this(name_, (byte) 1);
    }

    @Override
    public final boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler)
            throws DxfFileException {

        // Decoding uses the document header's mapper, so the header must already be reachable
        // through the context.
        final Unicode.UnicodeMapper m = context.document.getHeader().getUnicodeMapper();
        // The reader itself serves as the DxfValue here.
        return handler.handleString(groupCode, parseString(reader, m), context);
    }

    @Override
    public final boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler) {

        return handler.handleString(value.getCode(), value.getString(), context);
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        final Unicode.UnicodeMapper m = context.document.getHeader().getUnicodeMapper();
        return new StringValue(code, parseString(v, m));
    }

    @Override
    public final DxfGroupType defaultValue(short groupCode) throws DxfFileException {
        // Final, so every string type defaults to an empty string.
        return new StringValue(groupCode, "");
    }

    /**
     * Hook for subclasses. The base version decodes with the given mapper.
     */
    protected String parseString(DxfValue v, Unicode.UnicodeMapper unicodeMapper) throws DxfFileException {
        return v.getString(unicodeMapper);
    }

}

/*
 * String value type with type code 2 and type id 0. It overrides string parsing so values are read
 * with the plain getString, and the document's Unicode mapper is not applied.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;

final class StringValueType extends BaseStringValueType {

    public StringValueType(final String name_) {
        super(name_, (byte) 2);
    }

    @Override
    protected String parseString(DxfValue v, Unicode.UnicodeMapper unicodeMapper) throws DxfFileException {
        // readValue in the base class calls this method, so reads also skip the mapper.
        return v.getString();
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) throws DxfFileException {
        final Unicode.UnicodeMapper m = context.document.getHeader().getUnicodeMapper();
        return new StringValue(code, v.getString());
    }

}

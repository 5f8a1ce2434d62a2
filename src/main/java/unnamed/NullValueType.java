/*
 * Value type for groups without a value, with type code 0 and type id -1. Reading and writing
 * return false without touching the reader or the handler. Parsing and defaulting return null, so
 * callers must expect no group.
 */
package unnamed;

final class NullValueType extends DxfValueType {

    public NullValueType(final String name_) {
        super(name_, (byte) 0, (short) -1);
    }

    @Override
    public boolean readValue(DxfReader2 reader, short groupCode, ReadContext context, GroupHandler handler) {
        return false;
    }

    @Override
    public boolean writeValue(DxfGroupType value, ReadContext context, GroupHandler handler) {
        return false;
    }

    @Override
    public DxfGroupType parseValue(DxfValue v, ReadContext context, short code) {
        return null;
    }

    @Override
    public DxfGroupType defaultValue(short groupCode) {
        return null;
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}

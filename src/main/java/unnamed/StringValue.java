/*
 * A string group value whose constructor checks the code's type. Type codes -1 and 1 keep the text
 * as given, 2 trims it, and any other type is refused with an error.
 */
package unnamed;

public final class StringValue extends DxfGroupType {
    private final String value;

    public StringValue(final short groupCode, final String value) throws DxfFileException {
        super(groupCode);
        switch (forCode(this.code).getTypeCode()) {
            case -1:
            case 1:
                this.value = value;
                break;
            case 2:
                this.value = value.trim();
                break;
            default:
                throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "STRING");
        }
    }

    @Override
    public final Object getValue() {return value;}

    @Override
    public final String getString() { return value;}

    @Override
    public final void writeTo(final GroupWriter w) { w.writeString(this.code, value);}

    @Override
    public final DxfGroupType withCode(final short newCode) throws DxfFileException {
        // Switching to another code runs the constructor again, so moving to a type-2 code trims
        // the text.
        return newCode == this.code ? this : new StringValue(newCode, this.value);
    }
}

/*
 * Group holding a Handle reference; unlike the numeric groups, it runs no type-code check on its
 * code. Both its string form and its written form come from the handle's toString.
 */
package unnamed;

/**
 * A group with a handle related value.
 */
public final class ObjectGroupValue extends DxfGroupType {
    private final Handle value;

    public ObjectGroupValue(final short groupCode, final Handle value) throws DxfFileException {
        super(groupCode);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public String getString() {
        // A null handle is rendered as "0".
        return (this.value == null ? "0" : this.value.toString());
    }

    @Override
    public void writeTo(final GroupWriter writer) {
        writer.writeString(this.code, getString());
    }

    @Override
    public DxfGroupType withCode(final short newCode) throws DxfFileException {
        // An unchanged code returns this; any other code builds a new group with the same handle.
        if ( newCode == this.code ) {
            return this;
        }
        return new ObjectGroupValue(newCode, this.value);
    }
}

package unnamed;

/**
 * A DXF group: a group code and its value. The static part maps each group code to the
 * {@link ValueType} that reads, writes and creates the values of that code.
 */
public abstract class DxfGroupType {

    /** Strings that are kept as read, like names and texts (type code 1). */
    public static final ValueType STRING = new BaseStringValueType("STRING");
    /** Strings that are trimmed and upper-cased, like handles (type code 2). */
    public static final ValueType HANDLE = new StringValueType("HANDLE");
    /** Groups that carry only their code for the reading logic, like comments (type code -1). */
    public static final ValueType SENTINEL = new SentinelStringValueType("SENTINEL");
    /** Group codes without a defined value. */
    public static final ValueType NONE = new NullValueType("NONE");
    public static final ValueType INT16 = new Int16ValueType("INT16");
    public static final ValueType DOUBLE = new DoubleValueType("FLOAT");
    public static final ValueType BYTEARRAY = new BinaryValueType("BYTEARRAY");
    public static final ValueType INT32 = new Int32ValueType("INT32");
    public static final ValueType INT64 = new Int64ValueType("INT64");
    public static final ValueType BOOLEAN = new BooleanValueType("BOOLEAN");

    /** Value types of the group codes 0 to 1071. */
    private static final ValueType[] TYPES = new ValueType[1072];

    static {
        java.util.Arrays.fill(TYPES, NONE);
        range(0, 9, STRING);
        TYPES[5] = HANDLE;
        range(10, 59, DOUBLE);
        range(60, 79, INT16);
        range(90, 99, INT32);
        TYPES[100] = STRING;
        TYPES[102] = STRING;
        TYPES[105] = HANDLE;
        range(110, 149, DOUBLE);
        range(160, 169, INT64);
        range(170, 179, INT16);
        range(210, 239, DOUBLE);
        range(270, 289, INT16);
        range(290, 299, BOOLEAN);
        range(300, 309, STRING);
        range(310, 319, BYTEARRAY);
        range(320, 369, HANDLE);
        range(370, 389, INT16);
        range(390, 399, HANDLE);
        range(400, 409, INT16);
        range(410, 419, STRING);
        range(420, 429, INT32);
        range(430, 439, STRING);
        range(440, 459, INT32);
        range(460, 469, DOUBLE);
        range(470, 479, STRING);
        range(480, 481, HANDLE);
        TYPES[999] = SENTINEL;
        range(1000, 1003, STRING);
        TYPES[1004] = BYTEARRAY;
        TYPES[1005] = HANDLE;
        range(1006, 1009, STRING);
        range(1010, 1059, DOUBLE);
        range(1060, 1070, INT16);
        TYPES[1071] = INT32;
    }

    private static void range(final int from, final int to, final ValueType type) {
        for (int i = from; i <= to; i++) TYPES[i] = type;
    }

    /**
     * Returns the value type of a group code; codes without a defined value give a type without
     * value.
     */
    public static ValueType forCode(final short code) {
        return (code >= 0 && code < TYPES.length) ? TYPES[code] : NONE;
    }

    /** The group code. */
    protected final short code;

    protected DxfGroupType(final short code) {
        this.code = code;
    }

    public final short getCode() {
        return this.code;
    }

    /**
     * Returns the value, wrapped for display where the raw value is not shown as it is.
     */
    public abstract Object getValue();

    /**
     * Returns the value as stored, as a Number, String, Boolean, Handle or byte array.
     */
    public Object getRawValue() {
        final Object value = getValue();
        return (value instanceof BinaryData) ? ((BinaryData) value).getBytes() : value;
    }

    public String getString() {
        return String.valueOf(getValue());
    }

    public double getDouble() {
        return ((Number) getRawValue()).doubleValue();
    }

    public short getShort() {
        return ((Number) getRawValue()).shortValue();
    }

    public abstract void writeTo(GroupWriter writer);

    public abstract DxfGroupType withCode(short newCode) throws DxfFileException;

    /**
     * Hands this group to a handler as if it had just been read.
     */
    public final boolean applyTo(final ReadContext context, final GroupHandler handler) throws DxfFileException {
        return forCode(this.code).writeValue(this, context, handler);
    }

    /**
     * Describes the group for messages, e.g. "8: 0".
     */
    public final String describe() {
        return this.code + ": " + getString();
    }

    @Override
    public String toString() {
        return describe();
    }
}

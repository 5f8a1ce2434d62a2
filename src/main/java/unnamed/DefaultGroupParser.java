/*
 * Each handler returns true when it recognizes the group code and false otherwise, so the caller
 * can offer the group elsewhere. Recognized values are only boxed and then dropped. Integer, long
 * and byte groups are never accepted, and the end of an object always succeeds. DxfObjectParser
 * delegates several codes to it.
 */
package unnamed;

/**
 * Accepts a fixed set of group codes without storing their values.
 */
public final class DefaultGroupParser implements GroupHandler, Cloneable {
    public final boolean handleDouble(short code, double value, ReadContext context) {
        // Accepted double codes are 140, 40 and 41.
        switch (code) {
            case 0x8c: // fall through
            case 0x28: // fall through
            case 0x29:
                Double.valueOf(value);
                break;

            default:
                return false;
        }
        return true;
    }

    public final boolean handleShort(short code, short value, ReadContext context) {
        // Short codes 63 to 66, 68, 69, 170, 275, 276, 278 and 279 are accepted.
        switch (code) {
            case 0x3f:
            case 0x40:
            case 0x41:
            case 0x42:
            case 0x44:
            case 0x45:
            case 0xaa:
            case 0x113:
            case 0x114:
            case 0x116:
            case 0x117:
                Short.valueOf(value);
                break;

            // Codes 283, 285, 286, 288 and 289 are read as flags, and any nonzero value counts as
            // true.
            case 0x11b:
            case 0x11d:
            case 0x11e:
            case 0x120:
            case 0x121:
                Boolean.valueOf(value != 0);
                break;

            default:
                return false;
        }

        return true;
    }

    public final boolean handleInt(short code, int value, ReadContext context) {
        return false;
    }

    public final boolean handleLong(short code, long value, ReadContext context) {
        return false;
    }

    public final boolean handleString(short code, String value, ReadContext context) {
        // Only code 7 is accepted.
        switch (code) {
            case 0x7:
                break;

            default:
                return false;
        }

        return true;
    }

    public final boolean handleBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    public final boolean handleEnd(ReadContext context) {
        return true;
    }

    /**
     * A shallow copy is enough because the class holds no fields.
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

/*
 * Holds one dictionary entry's target handle, read from its code 330 group. Code 300 is accepted
 * and dropped. A nonzero 330 handle is looked up in the read context and stored at once if it is
 * known. Otherwise a DictEntryLinker is registered with resolveHandle, and it fills target when
 * onResolved is called. DxfObjectParser creates these entries and forwards groups to them.
 */
package unnamed;

public final class DictEntryParser implements GroupHandler {
    /**
     * Stays null until a known or resolved handle arrives; a zero handle leaves it null.
     */
    Handle target;

    public final boolean handleDouble(short code, double value, ReadContext context) {
        return false;
    }

    public final boolean handleShort(short code, short value, ReadContext context) {
        return false;
    }

    public final boolean handleInt(short code, int value, ReadContext context) {
        return false;
    }

    public final boolean handleLong(short code, long value, ReadContext context) {
        return false;
    }

    public final boolean handleString(short code, String value, ReadContext context) {
        switch (code) {
            case 0x12c:
                break;

            case 0x14b: // handle of the target, resolved later if not yet known
                Long ref;

                if ((ref = Long.valueOf(Handle.parse(value))).longValue() != 0) {
                    Handle handle = context.getObjectByHandle(ref);
                    if (handle != null) target = handle;
                    else context.resolveHandle(ref, new DictEntryLinker(this));
                }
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
}

/*
 * Group-code handler that returns true for the codes it recognises and false for all others, while
 * exposing the double given at construction as its length. Only short code 74 changes the reader's
 * fields, and string code 340 may register a deferred handle lookup with the ReadContext.
 */
package unnamed;

public final class DimStyleReader implements Measurable, GroupHandler {

  public final double value;
  public short shortValue;

  public DimStyleReader(double value) {
    this.value = value;
  }

  public final double getLength() {
    return value;
  }

  public final boolean handleDouble(short code, double value, ReadContext context) {
    switch (code) {
      case 44:
        return true;
      case 45:
        return true;
      case 46:
        return true;
      case 50:
        Math.toRadians(value);
        return true;
      default:
        return false;
    }
  }

  public final boolean handleShort(short code, short value, ReadContext context) {
    switch (code) {
      case 74:
        this.shortValue = value;
        return true;
      case 75:
        return true;
      default:
        return false;
    }
  }

  public final boolean handleInt(short code, int value, ReadContext context) {
    return false;
  }

  public final boolean handleLong(short code, long value, ReadContext context) {
    return false;
  }

  public final boolean handleString(short code, String value, ReadContext context) {
    switch (code) {
      case 9:
        return true;
      case 340:
        Long handleId;
        Handle handle;
        // A parsed handle of zero is skipped; a nonzero handle not yet known to the context is
        // queued with a HandleLinkCallback for this reader, and a known one needs no callback.
        if ((handleId = Long.valueOf(Handle.parse(value))).longValue() != 0L
                && (handle = context.getObjectByHandle(handleId)) == null) {
          context.resolveHandle(handleId, new HandleLinkCallback(this));
        }

        return true;
      default:
        return false;
    }
  }

  public final boolean handleBytes(short code, byte[] value, ReadContext context) {
    return false;
  }

  public final boolean handleEnd(ReadContext context) {
    return true;
  }
}

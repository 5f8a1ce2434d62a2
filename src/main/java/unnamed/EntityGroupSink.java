package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * Forwards group data to an entity, using the supplied read context.
 * <p>
 *
 * <code>EntityGroupSink</code> only forwards group data until it encounters a <code>[100]</code> tag
 * of the specified value, upon which all subsequent data will be ignored
 */
public final class EntityGroupSink implements GroupWriter {
    private final DxfEntity entity;
    private final String subclassMarker; // end marker
    private final ReadContext handler;
    /**
     * Once set it is never cleared; every later write is dropped, including the marker group
     * itself.
     */
    private boolean done = false;

    /**
     *
     * @param handler         the read context to use for the backwards call
     * @param entity          the object to set the data to
     * @param subclassMarker  the value of the next [100] group to capture (exclusive)
     */
    private EntityGroupSink(ReadContext handler, DxfEntity entity, String subclassMarker) {
        this.handler = handler;
        this.entity = entity;
        this.subclassMarker = subclassMarker;
    }

    public final void writeInt(int code, int value) {
        if (done) return;
        // Only the code is narrowed to short; the value goes on whole, e.g. 70000 stays 70000.
        entity.processInt((short)code, value, handler);
    }

    public final void writeShort(int code, int value) {
        if (done) return;
        entity.processShort((short)code, (short)value, handler);
    }

    public final void writeLong(int code, long value) {
        if (done) return;
        entity.processLong((short)code, value, handler);
    }

    public final void writeDouble(int code, double value) {
        if (done) return;
        entity.processDouble((short)code, value, handler);
    }

    public final void writeString(int code, String value) {
        if (done) return;
        // 0x64 is code 100; a code 100 with any other value is passed on. subclassMarker must be
        // non-null, or the first code 100 string throws.
        if (code == 0x64 && subclassMarker.equals(value)) {
            done = true;
            return;
        }
        entity.processString((short)code, value, handler);
    }

    public final void writeBytes(int code, byte[] value) {
        if (done) return;
        entity.processBytes((short)code, value, handler);
    }

    /**
     * Booleans go through writeInt as 1 or 0, so they are also dropped after the marker.
     */
    public final void writeBoolean(int code, boolean value) {
        writeInt(code, value ? 1 : 0);
    }

    /**
     * The byte argument is ignored; it only sets this constructor apart from the private one.
     */
    public EntityGroupSink(ReadContext handler, DxfEntity entity, String subclassMarker, byte b) {
        this(handler, entity, subclassMarker);
    }
}

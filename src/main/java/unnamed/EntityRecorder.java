package unnamed;

/**
 * Reads the DXF object an entity of the drawing model was made from (its user data).
 */
public class EntityRecorder {
    private final boolean unwrap;
    private final boolean keepAll;

    /**
     * @param unwrap  whether a payload that wraps another object is unwrapped
     * @param keepAll whether entities without a DXF object report themselves
     */
    public EntityRecorder(boolean unwrap, boolean keepAll) {
        this.unwrap = unwrap;
        this.keepAll = keepAll;
    }

    public final DxfObject2 readPayload(Entity e) {
        if (e == null) {
            return null;
        }
        Object data = e.getUserData();
        if (unwrap && data instanceof Unwrappable) {
            data = ((Unwrappable) data).unwrap();
        }
        if (data instanceof DxfObject2) {
            return (DxfObject2) data;
        }
        return (keepAll && e instanceof DxfObject2) ? (DxfObject2) e : null;
    }
}

package unnamed;

/**
 * A callback that sets a DXF object's extension dictionary
 * handle on handle resolution.
 */
final class ValueSetterAdapter implements HandleCallback {
    /**
     * Receives the extension dictionary handle once it resolves; the object is held until then.
     */
    private DxfObject2 target;

    ValueSetterAdapter(DxfObject2 object) {
        target = object;
    }

    @Override
	public final void onResolved(Handle handle) {
        // Each resolution overwrites any handle set before.
        target.xDictionary = handle;
    }
}

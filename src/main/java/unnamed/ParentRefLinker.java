package unnamed;

/**
 * Callback for the 0x158 handle of a DxfObjectParser.
 */
final class ParentRefLinker implements HandleCallback {
    private DxfObjectParser parser;

    ParentRefLinker(DxfObjectParser parser) {
        this.parser = parser;
    }

    public final void onResolved(Handle handle) {
        // the resolved handle is not used
    }
}

package unnamed;

/**
 * Callback for the 0x158 handle of a DxfObjectParser.
 */
final class ParentRefLinker implements HandleCallback {
    private DxfObjectParser parser;

    ParentRefLinker(DxfObjectParser de) {
        this.parser = de;
    }

    public final void onResolved(Handle handle) {
        // the resolved handle is not used
    }
}

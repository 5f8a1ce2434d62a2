package unnamed;

/**
 * Callback for the 0x154 handle of a DxfObjectParser.
 */
final class OwnerRefLinker implements HandleCallback {
    private DxfObjectParser parser;

    OwnerRefLinker(DxfObjectParser parser) {
        this.parser = parser;
    }

    public final void onResolved(Handle handle) {
        // the resolved handle is not used
    }
}

/*
 * Stores a resolved handle as the target of the DictEntryParser that registered this callback.
 */
package unnamed;

final class DictEntryLinker implements HandleCallback {
    private DictEntryParser entry;

    DictEntryLinker(DictEntryParser entry) {
        this.entry = entry;
    }

    public final void onResolved(Handle handle) {
        entry.target = handle;
    }
}

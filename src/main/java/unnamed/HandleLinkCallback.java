/*
 * Handle callback created by DimStyleReader for an unresolved handle, keeping that reader.
 */
package unnamed;

final class HandleLinkCallback implements HandleCallback {

  private DimStyleReader owner;

  HandleLinkCallback(DimStyleReader owner) {
    this.owner = owner;
  }

  public final void onResolved(Handle handle) {
  }
}

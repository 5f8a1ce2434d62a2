/*
 * Handle callback that, once resolved, passes the stored leader and handle to
 * DxfLEADER.setAnnotationHandle.
 */
package unnamed;

import de.torrino.dxf.file.DxfLEADER;

public final class LeaderAttributeSetter implements HandleCallback {

  private DxfLEADER leader;

  public LeaderAttributeSetter(DxfLEADER leader) {
    this.leader = leader;
  }

  public final void onResolved(Handle handle) {
    DxfLEADER.setAnnotationHandle(this.leader, handle);
  }
}

/*
 * Handle callback that passes the stored MLINE and resolved handle to DxfMLINE.setStyleHandle.
 */
package unnamed;

import de.torrino.dxf.file.DxfMLINE;

public final class MlineAttributeSetter implements HandleCallback {

  private DxfMLINE mline;

  public MlineAttributeSetter(DxfMLINE mline) {
    this.mline = mline;
  }

  public final void onResolved(Handle handle) {
    DxfMLINE.setStyleHandle(this.mline, handle);
  }
}

package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Fills a group from the main view of the {@link DxfApplet}
 * and hands it to the controller of a {@link ViewBase}.
 */
final class DxfEntityHandler implements ViewSelectListener {

  private DxfAppletXmlHandler handler;

  DxfEntityHandler(DxfAppletXmlHandler handler) {
    this.handler = handler;
  }

  public final void onViewSelected(ViewHost host) {
    // Hosts other than ViewBase are ignored. A fresh group is filled from the main view and
    // replaces the controller's selection.
    if (host instanceof ViewBase) {
      SelectionGroup group = new SelectionGroup();
      ProgressStatusPanel mainView = DxfApplet.getMainView(handler.applet);
      mainView.addComponent(group, false);
      ((ViewBase) host).getController().addViewListener(group);
    }
  }

}

package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Fills a group from the main view of the {@link DxfApplet}
 * and hands it to the controller of a {@link ViewBase}.
 */
final class DxfEntityHandler implements ViewSelectListener {

  private DxfAppletXmlHandler document;

  DxfEntityHandler(DxfAppletXmlHandler d) {
    document = d;
  }

  public final void onViewSelected(ViewHost h) {
    // Hosts other than ViewBase are ignored. A fresh group is filled from the main view and
    // replaces the controller's selection.
    if (h instanceof ViewBase) {
      SelectionGroup group = new SelectionGroup();
      ProgressStatusPanel mainView = DxfApplet.getMainView(document.applet);
      mainView.addComponent(group, false);
      ((ViewBase) h).getController().addViewListener(group);
    }
  }

}

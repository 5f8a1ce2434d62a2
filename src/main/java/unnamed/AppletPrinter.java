/*
 * Reports the end of an applet print job. When the background work finishes it shows either a
 * success message or the error, then resets the progress display.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Applet printer.
 */
public final class AppletPrinter implements Printable2 {
  private DxfApplet applet;

  /**
   * Instantiates a new applet printer.
   *
   * @param applet the {@link DxfApplet applet}
   */
  public AppletPrinter(DxfApplet applet) {
    this.applet = applet;
  }

  public final void onComplete(BackgroundWorker context) {
    try {
      context.checkFailure();
      DxfApplet.getProgressShower2(applet).writeKey("msgPrintingOk");
    } catch (Throwable t) {
      applet.showError(t);
      DxfApplet.getProgressShower2(applet).write((String) null);
    } finally {
      DxfApplet.getProgressShower2(applet).accept(0d);
    }
  }
}

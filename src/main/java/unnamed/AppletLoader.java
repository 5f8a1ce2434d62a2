/*
 * Runnable that loads a DXF file for an applet, either through the applet's URL loader when no
 * frame exists yet or through the existing frame.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Runnable that runs the loading of a DXF file in an Applet.
 */
public final class AppletLoader implements Runnable {
    private String fileName;
    private boolean reload;
    private DxfApplet applet;

    public AppletLoader(DxfApplet applet, String fileName, boolean reload) {
        this.applet = applet;
        this.fileName = fileName;
        this.reload = reload;
    }

    public final void run() {
        // Without a frame, the reload flag is not used, and any Throwable from loading, errors
        // included, goes to showError.
        if (DxfApplet.getDxfFrame(this.applet) == null) {
            try {
                DxfApplet.loadFromUrl(this.applet, this.fileName);
            } catch (Throwable t) {
                this.applet.showError(t);
            }
        } else {
            DxfApplet.getDxfFrame(this.applet).load(this.fileName, this.reload);
        }
    }
}

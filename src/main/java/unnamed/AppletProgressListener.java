/*
 * Forwards image-writer progress to the applet's progress shower. While an image is written, the
 * percentage is passed on as a fraction, and the shower goes back to zero once the image
 * completes; start, thumbnail and abort events are ignored.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;

public final class AppletProgressListener implements IIOWriteProgressListener {
    private DxfApplet applet;

    public AppletProgressListener(final DxfApplet applet) { this.applet = applet;}

    public final void imageStarted(final ImageWriter source, final int imageIndex) { /* do nothing */ }

    public final void imageProgress(final ImageWriter source, final float percentageDone) {
        // The writer reports 0 to 100, so dividing by 100 gives a fraction: 50.0 becomes 0.5.
        DxfApplet.getProgressShower2(this.applet).setProgress(percentageDone / 100.0f);
    }

    public final void imageComplete(final ImageWriter source) { DxfApplet.getProgressShower2(this.applet).setProgress(0.0);}

    public final void thumbnailStarted(final ImageWriter source, final int imageIndex, final int thumbnailIndex) { /* do nothing */ }

    public final void thumbnailProgress(final ImageWriter source, final float percentageDone) { /* do nothing */ }

    public final void thumbnailComplete(final ImageWriter source) { /* do nothing */ }

    public final void writeAborted(final ImageWriter source) { /* do nothing */ }
};

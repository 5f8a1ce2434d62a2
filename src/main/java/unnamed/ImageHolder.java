/*
 * Tracks the loading of one raster image named by an image definition. The constructor checks the
 * file extension and, for a supported format, starts a background thread running ImageLoadTask,
 * which fills image and loadedPath under this object's lock and reports the outcome through
 * setStatus. An unsupported format sets its status at once. Listeners added while the status is
 * Unknown are queued, and setStatus writes a message, then notifies and drops every queued
 * listener.
 */
package unnamed;

import de.torrino.dxf.file.DxfIMAGEDEF;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ImageHolder {

    /**
     * The defining <code>DxfIMAGEDEF</code> entity
     */
    final DxfIMAGEDEF definition;

    /**
     * The file name
     */
    private final String fileName;

    /**
     * Path of the loaded image file
     */
    String loadedPath;

    /**
     * The image - <code>null</code> until successfully loaded
     */
    BufferedImage image;

    /**
     * The current loading status
     */
    public ImageStatus status = ImageStatus.Unknown;

    /**
     * Listeners waiting for the first status change, guarded by this object's lock and emptied by
     * setStatus.
     */
    private final List listeners;

    private ImageHolder(final DxfIMAGEDEF definition, final DxfDocument document, final String fileName, final int width, final int height) {
        this.listeners = new LinkedList();

        this.definition = definition;
        this.fileName = fileName;

        final FontConfig fontConfig;
        final int index;
        String fileExtension;

        fontConfig = document.getFontConfig();

        // The extension keeps its dot, e.g. "logo.png" gives index 4 and extension ".png"; a name
        // with no dot gets UnsupportedFormat without any load attempt.
        if ((index = fileName.lastIndexOf('.')) < 0) {
            // Unsupported image type
            this.setStatus(document, ImageStatus.UnsupportedFormat);
        } else if (DxfIMAGEDEF.isSupportedImageFormat(fileExtension = fileName.substring(index))) {
            // Try to load that image and initialize this instance
            // in a background thread
            final Thread thread = new Thread(new ImageLoadTask(this, fileName, index, document, fontConfig, fileExtension, width, height));

            // The thread runs concurrently with the rest of construction, so ImageLoadTask may
            // call setStatus before the constructor has returned.
            thread.start();
        } else {
            // Unsupported image type
            this.setStatus(document, ImageStatus.UnsupportedFormat);
        }
    }

    synchronized void setStatus(final MessageSink sink, final ImageStatus status) {
        this.status = status;

        // Unknown writes no message; the other statuses each write one keyed message naming the
        // file, and Okay also names the path it was loaded from.
        switch (status) {
            case Okay:
                sink.writeFormat("msgImgLoad", this.fileName, this.loadedPath);
                break;
            case LocationUnknown:
                sink.writeKeyFormat("warnImgNotFound", this.fileName);
                break;
            case UnsupportedFormat:
                sink.writeKeyFormat("warnImgWrongFormat", this.fileName);
                break;
            case SizeMismatch:
                sink.writeKeyFormat("warnImgSizeMismatch", this.fileName);
                break;
        }


        List clone;

        // The queue is copied and cleared before any callback runs, so listeners that add or
        // remove listeners inside onLoaded do not disturb this loop.
        synchronized (this) {
            clone = new ArrayList(this.listeners);

            this.listeners.clear();
        }

        for (Iterator iterator = clone.iterator(); iterator.hasNext();) {
            final ImageListener listener = (ImageListener)iterator.next();
            listener.onLoaded(this);
        }
    }

    public final synchronized BufferedImage getImage() {
        return this.image;
    }

    public final synchronized ImageStatus getStatus() {
        return this.status;
    }

    public final synchronized void addListener(final ImageListener listener) {
        // A pending load queues the listener; once a final status exists it is called immediately,
        // so a late listener still learns the outcome.
        if (this.status == ImageStatus.Unknown) {
            this.listeners.add(listener);
        } else {
            listener.onLoaded(this);
        }
    }

    public final synchronized void removeListener(final ImageListener listener) {
        this.listeners.remove(listener);
    }

    // Constructor used by code outside this class.
    public ImageHolder(final DxfIMAGEDEF definition, final DxfDocument document, final String fileName, final int width, final int height, byte b) {
        this(definition, document, fileName, width, height);
    }
}

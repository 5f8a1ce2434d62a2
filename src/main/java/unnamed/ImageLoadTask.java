package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

/**
 * Searches every candidate name in every collected directory and ends the search by setting the
 * holder's status.
 */
final class ImageLoadTask implements Runnable {

    private String path;
    private int dotIndex;

    private DxfDocument source;
    private FontConfig context;
    private String extension;
    private int expectedWidth;
    private int expectedHeight;

    private ImageHolder owner;

    ImageLoadTask(ImageHolder owner, String path, int dotIndex, DxfDocument source, FontConfig context, String extension, int expectedWidth, int expectedHeight) {
        this.owner = owner;
        this.path = path;
        this.dotIndex = dotIndex;
        this.source = source;
        this.context = context;
        this.extension = extension;
        this.expectedWidth = expectedWidth;
        this.expectedHeight = expectedHeight;
    }

    public final void run() {

        int index;
        // Both separators are accepted in the image path. Example: img\a.png with the dot at 5
        // gives base name "a" and directory "img\".
        index = Math.max(this.path.lastIndexOf('/'), this.path.lastIndexOf('\\'));

        final String baseName;
        baseName = this.path.substring(index + 1, dotIndex);

        final String filePath;
        // Empty when the name has no directory part, so the bare name is tried relative to each
        // search root.
        filePath = index >= 0 ? this.path.substring(0, index + 1) : "";

        /* Collect the directories to search: the path given with the image name,
         * and, if the drawing has a file path, the ZIP path (for zipped drawings)
         * and the drawing's directory combined with the paths collected before.
         */
        final Collection names;
        names = new EquivalenceSet();

        names.add(filePath);

        String absentPath;
        absentPath = this.source.getFilePath();

        if (absentPath != null) {
            final String zipPath;

            if (this.source.isZipped()) {
                // Drawings read from a ZIP archive are also searched inside it through a zip:
                // prefix.
                zipPath = "zip:" + absentPath;
                names.add(zipPath);
            } else {
                zipPath = null;
            }

            index = absentPath.lastIndexOf('/');

            // The drawing path splits at backslashes only on Windows, unlike the image path above.
            if (Settings.isWindows()) {
                index = Math.max(index, absentPath.lastIndexOf('\\'));
            }

            // Keeps the drawing directory with its trailing separator. Without a separator, index
            // is -1 and the result is empty.
            absentPath = absentPath.substring(0, index + 1);

            // Iterates over a snapshot, since names grows inside the loop.
            final Collection tmp = new ArrayList(names);

            for (Iterator iterator = tmp.iterator(); iterator.hasNext();) {
                final String name = (String)iterator.next();

                // The ZIP path itself must not be treated as a path.
                if (name != zipPath) {
                    names.add(absentPath + name);
                }
            }

            names.add(absentPath);
        }

        /* Check all possible file names in all collected locations.
         */

        boolean weHaveAWrongSize = false;

        final ResourceLocator fontProvider;
        fontProvider = this.context.getFontProvider();

        final Iterable imageNames;

        imageNames = DxfDocument.candidateNames(baseName, this.extension, fontProvider);

        // Names form the outer loop, so each name is tried in every directory before the next
        // name.
        for (Iterator nameIterator = imageNames.iterator(); nameIterator.hasNext();) {
            final String imageName = (String)nameIterator.next();

            for (Iterator pathIterator = names.iterator(); pathIterator.hasNext();) {
                final String name = (String)pathIterator.next();

                try {
                    final FileHandle handle;
                    // The file name match ignores case.
                    handle = fontProvider.openEntry(name, imageName, NameMatchMode.NameCaseInsensitive);

                    final InputStream inputStream;
                    inputStream = handle.openStream();

                    try {
                        final BufferedImage result;
                        result = ImageIO.read(inputStream);

                        // No reader recognized the content: the format is not supported.
                        if (result == null) {
                            this.owner.setStatus(this.source, ImageStatus.UnsupportedFormat);
                            return;
                        }

                        // Image and loadedPath are written under the holder's lock, because its
                        // synchronized getters read them from other threads.
                        synchronized (owner) {
                            this.owner.image = result;
                            this.owner.loadedPath = name + imageName;

                            // A wrongly sized image is discarded but remembered, and the search
                            // continues.
                            if (this.owner.image.getWidth() != expectedWidth ||
                                    this.owner.image.getHeight() != expectedHeight) {
                                // wrong image size ...
                                weHaveAWrongSize = true;
                                this.owner.image = null;
                            } else {
                                // Load succeeded. The status is okay. By this
                                // status change, all listeners are informed.
                                this.owner.setStatus(this.source, ImageStatus.Okay);
                                return;
                            }
                        }
                    } finally {
                        // The stream is closed whether or not decoding succeeded, and close
                        // failures do not affect the result.
                        try {
                            inputStream.close();
                        } catch (IOException iox) {
                            // ignored
                        }
                    }
                } catch (IIOException iioex) {
                    // The image could not be read
                    Debug.error(iioex);

                    // The image has not a valid format. Inform listeners ..
                    this.owner.setStatus(this.source, ImageStatus.UnsupportedFormat);

                    // Return immediately
                    return;
                } catch (Throwable e) {
                    // Try the next candidate
                    Debug.warn(e);
                }
            }
        }

        /* The search was unsuccessful. Report a size mismatch if an image
         * of the wrong size was found, otherwise an unknown location.
         */
        this.owner.setStatus(this.source, weHaveAWrongSize ? ImageStatus.SizeMismatch : ImageStatus.LocationUnknown);
    }
}

package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Image observer used for all {@code drawImage}
 * calls in {@link ImagePyramid}.
 */
final class ImageUpdateObserver implements ImageObserver {
  /**
   * Returning false ends updates for this image. Other flags, such as partial frames, keep them
   * coming.
   */
  public final boolean imageUpdate(Image image,
                                   int infoflags,
                                   int x, int y,
                                   int width, int height) {
    // Keep receiving updates until the image is complete or aborted.
    return (infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0;
  }
}

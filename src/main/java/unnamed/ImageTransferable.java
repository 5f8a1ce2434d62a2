/*
 * Offers one Image through the AWT data-transfer interface with DataFlavor.imageFlavor as its only
 * flavor; asking for any other flavor throws UnsupportedFlavorException, otherwise the stored
 * image is returned as is.
 */
package unnamed;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

final class ImageTransferable implements Transferable {

  private Image image;

  ImageTransferable(Image image) {
    this.image = image;
  }

  public final DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { DataFlavor.imageFlavor };
  }

  public final boolean isDataFlavorSupported(DataFlavor df) {
    return DataFlavor.imageFlavor.equals(df);
  }

  public final Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
    if (!DataFlavor.imageFlavor.equals(df))
      throw new UnsupportedFlavorException(df);
    return image;
  }
}

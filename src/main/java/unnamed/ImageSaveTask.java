/*
 * Runs when a background image save finishes: it releases the image writer and output stream, then
 * reports success or the worker's failure to the applet.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.util.debug.Debug;

import java.io.IOException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

public final class ImageSaveTask implements Printable2 {
   private ImageWriter writer;
   private FileImageOutputStream stream;
   private String fileName;
   private DxfApplet applet;

   public ImageSaveTask(DxfApplet applet, ImageWriter writer, FileImageOutputStream stream, String fileName) {
      this.applet = applet;
      this.writer = writer;
      this.stream = stream;
      this.fileName = fileName;
   }

   public final void onComplete(BackgroundWorker worker) {
      try {
         try {
            // Disposal and closing come before checkFailure, so the file is released even when the
            // save failed. An IOException from close is only traced and doesn't block the success
            // message.
            this.writer.dispose();
         } finally {
            try {
               this.stream.close();
            } catch (IOException e) {
               Debug.trace(e);
            }

         }

         worker.checkFailure();
         DxfApplet.getProgressShower2(this.applet).showMessage("msgSavedOk", new Object[]{this.fileName});
      } catch (Throwable e) {
         this.applet.showError(e);
      }
   }
}

/*
 * Reads an input stream to its end on a separate thread and discards the bytes, logging any
 * IOException; drain starts one such thread per stream.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

final class StreamDrainer
implements Runnable
{
  private final InputStream stream;

  private StreamDrainer (final InputStream stream)
  {
    this.stream = stream;
  }

  public final void run ()
  {
    byte[] buf = new byte[256];
    try {
      // Ends at end of stream, where read returns -1.
      while (stream.read (buf) > 0) {
        // Ignore
      }
    } catch (IOException ioex) {
      Debug.error (ioex);
    }
  }

  static void drain (final InputStream in)
  {
    new Thread (new StreamDrainer (in)).start ();
  }
}

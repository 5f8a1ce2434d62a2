/*
 * Runnable that copies a downloaded jar over the target file and then deletes the downloaded file;
 * JarUpdater registers it as a shutdown hook when the running jar is not replaced directly.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class JarReplaceHook
  implements Runnable
{
  private File newJar;
  private File target;

  JarReplaceHook (final JarUpdater updater, final File newJar, final File target)
  {
    this.newJar = newJar;
    this.target = target;
  }

  @SuppressWarnings("synthetic-access")
  public final void run ()
  {
    try {
      JarUpdater.writeStreamToFile2 (new FileInputStream (newJar), target);
    } catch (IOException ioex) {
      Debug.error (ioex);
    }
    // Runs even when the copy failed, so the download is removed either way.
    newJar.delete ();
  }
}

/*
 * Self-update flow for the application jar. check starts a VersionChecker on a new thread with a
 * JarUpdater as its listener; onComplete receives that worker, reads the offered version and
 * minimum JVM, and walks a chain of checks before downloading the new jar to a temp file. The
 * download is then either copied over the running jar followed by a relaunch of the JVM, or left
 * for JarReplaceHook to copy at shutdown. UpdateUi supplies the versions, URLs, jar name and all
 * user dialogs, and any Throwable in the flow is logged instead of thrown.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public final class JarUpdater
implements Printable2
{
  private static final Pattern SLASH_PATTERN = Pattern.compile ("/");

  private final UpdateUi   updateUi;

  private JarUpdater (final UpdateUi updateUi) {
    this.updateUi = updateUi;
  }

  /**
   * Each early return leaves the current jar untouched: a Throwable from checkFailure, no version,
   * the same version, a version that is not newer, an info-page-only update, a JVM that is too
   * old, a jar that cannot be found or written, or a download declined or failed.
   */
  public final void onComplete (final BackgroundWorker worker) {
    try {
      worker.checkFailure ();

      final String version = ((VersionChecker) worker).getVersion ();
      final String minJvm = ((VersionChecker) worker).getMinJvm ();
      if (version == null) {
        return;
      }

      if (updateUi.getCurrentVersion ().equals (version)) {// Nothing to do
        return;
      }

      if (!updateUi.isNewerThan (version)) {
        Debug.message ("No newer version available (current: %0)", updateUi.getCurrentVersion ());

        return;// Nothing to do
      }

      Debug.message ("New version %0 available (current: %1)", version, updateUi.getCurrentVersion ());

      // A non-null URL means only an information page is offered, which is shown to the user
      // instead of updating.
      URL url = ((VersionChecker) worker).findUpdateUrl ();
      if (url != null) {
        Debug.message ("Have no-update URL: " + url);
        updateUi.showUpdateNotPossible (url, updateUi.getCurrentVersion (), version);

        return;// Updates are not possible automatically, only info page has
               // been loaded
      }

      if (minJvm != null) {
        // A result above 0 means the required minimum is higher than the running java.version.
        if (new VersionNumber (minJvm).compareTo (new VersionNumber (System.getProperty ("java.version"))) > 0) {
          Debug.error ("Update not possible: JVM is too old :%0 (needed: %1)!", System.getProperty ("java.version"), minJvm);
          return;
        }
        Debug.message ("Current JVM %0 is good enough (min: %1)", System.getProperty ("java.version"), minJvm);
      }

      File currentJar = findOwnJar ();
      if ((currentJar == null) || !currentJar.canWrite ()) {
        Debug.warn ("No jar file access, cannot update!");

        return;
      }

      // New version available! Ask for download
      boolean download = updateUi.confirmDownload (updateUi.getCurrentVersion (), version);
      if (!download) {
        return;
      }

      File updateFile = downloadUpdate (updateUi.getCurrentVersion (), version, currentJar);
      if (updateFile == null) {
        return;
      }

      // With no relaunch command the user is only told to restart, and control falls through to
      // registering the shutdown hook.
      final List args = buildRelaunchCommand (currentJar);
      if (args == null) {
        updateUi.showRestartNeeded (updateUi.getCurrentVersion (), version);
      } else {
        final boolean doRestart = updateUi.confirmRestart (updateUi.getCurrentVersion (), version);
        // The new jar is copied over the running one only after the user agrees; if the restart is
        // declined or the copy writes no bytes, control falls through to the shutdown hook.
        if (doRestart && writeStreamToFile2 (new FileInputStream (updateFile), currentJar)) {
          updateFile.deleteOnExit ();
          // Extra arguments specific for the user interface
          final String[] extraArgs = updateUi.getArgs ();

          if (extraArgs != null) {
            args.addAll (CollectionUtils.listOf (extraArgs));

            // The command is java, the heap size and -jar with the current jar path, followed by
            // the frame's own arguments.
            final String[] cmd = (String[]) args.toArray (new String[args.size ()]);

            // Run replacement VM
            final Process newPrc = new ProcessBuilder (cmd).start ();
            // Both output streams of the child are read on their own threads so a full pipe buffer
            // cannot stall it; this process waits for the child to end and then exits.
            StreamDrainer.drain (newPrc.getInputStream ());
            StreamDrainer.drain (newPrc.getErrorStream ());
            newPrc.waitFor ();

            // Exit
            System.exit (0);
          }

          // Also reached when getArgs returns null: the jar has already been replaced, no new
          // process starts and no hook is registered.
          return;
        }
      }

      // Restart not done, replace the jar file on shutdown
      Runtime.getRuntime ().addShutdownHook (new Thread (new JarReplaceHook (this, updateFile, currentJar)));
    } catch (Throwable throwable) {
      Debug.warn (throwable);
    }
  }

  /**
   * Builds the relaunch command from java.home/bin/java, -mx set to the current maximum heap in
   * bytes, -jar and the jar path; returns null when java.home is unset or anything throws.
   */
  private static List buildRelaunchCommand (final File jarFile) {
    try {
      final List args = new LinkedList ();

      String javaHome = System.getProperty ("java.home");
      if (javaHome == null) {
        return null;
      }
      args.add (javaHome + File.separator + "bin" + File.separator + "java");
      args.add ("-mx" + Runtime.getRuntime ().maxMemory ());
      args.add ("-jar");
      args.add (jarFile.toString ());
      return args;
    } catch (Throwable throwable) {
      Debug.error (throwable);
    }
    return null;
  }

  /**
   * Copies the stream into the file through a 4096-byte buffer, creating missing parent
   * directories first; the input is closed when mkdirs fails, and both streams in the finally
   * block. The result is true only if at least one byte was written, so an empty stream yields
   * false.
   */
  static boolean writeStreamToFile2 (final InputStream in,
                                    final File file)
  throws IOException
  {
    Debug.trace ("writeStreamToFile(???, " + file + ")");
    // ensure parent directory of file exists
    if (!file.getParentFile ().isDirectory ()) {
      if (!file.getParentFile ().mkdirs ()) {
        in.close ();
        return false; // that went wrong!
      }
    }

    // copy the stream into the file
    final byte[] data = new byte[4096];
    int count = 0;

    final OutputStream out = new FileOutputStream (file);
    try {
      int read;
      // Stops at end of stream, where read returns -1.
      while ((read = in.read (data)) > 0) {
        out.write (data, 0, read);
        count += read;
      }
    } finally {
      in.close ();
      out.close ();
    }
    return count > 0;
  }

  /**
   * Counts the file as a jar only if JarFile can open it, which needs a readable zip structure.
   */
  private static boolean isJarFile (final File jarFile) {
    try {
      new JarFile (jarFile).close ();
      return true;
    } catch (IOException ioex) {
      Debug.warn ("Not a jar: " + jarFile);
      return false;
    }
  }

  /**
   * Fetches the URL from getJarUrl into a temp file named after the current jar; the temp file is
   * returned only if bytes arrived and it opens as a jar, otherwise it is deleted. URL and IO
   * errors are shown to the user and give null.
   */
  private File downloadUpdate (final String currentVersion, final String newVersion, final File jarFile) {
    String updateUrl = updateUi.getJarUrl ();
    Debug.message ("updateUrl=" + updateUrl);
    try {
      if (updateUrl != null) {
        final URL url = new URL (updateUrl);
        Debug.message ("Trying update of jar file " + jarFile + "...");

        final InputStream in = url.openStream ();
        final File tmpFile = File.createTempFile (jarFile.getName (), "jar");
        Debug.message ("tmp=" + tmpFile);
        if (writeStreamToFile2 (in, tmpFile) && isJarFile (tmpFile)) {
          return tmpFile;
        }
        tmpFile.delete ();
      }

      Debug.message ("Trying complete download...");
      updateUrl = null;
      Debug.message ("packageUrl=" + updateUrl);
    } catch (MalformedURLException e) {
      updateUi.showLookupError (updateUi.getCurrentVersion (), newVersion, updateUrl, e);

      return null;
    } catch (FileNotFoundException e) {
      updateUi.showLookupError (updateUi.getCurrentVersion (), newVersion, updateUrl, e);

      return null;
    } catch (IOException e) {
      updateUi.showIoError (updateUi.getCurrentVersion (), newVersion, updateUrl, e);

      return null;
    }

    return null;
  }

  /**
   * Searches java.class.path for an existing entry that ends with the jar name from UpdateUi and
   * returns its canonical file; gives null when nothing matches or on any Throwable.
   */
  private File findOwnJar () {
    try {
      final String classPath = System.getProperty ("java.class.path");
      if (classPath == null) {
        return null;
      }

      // The separator is escaped with a backslash because split takes a regular expression.
      for (final String path : classPath.split ("\\" + File.pathSeparator)) {
        if (path.endsWith (updateUi.getJarName ())) {
          final File jarFile = new File (path);
          if (jarFile.exists ()) {
            // classpath may contain relative paths like "foo.jar" or "../foo.jar"
            return jarFile.getCanonicalFile ();
          }
        }
      }

      return null;
    } catch (Throwable throwable) {
      Debug.error (throwable);
    }
    return null;
  }

  /**
   * Entry point: runs the version check in the background, and its result arrives at onComplete.
   */
  public static void check (final UpdateUi updateUi) {
    final VersionChecker checker = new VersionChecker (updateUi, (byte) 0);
    checker.addListener (new JarUpdater (updateUi));
    new Thread (checker).start ();
  }
}

/*
 * Gives the updater the running version, settings-based URLs, the jar file name and the
 * command-line arguments, and shows every update dialog on the frame. In silent mode, read from
 * the frame's settings, downloads are accepted without asking, restarts are declined and the
 * restart notice is skipped. Messages come from ResourceManager keys, formatted with the new
 * version first and the current version second.
 */
package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class UpdateUi
{
  public final DxfFrameSwing frame;

  public UpdateUi(DxfFrameSwing frame)
  {
    this.frame = frame;
  }

  /**
   * Must match the literal that isNewerThan compares against.
   */
  public String getCurrentVersion()
  {
    return "2.12.16";
  }

  /**
   * True only when the given version compares above the built-in current version; an equal version
   * gives false.
   */
  @SuppressWarnings("boxing")
  public boolean isNewerThan(String version)
  {
    if (new VersionNumber(version).compareTo(new VersionNumber("2.12.16")) > 0) {
      return true;
    }
    return false;
  }

  /**
   * Both URLs can be overridden through Settings; the second argument is the default.
   */
  public String getVersionUrl()
  {
    return Settings.getString("dxf.update.version.url", "http://updates.example/dxfviewer/version.txt");
  }

  public String getJarUrl()
  {
    return Settings.getString("dxf.update.jar.url", "http://updates.example/dxfviewer/dxfviewer-swing.jar");
  }

  /**
   * JarUpdater's findOwnJar matches class-path entries that end with this name.
   */
  public String getJarName()
  {
    return "dxfviewer-swing.jar";
  }

  /**
   * Loads the info page into a 640x480 scrolling text pane; if loading fails, the pane shows a
   * formatted error text instead, and the dialog is shown either way.
   */
  public void showUpdateNotPossible(URL onlineUrl, String currentVersion, String newVersion)
  {
    JTextPane pane = new JTextPane();
    JScrollPane scrollPane = new JScrollPane(pane);
    scrollPane.setMinimumSize(new Dimension(640, 480));
    scrollPane.setPreferredSize(new Dimension(640, 480));
    try {
      pane.setPage(onlineUrl);
    } catch (IOException ioex) {
      pane.setText(ResourceManager.format("versionInfoLoadFailure", onlineUrl, ioex));
    }
    JOptionPane.showMessageDialog(
      this.frame,
      new Object[] {
        ResourceManager.format("versionUpdateNotPossibleInfo", newVersion, currentVersion), scrollPane });
  }

  /**
   * optionType 0 is YES_NO_OPTION and messageType 3 is QUESTION_MESSAGE; the yes text is both the
   * first button and the default, so 0 means yes, while closing the dialog returns -1 and counts
   * as no.
   */
  @SuppressWarnings("boxing")
  public boolean confirmDownload(String currentVersion, String newVersion)
  {
    if (DxfFrameSwing.settings.isSilent()) {
      return true;
    }
    int option = JOptionPane.showOptionDialog(
      this.frame,
      new Object[] {
        ResourceManager.format("versionDownloadInfo", newVersion, currentVersion),
        ResourceManager.format("versionDownloadQuestion", newVersion, currentVersion) },
      ResourceManager.format("versionDownloadTitle", new Object[] { newVersion, currentVersion }),
      0, 3, null,
      new Object[] {
        ResourceManager.format("versionDownloadAnswerYes", new Object[] { newVersion, currentVersion }),
        ResourceManager.format("versionDownloadAnswerNo", new Object[] { newVersion, currentVersion }) },
      ResourceManager.format("versionDownloadAnswerYes", new Object[] { newVersion, currentVersion }));

    return option == 0;
  }

  /**
   * Same dialog shape as confirmDownload, but silent mode returns false so no relaunch happens
   * without a user.
   */
  @SuppressWarnings("boxing")
  public boolean confirmRestart(String currentVersion, String newVersion)
  {
    if (DxfFrameSwing.settings.isSilent()) {
      return false;
    }
    int option = JOptionPane.showOptionDialog(
      this.frame,
      new Object[] {
        ResourceManager.format("versionRestartInfo", newVersion, currentVersion),
        ResourceManager.format("versionRestartQuestion", newVersion, currentVersion) },
      ResourceManager.format("versionRestartTitle", new Object[] { newVersion, currentVersion }),
      0, 3, null,
      new Object[] {
        ResourceManager.format("versionRestartAnswerYes", new Object[] { newVersion, currentVersion }),
        ResourceManager.format("versionRestartAnswerNo", new Object[] { newVersion, currentVersion }) },
      ResourceManager.format("versionRestartAnswerYes", new Object[] { newVersion, currentVersion }));

    return option == 0;
  }

  @SuppressWarnings("boxing")
  public void showRestartNeeded(String currentVersion, String newVersion)
  {
    if (DxfFrameSwing.settings.isSilent()) {
      return;
    }
    JOptionPane.showMessageDialog(
      this.frame,
      new Object[] {
        ResourceManager.format("versionNeedRestartBaseInfo", newVersion, currentVersion),
        ResourceManager.format("versionNeedRestartExtInfo", newVersion, currentVersion) });
  }

  /**
   * Both error methods pass the new version, current version, URL string (possibly null) and
   * exception message to the frame's error display.
   */
  @SuppressWarnings("boxing")
  public void showLookupError(String currentVersion, String newVersion, String jarUrlString, Exception e)
  {
    this.frame.showError(ResourceManager.format("versionErrorNotFound", new Object[] { newVersion, currentVersion, jarUrlString, e.getLocalizedMessage() }));
  }

  @SuppressWarnings("boxing")
  public void showIoError(String currentVersion, String newVersion, String jarUrlString, IOException ioex)
  {
    this.frame.showError(ResourceManager.format("versionErrorIO", new Object[] { newVersion, currentVersion, jarUrlString, ioex.getLocalizedMessage() }));
  }

  /**
   * JarUpdater appends these to the relaunch command and skips the relaunch when this is null.
   */
  public String[] getArgs()
  {
    return this.frame.getCommandLineArgs();
  }
}

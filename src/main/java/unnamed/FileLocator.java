/*
 * Opens local files as FileHandle objects. open turns a null result from locateFile into a
 * FileNotFoundException. locateFile returns a FileSource2 for an existing regular file. For a
 * missing file it may instead scan the parent directory for a case-insensitive name match.
 * openEntry joins a directory and a name, then delegates to open.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

public class FileLocator implements ResourceLocator {

  public FileHandle open(String path, NameMatchMode options) throws FileNotFoundException {
    FileHandle result;
    if ((result = locateFile(new File(path), options)) == null) throw new FileNotFoundException(path);
    return result;
  }

  /**
   * Locates the given file, taking options into account.
   */
  protected static FileHandle locateFile(File file, NameMatchMode options) {
    if (!file.exists() || !file.isFile()) {
      // If Settings reports a case-insensitive file system, a missing file gives null without any
      // directory scan.
      if (Settings.isFileSystemCaseInsensitive()) return null;
      if (options == NameMatchMode.NameCaseInsensitive) {
        File dir = file.getParentFile();
        String lowerCaseName = file.getName().toLowerCase();
        if (dir != null && dir.exists() && dir.isDirectory()) {
          File sib[] = dir.listFiles(new CaseInsensitiveFilter(lowerCaseName));
          // Several names can match, such as "A.txt" and "a.TXT"; the first listed wins, and
          // File.listFiles defines no order.
          if (sib.length > 0) {
            return new FileSource2(sib[0], true);
          }
        }
      }
      return null;
    }
    // The flag records the requested mode even when the exact name matched.
    return new FileSource2(file, options == NameMatchMode.NameCaseInsensitive);
  }

  public final FileHandle openEntry(String dir, String name, NameMatchMode options)
      throws FileNotFoundException {
    // Use the platform separator if the directory exists locally.
    File test = new File(dir);
    if (test.exists() && test.isDirectory()) {
      return open(dir + File.separatorChar + name, options);
    } else {
      if (dir.endsWith("/")) dir = dir.substring(0, dir.length() - 1);
      return open(dir + '/' + name, options);
    }
  }

  /**
   * UrlLocator overrides this to return false.
   */
  public boolean isFileSystem() {
    return true;
  }
}

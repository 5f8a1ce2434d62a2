/*
 * Wraps a local File as a FileHandle. Each openStream call opens a new FileInputStream. Length and
 * names are read from the File, and the case-insensitive flag is kept as the locator passed it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileSource2 implements FileHandle {

  private final File file;
  /**
   * Tells whether the file was located under the case-insensitive name mode.
   */
  private final boolean caseInsensitive;

  public FileSource2(File file, boolean caseInsensitive) {
    this.file = file;
    this.caseInsensitive = caseInsensitive;
  }

  public final InputStream openStream() throws FileNotFoundException {
    return new FileInputStream(file);
  }

  public final long getLength() {
    return file.length();
  }

  public final String getDescription() {
    return file.getAbsolutePath();
  }

  public final String getName() {
    return file.getName();
  }

  public final boolean isCaseInsensitive() {
    return caseInsensitive;
  }
}

package unnamed;

import java.io.File;

/**
 * A file source that displays its name.
 */
final class NamedFileSource extends FileSource {

  /**
   * The file name (without path) of the represented file.
   */
  private final String fileName;

  public NamedFileSource(LayerItem source) {
    super(source);

    DxfDocument d = source.source;
    String name = d.getFileName();
    if (name != null) {
      // reduce absolute name to relative name
      // by cutting at the rightmost separator
      int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
      fileName = idx < 0 ? name : name.substring(idx + 1);
    } else {
      // Shown when the document reports no file name.
      fileName = "<??>";
    }
  }

  /**
   * Returns the file name of this file source.
   * @return the file name of this file source
   */
  public final String toString() { return fileName; }

  /**
   * Returns the file name of the document of the source node.
   * @return the file name of the document of the source node
   */
  public final String getSourcePath() {
    // The path is read again from the source node on each call, not taken from the cached short
    // name.
    return super.source.getSource().getFileName();
  }
}

/*
 * Holds an optional File, saved in java.util.prefs as its path string and removed from storage
 * when null. setFile fires a change event only when the file really differs, comparing
 * null-safely.
 */
package unnamed;

import java.io.File;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * <p>This class implements a file preference.</p>
 */
public final class FilePreference extends PreferenceBase {
  //--- Constructors ---------------------------------------------------------

  /** Creates a new {@code FilePreference} */
  public FilePreference(final String name, final String key, final File defaultFile) {
    super(name, key);
    file = defaultFile;
  }

  //--- Loading and saving ---------------------------------------------------

  public final void load(final Preferences preferences) {
    // A missing key leaves the current file alone, so a null saved earlier never overwrites a
    // default on load.
    final String fileName = preferences.get(name, null);
    if (fileName != null) setFile(new File(fileName));
  }

  public final void save(final Preferences preferences) {
    if (file == null) {
      preferences.remove(name);
    } else {
      // Only the path is stored, so a relative path is resolved against the working directory in
      // effect when it is later used.
      preferences.put(name, file.getPath());
    }
  }

  public final Editor createEditor(final Locale locale) {
    return new FileEditor(this, locale);
  }

  //--- Public methods -------------------------------------------------------

  /** Returns the {@code File}. */
  public final File getFile() {
    return file;
  }

  /** Changes the {@code File}. */
  public final void setFile(final File file) {
    if (file==null ? this.file != null : !file.equals(this.file)) {
      final File old = this.file;
      this.file = file;
      fireChange(name, old, file);
    }
  }

  //--- Instance variables ---------------------------------------------------

  public File file;
}

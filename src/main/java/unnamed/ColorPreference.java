/*
 * Holds a possibly null color, saved in java.util.prefs as a packed RGB integer and removed from
 * storage when null. setColor compares null-safely and fires a change event only when the color
 * really changes. The alpha flag, fixed at construction, decides how loaded integers are read and
 * is passed on to the ColorEditor.
 */
package unnamed;

import java.awt.Color;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;

/**
 * <p>This class implements a color preference.</p>
 */
public final class ColorPreference extends PreferenceBase implements PreferenceStorable {
  //--- Constructors ---------------------------------------------------------

  public ColorPreference(final String name, final String key, final Color color) {
    this(name, key, color, false);
  }

  public ColorPreference(final String name, final String key, final Color color, final boolean useAlpha) {
    super(name, key);
    this.color = color;
    alpha = useAlpha;
  }

  //--- Interface PreferenceStorable -----------------------------------------

  public final void load(final Preferences preferences) {
    // With alpha off, the top byte of the stored integer is ignored and the color is opaque. When
    // nothing is stored and the color is null, the fallback 0 loads as opaque black.
    setColor(new Color(preferences.getInt(name, color==null ? 0 : color.getRGB()), alpha));
  }

  public final void save(final Preferences preferences) {
    if (color==null) {
      preferences.remove(name);
    } else {
      preferences.putInt(name, color.getRGB());
    }
  }

  public final Editor createEditor(final Locale locale) {
    return new ColorEditor(this, locale, alpha);
  }

  //--- Public methods -------------------------------------------------------

  /** Returns the color. */
  public final Color getColor() {
    return color;
  }

  /** Changes the color.
    * Fires property change event if nessessary. */
  public final void setColor(final Color color) {
    // For example, null to red fires, red to null fires, and null to null does not.
    if (color==null ? this.color != null : !color.equals(this.color)) {
      final Color old = this.color;
      this.color = color;
      fireChange(name, old, color);
    }
  }

  /**
   * Creates a menu item which sets the given color when selected.
   */
  public final JMenuItem createMenuItem(final String text, final Color defaultColor, final Locale locale) {
    return new ColorMenuItem(this, text, defaultColor, locale);
  }

  //--- Instance variables ---------------------------------------------------

  Color color;
  private final boolean alpha;
}

/*
 * Holds an int kept within a minimum and maximum, loaded and saved through java.util.prefs and
 * exposed as boxed Numbers through the NumberPreference methods. The constructors all chain into
 * the seven-argument one. Each public constructor reaches it with visible false, and the
 * three-argument one gets the full int range and a step of 1. setValue clamps every new value and
 * fires an event only on a real change.
 */
package unnamed;

import java.util.prefs.Preferences;

/**
 * <p>This class implements a integer preference.</p>
 */
public final class IntPreference extends NumberPreference implements PreferenceStorable {
  //--- Constructors ---------------------------------------------------------

  public IntPreference(final String name, final String key, final int defaultValue) {
    this(name, key, defaultValue, false);
  }

  private IntPreference(final String name, final String key, final int defaultValue, final boolean visible) {
    this(name, key, defaultValue, 1, false);
  }

  private IntPreference(final String name, final String key, final int defaultValue, final int step, final boolean visible) {
    this(name, key, defaultValue, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, visible);
  }

  public IntPreference(final String name, final String key, final int defaultValue, final int minimum, final int maximum) {
    this(name, key, defaultValue, minimum, maximum, false);
  }

  private IntPreference(final String name, final String key, final int defaultValue, final int minimum, final int maximum, final boolean visible) {
    this(name, key, defaultValue, minimum, maximum, 1, false);
  }

  public IntPreference(final String name, final String key, final int defaultValue, final int minimum, final int maximum, final int step) {
    this(name, key, defaultValue, minimum, maximum, step, false);
  }

  private IntPreference(final String name, final String key, final int defaultValue, final int minimum, final int maximum, final int step, final boolean visible) {
    super(name, key, visible);
    this.minimum = minimum;
    this.maximum = maximum;
    this.step = step;
    // The default is stored as given, without clamping.
    value = defaultValue;
  }

  //--- Interface PreferenceStorable -----------------------------------------

  /** Loads the preferences. */
  public final void load(final Preferences preferences) {
    // The current value is the fallback when the name is missing or not a valid int, and setValue
    // then clamps whatever was read.
    setValue(preferences.getInt(name, this.value));
  }

  public final void save(final Preferences preferences) {
    preferences.putInt(name, value);
  }

  //--- Public methods -------------------------------------------------------

  public final int getValue() {
    return value;
  }

  /** Changes the value. */
  public final void setValue(final int i) {
    final int old = value;
    // For example, with a range of 1 to 65535, 70000 becomes 65535, 0 becomes 1, and 8080 is kept.
    if (i>maximum) {
      value = maximum;
    } else if (i<minimum) {
      value = minimum;
    } else {
      value = i;
    }
    // The event is skipped when clamping leaves the value as it was, so setting 70000 twice fires
    // only once.
    if (old != value) changeSupport.firePropertyChange(name, old, value);
  }

  //-- NumberPreference implementation --------------------------------------

  public final Number getMinimum() {
    return (new Integer(minimum));
  }

  public final Number getMaximum() {
    return (new Integer(maximum));
  }

  public final Number getStep() {
    return (new Integer(step));
  }

  public final Number getNumber() {
    return (new Integer(value));
  }

  public final void setNumber(final Number number) {
    setValue(number.intValue());
  }

  //--- Instance variables ---------------------------------------------------

  private final int minimum;
  private final int maximum;
  private final int step;
  public int value;
}

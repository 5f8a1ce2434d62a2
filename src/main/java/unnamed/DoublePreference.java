/*
 * Holds a double kept within a fixed minimum and maximum, loaded and saved through java.util.prefs
 * and exposed as boxed Numbers through the NumberPreference methods. Every change, from loading or
 * from setNumber, goes through setValueClamped, which fires an event only when the stored value
 * actually changes.
 */
package unnamed;

import java.util.prefs.Preferences;

/**
 * <p>This class implements a double preference.</p>
 */
public final class DoublePreference extends NumberPreference implements PreferenceStorable {
  //--- Constructors ---------------------------------------------------------

  public DoublePreference(final String name, final String key, final double defaultValue, final double minimum, final double maximum, final double step) {
    this(name, key, defaultValue, minimum, maximum, step, false);
  }

  public DoublePreference(final String name, final String key, final double defaultValue, final double minimum, final double maximum, final double step, final boolean visible) {
    super(name, key, visible);
    this.minimum = minimum;
    this.maximum = maximum;
    this.step = step;
    // The default is stored as given, without clamping against the range.
    value = defaultValue;
  }

  //--- Interface PreferenceStorable -----------------------------------------

  /** Loads the preferences. */
  public final void load(final Preferences preferences) {
    // The current value is the fallback when the name is missing or not a valid double.
    setValueClamped(preferences.getDouble(name, this.value));
  }

  public final void save(final Preferences preferences) {
    preferences.putDouble(name, value);
  }

  //--- Public methods -------------------------------------------------------

  public final double getValue() {
    return value;
  }

  /** Changes the value, restricted to the allowed range. */
  private void setValueClamped(final double i) {
    final double old = value;
    // For example, with minimum 0.5 and maximum 2.0, 3.0 becomes 2.0, 0.1 becomes 0.5, and 1.25 is
    // kept.
    if (i > maximum) {
      value = maximum;
    } else if (i < minimum) {
      value = minimum;
    } else {
      value = i;
    }
    // The event carries boxed old and new values. It is skipped when clamping left the value
    // unchanged, as with a second load of 3.0 when 2.0 is already stored.
    if (old != value) fireChange(name, Double.valueOf(old), Double.valueOf(value));
  }

  //-- NumberPreference implementation --------------------------------------

  public final Number getMinimum() {
    return Double.valueOf(minimum);
  }

  public final Number getMaximum() {
    return Double.valueOf(maximum);
  }

  public final Number getStep() {
    return Double.valueOf(step);
  }

  public final Number getNumber() {
    return Double.valueOf(value);
  }

  public final void setNumber(final Number number) {
    setValueClamped(number.doubleValue());
  }

  //--- Instance variables ---------------------------------------------------

  private final double minimum;
  private final double maximum;
  private final double step;
  public double value;
}

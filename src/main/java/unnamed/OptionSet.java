package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A set of flag options, each owning one bit of {@link #flags}. Options are loaded one by one;
 * listeners are told when the flags or the options changed.
 */
class OptionSet {
  /** The bits of the selected options. */
  long flags;

  private final List options = new ArrayList();
  private final EventListenerList listeners = new EventListenerList();

  /**
   * Creates the option for a bit.
   *
   * @param index    the bit index
   * @param name     the option's name
   * @param location where the option is defined
   */
  final FlagOption createOption(final int index, final String name, final String location) {
    return new FlagOption(index, name, location);
  }

  /** Appends a loaded option. */
  final synchronized void addOption(final FlagOption option) {
    options.add(option);
  }

  /** Called when loading of options has finished; tells the listeners. */
  final void finish() {
    update();
  }

  /** Re-reads the state: tells the listeners. */
  final void refresh() {
    update();
  }

  /** Selects an option: sets its bit. */
  final void apply(final FlagOption option) {
    flags |= option.bit;
    update();
  }

  /** Tells the listeners that the flags or the options changed. */
  final void update() {
    final Object[] l = listeners.getListenerList();
    ChangeEvent event = null;
    for (int i = l.length - 2; i >= 0; i -= 2) {
      if (l[i] == ChangeListener.class) {
        if (event == null) {
          event = new ChangeEvent(this);
        }
        ((ChangeListener) l[i + 1]).stateChanged(event);
      }
    }
  }

  final void addChangeListener(final ChangeListener listener) {
    listeners.add(ChangeListener.class, listener);
  }

  final void removeChangeListener(final ChangeListener listener) {
    listeners.remove(ChangeListener.class, listener);
  }
}

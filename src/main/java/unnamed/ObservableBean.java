package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Supports bean-like preference storage and restoration.
 */
public abstract class ObservableBean implements Serializable, PreferenceStorable
{
	/**
	 * Used as a key prefix; WindowBoundsPreference stores under name + "-X" and similar.
	 */
	public final String name;

	/**
	 * Public so that WeakListenerWrapper can remove itself directly.
	 */
	public final PropertyChangeSupport changeSupport;

	/**
	 * Sets the name for this property.
	 * The name may be used as a prefix for serialization methods.
	 *
	 * @param name non-localized name of this preference
	 */
	protected ObservableBean(String name)
	{
		this.name = name;
		// Events report this bean as their source.
		this.changeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Adds a listener to be notified on this {@link ObservableBean}'s changes.
	 * The listener is notified only when this class's {@code protected fireChange}
	 * method is called and the old and new values are unequal.
	 *
	 * @param listener a {@link java.beans.PropertyChangeListener listener} to be notified
	 *  of changes in this {@link ObservableBean}.
	 */
	public final void addListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Like {@link #addListener(PropertyChangeListener)}, but the listener is only weakly referenced.
	 * @param listener a {@link java.beans.PropertyChangeListener listener} to be notified
	 *  of changes in this {@link ObservableBean}.
	 */
	public final void addWeakListener(PropertyChangeListener listener)
	{
		// Only the wrapper is strongly held. Callers must keep the listener reachable or it stops
		// receiving events, and removeListener will not find it.
		changeSupport.addPropertyChangeListener(new WeakListenerWrapper(this, listener));
	}

	/**
	 * Removes a listener from this {@link ObservableBean}'s listener list.
	 *
	 * @param listener a {@link java.beans.PropertyChangeListener listener} to be removed
	 *  from this {@link ObservableBean}'s listener list.
	 */
	public final void removeListener(PropertyChangeListener listener)
	{
		// Does not remove weak registrations; use removeWeakListener for those.
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Removes a listener added with {@link #addWeakListener(PropertyChangeListener)}.
	 * Weak wrappers whose listener was already garbage collected are removed, too.
	 *
	 * @param listener a {@link java.beans.PropertyChangeListener listener} to be removed
	 *  from this {@link ObservableBean}'s listener list.
	 */
	public final void removeWeakListener(PropertyChangeListener listener)
	{
		// getPropertyChangeListeners returns an array, so removing entries inside the loop does
		// not disturb the iteration.
		for (PropertyChangeListener l : changeSupport.getPropertyChangeListeners())
		{
			if (l instanceof WeakListenerWrapper)
			{
				WeakListenerWrapper wlw = (WeakListenerWrapper)l;
				PropertyChangeListener innerL = wlw.getListener();
				// Matches by equals, not identity, and also drops wrappers whose listener was
				// already collected.
				if (innerL == null || listener.equals(innerL))
				{
					changeSupport.removePropertyChangeListener(wlw);
				}
			}
		}
	}

	/**
	 * Fires a property change to the registered listeners.
	 *
	 * @param field name of the field that has changed. May be {@code null}
	 * 	to indicate a non-specific change of several fields.
	 * @param oldValue old value of the field. This is used only to distinguish real
	 * 	changes.
	 * @param newValue new value of the field. This is used only to distinguish real
	 *  changes.
	 */
	protected final void fireChange(String field, Object oldValue, Object newValue)
	{
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null. Two nulls still fire.
		changeSupport.firePropertyChange(field, oldValue, newValue);
	}

	/**
	 * Returns the non-localized key for this property.
	 * The key may be used as a prefix for serialization methods.
	 *
	 * @return non-localized unique identifier of this preference.
	 */
	public final String getName()
	{
		return name;
	}
}

/*
 * Forwards property change events to a listener reached only through a WeakReference, so
 * registering this wrapper does not keep that listener reachable. Once the listener has been
 * collected, events are dropped.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * Wraps a PropertyChangeListener to delegate the event to it weakly
 */
public final class WeakPropertyChangeListener implements PropertyChangeListener
{
    private WeakReference listener;


    public WeakPropertyChangeListener(PropertyChangeListener delegate)
    {
        listener = new WeakReference(delegate);
    }


    public final void propertyChange(PropertyChangeEvent event)
    {
        PropertyChangeListener target = (listener != null) ? (PropertyChangeListener) listener.get() : null;
        if (target == null) {
            // Releasing the cleared reference lets later events skip the get call entirely.
            listener = null;
        }

        if (target != null) {
            target.propertyChange(event);
        }
    }
}

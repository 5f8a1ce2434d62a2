/*
 * Lets an ObservableBean notify a listener that it holds only weakly. Events are forwarded while
 * the listener is still reachable. After it has been collected, the wrapper removes itself from
 * the owner's change support on the next event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

final class WeakListenerWrapper implements PropertyChangeListener
{
	private final WeakReference listenerRef;
	private ObservableBean owner;

	WeakListenerWrapper(ObservableBean owner, PropertyChangeListener listener)
	{
		this.owner = owner;
		this.listenerRef = new WeakReference(listener);
	}

	public final void propertyChange(PropertyChangeEvent evt)
	{
		PropertyChangeListener listener = (PropertyChangeListener)listenerRef.get();
		if (listener != null)
		{
			listener.propertyChange(evt);
		}
		else
		{
			// Removing itself here stops dead wrappers from building up in the owner's listener
			// list.
			owner.changeSupport.removePropertyChangeListener(this);
		}
	}

	final PropertyChangeListener getListener()
	{
		return (PropertyChangeListener)listenerRef.get();
	}
}

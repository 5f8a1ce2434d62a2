/*
 * Posted by a finished BackgroundWorker; calls onComplete on each registered listener and passes
 * the worker.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class ListenerNotifier implements Runnable
{
	private BackgroundWorker worker;

	ListenerNotifier(BackgroundWorker worker)
	{
		this.worker = worker;
	}
	
	public final void run()
	{
		Collection l;
		synchronized (worker.listeners)
		{
			// The copy is made under the list lock, so concurrent addListener calls cannot disturb
			// the loop.
			l = new ArrayList(worker.listeners);
		}
		for (Iterator i = l.iterator(); i.hasNext(); )
		{
			Printable2 listener = (Printable2)i.next();
			listener.onComplete(worker);
		}
	}
}

package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Context information while reading.
 * Provides objects by name, pending callbacks and objects by handle.
 */
public final class ReadContext
{
	/**
	 * The document being read.
	 */
	public final DxfDocument document;
	/**
	 * Name to object mapping.
	 */
	private final Map values = new HashMap();
	/**
	 * The current name.
	 */
	public String currentName;
	/**
	 * Pending callbacks.
	 * Maps (GroupHandler to Map of String to Runnable)
	 */
	private final Map pendingCallbacks = new HashMap();

	public final Map objectsByHandle = new HashMap();
	public final Map pendingByHandle = new HashMap();

	public ReadContext(DxfDocument document)
	{
		this.document = document;
	}

	public final boolean isCurrentName(String name)
	{
		return name.equals(currentName);
	}

	public final void setValue(String name, Object value)
	{
		values.put(name, value);
	}

	public final Object getValue(String name)
	{
		return values.get(name);
	}

	public final Object removeValue(String name)
	{
		return values.remove(name);
	}

	/**
	 * Called at the end of a group
	 * @param group the group
	 */
	public final void finishGroup(GroupHandler group)
	{
		// Removed before running, so these callbacks run once and reset won't run them again.
		Map id2callback = (Map) pendingCallbacks.remove(group);
		if (id2callback != null)
		{
			for (Object aId2callback : id2callback.values())
			{
				Runnable runnable = (Runnable) aId2callback;
				runnable.run();
			}
		}
		// handleEnd comes after the callbacks, so the handler sees their effects.
		group.handleEnd(this);
	}

	public final void reset()
	{
		currentName = null;
		values.clear();
		// Callbacks of groups that were never finished still run before everything is dropped.
		for (Iterator it = pendingCallbacks.values().iterator(); it.hasNext(); )
		{
			Map id2callback = (Map) it.next();
			for (Object o : id2callback.values())
			{
				Runnable runnable = (Runnable) o;
				runnable.run();
			}
		}
		pendingCallbacks.clear();
	}

	/**
	 * One callback is kept per group and pointer. A replaced one has already run.
	 */
	public final void addCallback(GroupHandler group, String pointer, Runnable call)
	{
		Map id2callback = (Map) pendingCallbacks.get(group);
		if (id2callback != null)
		{
			Runnable runnable = (Runnable) id2callback.get(pointer);
			if (runnable != null) // run the callback being replaced
				runnable.run();
		}
		else
		{
			id2callback = new HashMap();
			pendingCallbacks.put(group, id2callback);
		}
		id2callback.put(pointer, call);
	}

	public final Runnable getCallback(GroupHandler group, String pointer)
	{
		Map id2callback = (Map) pendingCallbacks.get(group);
		if (id2callback != null)
			return (Runnable) id2callback.get(pointer);
		return null;
	}

	public final boolean accepts(DxfVersion version)
	{
		return document.getVersion().supports(version);
	}

	public final Handle getObjectByHandle(Long id)
	{
		return (Handle) objectsByHandle.get(id);
	}

	/**
	 * The given HandleCallback will be called when the handle is resolved,
	 * at once if it is already known.
	 *
	 * @param handle   the handle
	 * @param callback the callback
	 */
	public final void resolveHandle(Long handle, HandleCallback callback)
	{
		// The handle must not be null, because this comparison unboxes it.
		if (handle == 0L) return; // 0 is no handle
		Handle existing = getObjectByHandle(handle);
		if (existing != null)
		{
			callback.onResolved(existing);
		}
		else
		{
			Collection pending = (Collection) pendingByHandle.get(handle);
			if (pending == null)
			{
				pending = new LinkedList();
				pendingByHandle.put(handle, pending);
			}
			// Waiting callbacks are kept in arrival order per handle.
			pending.add(callback);
		}
	}

}

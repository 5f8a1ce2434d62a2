/*
 * Queued callback that adds a resolved handle to an object's reactor set; processString creates
 * that set before it queues this callback.
 */
package unnamed;

final class ReactorLinker
	implements HandleCallback
{
	private DxfObject2 object;

	ReactorLinker(DxfObject2 object)
	{
		this.object = object;
	}

	public final void onResolved(Handle handle)
	{
		this.object.reactors.add(handle);
	}
}

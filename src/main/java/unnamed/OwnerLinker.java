/*
 * Queued callback that sets an object's owner handle once the owner's own handle group has been
 * read.
 */
package unnamed;

final class OwnerLinker
	implements HandleCallback
{
	private DxfObject2 object;

	OwnerLinker(DxfObject2 object)
	{
		this.object = object;
	}

	public final void onResolved(Handle handle)
	{
		this.object.ownerHandle = handle;
	}
}

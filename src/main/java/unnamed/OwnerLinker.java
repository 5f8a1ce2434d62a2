package unnamed;

/**
 * Sets the object's owner once the deferred handle has been read.
 */
final class OwnerLinker
	implements HandleCallback
{
	private DxfObject2 object;

	OwnerLinker(DxfObject2 object2)
	{
		this.object = object2;
	}

	public final void onResolved(Handle handle)
	{
		this.object.ownerHandle = handle;
	}
}

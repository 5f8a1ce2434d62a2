package unnamed;

/**
* A class to do later resolving of source entities.
*
* @see HatchBoundary#sourceEntities
*/
final class SourceEntityAdder
implements
HandleCallback
{
	private HatchBoundary owner;

	SourceEntityAdder(final HatchBoundary owner)
	{
		this.owner = owner;
	}

	public final void onResolved(final Handle handle)
	{
		// Adds to whatever collection the owner holds when the handle resolves.
		this.owner.sourceEntities.add(handle);
	}
}

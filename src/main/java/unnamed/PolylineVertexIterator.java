/*
 * Read-only iterator over a PolylineBoundary's vertex list, used by getShape; it returns the
 * vertices in list order and remembers the first one it returned.
 */
package unnamed;

import java.util.Iterator;

final class PolylineVertexIterator implements Iterator
{
	private final Iterator inner;
	private boolean closingPending;
	private Object firstVertex;
	private PolylineBoundary owner;

	PolylineVertexIterator(PolylineBoundary owner)
	{
		this.owner = owner;
		this.inner = this.owner.vertices.iterator();
		this.closingPending = this.owner.closed;
	}

	/**
	 * Removal is refused, so the boundary's list cannot be changed through this iterator.
	 */
	public final void remove()
	{
		throw new UnsupportedOperationException("no remove()");
	}

	public final boolean hasNext()
	{
		return this.inner.hasNext() || this.closingPending;
	}

	public final Object next()
	{
		Object result;
		if ((this.inner.hasNext()) || (!this.closingPending) || (this.firstVertex == null))
		{
			result = this.inner.next();
		}
		else
		{
			result = this.firstVertex;
		}

		// closingPending is cleared in the same call that returns the last vertex, so hasNext then
		// reports false.
		if (!this.inner.hasNext())
		{
			this.closingPending = false;
		}

		if (this.firstVertex == null)
		{
			this.firstVertex = result;
		}

		return result;
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
* The abstract base class of all boundary path elments
*/
public abstract class HatchBoundary
implements
HatchEdge
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	/**
	* Holds the source entities providing the boundary, or <code>null</code>
	* if none were set yet.
	*/
	Collection sourceEntities;

	/**
	* The type flag
	*/
	final int typeFlag;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	/**
	* Creates a new instance of the boundary
	*/
	protected HatchBoundary(final int theTypeFlag)
	{
		this.typeFlag = theTypeFlag;
	}

	/////////////////////////////////////////////////
	//
	// ACCESSORS
	//
	/////////////////////////////////////////////////

	/**
	* Returns the boundary type flag
	*/
	public final int getTypeFlag()
	{
		return this.typeFlag;
	}

	/////////////////////////////////////////////////
	//
	// ENTITY PASSTHROUGH LOGIC
	//
	/////////////////////////////////////////////////

	/**
	* Processes an INT value
	*/
	public boolean handleInt(final short groupCode, final int value, final ReadContext context)
	{
		// Group 97 carries the source entity count, but the count itself is not stored. A
		// non-positive count is rejected and leaves the collection unchanged. A positive count
		// starts a new list and drops any handles gathered so far.
		if (groupCode == 97)
		{
			if (value <= 0)
			{
				return false;
			}
			this.sourceEntities = new ArrayList();
			return true;
		}
		return false;
	}

	/**
	* Processes a STRING value
	*/
	public boolean handleString(final short groupCode, final String value, final ReadContext context)
	{
		if (groupCode == 330)
		{
			// A 330 arriving before any 97 is still kept, in a list created here.
			if (this.sourceEntities == null)
			{
				this.sourceEntities = new LinkedList();
			}
			final Long handleValue = Long.valueOf(Handle.parse(value));
			// Handle 0 is accepted but never stored.
			if (handleValue.longValue() != 0)
			{
				// Handles not yet known are added by a callback once resolved, so the collection
				// can grow after reading and its order can differ from the file.
				final Handle handle = context.getObjectByHandle(handleValue);
				if (handle != null)
				{
					// Immediate hit
					this.sourceEntities.add(handle);
				}
				else
				{
					// Delayed hit
					context.resolveHandle(handleValue, new SourceEntityAdder(this));
				}
			}
			return true;
		}
		return false;
	}

	/**
	* Adds common info about the boundary
	*/

	public void addInfo(final DxfDocument doc, final Collection info)
	{
		info.add(DxfGroup.createInt("infHATCHboundsTypeFlag", this.typeFlag, 92));
		if (this.sourceEntities != null)
		{
			// The count reported is the number of handles actually collected, or 0 when there are
			// none.
			info.add(DxfGroup.createInt("infHATCHboundsNrSourceEntities", this.sourceEntities.size(), 97)); // NOI18N
			final Iterator it = this.sourceEntities.iterator();
			while (it.hasNext())
			{
				info.add(DxfGroup.createFromStyle("infHATCHboundsSourceEntity", (Handle)it.next(), 330)); // NOI18N
			}
		}
		else
		{
			info.add(DxfGroup.createInt("infHATCHboundsNrSourceEntities", 0, 97)); // NOI18N
		}
	}
}

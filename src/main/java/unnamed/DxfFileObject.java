package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfTableEntry;
import de.torrino.dxf.file.DxfUnknownEntity;
import de.torrino.dxf.file.DxfUnknownObject;
import de.torrino.dxf.file.DxfUnknownTable;
import de.torrino.util.debug.Debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class of all file objects
 */
public abstract class DxfFileObject
	implements
	DxfElement
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	//
	// HELPER CACHE
	//

	private static final Map classCache = new HashMap();

	/**
	 * The prefix of the classes to encapsulate a file object
	 */
	private static String classPrefix;

	//
	// SHARED ATTRIBUTES
	//

	/**
	 * Holds the handle of the entity.
	 */
	public int handle;

	/**
	 * The extended data associated with this object, or <code>null</code> if none.
	 */
	public EedRecordBuilder extendedData;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	/* statics */

	static
	{
		// Type names are resolved as classes in DxfLAYER's package. For example, "p.q.DxfLAYER"
		// gives the prefix "p.q.Dxf", so the type name "LINE" becomes "p.q.DxfLINE". A class
		// without a package gives the prefix "Dxf" alone.
		final String myClassName = DxfLAYER.class.getName();
		final int index = myClassName.lastIndexOf('.');
		classPrefix = (index == -1) ?
			"Dxf" :
			(myClassName.substring(0, index + 1) + "Dxf");
	}

	/////////////////////////////////////////////////
	//
	// ACCESSORS
	//
	/////////////////////////////////////////////////

	/**
	 * Returns whether this object is accepted for the given version.
	 *
	 * @param version the DXF version
	 * @return  <code>true</code> if accepted
	 */
	protected abstract boolean acceptEntity(DxfVersion version);

	/**
	 * Returns the name for the given version.
	 */
	public String lookupName(final DxfVersion version)
	{
		// The name depends only on the version passed in, not on this object.
		return ClassesSection.versionName(version);
	}

	/**
	 * Returns the DXF record name of the object for the CLASSES section, or <code>null</code>.
	 */
	public String getRecordName()
	{
		return null;
	}

	/**
	 * Returns the C++ class name of the object for the CLASSES section, or <code>null</code> for
	 * the built-in types, which need no class entry.
	 */
	public String getCppClassName()
	{
		return null;
	}

	/**
	 * Returns true if the object is complete. The
	 * default implementation returns <code>false</code>.
	 */
	public boolean isComplete()
	{
		return false;
	}

	/**
	 * Returns the flags of the entry. Returns 0 by default.
	 */
	public short getFlags()
	{
		return 0;
	}

	/**
	 * Returns the current handle
	 */
	public final int getHandle()
	{
		return this.handle;
	}

	/**
	 * Sets the handle
	 */
	public final void setHandle(final int handle)
	{
		this.handle = handle;
	}

	/**
	 * Sets the line (or group count in binary files) where the object starts in the file, which
	 * the handle field keeps for the "Line in file" row and the object's name.
	 */
	public final void setLineNumber(final int lineNumber)
	{
		this.handle = lineNumber;
	}

	/**
	 * Returns the type name of this object.
	 */
	public String getTypeName()
	{
		final String className = getClass().getName();
		Debug.error("Failed resolve to object type for %0", className);
		// Keeps the part after the last ".Dxf", so "p.q.DxfLINE" gives "LINE". A class name
		// without ".Dxf" is returned whole.
		final int index = className.lastIndexOf(".Dxf");
		return (index >= 0) ? className.substring(index+4) : className;
	}

	/** {@inheritDoc} */

	public String toString()
	{
		// Produces a string like "LINE@42": the type name, '@', then the handle.
		return new StringBuilder().append(getTypeName()).append('@').append(handle).toString();
	}

	/////////////////////////////////////////////////
	//
	// ENTITY PASSTHROUGH LOGIC
	//
	/////////////////////////////////////////////////

	/**
	 * Creates the entity object for the given type name.
	 *
	 * @param typeFlag the entity type name
	 * @return the entity, or an unknown entity if the name is not known
	 */
	public static DxfEntity newEntity(final String typeFlag)
	{
		final DxfFileObject result = createInstance(typeFlag);
		// Only a null result falls back to an unknown entity. That covers unknown names and
		// classes that cannot be instantiated. A resolved class that is not a DxfEntity fails at
		// the cast.
		return (result != null) ?
			((DxfEntity)result) :
			new DxfUnknownEntity(typeFlag);
	}

	/**
	 * Creates the table entry object for the given type name.
	 *
	 * @param typeName the table type name
	 * @return the table entry, or an unknown table if the name is not known
	 */
	public static DxfTableEntry newTableEntry(final String typeName)
	{
		final DxfFileObject result = createInstance(typeName);
		return (result != null) ?
			((DxfTableEntry)result) :
			new DxfUnknownTable(typeName);
	}

	/**
	 * Creates the object for the given type name.
	 * Returns <code>null</code> if the created object reports {@link #isDeleted}.
	 *
	 * @param typeName the object type name
	 * @return the object, an unknown object if the name is not known, or <code>null</code>
	 */
	public static DxfObject newObject(final String typeName)
	{
		final DxfFileObject result = createInstance(typeName);
		if (result != null)
		{
			// Here null means "skip this object". An unknown name instead yields a
			// DxfUnknownObject.
			return result.isDeleted() ?
				null :
				((DxfObject)result);
		}
		else
		{
			return new DxfUnknownObject(typeName);
		}
	}

	/**
	 * Creates a new file object instance by type name
	 *
	 * @param typeName the table type flags or entity type name
	 * @return the newly created instance or <code>null</code> if the name was not known
	 */
	private static DxfFileObject createInstance(final String typeName)
	{
		// Try a cache hit
		Class entityClass = (Class)classCache.get(typeName);

		// Try a resolve
		if (entityClass == null)
		{
			// Misses are cached with DxfFileObject.class as the marker, so each unknown name goes
			// through Class.forName only once. That class is abstract and never a real result.
			try
			{
				entityClass = Class.forName(classPrefix + typeName);
				Debug.trace("OKAY: fileObjectByName(%0)", typeName);
			}
			catch (final Exception e)
			{
				entityClass = DxfFileObject.class;
				Debug.trace("FAIL: fileObjectByName(%0)", typeName);
			}
			// Both hits and misses are cached under the exact, case-sensitive type name.
			classCache.put(typeName, entityClass);
		}

		if (entityClass != DxfFileObject.class)
		{
			try
			{
				// Each call creates a new instance. This returns null for classes that lack a
				// usable no-arg constructor, are abstract, or are not DxfFileObject subclasses.
				// Only the class lookup is cached, not this failure.
				return (DxfFileObject)entityClass.newInstance();
			}
			catch (final Exception e)
			{
				// Not instantiable
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets the coordinate in the Vector2 object.
	 *
	 * @param vect the vector to modify
	 * @param dir  the direction to set
	 * @param value    the value to use
	 */
	public static void setPointCoord(final Vector22 vect, final int dir, final double value)
	{
		// dir 1, 2 and 3 map to x, y and z. Any other value throws InternalError rather than being
		// ignored.
		switch (dir)
		{
			case 1: vect.x = value; break;
			case 2: vect.y = value; break;
			case 3: vect.z = value; break;
			default: throw new InternalError("Incorrect dir parameter: " + dir);
		}
	}

	/**
	 * Sets the coordinate in the <code>Vect</code>
	 */
	protected void setVectorCoord(final Vector3d vect, final int dir, final double value)
	{
		// Instance form of the static setVectorAxis, with the same dir rules.
		setVectorAxis(vect, dir, value);
	}

	/**
	 * Sets the coordinate in the <code>Vect</code>
	 */
	public static void setVectorAxis(final Vector3d vect, final int dir, final double value)
	{
		switch (dir)
		{
			case 1: vect.x = value; break;
			case 2: vect.y = value; break;
			case 3: vect.z = value; break;
			default: throw new InternalError("Incorrect dir parameter: " + dir);
		}
	}

	/**
	 * Sets the coordinate in the Point object.
	 *
	 * @param point the point to modify
	 * @param dir   the direction to set
	 * @param value     the value to use
	 */
	protected static void setPoint2DCoord(final Bounds point, final int dir, final double value)
	{
		// Only the x and y axes exist here, so dir 3 throws as well.
		switch (dir)
		{
			case 1: point.x = value; break;
			case 2: point.y = value; break;
			default: throw new InternalError("Incorrect dir parameter: " + dir);
		}
	}

	/**
	 * Sets the coordinate in the Point object.
	 *
	 * @param point the point to modify
	 * @param dir   the direction to set
	 * @param v     the value to use
	 */
	protected static void setPoint2Coord(final Point2D2 point, final int dir, final double v)
	{
		switch(dir)
		{
			case 1: point.x = v; break;
			case 2: point.y = v; break;
			default: throw new InternalError("Incorrect dir parameter: " + dir);
		}
	}

	/////////////////////////////////////////////////
	//
	// DxfElement, DxfGroupHandler interface
	//
	/////////////////////////////////////////////////

	/**
	 * Handles the reading of a DOUBLE
	 */

	public boolean processDouble(final short groupID, final double value, final ReadContext context)
	{
		// Group codes 1000 and above are extended data. The builder is created on the first such
		// group, so objects without extended data keep extendedData null. Returning false lets the
		// caller offer the group elsewhere.
		if (groupID >= 1000)
		{
			if (ensureExtendedData().handleDouble(groupID, value, context))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the reading of a SHORT
	 */

	public boolean processShort(final short groupID, final short value, final ReadContext context)
	{
		if (groupID >= 1000)
		{
			if (ensureExtendedData().handleShort(groupID, value, context))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the reading of an INT
	 */

	public boolean processInt(final short groupID, final int value, final ReadContext context)
	{
		if (groupID >= 1000)
		{
			if (ensureExtendedData().handleInt(groupID, value, context))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the reading of a LONG
	 */

	public boolean processLong(final short groupID, final long value, final ReadContext context)
	{
		// Long values are never consumed, not even for extended data codes.
		return false;
	}

	/**
	 * Handles the reading of a STRING
	 */

	public boolean processString(final short groupID, final String value, final ReadContext context)
	{
		// The builder's answer is returned as is. Group 100 stores the subclass marker in the
		// context and overwrites any earlier marker.
		if (groupID >= 1000)
		{
			return ensureExtendedData().handleString(groupID, value, context);
		}
		else if (groupID == 100)
		{
			// subclass marker
			context.currentName = value;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Handles the reading of a BYTE
	 */

	public boolean processBytes(final short groupID, final byte[] bytes, final ReadContext context)
	{
		switch (groupID)
		{
			// Binary chunks go to the reader registered in the context for this object under
			// "BINARY_310". If no reader is registered, the chunk is rejected.
			case 310:
				final BinaryDataReader bdr = (BinaryDataReader)context.getCallback(this, "BINARY_310"); // NOI18N
				return (bdr != null) && bdr.appendBytes(bytes);
			default:
				if (groupID >= 1000)
				{
					return ensureExtendedData().handleBytes(groupID, bytes, context);
				}
				else
				{
					return false;
				}
		}
	}


	/**
	 * Handles the processes that must be performed at the end of group reading.
	 */

	public boolean validate(final ReadContext context)
	{
		// Only extended data is checked at the end. An object without extended data always
		// validates.
		if ((this.extendedData != null) && !this.extendedData.handleEnd(context))
		{
			return false;
		}
		return true;
	}

	/////////////////////////////////////////////////
	//
	// HELPER METHODS
	//
	/////////////////////////////////////////////////

	/**
	 * Make sure the extended data builder exists
	 */
	private EedRecordBuilder ensureExtendedData()
	{
		if (this.extendedData == null)
		{
			this.extendedData = new EedRecordBuilder();
		}
		return this.extendedData;
	}

	/**
	 * Writes the stored extended data records, if any
	 *
	 * @param w the group writer to write to
	 * @param d the document
	 */
	protected final void applyExtendedData(final OffsetGroupWriter w, final DxfDocument d)
	{
		if (this.extendedData != null)
		{
			// Records are written in the order they were collected.
			for (final NamedExtendedData record : (List<NamedExtendedData>)this.extendedData.entries)
			{
				record.write(w, d);
			}
		}
	}

	/**
	 * Returns a copy of the given vector. If the vector is <code>null</code>,
	 * it is returned.
	 */
	public static Vector3d copyVector(final Vector3d vect)
	{
		return (vect == null) ? null : new Vector3d(vect);
	}

	/**
	 * Returns a copy of the given point. If the point is <code>null</code>,
	 * it is returned.
	 */
	public static Vector22 copyPoint3(final Vector22 point)
	{
		return (point == null) ? null : new Vector22(point);
	}

	/**
	 * Writes a subclass marker if the value is present
	 */
	protected static void writeSubclassMarker(final OffsetGroupWriter w, final String value)
	{
		// Null and empty values write nothing, so no empty group 100 is emitted.
		if ((value != null) && !value.isEmpty())
		{
			w.writeString(100, value);
		}
	}

	/**
	 * Tests if the object should be ignored, because it has been deleted.
	 * The default implementation returns <code>false</code>.
	 *
	 * @return  <code>true</code> if the object has been deleted
	 */
	public boolean isDeleted()
	{
		// newObject drops any object whose override returns true here.
		return false;
	}
}

/*
 * Reads, writes and describes DXF objects that carry a handle. While reading, processString takes
 * the object's own handle group, the reactor and extension-dictionary brace groups and the owner
 * handle, and passes the groups it does not take to the superclass. A reference to an object that
 * has not been read yet is queued through context.resolveHandle with a callback such as
 * OwnerLinker or ReactorLinker. When an object later reads its own handle, the callbacks queued in
 * context.pendingByHandle for that value are run. The flags field records which brace group is
 * open, so group 330 means a reactor inside {ACAD_REACTORS and the owner outside it. write emits
 * the same groups back in an order processString accepts, and addInfo lists them for display.
 */
package unnamed;

import de.torrino.dxf.file.DxfDICTIONARY;

import java.text.StringCharacterIterator;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DxfObject2 extends DxfFileObject
	implements InfoContributor
{
	/**
	 * The field is final and other objects keep references to this instance through
	 * objectsByHandle and their reactor or owner fields, so reading changes only its value through
	 * setValue.
	 */
	public final Handle handle2 = new Handle(this);
	/**
	 * Bit 1 is set while inside an {ACAD_REACTORS group and bit 2 while inside an
	 * {ACAD_XDICTIONARY group.
	 */
	protected int flags;
	/**
	 * Set from group 330 outside the reactor braces, either directly or later by OwnerLinker or
	 * setOwnerHandle.
	 */
	public Handle ownerHandle;
	/**
	 * Created at the first reactor group 330 and otherwise left null; write and addInfo skip the
	 * reactor output when it is null.
	 */
	public Set reactors;
	/**
	 * Set from group 360 inside the {ACAD_XDICTIONARY braces; accept also adds the dictionary it
	 * refers to to the document.
	 */
	public Handle xDictionary;

	public final Handle getHandle2()
	{
		return this.handle2;
	}

	public boolean processString(short key, String value, ReadContext context)
	{
		// The handle is registered before any callbacks run, so references read after this point
		// resolve directly through getObjectByHandle.
		if (key == getHandleCode())
		{
			handle2.setValue(Handle.parse(value));
			context.objectsByHandle.put(handle2.getValue(), handle2);

			Collection c;
			// Removing the entry means each queued callback runs once, at the moment this handle
			// is read; objects read later find the handle through objectsByHandle instead.
			if ((c = (Collection)context.pendingByHandle.remove(Long.valueOf(handle2.getValue()))) != null)
			{
				for (Iterator iter = c.iterator(); iter.hasNext(); )
				{
					((HandleCallback)iter.next()).onResolved(handle2);
				}
			}

			return true;
		}

		switch (key)
		{
			// The open checks come before the matching close checks, so a "}" closes the reactor
			// group first when both groups are open; any other 102 value goes to the superclass.
			case 102:
				if (((this.flags & 0x1) == 0) && ("{ACAD_REACTORS".equals(value)))
				{
					this.flags |= 1;
					return true;
				}
				if (((this.flags & 0x1) != 0) && ("}".equals(value)))
				{
					// XOR clears the bit here because the enclosing check has just proven that it
					// is set.
					this.flags ^= 1;
					return true;
				}
				if (((this.flags & 0x2) == 0) && ("{ACAD_XDICTIONARY".equals(value)))
				{
					this.flags |= 2;
					return true;
				}
				if (((this.flags & 0x2) != 0) && ("}".equals(value)))
				{
					this.flags ^= 2;
					return true;
				}
				break;

			// Group 360 counts as the extension dictionary only inside its braces; a value of 0,
			// which parse also returns for malformed text, is consumed without linking anything.
			case 360:
				if ((this.flags & 0x2) != 0)
				{
					Long ph;
					if ((ph = Long.valueOf(Handle.parse(value))).longValue() != 0L)
					{
						Handle h;
						if ((h = context.getObjectByHandle(ph)) != null)
						{
							this.xDictionary = h;
						}
						else
						{
							// The callback is queued under this handle value and runs from the
							// handle branch above when that object is read.
							context.resolveHandle(ph, new ValueSetterAdapter(this));
						}
					}
					return true;
				}
				break;

			// Inside the reactor braces each 330 adds one reactor; e.g. 102 "{ACAD_REACTORS", 330
			// "1F", 102 "}" adds the handle whose value is 31, or queues a ReactorLinker if that
			// object has not been read yet.
			case 330:
				if ((this.flags & 0x1) != 0)
				{
					// The set is created before the zero check, so a reactor group holding only
					// handle 0 still leaves an empty set, and write then emits empty reactor
					// braces.
					if (this.reactors == null)
					{
						this.reactors = new HashSet();
					}
					Long ph;
					if ((ph = Long.valueOf(Handle.parse(value))).longValue() != 0L)
					{
						Handle h;
						if ((h = context.getObjectByHandle(ph)) != null)
						{
							this.reactors.add(h);
						}
						else
						{
							context.resolveHandle(ph, new ReactorLinker(this));
						}
					}

					return true;
				}

				// Outside the reactor group, a 330 is taken as the owner only while
				// context.currentName is null; otherwise the superclass receives it.
				if (context.currentName == null)
				{
					Long ph;
					if ((ph = Long.valueOf(Handle.parse(value))).longValue() != 0L)
					{
						Handle h;
						if ((h = context.getObjectByHandle(ph)) != null)
						{
							this.ownerHandle = h;
						}
						else
						{
							context.resolveHandle(ph, new OwnerLinker(this));
						}
					}

					return true;
				}

				break;
		}

		return super.processString(key, value, context);
	}

	/**
	 * Ends reading: checks the extended data, then lets the object finish.
	 */
	public boolean validate(ReadContext context)
	{
		// finishRead runs even when the superclass check fails, and the object counts as valid
		// only if both return true.
		final boolean ok = super.validate(context);
		return finishRead(context) && ok;
	}

	/**
	 * Called when all groups of the object have been read. The default accepts the object.
	 *
	 * @param context the reading context
	 * @return <code>false</code> if the object is not usable
	 */
	public boolean finishRead(ReadContext context)
	{
		return true;
	}

	/**
	 * Returns the subclass marker (group 100) of the data of this object's class, or
	 * <code>null</code> if it has none.
	 */
	public String getSubclassMarker()
	{
		return null;
	}

	/**
	 * The code returned here decides which group processString treats as the handle and which code
	 * write and addInfo emit it under.
	 */
	protected short getHandleCode()
	{
		return 5;
	}

	/**
	 * Takes the class name after the last ".Dxf"; e.g. a class named DxfLINE gives "LINE", while a
	 * remainder holding a lowercase letter, a digit or "$" gives null.
	 */
	public String getSimpleTypeName()
	{
		String className = getClass().getName();
		int p;
		if ((p = className.lastIndexOf(".Dxf")) < 0)
		{
			return null;
		}
		String result = className.substring(p + 4);
		// 65535 is StringCharacterIterator.DONE, the value current() returns once past the last
		// character.
		for (StringCharacterIterator it = new StringCharacterIterator(result); it.current() != 65535; it.next())
		{
			if ((!Character.isUpperCase(it.current())) && (it.current() != '_'))
			{
				return null;
			}
		}
		return result;
	}

	final void setOwnerHandle(Handle handle)
	{
		ownerHandle = handle;
	}

	public void addInfo(DxfDocument infoGatherer, Collection groups)
	{
		// Unlike getSimpleTypeName, this keeps names with lowercase letters, and it falls back to
		// the full class name when there is no ".Dxf".
		String name = getClass().getName();

		int p;
		if ((p = name.lastIndexOf(".Dxf")) >= 0)
		{
			name = name.substring(p + 4);
		}
		groups.add(DxfGroup.create("infObjectType", name));

		// This reports the inherited int field handle, not handle2.
		groups.add(DxfGroup.create("infFilePos", new Integer(this.handle)));

		if (this.extendedData != null)
		{
			NamedExtendedData[] edPtr = (NamedExtendedData[])this.extendedData.entries.toArray(new NamedExtendedData[this.extendedData.entries.size()]);

			for (NamedExtendedData ed : edPtr)
			{
				groups.add(DxfGroup.createWithKind("infEED", ed.getAppName(), ed));
			}
		}

		if (infoGatherer.writesHandles())
		{
			// Listed only when the document writes handles, matching what write emits.
			groups.add(DxfGroup.create("infHandle", this.handle2, getHandleCode()));
		}

		if (infoGatherer.writesReactors())
		{
			if (this.ownerHandle != null)
			{
				groups.add(DxfGroup.create("infSoftHandleToOwnerObject", this.ownerHandle, 330));
			}

			if (this.xDictionary != null)
			{
				groups.add(DxfGroup.create("infHardHandleToOwnerDict", this.xDictionary, 360));
			}

			if (this.reactors != null)
			{
				// count++ numbers the reactors from 0 in the order the HashSet iterates, which is
				// not the order they were read.
				int count = 0;
				for (Iterator iter = this.reactors.iterator(); iter.hasNext(); )
				{
					Handle h = (Handle)iter.next();

					groups.add(DxfGroup.createFormatted("infSoftHandleToOwnerDict", new Object[]{new Integer(count++)}, h, 330, h == null ? null : h.getObject()));
				}
			}
		}
	}

	/**
	 * A simple type name is used only once the handle belongs to a document, and that document is
	 * marked used first; otherwise, or when there is no simple name, the superclass name is
	 * returned.
	 */
	public String getTypeName()
	{
		DxfDocument document;
		if ((document = this.handle2.getOwner()) != null)
		{
			document.markUsed();

			String s;
			if ((s = getSimpleTypeName()) != null)
			{
				return s;
			}
		}
		return super.getTypeName();
	}

	/**
	 * The order is type name, handle, reactor braces with their 330 groups, extension-dictionary
	 * braces with one 360 group, then the owner 330. The owner must come after the reactor group
	 * closes, or processString would read it back as a reactor.
	 */
	public void write(OffsetGroupWriter writer, DxfDocument document)
	{
		writer.writeString(0, getTypeName());
		if (document.writesHandles())
		{
			writer.writeObject(getHandleCode(), this.handle2);
			if (document.writesReactors())
			{
				if (this.reactors != null)
				{
					writer.writeString(102, "{ACAD_REACTORS");

					for (Iterator iter = this.reactors.iterator(); iter.hasNext(); )
					{
						writer.writeObject(330, (Handle)iter.next());
					}

					writer.writeString(102, "}");
				}

				if (this.xDictionary != null)
				{
					writer.writeString(102, "{ACAD_XDICTIONARY");
					writer.writeObject(360, this.xDictionary);
					writer.writeString(102, "}");
				}

				if (!OffsetGroupWriter.equalsNullSafe(this.ownerHandle, null))
				{
					writer.writeObject(330, this.ownerHandle);
				}
			}

		}

		writer.advance(1);
	}

	/**
	 * The extension dictionary is added as well, but only when its handle is not already owned by
	 * this document and its object is a DxfDICTIONARY.
	 */
	public void accept(DxfDocument document)
		throws DxfFileException
	{
		document.addObject(this);

		DxfDICTIONARY d;
		if ((this.xDictionary != null) && (this.xDictionary.getOwner() != document) && ((d = (DxfDICTIONARY)this.xDictionary.getObject(DxfDICTIONARY.class)) != null))
		{
			document.addObject(d);
		}
	}
}

package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A group in a XDATA section.
 */
public final class EedGroupImpl implements EedGroup
{
    /*
     * private attributes
     */
    private EedEntry[] children = new EedEntry[0];
    /**
     * Braceless groups emit no 1002 brace groups when collected or written.
     */
    private final boolean braceless;

    /*
     * constructors
     */
    /**
     * Creates an empty group.
     */
    public EedGroupImpl()
    {
        this.children = new EedEntry[0];
        this.braceless = false;
    }

    /**
     * Creates a group with the given children.
     * @param children an array containing the children
     * @param braceless <CODE>true</CODE> if the group is not enclosed in braces
     */
    EedGroupImpl(EedEntry[] children, boolean braceless)
    {
        // The array is used as given, not copied.
        this.children = children;
        this.braceless = braceless;
    }

    /*
     * public methods
     */
    /**
     * Returns the list of children for this <CODE>EedEntry</CODE>.
     * @return a array containing the children; may be empty array if there
     * are no children
     */
    public final EedEntry[] getChildren()
    {
        // Returns the internal array, so changes made by the caller affect this group.
        return this.children;
    }

    /**
     * Returns the entity list representation
     * @param includeGroupEnd <CODE>true</CODE> to include group brace entries
     * @return an array of {@link DxfGroupType} objects
     */
    public final DxfGroupType[] getEntities(boolean includeGroupEnd)
    {
        List groups = new LinkedList();
        collect(groups, includeGroupEnd);
        DxfGroupType[] result = (DxfGroupType[]) groups.toArray(new DxfGroupType[groups.size()]);
        return result;
    }

    /**
     * Adds entities for this objects to the given list
     * @param dst the destination collection
     * @param includeGroupEnd <CODE>true</CODE> to include group brace entries
     */
    public final void collect(Collection dst, boolean includeGroupEnd)
    {
        // Braces go out as 1002 strings around the children, e.g. two children yield "{", a, b,
        // "}", so nesting survives output.
        if (includeGroupEnd && !this.braceless)
        {
            try
            {
                dst.add(new StringValue((short) 1002, "{"));
            }
            catch (DxfFileException e)
            {
                // A failing brace group is only logged; the children are still collected.
                Debug.warn(e);
            }
        }
        for (int i = 0; i < this.children.length; i++)
        {
            this.children[i].collect(dst, includeGroupEnd);
        }
        if (includeGroupEnd && !this.braceless)
        {
            try
            {
                dst.add(new StringValue((short) 1002, "}"));
            }
            catch (DxfFileException e)
            {
                Debug.warn(e);
            }
        }
    }

    public final EedEntry resolve()
    {
        for (int i = 0; i < this.children.length; i++)
        {
            // Children are replaced in place by their resolved form, while the group itself stays
            // the same object.
            this.children[i] = this.children[i].resolve();
        }
        return this;
    }

    public final void write(OffsetGroupWriter writer, DxfDocument doc)
    {
        if (!this.braceless)
        {
            writer.writeString(1002, "{");
        }
        for (int i = 0; i < this.children.length; i++)
        {
            this.children[i].write(writer, doc);
        }
        writer.advance(this.children.length);
        if (!this.braceless)
        {
            writer.writeString(1002, "}");
        }
    }

    /*
     * implementation part
     */
    /**
     * Adds the given {@link EedEntry} to this group.
     * @param child the entry to add
     */
    public final void addChild(EedEntry child)
    {
        // Each call allocates a new array one longer, so arrays returned earlier by getChildren
        // are left unchanged.
        EedEntry[] grown = new EedEntry[this.children.length + 1];
        System.arraycopy(this.children, 0, grown, 0, this.children.length);
        grown[this.children.length] = child;
        this.children = grown;
    }

    public final double getReal(int index) throws DxfFileException
    {
        // A group has no value of its own, so indexed access always fails.
        throw new DxfFileException("err!eedNotSimple");
    }

    public final String getString(int index) throws DxfFileException
    {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final short getShort(int index) throws DxfFileException
    {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final Iterator iterator()
    {
        // Iteration covers only the children present when iterator() is called, since addChild
        // swaps in a new array.
        return CollectionUtils.listOf(this.children).iterator();
    }
}
// End of EedGroupImpl.java

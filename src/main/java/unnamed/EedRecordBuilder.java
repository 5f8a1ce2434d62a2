package unnamed;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Provides a group handler for Extended Entity Data (EED/XDATA).
 */
public final class EedRecordBuilder implements GroupHandler
{
    /*
     * public attributes
     */
    public List/*<NamedExtendedData>*/ entries = new LinkedList();

    /*
     * private methods
     */
    private static void addEntity(DxfGroupType entity, Stack stack)
    {
        // Wraps a single group value as a leaf entry of the innermost open group.
        ExtendedDataEntry op = new ExtendedDataEntry(entity);
        addToTopGroup(op, stack);
    }

    private static void addToTopGroup(EedEntry op, Stack stack)
    {
        // Values that arrive before any 1001 application name have no group and are dropped with a
        // warning.
        if (!stack.empty())
        {
            EedGroup top = (EedGroup) stack.peek();
            top.addChild(op);
        }
        else
        {
            Debug.warn("No open group to add entry!");
        }
    }

    private String stackKey()
    {
        // Keyed by this instance's hash code, so builders sharing one context normally keep
        // separate stacks.
        String stackKey = "EED_STACK_" + this.hashCode();
        return stackKey;
    }

    private Stack getStack(ReadContext context)
    {
        String stackKey = stackKey();
        // The stack is created on the first group and stays in the context until handleEnd removes
        // it.
        Stack groupStack = (Stack) context.getValue(stackKey);
        if (groupStack == null)
        {
            groupStack = new Stack();
            context.setValue(stackKey, groupStack);
        }
        return groupStack;
    }

    /*
     * GroupHandler methods
     */

    /**
     * Handles the given float groups.
     * @param code the group code
     * @param value the group value
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleDouble(short code, double value, ReadContext context)
    {
        try
        {
            DxfGroupType entity = new DoubleGroupValue(code, value);
            Stack groupStack = getStack(context);
            addEntity(entity, groupStack);
        }
        catch (DxfFileException e)
        {
            // A value that cannot be built is logged and skipped; returning true still marks the
            // group as handled.
            Debug.warn("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handles the given short groups.
     * @param code the group code
     * @param value the group value
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleShort(short code, short value, ReadContext context)
    {
        try
        {
            DxfGroupType entity = new Int16GroupValue(code, value);
            Stack groupStack = getStack(context);
            addEntity(entity, groupStack);
        }
        catch (DxfFileException e)
        {
            Debug.warn("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handles the given integer groups.
     * @param code the group code
     * @param value the group value
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleInt(short code, int value, ReadContext context)
    {
        try
        {
            DxfGroupType entity = new Int32GroupValue(code, value);
            Stack groupStack = getStack(context);
            addEntity(entity, groupStack);
        }
        catch (DxfFileException e)
        {
            Debug.warn("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handles the given long groups.
     * @param code the group code
     * @param value the group value
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleLong(short code, long value, ReadContext context)
    {
        try
        {
            DxfGroupType entry = new Int64Value(code, value);
            Stack groupStack = getStack(context);
            addEntity(entry, groupStack);
        }
        catch (DxfFileException e)
        {
            Debug.warn("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handles the given string groups.
     * @param code the group code
     * @param value the group value
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleString(short code, String value, ReadContext context)
    {
        Stack groupStack = getStack(context);

        switch (code)
        {
            // Code 1001 starts a new application block: any still-open braces are discarded and
            // the named entry becomes the stack base.
            case 1001:
            {
                // A size above 1 means a brace group was left unclosed.
                if (groupStack.size() > 1)
                {
                    Debug.warn("EED stack still open new APPID entry!");
                }
                groupStack.clear();
                NamedExtendedData entry = new NamedExtendedData(value);
                if (entry != null)
                {
                    this.entries.add(entry);
                }
                groupStack.push(entry);
                return true;
            }

            // Codes 1002 and 1004 open or close a nested list only for an exact "{" or "}" after
            // trimming; other values fall through and are stored as strings.
            case 1002:
            case 1004:
            {
                String trimmed = value.trim();
                if ("{".equals(trimmed))
                {
                    // The new list is attached to its parent before being pushed, so later values
                    // nest inside it.
                    ExtendedDataList grp = new ExtendedDataList();
                    addToTopGroup(grp, groupStack);
                    groupStack.push(grp);
                    return true;
                }
                else
                if ("}".equals(trimmed))
                {
                    // Size 1 means only the application entry is open. It is never popped here; an
                    // extra close brace is only warned about.
                    if (groupStack.size() == 1)
                    {
                        Debug.warn("Last EED group closed!");
                    }
                    else
                    {
                        groupStack.pop();
                    }
                    return true;
                }
            }
        }

        try
        {
            // Plain strings, and 1002/1004 values other than braces, become leaf entries.
            DxfGroupType entity = new StringValue(code, value);
            addEntity(entity, groupStack);
        }
        catch (DxfFileException e)
        {
            Debug.warn("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handles the given byte groups.
     * @param code the group code
     * @param value the group value
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleBytes(short code, byte[] value, ReadContext context)
    {
        try
        {
            DxfGroupType entity = new BinaryGroupValue(code, value);
            Stack groupStack = getStack(context);
            addEntity(entity, groupStack);
        }
        catch (DxfFileException e)
        {
            Debug.warn("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Called when the reading is about to finish.
     * @param context the reading context
     * @return <CODE>true</CODE> if this group handler is able to handle
     * the group in its current reading state
     */
    public final boolean handleEnd(ReadContext context)
    {
        // Removing the stack lets a later read on the same context start fresh; a size above 1
        // means braces were left open.
        Stack groupStack = (Stack) context.removeValue(stackKey());
        if (groupStack != null && groupStack.size() != 1)
        {
            Debug.warn("EED stack still open on finishRead()!");
        }

        // Each entry is replaced by the result of resolve(), in the same order.
        List m = new ArrayList(this.entries.size());
        Iterator it = this.entries.iterator();
        while (it.hasNext())
        {
            NamedExtendedData ne = (NamedExtendedData) it.next();
            m.add((NamedExtendedData) ne.resolve());
        }
        this.entries = m;
        return true;
    }

    /**
     * Returns the extended data for the given application name.
     * @param appid the application name
     * @return the extended data or <CODE>null</CODE>
     */
    public final NamedExtendedData findByAppId(String appid)
    {
        NamedExtendedData result = null;

        Iterator it = this.entries.iterator();
        while (it.hasNext())
        {
            NamedExtendedData entry = (NamedExtendedData) it.next();
            // The first match wins; the comparison is case-sensitive, and a null appid never
            // matches.
            if (entry.getAppName().equals(appid))
            {
                result = entry;
                break;
            }
        }

        return result;
    }
}
// End of EedRecordBuilder.java

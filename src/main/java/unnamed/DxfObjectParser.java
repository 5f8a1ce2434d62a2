/*
 * Parses the groups of an object that holds named entries. String codes 1 to 3 are appended to
 * text. Each code 330 starts a new DictEntryParser, and later code 300 groups go to that entry.
 * The owner handle (340) and the 344 handle are registered with the read context for resolution.
 * Several numeric codes are accepted and ignored, and some others go to a DefaultGroupParser. At
 * the end of the object the entry list is pruned, and each remaining entry is finished before the
 * default parser's end.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DxfObjectParser implements GroupHandler {
    /**
     * Every code 1, 2 and 3 value is appended in the order it arrives; for example, "AB" then "C"
     * gives "ABC".
     */
    private String text = ""; // always non-NULL
    /**
     * Created at the first code 330 and holds only DictEntryParser instances, which the casts when
     * forwarding and finishing rely on. Null means there are no entries.
     */
    private List children;
    private final DefaultGroupParser defaultParser = new DefaultGroupParser();

    /**
     * Joins the code 302 and 303 values in the order they arrive.
     */
    private String textAccumulator = "";

    public final boolean handleDouble(short code, double value, ReadContext context) {
        switch (code) {
            // Code 140 goes to the default parser; 144 and 145 are accepted and ignored.
            case 0x8C:
                return defaultParser.handleDouble(code, value, context);

            case 0x90:
                break;

            case 0x91:
                break;

            default:
                return false;
        }

        return true;
    }

    public final boolean handleShort(short code, short value, ReadContext context) {
        // Codes 171 to 178 are accepted here; any other short is offered to the default parser,
        // which accepts its own list.
        switch (code) {
            case 0xab:
                break;

            case 0xac:
                break;

            case 0xad:
                break;

            case 0xae:
                break;

            case 0xaf:
                break;

            case 0xb0:
                break;

            case 0xb1:
                break;

            case 0xb2:
                break;

            default:
                return defaultParser.handleShort(code, value, context);
        }

        return true;
    }

    public final boolean handleInt(short code, int value, ReadContext context) {
        // Codes 90 to 96 are accepted and ignored.
        switch (code) {
            case 0x5a:
                break;

            case 0x5b:
                break;

            case 0x5c:
                break;

            case 0x5d:
                break;

            case 0x5e:
                break;

            case 0x5f:
                break;

            case 0x60:
                break;

            default:
                return false;
        }

        return true;
    }

    public final boolean handleLong(short code, long value, ReadContext context) {
        return false;
    }

    public final boolean handleString(short code, String value, ReadContext context) {
        switch (code) {
            case 0x1:
            case 0x2:
            case 0x3:
                text += value;
                break;

            case 0x7:
                return defaultParser.handleString(code, value, context);

            case 0x12c: // forwarded to the latest entry
                // A 300 that arrives before any 330 is consumed and dropped.
                if (children != null) return ((DictEntryParser) children.get(children.size() - 1)).handleString(code, value, context);
                break;

            case 0x12d:
            case 0x130:
                break;

            case 0x12e:
            case 0x12f:
                textAccumulator += value;
                break;

            case 0x14b: // starts a new entry
                if (children == null) children = new LinkedList();
                DictEntryParser entry = new DictEntryParser();
                children.add(entry);
                // The new entry handles the 330 itself, so its target is set, or its resolution
                // registered, right away.
                return entry.handleString(code, value, context);

            case 0x154:
                Long ref;

                // A zero handle means none; any other owner is handed to resolveHandle.
                if ((ref = Long.valueOf(Handle.parse(value))).longValue() != 0) context.resolveHandle(ref, new OwnerRefLinker(this));
                break;

            case 0x158:
                // Like the owner, the parent is handed to resolveHandle without first checking
                // whether it is known.
                if ((ref = Long.valueOf(Handle.parse(value))).longValue() != 0) context.resolveHandle(ref, new ParentRefLinker(this));
                break;

            default:
                return false;
        }

        return true;
    }

    public final boolean handleBytes(short code, byte[] value, ReadContext context) {
        return false;
    }

    public final boolean handleEnd(ReadContext context) {
        // Pruning runs before finishing, so a dropped lone entry never has handleEnd called on it.
        if (children != null) {
            // a single entry without a target counts as no entries at all
            if (children.isEmpty() || children.size() == 1 && ((DictEntryParser) children.get(0)).target == null) children = null;
            // otherwise, finish the child entries
            if (children != null) for (Iterator it = children.iterator(); it.hasNext();) {
                ((DictEntryParser) it.next()).handleEnd(context);
            }
        }
        // The result comes from the default parser, which always returns true.
        return defaultParser.handleEnd(context);
    }
}

package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A converter for arrays, delegating the conversion of the elements to another converter.
 */
public class ArrayConverter extends ValueConverter {

    /**
     * Constructor for a converter with a descriptive text.
     *
     * @param text        descriptive text for this converter
     * @param elementType the converter for the array elements
     */
    public ArrayConverter(final String text, final ValueConverter elementType) {
        super(text);

        this.elementType = elementType;
    }

    /**
     * Parses each element; a null from it makes the whole parse return null.
     */
    protected final ValueConverter elementType;

    /**
     * Converts the string to an array, converting each element with the element converter.
     *
     * @param str the string to parse
     * @return the array, or <code>null</code>
     */
    @Override
    protected Object parse(String str) {
        // split returns null when the text is not a well-formed array.
        final List l = split(str);

        if (l != null) {
            final Object[] ret = new Object[l.size()];
            int index = 0;

            for (Iterator i = l.iterator(); i.hasNext(); index++) {
                ret[index] = elementType.parse((String) i.next());
                if (ret[index] == null)
                    return null;
            }
            return ret;
        }
        return null;
    }

    /**
     * Tags: "@[@" opens, "@]@" closes, "@|@" separates elements.
     */
    private static String escape = Character.toString('@'),
            openTag = escape + "[@",
            closeTag = escape + "]@",
            separator = escape + "|@";

    /**
     * Splits a string - considering it being an array.
     *
     * @param str the string to split
     * @return a list of strings - each representing a base value
     */
    protected static List split(String str) {
        // Example: "@[@a@|@b@]@" gives ["a", "b"]; "@[@@]@" gives an empty list. Nested arrays
        // stay as one element with their tags, e.g. "@[@x@|@@[@y@|@z@]@@]@" gives ["x",
        // "@[@y@|@z@]@"].
        final List l = new LinkedList();

        str = str.trim();
        if (!str.startsWith(openTag)) {
            Debug.d("Array not starting with %0", openTag);
            return null;
        }
        if (!str.endsWith(closeTag)) {
            Debug.d("Array not ending with %0", closeTag);
            return null;
        }
        str = str
                .substring(openTag.length(), str.length() - closeTag.length());
        final StringBuilder b = new StringBuilder();
        int length = str.length(), depth = 0;

        for (int i = 0; i < length; i++) {
            final char c = str.charAt(i);

            switch (c) {
                // An '@' that starts no tag is not copied into the element.
                case '@':
                    final String s = str.substring(i);

                    // Only separators at depth 0 split; separators inside nested arrays stay in
                    // the element text.
                    if ((depth == 0) && s.startsWith(separator)) {
                        l.add(b.toString());
                        b.setLength(0);
                        // Skips the rest of the tag; the loop's i++ adds the last step.
                        i += separator.length() - 1;
                    } else if (s.startsWith(openTag)) {
                        depth++;
                        b.append(openTag);
                        i += openTag.length() - 1;
                    } else if (s.startsWith(closeTag)) {
                        depth--;
                        if (depth < 0) {
                            Debug.d("Too many closing %0 for array!",
                                    closeTag);
                            return null;
                        }
                        b.append(closeTag);
                        i += closeTag.length() - 1;
                    } else if (s.startsWith(separator)) {
                        b.append(separator);
                        i += separator.length() - 1;
                    }
                    break;
                default:
                    b.append(c);
                    break;
            }
        }
        // A trailing separator yields a final empty element: "@[@a@|@@]@" gives ["a", ""].
        if ((l.size() > 0) || (b.length() > 0))
            l.add(b.toString());
        return l;
    }

    /** @return the <code>Object[].class</code> object */
    @Override
    public final Class getType() {
        return Object[].class;
    }
}

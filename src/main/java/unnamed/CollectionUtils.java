package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Miscellaneous utilities dealing with Collections.
 */
public final class CollectionUtils
{
    /**
     * The only transformer from this block that is kept in a field.
     */
    public static final Mapper toLower;

    static {
        // These instances are built and discarded; only their construction runs here.
        new IdentityTransformer();
        new ToStringTransformer();
        new DoubleValueTransformer();
        new FloatValueTransformer();
        new LongValueTransformer();
        new IntValueTransformer();
        new ShortValueTransformer();
        new ByteValueTransformer();
        new SizedBuffer();
        new SizedBuffer(16);
        new SizedBuffer(8);
        new SizedBuffer(2);
        new SizedArray();
        new SizedArray(16);
        new SizedArray(8);
        new SizedArray(2);
        new SizedSet();
        new SizedSet(16);
        new SizedSet(8);
        new SizedSet(2);
        new SizedList();
        new SizedList(16);
        new SizedList(8);
        new SizedList(2);
        new NoOpStrategy();
        new NoOpPolicy();
        new BooleanValueTransformer();
        new RegexSplitter("\\W");
        toLower = new ToLowerCaseTransformer();
        new ToUpperCaseTransformer();
    }

    /**
     * Returns its argument unchanged.
     */
    public static Iterable asIterable(Iterable i)
    {
        return i;
    }


    public static Collection transformInto(Collection target, Iterable iterable, Mapper transformer)
    {
        // The same object is refused, since adding to a collection while iterating over it
        // disturbs the iteration.
        if (target == iterable) {
            throw new IllegalArgumentException("'target' and 'iterable' may not be the same object!");
        }
        return GeometryUtils.addMapped(target, iterable.iterator(), transformer);
    }


    private static Collection filterInto(Collection target, Iterable iterable, EntityFilter3 filter)
    {
        // Accepted elements are appended in iteration order, and the target is returned.
        for (Iterator it = iterable.iterator(); it.hasNext();) {
            Object value = it.next();
            if (filter.accept(value)) {
                target.add(value);
            }
        }
        return target;
    }


    public static LinkedList filter(Iterable iterable, EntityFilter3 filter)
    {
        // The cast holds because filterInto returns the target it was given.
        return (LinkedList) filterInto(new LinkedList(), iterable, filter);
    }


    public static LinkedList transform(Object[] iterable, Mapper transformer)
    {
        return (LinkedList) transformInto(new LinkedList(), listOf(iterable), transformer);
    }


    /**
     * Wraps an array in a List.
     * The characteristics are comparable to {@link java.util.Arrays#asList(java.lang.Object[])}.
     */
    public static List listOf(Object... items)
    {
        return new ArrayListView(items);
    }


    /**
     * Wraps an array in a List.
     * More or less the same as the sister method.
     * Be careful when supplying 'length'!
     */
    public static List listOf(Object[] items, int length)
    {
        // Lists only the first length elements; for a non-empty array, length must lie between 0
        // and items.length.
        return new ArrayListView(items, length);
    }


    /**
     * Create an enumerator for supplied collection
     */
    public static Enumeration enumerate(Iterable objects)
    {
        return new IteratorEnumeration(objects.iterator());
    }


    /**
     * Create an enumerator for supplied iterator
     */
    public static Enumeration enumerate(Iterator objects)
    {
        return new IteratorEnumeration(objects);
    }


    /**
     * Check if the list contains a specific object,
     * using an 'equals' comparison.
     */
    public static boolean containsElement(Collection c, Object object)
    {
        // The object is dereferenced, so it must not be null. Null elements are fine.
        for (Iterator it = c.iterator(); it.hasNext();) {
            if (object.equals(it.next())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copy all elements from one (source) iterator into another (target) collection
     */
    private static Collection addAllFrom(Collection target, Iterator source)
    {
        while (source.hasNext()) {
            target.add(source.next());
        }
        return target;
    }


    /**
     * Transform an iterable into a List
     */
    public static LinkedList toList(Iterable source)
    {
        // The cast holds because addAllFrom returns the target it was given.
        return (LinkedList) addAllFrom(new LinkedList(), source.iterator());
    }


    /**
     * @return the entries of a Map as a List of EntityEntry objects
     */
    public static ArrayList entriesToList(Map source)
    {
        // Sized to the map so the list does not grow while filling.
        ArrayList target = new ArrayList(source.size());
        return (ArrayList) CollectionUtils.transformInto(target, source.entrySet(), new EntryKeyValueTransformer());
    }


    /**
     * Wrap a collection into an UnmodifiableSnapshotCollection.
     */
    public static Collection unmodifiableSnapshot(Collection value)
    {
        return new UnmodifiableSnapshotCollection(value);
    }


    /**
     * Join Strings, separated by a separator string.
     * See also {@link java.lang.String#join(java.lang.CharSequence, java.lang.CharSequence[])}
     */
    public static String join(String separator, Iterable strings)
    {
        // Empty input gives an empty string. The separator goes only between elements: "," on a,
        // b, c gives "a,b,c". Non-String elements fail the cast.
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (Iterator it = strings.iterator(); it.hasNext();) {
            if (first) {
                first = false;
            }
            else {
                builder.append(separator);
            }
            builder.append((String) it.next());
        }
        return builder.toString();
    }
}

package unnamed;

/**
 * An Anchor with no state; the no-arg form passes 10.
 */
public final class SizedList implements Anchor
    {
    public SizedList()
        {
        this(10);
        }

    public SizedList(int maxCapacity)
        {
        // the capacity is not used
        }
    }

package unnamed;

/**
 * An Anchor with no state; the no-arg form passes 10.
 */
public final class SizedSet implements Anchor
    {
    public SizedSet()
        {
        this(10);
        }

    public SizedSet(int capacity)
        {
        // the capacity is not used
        }
    }

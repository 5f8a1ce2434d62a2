package unnamed;

/**
 * An Anchor with no state; the no-arg form passes 10.
 */
public final class SizedArray implements Anchor
    {
    public SizedArray()
        {
        this(10);
        }

    public SizedArray(int capacity)
        {
        // the capacity is not used
        }
    }

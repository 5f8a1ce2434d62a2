package unnamed;

/**
 * An Anchor with no state; the no-arg form passes 10.
 */
public final class SizedBuffer implements Anchor
    {
    public SizedBuffer()
        {
        this(10);
        }

    public SizedBuffer(int buffer)
        {
        // the buffer size is not used
        }
    }

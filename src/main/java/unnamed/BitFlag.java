package unnamed;

/**
 * A flag of a bit set: its bit number and the resource key of its name.
 */
public final class BitFlag {
    /** The bit number. */
    public final int index;
    /** The bit mask, 1 shifted by the bit number. */
    public final int mask;
    /** The resource key of the name. */
    public final String name;

    public BitFlag(final int index, final String name) {
        this.index = index;
        this.mask = 1 << index;
        this.name = name;
    }

    @Override
    public final String toString() {
        return ResourceManager.getString(this.name);
    }
}

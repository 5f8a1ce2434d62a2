package unnamed;

/**
 * Interface for some list in the Extended Entity Data (XDATA).
 */
public interface EedGroup extends EedEntry, Iterable
{
    /**
     * Returns the list of children for this <CODE>EedEntry</CODE>.
     * @return a array containing the children; may be empty array if there
     * are no children
     */
    public EedEntry[] getChildren();

    /**
     * Adds the given child
     * @param child the child to add
     */
    public void addChild(EedEntry child);
}
// End of EedGroup.java

package unnamed;

/**
 * Selects objects of a collection.
 */
public interface EntityFilter3 {
    /**
     * @return <code>true</code> if the object is selected
     */
    boolean accept(Object obj);
}

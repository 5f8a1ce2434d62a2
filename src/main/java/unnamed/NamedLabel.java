package unnamed;

/**
 * This interface provides methods for getting the label and title
 * of named objects and named grouping objects
 */

public interface NamedLabel extends GroupHandler {
    /**
     * Returns the label (short user name) of the object.
     *
     * @return the label (short user name)
     */
    public String getLabel();

    /**
     * Returns the title (long user-visible name) of the object.
     *
     * @return the title (long user-visible name)
     */
    public String getTitle();
}

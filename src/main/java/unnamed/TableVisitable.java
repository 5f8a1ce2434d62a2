package unnamed;

/**
 * Interface for objects accepting a table visitor.
 */
public interface TableVisitable
{
    /**
     * Accepts the given visitor.
     * @param visitor the visitor
     */
    void accept(TableVisitor visitor);
}
// End of TableVisitable.java

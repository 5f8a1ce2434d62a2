package unnamed;

/**
 * Marks a view that its contents can be printed from.
 */
public interface PrintableView {
}

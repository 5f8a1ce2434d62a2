package unnamed;

/**
 * Describes the length of something.
 */
public interface Measurable {

    /**
     * Retrieves the measured length.
     * @return the length
     */
    double getLength();
}

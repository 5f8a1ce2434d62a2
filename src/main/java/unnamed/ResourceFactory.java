package unnamed;

/**
 * Creates the converter that handles the value of one UI defaults key.
 */
interface ResourceFactory {
    /**
     * @param key the UI defaults key (string form) the converter writes to
     * @return a new converter for that key
     */
    ValueConverter createConverter(String key);
}

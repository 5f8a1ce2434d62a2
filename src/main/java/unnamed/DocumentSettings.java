package unnamed;

/**
 * Settings for reading a document: where files named by the document are looked up.
 */
public final class DocumentSettings {
    /** Files are looked up in the local file system. */
    public static final DocumentSettings DEFAULT = new DocumentSettings(new FileLocator());

    private final ResourceLocator locator;

    public DocumentSettings(final ResourceLocator locator) {
        this.locator = locator;
    }

    /**
     * Returns the locator that opens the files of the document.
     */
    public final ResourceLocator getLocator() {
        return this.locator;
    }
}

package unnamed;

/**
 * The current loading status
 */
public enum ImageStatus {

    // The image is (yet) not loaded
    Unknown,

    // No problem
    Okay,

    // The image could be found, but has a different size
    SizeMismatch,

    // The image can't be found
    LocationUnknown,

    // The image load format is not supported
    UnsupportedFormat;



    /**
     * Returns a new array on each call, so callers may change it freely.
     */
    public static final ImageStatus[] copyValues() {
        return (ImageStatus[])values().clone();
    }
}

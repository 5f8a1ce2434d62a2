package unnamed;

/**
 * A container for stroke options, either a fixed width or a variable stroke extent.
 *
 */
public final class StrokeParams {
    final double width;
    final Extent strokeOptions;

    private StrokeParams(double width, Extent strokeOptions) {
        // Zero, negative and NaN widths are all stored as 0.0, since every comparison with NaN is
        // false.
        this.width = (width > 0.0) ? width : 0.0;
        // A null or invalid extent is stored as null, so a drawing can end up with neither a width
        // nor an extent.
        this.strokeOptions = (strokeOptions != null && strokeOptions.isValid())
                ? strokeOptions
                : null;
    }

    /**
     * Creates the options for a fixed width. A zero or negative value for the
     * given width is stored as zero.
     *
     * @param width a fixed width or zero.
     */
    public StrokeParams(double width) {
        this(width, null);
    }

    /**
     * Creates the options for a variable stroke width. If the given extent is not
     * {@linkplain Extent#isValid() valid}, it is ignored and the width is 0.
     *
     * @param strokeOptions the variable stroke extent.
     */
    public StrokeParams(Extent strokeOptions) {
        this(0.0, strokeOptions);
    }
}

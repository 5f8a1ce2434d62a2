package unnamed;

/**
 * Line type settings of a conversion: whether line types are drawn and the relative line width.
 */
public final class LineTypeTable {
    /** Whether line types are drawn; without them every line is continuous. */
    private boolean enabled = true;

    /** The line width relative to the drawing size, 0 for thin lines. */
    private double lineWidth;

    public LineTypeTable() {
    }

    /**
     * Tells whether line types are drawn (<code>false</code>: all lines continuous).
     */
    public final boolean isHidden() {
        return this.enabled;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final double getLineWidth() {
        return this.lineWidth;
    }

    /**
     * Takes the settings of another table.
     */
    public final void copyFrom(final LineTypeTable other) {
        this.enabled = other.enabled;
        this.lineWidth = other.lineWidth;
    }
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A line type given by a name and a dash pattern.
 */
public final class LineTypePattern implements LineStyle
{
    private final String name;
    private final double[] dashes;
    private final double patternLength;
    private final boolean empty;

    /**
     * Creates a line type with the given name and dashes.
     * @param name the name
     * @param dashes the dashes
     */
    public LineTypePattern(String name, double[] dashes)
    {
        this(name, name, dashes);
    }

    /**
     * Creates a line type with the given name, description and dashes.
     * @param name the name
     * @param description the description
     * @param dashes the dashes
     */
    private LineTypePattern(String name, String description, double[] dashes)
    {
        this.name = name;
        // Null and zero-length dash arrays both mean a solid line with pattern length 0.
        this.empty = dashes == null || dashes.length == 0;
        if (empty)
            {
                this.dashes = null;
                this.patternLength = 0;
            }
        else
            {
                // The caller's array is kept as given; getDashes hands out copies.
                this.dashes = dashes;
                double l = 0;
                for (int i = 0; i < dashes.length; i++)
                    {
                        // The length sums absolute values, e.g. {0.5, -0.25} gives 0.75.
                        l += Math.abs(dashes[i]);
                    }
                this.patternLength = l;
            }
    }

    /**
     * Returns the name of the line type, e.g. "SOLID".
     * @return the line type's name
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * @return <CODE>true</CODE> if the line is a solid line
     */
    public final boolean isSimple()
    {
        return this.empty;
    }

    /**
     * Returns the dash pattern length.
     * @return the dash pattern length
     */
    public final double getLength()
    {
        return this.patternLength;
    }

    /**
     * Returns the dashes. Entries with a positive value represent a period of
     * drawing, negative values represent a period of spacing.
     * @return an array containing all dashes (or <CODE>null</CODE>)
     */
    public final double[] getDashes()
    {
        if (this.empty)
            {
                return null;
            }
        else
            {
                // Copied so callers cannot alter the stored pattern.
                double[] result = new double[this.dashes.length];
                System.arraycopy(this.dashes, 0, result, 0, result.length);
                return result;
            }
    }

    /**
     * Returns itself
     * @param layer the layer
     * @param defaultStyle the default line style
     * @return itself
     */
    public final LineStyle resolve(DxfLAYER layer, LineStyle defaultStyle)
    {
        // An explicit pattern needs no layer or default lookup.
        return this;
    }
}
// End of LineTypePattern.java

package unnamed;

/**
 * Length units of raster images in a drawing, in the order of their DXF codes (0 = None).
 */
public enum LengthUnit {
    None,
    Millimeter,
    Centimeter,
    Meter,
    Kilometer,
    Inch,
    Foot,
    Yard,
    Mile;

    /**
     * Returns the possible constants.
     *
     * @return the possible constants
     */
    public static final LengthUnit[] copyValues() {
        return (LengthUnit[]) values().clone();
    }
}

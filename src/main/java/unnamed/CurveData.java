/*
 * Mutable holder for a short flag word and an array of double values.
 */
package unnamed;

public final class CurveData {
    public short flags;
    public double[] values;
}

/*
 * Transform entity that reads twelve coefficients and a scale, then three flag choices, and
 * exposes the result as an AffineMatrix2.
 */
package unnamed;

public final class Transform extends Entity3 {
    private static final String[] noRotateNames = {"no_rotate", "rotate" };

    private static final String[] noReflectNames = {"no_reflect", "reflect" };

    private static final String[] noShearNames = {"no_shear", "shear" };

    private AffineMatrix2 matrix;

    private double scale;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        double
                p1 = k.readDouble(), p2 = k.readDouble(), p3 = k.readDouble(), t3 = k.readDouble(), p4 = k.readDouble(), p5 = k.readDouble(), t2 = k.readDouble(), p6 = k.readDouble(), p7 = k.readDouble(), p8 = k.readDouble(), p9 = k.readDouble(), t1 = k.readDouble();
        this.scale = k.readDouble();
        // The scale multiplies only three arguments, the first, sixth and eleventh, and the
        // coefficients are passed in a different order from the one they were read in.
        this.matrix = new AffineMatrix2(
                p1 * this.scale, p2, p3,
                p8, t3, p4 * this.scale,
                p5, p9, t2,
                p6, p7 * this.scale, t1);
        // The three choices are read to advance past their tokens; their results are not stored.
        k.readChoice(this.noRotateNames);
        k.readChoice(this.noReflectNames);
        k.readChoice(this.noShearNames);
    }

    public final Transform4 getMatrix() {
        return this.matrix;
    }

}

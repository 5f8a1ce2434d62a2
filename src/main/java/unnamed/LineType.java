/*
 * Holds a scaled dash pattern for a LineStyle and hands out DashIterator instances for segments.
 * Patterns come from a style's own dashes, from a template scaled again, or from a signed array in
 * which lines are non-negative and gaps negative. Simple styles keep no pattern and count as
 * continuous. DashIterator reads patternLength and dashes directly, and startsWithDot selects its
 * dot-aware layout.
 */
package unnamed;

import de.torrino.dxf.file.DxfLTYPE;

public final class LineType {
    public static final LineType continuous = new LineType("CONTINUOUS", null, 0.0);
    private LineStyle style;
    double patternLength;
    double[] dashes;
    boolean startsWithDot;

    /**
     * Creates an instance from a current line type and a scale.
     * @param ltype LTYPE record
     * @param scale global x-scale
     */
    public LineType(LineStyle ltype, double scale) {
        // A null style falls back to continuous, so style is never null afterwards.
        if (ltype == null)
            ltype = DxfLTYPE.continuous;
        this.style = ltype;
        if (!this.style.isSimple()) {
            patternLength = this.style.getLength() * scale;
            dashes = this.style.getDashes();
            if (dashes != null) {
                // Each entry of the array returned by getDashes is multiplied by scale; the array
                // is not copied here.
                for (int i = dashes.length - 1; i >=0; --i) {
                    dashes[i] *= scale;
                }
                // A zero-length first entry marks a pattern that begins with a dot.
                startsWithDot = dashes[0] == 0.0;

            }
        }
    }

    /**
     * Copies and rescales a template into fresh arrays, leaving the template untouched.
     */
    private LineType(final LineType template, final double scale) {
        this.style = template.style;
        if (!this.style.isSimple()) {
            patternLength = template.patternLength * scale;
            if (template.dashes != null) {
                dashes = new double[template.dashes.length];
                for (int i = 0; i < dashes.length; ++i) {
                    dashes[i] = template.dashes[i] * scale;
                }
            }
        }
        startsWithDot = template.startsWithDot;
    }

    /**
     * Creates an instance for test use.
     * @param name pattern name
     * @param pattern the pattern specification with line lengths (+) and gaps (-)
     * @param scaleX x-scale
     */
    public LineType(String name, double[] pattern, double scaleX) {
        this.style = new LineTypePattern(name, pattern);
        if (!this.style.isSimple()) {
            // Entry 0 must be drawn and the last entry must be a gap, which is the layout
            // DashIterator expects.
            if (pattern[0] < 0.0) {
                throw new RuntimeException("Pattern does not start with a line or dot!");
            }
            if (pattern[pattern.length - 1] >= 0.0) {
                throw new RuntimeException("Pattern does not end with a gap!");
            }
            dashes = new double[pattern.length];
            for (int i = pattern.length - 1; i >= 0; --i) {
                dashes[i] = scaleX * pattern[i];
                // The pattern length is the sum of magnitudes: [2,-1] at scale 2 gives 6.
                patternLength += Math.abs(dashes[i]);
            }
            startsWithDot = pattern[0] == 0;
        }
    }

    /**
     * Returns the pattern length.
     * @return length, or zero if continuous
     */
    public final double getPatternLength() {
        return patternLength;
    }

    public static LineType scaled(LineType type, double scaleX) {
        if (type == null || type.isContinuous()) {
            return continuous;
        }
        // Scale 1 returns the same instance; any other scale builds a rescaled copy.
        return scaleX == 1.0 ? type : new LineType(type, scaleX);
    }

    public final DashCursor dashIterator(double length, boolean scale) {
        // Returns null for simple styles, for non-positive lengths and for layouts longer than
        // DashCursor.MAX_LENGTH; the flag becomes DashIterator's clean mode, which stretches the
        // pattern to whole repetitions.
        if (style.isSimple() || length <= 0.0) {
            return null;
        } else {
            DashIterator iter = new DashIterator(this, length, scale);
            if (iter.getCount() > DashCursor.MAX_LENGTH) {
                return null;
            }
            return iter;
        }
    }

    public final boolean isContinuous() {
        return style.isSimple();
    }

    public final String getName() {
        return style.getName();
    }
}

/*
 * Splits a segment of a given length into a signed sequence of dash lengths taken from a LineType,
 * where non-negative values are drawn and negative values are gaps. The constructor lays out three
 * runs (head entries, repeated pattern entries, tail entries), and nextLength walks them in that
 * order with one shared position counter. In clean mode the pattern is stretched so that a whole
 * number of repetitions fills the length; otherwise the leftover is split evenly between the two
 * ends.
 */
package unnamed;

import java.util.NoSuchElementException;

final class DashIterator implements DashCursor {
    private double[] headDashes;
    private double[] tailDashes;
    private int position;
    private int headCount;
    private int repeatCount;
    private int tailCount;
    private int totalCount;
    private double dashScale;
    private LineType lineType;

    DashIterator(final LineType lineType, double length, boolean clean) {
        this.lineType = lineType;
        dashScale = 1.0;
        // Whole repetitions that fit, truncated: a length of 10 with a pattern length of 4 gives
        // 2.
        final int factor = (int) (length / lineType.patternLength);
        if (clean) {
            if (length / lineType.patternLength >= 1.0) {
                // Stretch factor that makes exactly factor repetitions span the length: 10/4 =
                // 2.5, divided by 2, gives 1.25; nextLength multiplies each repeated entry by it.
                dashScale = (length / lineType.patternLength) / factor;
                repeatCount = lineType.dashes.length * factor;
            } else {
                // Shorter than one pattern, so the whole length is emitted as a single entry.
                headDashes = new double[1];
                headDashes[0] = length;
                headCount = 1;
            }
        } else {
            // Remainder after the whole repetitions, from zero up to just below one pattern
            // length.
            final double surplus = length - factor * lineType.patternLength;
            if (length >= lineType.patternLength) {
                if (lineType.startsWithDot) {
                    // Gaps are negative, so subtracting the surplus widens the first and last
                    // gaps: pattern [0,-1,2,-1] over a length of 10 gives factor 2, surplus 2,
                    // distributed -4 and halves of -2.
                    final double distributed = -surplus + lineType.dashes[1] + lineType.dashes[lineType.dashes.length - 1];
                    if (factor >= 2) {
                        headDashes = new double[lineType.dashes.length];
                        // The extra final slot stays 0.0, a closing dot; the example yields
                        // 0,-2,2,-1,0,-1,2,-2,0, whose magnitudes sum to 10.
                        tailDashes = new double[lineType.dashes.length + 1];
                        System.arraycopy(lineType.dashes, 0, headDashes, 0, lineType.dashes.length);
                        System.arraycopy(lineType.dashes, 0, tailDashes, 0, lineType.dashes.length);
                        headDashes[1] = distributed / 2;
                        tailDashes[lineType.dashes.length - 1] = distributed / 2;
                        headCount = headDashes.length;
                        tailCount = tailDashes.length;
                        repeatCount = (factor - 2) * lineType.dashes.length;
                    } else {
                        // With one repetition, a single head run widens both gaps and ends on the
                        // zero dot: [0,-1,2,-1] over 5 gives 0,-1.5,2,-1.5,0.
                        headDashes = new double[lineType.dashes.length + 1];
                        System.arraycopy(lineType.dashes, 0, headDashes, 0, lineType.dashes.length);
                        headDashes[1] = distributed / 2;
                        headDashes[lineType.dashes.length - 1] = distributed / 2;
                        headCount = headDashes.length;
                    }
                } else {
                    // The first dash absorbs the surplus and is split between head and tail:
                    // [2,-1] over 10 gives 1.5,-1, then 2,-1,2,-1, then 1.5.
                    final double distributed = surplus + lineType.dashes[0];
                    headDashes = new double[lineType.dashes.length];
                    tailDashes = new double[1];
                    System.arraycopy(lineType.dashes, 0, headDashes, 0, lineType.dashes.length);
                    headDashes[0] = distributed / 2;
                    tailDashes[0] = distributed / 2;
                    headCount = headDashes.length;
                    repeatCount = (factor - 1) * lineType.dashes.length;
                    tailCount = tailDashes.length;
                }
            } else {
                headDashes = new double[1];
                headDashes[0] = length;
                headCount = 1;
            }
        }
        totalCount = headCount + repeatCount + tailCount;
    }

    public final boolean hasMore() {
        return position < totalCount;
    }

    /**
     * The position indexes the head, then the repeat run, then the tail; reading past totalCount
     * throws NoSuchElementException, so check hasMore first.
     */
    public final double nextLength() {
        final int i = position++;
        if (i < headCount) {
            return headDashes[i];
        }
        final int j = i - headCount;
        if (j < repeatCount) {
            return lineType.dashes[j % lineType.dashes.length] * dashScale;
        }
        final int k = j - repeatCount;
        if (k < tailCount) {
            return tailDashes[k];
        }
        throw new NoSuchElementException();
    }

    final int getCount() {
        return totalCount;
    }
}

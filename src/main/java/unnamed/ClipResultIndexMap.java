/*
 * Builds a lookup from each ClipResult ordinal to a fixed case number: 1 for UNCLIPPED, 2 for
 * CLIPPED, 3 for CLIPPED_AWAY. A constant absent at run time leaves its slot at 0.
 */
package unnamed;

final class ClipResultIndexMap {
    static final int[] clipIndices = new int[ClipResult.values().length];

    static {
        try {
            clipIndices[ClipResult.UNCLIPPED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            clipIndices[ClipResult.CLIPPED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            clipIndices[ClipResult.CLIPPED_AWAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}

/*
 * Maps each ReduceMode ordinal to a fixed case number from 1 to 3 for the DrawSettings switch.
 * Constants absent at run time are skipped, and any other mode keeps 0.
 */
package unnamed;

final class ReduceModeMap {
	static final int[] ordinalMap = new int[ReduceMode.values().length];

	static {
		try {
			ordinalMap[ReduceMode.NO_REDUCE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[ReduceMode.STATICALLY_REDUCED.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[ReduceMode.DYNAMICALLY_REDUCED.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
	}
}

package unnamed;

/**
 * Case numbers start at 1 so that 0, the array default, marks an unmapped constant. Such a
 * constant falls to the default branch of the switch.
 */
final class ThemeOrdinalMap {

    /**
     * Maps the ordinals of the <code>{@link ContrastLevel}</code> constants to switch case numbers.
     */
    static final int ContrastLevels[] = new int[ContrastLevel.copyValues().length];

    static {
        // A missing constant raises NoSuchFieldError; catching it leaves that slot at 0.
        try {
            ContrastLevels[ContrastLevel.DarkBackground.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ContrastLevels[ContrastLevel.LightBackground.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

    /**
     * Maps the ordinals of the <code>{@link BrightnessLevel}</code> constants to switch case numbers.
     */
    static final int BrightnessLevels[] = new int[BrightnessLevel.copyValues().length];

    static {
        try {
            BrightnessLevels[BrightnessLevel.DarkBackground.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            BrightnessLevels[BrightnessLevel.LightBackground.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            BrightnessLevels[BrightnessLevel.MediumBackground.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }


}

package unnamed;

enum BrightnessLevel {
    /**
     * In dunklen Hintergründen werden hellere Farben verwendet
     */
    DarkBackground,
    /**
     * In mittelhellen Hintergründen werden mittelhelle Farben verwendet
     */
    MediumBackground,
    /**
     * In hellen Hintergründen werden dunklere Farben verwendet
     */
    LightBackground;

    /**
     * Returns a new array of all constants in declaration order: Dark, Medium, Light.
     */
    public static final BrightnessLevel[] copyValues() {
        return (BrightnessLevel[]) values().clone();
    }
}

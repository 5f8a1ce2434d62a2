package unnamed;

/**
 * Gibt den im Hintergrund verwendeten Kontrast an. Dadurch werden Farben gewählt, die auf dem jeweiligen Hintergrund noch sichtbar sind.
 */
enum ContrastLevel {
    DarkBackground,
    LightBackground;

    /**
     * Gibt die möglichen Konstanten zurück
     *
     * @return Die möglichen Konstanten
     */
    public static final ContrastLevel[] copyValues() {
        // Each caller gets its own array, so writing into it cannot affect other callers.
        return (ContrastLevel[]) values().clone();
    }
}

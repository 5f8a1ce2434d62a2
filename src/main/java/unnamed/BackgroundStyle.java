package unnamed;

/**
 * Art des Hintergrunds: dunkel oder hell
 */
enum BackgroundStyle {
    /**
     * DarkBackground makes palette entry 7 white; LightBackground makes it black.
     */
    DarkBackground,
    LightBackground;

    static {
        BackgroundStyle[] styles = new BackgroundStyle[]{DarkBackground, LightBackground};
    }

}

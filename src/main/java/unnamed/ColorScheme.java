/*
 * Holds a background style, contrast level and brightness level; the package-private constructor
 * ignores its byte argument and delegates to the private one.
 */
package unnamed;

final class ColorScheme {
    public final BackgroundStyle style;
    public final ContrastLevel contrast;
    public final BrightnessLevel brightness;

    private ColorScheme(BackgroundStyle style, ContrastLevel contrast, BrightnessLevel brightness) {
        this.style = style;
        this.contrast = contrast;
        this.brightness = brightness;
    }

    ColorScheme(BackgroundStyle style, ContrastLevel contrast, BrightnessLevel brightness, byte unused) {
        this(style, contrast, brightness);
    }
}

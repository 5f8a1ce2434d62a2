package unnamed;

/**
 * Helpers for opaque colors packed as 0xAARRGGBB ints.
 */
public final class ColorMath
{
    /** Red. */
    public static final int basic1 = 0xFFFF0000;
    /** Green. */
    public static final int basic2 = 0xFF00FF00;
    /** Blue. */
    public static final int basic3 = 0xFF0000FF;
    /** Yellow (red and green). */
    public static final int basic4 = 0xFFFFFF00;
    /** Cyan (green and blue). */
    public static final int basic5 = 0xFF00FFFF;
    /** Magenta (red and blue). */
    public static final int basic6 = 0xFFFF00FF;

    private ColorMath()
    {
    }

    /**
     * Opaque color from three channel values 0..255.
     */
    public static int rgb(int r, int g, int b)
    {
        return 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Opaque grey with all channels set to value (0..255).
     */
    public static int grey(int value)
    {
        return rgb(value, value, value);
    }

    /**
     * Largest of the three channel values.
     */
    public static int peakChannel(int color)
    {
        return Math.max((color >> 16) & 0xFF, Math.max((color >> 8) & 0xFF, color & 0xFF));
    }

    /**
     * Mask (0xRRGGBB) of the channels that hold the peak value. A grey (all channels equal) gives
     * 0xFFFFFF.
     */
    public static int chroma(int color)
    {
        final int peak = peakChannel(color);
        int mask = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            if (((color >> shift) & 0xFF) == peak) {
                mask |= 0xFF << shift;
            }
        }
        return mask;
    }

    /**
     * Perceived brightness 0..255 (weights 0.299, 0.587, 0.114).
     */
    public static int luminance(int color)
    {
        return (299 * ((color >> 16) & 0xFF) + 587 * ((color >> 8) & 0xFF) + 114 * (color & 0xFF)) / 1000;
    }

    /**
     * Euclidean distance of two colors in RGB space; alpha is ignored.
     */
    public static int distance(int c1, int c2)
    {
        final int dr = ((c1 >> 16) & 0xFF) - ((c2 >> 16) & 0xFF);
        final int dg = ((c1 >> 8) & 0xFF) - ((c2 >> 8) & 0xFF);
        final int db = (c1 & 0xFF) - (c2 & 0xFF);
        return (int) Math.round(Math.sqrt(dr * dr + dg * dg + db * db));
    }
}

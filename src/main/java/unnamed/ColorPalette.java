/*
 * Builds 256-entry color tables indexed by color number, one for each background scheme, and
 * derives a palette whose entries are moved away from a given color. The static block creates five
 * ColorScheme combinations and builds a ColorPalette for each through the private constructor,
 * which fills the table with buildColorTable. paletteFor picks a scheme from the luminance of a
 * color and builds a fresh palette. It then rewrites entries close to that color through
 * adjustColor, which uses shiftBrightness and the channelShifts offsets. lookup reads the finished
 * table.
 */
package unnamed;

public final class ColorPalette implements ColorLookup, Cloneable {

    /**
     * Bit offsets of the three 8-bit channels in a packed int, in the order 16, 8, 0; adjustColor
     * builds each channel mask as 0xFF shifted left by one of them.
     */
    private static final int[] channelShifts;
    /**
     * The 256 packed colors of this palette. buildColorTable writes them, and paletteFor may
     * overwrite some through adjustColor before returning the palette.
     */
    private final int[] colors;


    /**
     * Verschiebt einen Kanalwert um 50: Werte &gt; 205 werden dunkler, alle anderen heller.
     */
    private static int shiftBrightness(int chromaChannelValue) {
        // Example: 100 becomes 150, 205 becomes 255 and 206 becomes 156, so inputs from 0 to 255
        // give results from 50 to 255.
        return (chromaChannelValue > 205)
                ? chromaChannelValue - 50
                : chromaChannelValue + 50;
    }

    /**
     * Each scheme combines a BackgroundStyle, ContrastLevel and BrightnessLevel; paletteFor
     * chooses one of the five by luminance.
     */
    private static ColorScheme lightScheme;

    private static ColorScheme lightMediumScheme;

    private static ColorScheme darkLightScheme;

    private static ColorScheme darkMediumScheme;

    private static ColorScheme darkScheme;

    private static ColorPalette lightPalette;

    private static ColorPalette lightMediumPalette;

    private static ColorPalette darkLightPalette;

    private static ColorPalette darkMediumPalette;

    private static ColorPalette darkPalette;

    static {
        channelShifts = new int[]{16, 8, 0};
        new AbsoluteValueComparator();
        // The scheme decides which contrast table and which gray range buildColorTable uses; every
        // call passes 0 as the byte argument.
        darkScheme = new ColorScheme(BackgroundStyle.DarkBackground, ContrastLevel.DarkBackground, BrightnessLevel.DarkBackground, (byte) 0);
        darkMediumScheme = new ColorScheme(BackgroundStyle.DarkBackground, ContrastLevel.DarkBackground, BrightnessLevel.MediumBackground, (byte) 0);
        darkLightScheme = new ColorScheme(BackgroundStyle.DarkBackground, ContrastLevel.LightBackground, BrightnessLevel.MediumBackground, (byte) 0);
        lightMediumScheme = new ColorScheme(BackgroundStyle.LightBackground, ContrastLevel.LightBackground, BrightnessLevel.MediumBackground, (byte) 0);
        lightScheme = new ColorScheme(BackgroundStyle.LightBackground, ContrastLevel.LightBackground, BrightnessLevel.LightBackground, (byte) 0);

        darkPalette = new ColorPalette(darkScheme);
        darkMediumPalette = new ColorPalette(darkMediumScheme);
        darkLightPalette = new ColorPalette(darkLightScheme);
        lightMediumPalette = new ColorPalette(lightMediumScheme);
        lightPalette = new ColorPalette(lightScheme);

        ColorPalette[] palettes = new ColorPalette[]{darkPalette, darkMediumPalette, darkLightPalette, lightMediumPalette, lightPalette};

        CollectionUtils.listOf(palettes);
    }


    private ColorPalette(ColorScheme scheme) {
        super();
        // The table is built once per instance; lookup and paletteFor read and change this array
        // directly.
        colors = buildColorTable(scheme);
    }

    public final int lookup(int index) {
        // Valid indices are 0 to 255; any other index throws ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    /**
     * @param scheme Beschreibt Art des Hintergrunds, <em>Kontrast</em> zum Hintergrund und <em>Helligkeit</em> der generierten Farben
     * @return Eine Tabelle mit Farben f\u00fcr AutoCAD-Farbnummern bzw. interne Farbindizes
     */
    private static int[] buildColorTable(ColorScheme scheme) {
        int i, c;
        int[] table = new int[256];

        // Entry 0 stays the plain int 0, and paletteFor never adjusts it because its loop starts
        // at 1.
        table[0] = 0x000000;

        // A 24-step ramp: zero for steps 0 to 8, rising by 0.25 to one at step 12, one through
        // step 20, then falling by 0.25 again.
        final double[] values = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0.25, 0.500, 0.75, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0.75, 0.500, 0.25};

        double[][] normalColors = new double[24][];
        double[][] shadeColors = new double[24][];

        for (int n = 0; n < 24; n++) {
            // Each hue reads the ramp at three offsets that lie 8 steps apart, so hue 0 gets (1,
            // 0, 0) and hue 4 gets (1, 1, 0). Shades map each value v to (v + 1) / 2, which gives
            // hue 0 the shade (1, 0.5, 0.5).
            normalColors[n] = new double[]{values[(n + 16) % 24], values[(n + 8) % 24], values[(n + 0) % 24],};
            shadeColors[n] = new double[]{0.5 * (values[(n + 16) % 24] + 1), 0.5 * (values[(n + 8) % 24] + 1), 0.5 * (values[(n + 0) % 24] + 1),};
        }

        // Five brightness multipliers, one for each step 0 to 4 of a hue block; highCont2 falls
        // off further toward the dark end.
        double[] highCont1 = new double[]{1, 0.8, 0.6, 0.5, 0.3};
        double[] highCont2 = new double[]{1, 0.65, 0.5, 0.3, 0.15};
        double[] currentCont = highCont2;
        // ThemeOrdinalMap maps ContrastLevel.DarkBackground to case 1, which selects highCont1;
        // LightBackground maps to 2 and keeps highCont2.
        switch (ThemeOrdinalMap.ContrastLevels[scheme.contrast.ordinal()]) {
            case 1:
                currentCont = highCont1;
                break;
            default:
                break;
        }

        int minbrightness;
        int maxbrightness;
        // BrightnessLevel.DarkBackground maps to 1 and starts the gray ramp at 51; LightBackground
        // maps to 2 and caps it at 229; MediumBackground maps to 3 and takes the default range of
        // 0 to 255.
        switch (ThemeOrdinalMap.BrightnessLevels[scheme.brightness.ordinal()]) {
            case 1:
                minbrightness = 51;
                maxbrightness = 255;
                break;
            case 2: {
                minbrightness = 0;
                maxbrightness = 229;
                break;
            }
            default: {
                minbrightness = 0;
                maxbrightness = 0xff;
                break;
            }
        }

        table[1] = ColorMath.basic1;
        table[2] = ColorMath.basic4;
        table[3] = ColorMath.basic2;
        table[4] = ColorMath.basic5;
        table[5] = ColorMath.basic3;
        table[6] = ColorMath.basic6;

        // Entry 7 depends on the background style and, unlike entry 0, carries 0xFF in the top
        // byte.
        if (scheme.style == BackgroundStyle.DarkBackground) {
            table[7] = 0xFFFFFFFF;
        } else {
            table[7] = 0xFF000000;
        }

        table[8] = ColorMath.grey(128);
        table[9] = ColorMath.grey(192);

        // Entries 10 to 249 form 24 hue blocks of ten entries each. Example: i = 10 is hue 0,
        // normal, step 0, so ColorMath.rgb receives (255, 0, 0). i = 11 is its shade and receives
        // (255, 127, 127). i = 18 under highCont2 scales by 0.15 and receives (38, 0, 0).
        for (i = 10; i < 250; i++) {
            int hue = (i / 10) - 1;        // 0 - 23 color hue
            boolean sat = (i % 2 == 0);            // even color ints = normal, odd = shade (50% pastel)
            int range = (i % 10) / 2;    // 0 - 4: Helligkeitsstufe

            double[] colors = sat ? normalColors[hue] : shadeColors[hue];
            final double colorscale = currentCont[range];

            c = ColorMath.rgb((int) Math.floor(colors[0] * colorscale * 255.0),
                    (int) Math.floor(colors[1] * colorscale * 255.0),
                    (int) Math.floor(colors[2] * colorscale * 255.0));
            table[i] = c;
        }

        // Entries 250 to 255 spread min to max over five integer steps. Example with 51 and 255:
        // 51, 91, 132, 173, 214, 255.
        for (i = 250; i < 256; i++) {
            int gbrightness = minbrightness + (i - 250) * (maxbrightness - minbrightness) / (256 - 250 - 1);
            c = ColorMath.grey(gbrightness);
            table[i] = c;
        }

        return table;
    }

    /**
     * Passt eine Palettenfarbe an, die der Zielfarbe zu \u00e4hnlich ist.
     */
    private static int adjustColor(int sourceColor, int targetColor, int chroma) {

        // brightChannels collects the channel masks that receive the one shared value brightValue;
        // every other channel keeps its source value.
        int brightValue = 0;
        int brightChannels = 0;

        // Wenn OK FARBE MATCHT
        if (((chroma != 0xFFFFFF)) && (ColorMath.chroma(sourceColor) != 0xFFFFFF)) {

            // Exact case: a channel present in chroma is marked when the source is at least as
            // bright as the target there, and the largest shifted value among marked channels is
            // kept.
            for (int shift : channelShifts) {
                int chan = 0xFF << shift;
                if (((chan & chroma) != 0) && (((sourceColor >> shift) & 0xFF) - ((targetColor >> shift) & 0xFF)) >= 0) {
                    brightChannels |= chan;
                    brightValue = Math.max(shiftBrightness((sourceColor >> shift) & 0xFF), brightValue);
                }
            }
        }

        // Keine \u00dcbereinstimmung: Unscharfes Matching
        else {

            // Fuzzy case: a channel qualifies when the source minus the target lies between -14
            // and 29. Its shifted value joins the set if it is within 5 of brightValue, or
            // replaces the set if it is clearly brighter. The first qualifying channel always
            // starts the set, because brightValue begins at 0 and shifted values are at least 50.
            for (int shift : channelShifts) {
                int chan = 0xFF << shift;
                int diffValue = ((sourceColor >> shift) & 0xFF) - ((targetColor >> shift) & 0xFF);

                if (diffValue < -14 || diffValue > 29)
                    continue;    // Kanal nicht genug \u00e4hnlich

                int colValue = shiftBrightness((sourceColor >> shift) & 0xFF);
                int hysteresis = Math.abs(colValue - brightValue);

                if (hysteresis < 6) {
                    // Helligkeit: Kanal \u00fcbernehmen
                    brightChannels |= chan;
                    brightValue = Math.max(colValue, brightValue);            // H\u00f6chste Helligkeit siegt
                } else if ((colValue > brightValue)) {
                    // Viel helleren Kanal \u00fcbernehmen
                    brightValue = colValue;
                    brightChannels = chan;                        // Nur hellsten Kanal \u00fcbernehmen
                }
            }
        }

        // Immer noch nix \u00fcbernommen? Dann irgendeinen Kanal \u00fcbernehmen, der eventuell unscharf matcht
        if (brightChannels == 0) {
            // Fallback when no channel was marked: maxDiff starts at 256, so the first channel in
            // chroma always passes. A later channel passes if its absolute difference is at most
            // the last passing difference plus 6.
            int maxDiff = 0x100;
            for (int shift : channelShifts) {
                int chan = 0xFF << shift;
                if (((chan & chroma) != 0)) {
                    int diffValue = Math.abs(((sourceColor >> shift) & 0xFF) - ((targetColor >> shift) & 0xFF));

                    if (diffValue <= maxDiff + 6) {
                        maxDiff = diffValue;

                        int colValue = shiftBrightness((sourceColor >> shift) & 0xFF);

                        int hysteresis = Math.abs(colValue - brightValue);
                        if (hysteresis < 6) {
                            // Helligkeit: \u00dcbernehmen
                            brightChannels |= chan;
                            brightValue = Math.max(colValue, brightValue);
                        } else if ((colValue > brightValue)) {
                            // Viel helleren Kanal \u00fcbernehmen
                            brightValue = colValue;
                            brightChannels = chan;                    // Nur hellsten Kanal \u00fcbernehmen
                        }
                    }
                }
            }
        }

        // Rebuilds the result with 0xFF in the top byte: marked channels take brightValue, and the
        // others are copied from the source.
        int color = 0xFF000000;
        for (int shift : channelShifts) {
            int chan = 0xFF << shift;
            if (((chan & brightChannels) != 0))
                color |= (brightValue << shift);
            else color |= ((sourceColor & chan));
        }

        // Fast-Wei\u00df durch helles Grau ersetzen
        if (color == 0xFFFEFEFE)
            color = 0xFFF4F4F4;

        return color;
    }

    public static ColorPalette paletteFor(int color) {

        ColorPalette palette;
        ColorScheme scheme;

        // Luminance up to 29 selects darkScheme, 30 to 31 darkMediumScheme, and up to 128
        // darkLightScheme. Brighter colors pick lightMediumScheme when ColorMath.peakChannel is
        // 250 or less, and lightScheme otherwise.
        int luminance = ColorMath.luminance(color);

        if (luminance <= 29)            scheme = darkScheme;
        else if (luminance <= 31)    scheme = darkMediumScheme;
        else if (luminance <= 128)    scheme = darkLightScheme;
        else if (ColorMath.peakChannel(color) <= 250)    scheme = lightMediumScheme;
        else scheme = lightScheme;

        // Each call builds a new palette, so the adjustments below leave the static palettes
        // untouched.
        palette = new ColorPalette(scheme);

        // Farben, die der \u00fcbergebenen Farbe zu nahe liegen, werden angepasst
        int i;
        int chroma = ColorMath.chroma(color);

        // Entry 0 is skipped. On either branch, entries whose ColorMath.distance to the color is
        // below 29 are replaced by the result of adjustColor.
        for (i = 1; i <= 255; i++) {
            int oldColor = palette.colors[i];

            if ((chroma == 0xFFFFFF)) {
                if (ColorMath.distance(oldColor, color) < 29)
                    palette.colors[i] = adjustColor(oldColor, color, chroma);
            } else {
                if (ColorMath.distance(oldColor, color) < 29)
                    palette.colors[i] = adjustColor(oldColor, color, chroma);
            }
        }

        return palette;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares the colors array with this
        // palette.
        return super.clone();
    }
}

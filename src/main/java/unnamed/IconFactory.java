/*
 * Builds small swatch icons for DXF colors and turns color indices into AWT colors against a
 * contrast background. Instances are shared per opaque RGB through a soft-reference cache. Each
 * instance resolves indices through its own ColorPalette and a lazily filled Color table, while
 * the static icon and Color caches are shared by all instances.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Factory for generating icons that represent color swatches.
 *
 */
public final class IconFactory implements ColorLookup {
    /**
     * A plain HashMap, so icons accumulate for the life of the class, one per distinct color and
     * text flag.
     */
    private static final Map iconCache = new HashMap();
    /**
     * Keyed by the resolved ARGB int and shared across instances, since an equal ARGB gives an
     * equal Color.
     */
    private static final Map colorCache = new SoftReferenceCache();
    private static final Map rgbCache = new SoftReferenceCache();
    private final ColorPalette palette;
    private final Color[] colorTable = new Color[256];

    private static final IconFactory BLACK = IconFactory.fromRgb(0xFF000000);
    private static final IconFactory WHITE = IconFactory.fromRgb(0xFFFFFFFF);

    public static Icon iconForIndex(int index, IconFactory contrast, boolean useText) {
       // Indices outside 0 to 255 give a blank swatch rather than an error.
       if (index < 0 || index > 255) return iconForColor(null, contrast, useText);
        final DxfColor colorIndex = DxfColor.fromIndex((short) index);
        return iconForColor(colorIndex, contrast, useText);
    }

    public static Icon iconForColor(DxfColor colorIndex, IconFactory contrast, boolean useText) {
        final Color rgb = colorIndex != null ? contrast.toColor(colorIndex) : null;
        PaintKey iconKey = new PaintKey(rgb, useText, (byte) 0);
        Icon icon = (Icon) iconCache.get(iconKey);
        if (icon == null) {
            icon = createIcon(rgb, useText);
            iconCache.put(iconKey, icon);
        }

        return icon;
    }

    public static Icon createIcon(Color color, boolean createTextForLargeIcon) {
        // Icons are 16 pixels high, and 50 wide when a label is drawn, else 24.
        final int iconWidth = createTextForLargeIcon ? 50 : 24;
        BufferedImage iconImage = new BufferedImage(iconWidth, 16, BufferedImage.TYPE_INT_ARGB);
        // A null color leaves the image fully transparent.
        if (null != color) {
            Graphics2D g2d = iconImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.setColor(color);
            // An arc size of 16 on a 16-pixel-high box rounds the ends into a pill shape.
            g2d.fillRoundRect(0, 0, iconWidth - 1, 15, 16, 16);

            g2d.setColor(Color.black);
            g2d.drawRoundRect(0, 0, iconWidth - 1, 15, 16, 16);

            if (createTextForLargeIcon) {
                final double brightness = Settings.brightness(color);
                // Dark text on light swatches and light text on dark ones keeps the label
                // readable.
                g2d.setColor(brightness > 0.5 ? Color.black : Color.white);

                g2d.setFont(new Font("SansSerif", 0, 10));
                final FontMetrics fontMetrics = g2d.getFontMetrics();
                DecimalFormatter format = new DecimalFormatter("#%02X%02X%02X");
                final String colorValue = format.format(new Integer(color.getRed()), new Integer(color.getGreen()), new Integer(color.getBlue()));
                final Rectangle2D stringBounds = fontMetrics.getStringBounds(colorValue, g2d);
                // Subtracting the bounds centre puts the text centre at the icon centre, for
                // example x centre 25 for the 50-wide icon and y centre 8.
                g2d.drawString(colorValue, (float) (iconWidth / 2 - stringBounds.getCenterX()), (float) (8.0 - stringBounds.getCenterY()));
            }
            g2d.dispose();
        }

        return new ImageIcon(iconImage);
    }

    public static IconFactory getWhite() {
        return WHITE;
    }

    public static IconFactory getBlack() {
        return BLACK;
    }

    public static IconFactory fromColor(Color color)
    {
      return fromRgb(color.getRGB());
    }

    private static IconFactory fromRgb(int argb)
    {
      // The key forces full alpha, so colors that differ only in alpha share one instance, built
      // from the first ARGB requested.
      Integer key = 0xFF000000 | (argb & 0x00FFFFFF);
      IconFactory result;
      // Lookup and insert share one lock, so concurrent callers cannot create two instances for
      // one key.
      synchronized (rgbCache) {
        result = (IconFactory) rgbCache.get(key);
        if (result == null) {
          result = new IconFactory(argb);
          rgbCache.put(key, result);
        }
      }

      return result;
    }

    private IconFactory(int contrastRgb)
    {
      this(ColorPalette.paletteFor(contrastRgb));
    }

    private IconFactory(ColorPalette palette) {
        new HashMap();
        this.palette = palette;
    }

    public final Color toColor(DxfColor colorIndex) {
        Color contrastRef;
        final int argb = colorIndex.resolveRgb(this);
        if ((contrastRef = (Color) colorCache.get(argb)) == null) {
            contrastRef = new Color(argb, true);
            colorCache.put(argb, contrastRef);
        }

        return contrastRef;
    }

    public final int lookup(int colorIndex) {
        short index = (short) colorIndex;
        // The short cast keeps the low 16 bits, and anything then outside 1 to 255 falls back to
        // index 7; for example, 0 and 256 both read entry 7.
        if (index <= 0 || index > 255) index = 7;
        if (colorTable[index] == null)
        {
          colorTable[index] = new Color(this.palette.lookup(index));
        }
        return colorTable[index].getRGB();
    }
}

/*
 * Builds, caches and resolves immutable drawing colors. The static create method picks the kind: a
 * name gives a NamedColor, an RGB other than Integer.MIN_VALUE a TrueColor, index 256 a
 * ByLayerColor, index 0 a ByBlockColor, and any other index an IndexedColor. Each kind has its own
 * cache, so the same inputs return the same instance. resolveRgb asks the subclass for its RGB
 * through resolveIndex, then adds an alpha chosen by the high byte of the raw value.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * An object that describes a color of a DXF object in an AutoCAD drawing.
 * An AutoCAD color may be of several types; a color may be a true RGB value,
 * an indexed color, or a named color from a color book.  Certain named colors
 * represent color inheritance.  A DxfColor may also have a name, which
 * overrides its color description.
 */
public abstract class DxfColor {

    /**
     * Holds indexed colors by palette index (0 to 255) and by slot. Slots 0 to 255 hold raw values
     * with high byte 0x02, keyed by their low (alpha) byte. Slot 256 holds raw values with high
     * byte 0, and slot 257 holds any other.
     */
    private static final DxfColor[][] colorCache = new DxfColor[256][258];

    private static final DxfColor[] zeroIndexCache;
    private static final DxfColor[] layerIndexCache;
    private static final ObjectCache rgbCache;
    private static final ObjectCache namedCache;
    public static final DxfColor WHITE;
    public static final DxfColor BY_BLOCK;
    public static final DxfColor BY_LAYER;

    /**
     * Slot 257 of every index is filled first, with raw value 0x01000000, so create returns that
     * instance for such raw values and never builds one. The caches must exist before the three
     * constants are built, because create locks on them.
     */
    static
    {
        for (int i = 0; i < colorCache.length; i++) {
            colorCache[i][257] = new IndexedColor(i, 0x01000000);
        }

        zeroIndexCache = new DxfColor[258];
        layerIndexCache = new DxfColor[258];
        rgbCache = new ObjectCache();
        namedCache = new ObjectCache();
        WHITE = DxfColor.fromIndex((short)7);
        BY_BLOCK = DxfColor.fromIndex((short)0);
        BY_LAYER = DxfColor.fromIndex((short)256);
    }

    private final int rawValue;

    protected DxfColor(final int rawVal) {
        this.rawValue = rawVal;
    }

    public abstract ColorType getColorType();
    public abstract int getValue();
    public final int getRawValue() { return rawValue; }
    public abstract String getName();

    protected abstract int resolveIndex(ColorLookup lookup,
                                        int aciColorDefRgb, final int entityRgb);

    /**
     * Both RGB arguments receive the color of ACI index 7, whose alpha is kept unless the raw high
     * byte is 0x02. Example: raw 0x020000FF shifted left by 24 gives alpha 0xFF000000, which is
     * ORed with the subclass RGB.
     */
    public final int resolveRgb(ColorLookup lookup)
    {
        final int cRgb = lookup.lookup(7);
        final int pRgb = resolveIndex(lookup, cRgb, cRgb) & 0x00ffffff;
        switch (rawValue & ~0x00FFFFFF)
        {
            case 0:
                return (cRgb & 0xff000000) | pRgb;
            case 0x02000000:
                // the alpha value is kept in the low byte of the raw value
                return (rawValue << 0x18) | pRgb;
            default:
                return (cRgb & 0xff000000) | pRgb;
        }
    }

    public static DxfColor fromEntity(DxfEntity ent) {
        return create(ent.getColorIndex(), ent.getTrueColor(), ent.getRawColorFlags(), ent.getColorName());
    }

    public static DxfColor fromIndex(short idx) {
        return create(idx, Integer.MIN_VALUE, 0, null);
    }
    /**
     * Makes the same call as fromIndex.
     */
    public static DxfColor fromLegacyIndex(short idx) {
        return create(idx, Integer.MIN_VALUE, 0, null);
    }

    /**
     * Splits an ARGB value: index 7, the low 24 bits as RGB, and raw 0x02000000 with the alpha in
     * the low byte. For example, 0x80FF0000 gives raw 0x02000080.
     */
    public static DxfColor fromRgb(int rgb) {
        return create((short) 7, rgb & 0xffffff, 0x02000000 | (rgb >>> 24), null);
    }

    public static DxfColor create(final short indexed,
                                  final int rgbColor,
                                  final int rawColor,
                                  final String name) {
        // check for a fixed name, overriding everything else
        if (name != null)
        {
            // The key joins the name and raw value as text, and rgbColor is not part of it. The
            // first instance made for a name and raw value is returned whatever RGB is passed
            // later.
            final String key = name + rawColor;
            synchronized (namedCache)
            {
                DxfColor ret = (DxfColor)namedCache.get(key);
                if (ret == null) {
                    ret = new NamedColor(rawColor, rgbColor, name);
                    namedCache.put(key, ret);
                }
                return ret;
            }
        }
        if (rgbColor != Integer.MIN_VALUE) {
            // The raw value fills the upper 32 bits of the key and the RGB the lower 32.
            final Long vargb = new Long(((long)rawColor << 32) | rgbColor);
            synchronized (rgbCache)
            {
                DxfColor ret = (DxfColor) rgbCache.get(vargb);
                if (ret == null)
                {
                    ret = new TrueColor(rawColor, rgbColor);
                    rgbCache.put(vargb, ret);
                }
                return ret;
            }
        }

        int cacheIdx;
        // Raw 0x02000080 gives slot 128, raw 0 gives slot 256, and raw 0x01000000 gives slot 257.
        switch (rawColor & ~0x00FFFFFF)
        {
            case 0:
                cacheIdx = 256;
                break;
            case 0x02000000:
                cacheIdx = rawColor & 0xff;
                break;
            default:
                cacheIdx = 257;
        }
        if (indexed == 256) // by layer
        {
            synchronized (layerIndexCache) {
                if (layerIndexCache[cacheIdx] == null) {
                    layerIndexCache[cacheIdx] = new ByLayerColor(rawColor);
                }
                return layerIndexCache[cacheIdx];
            }

        } else if (indexed == 0) {  // by block
            synchronized (zeroIndexCache) {
                if (zeroIndexCache[cacheIdx] == null) {
                    zeroIndexCache[cacheIdx] = new ByBlockColor(rawColor);
                }
                return zeroIndexCache[cacheIdx];
            }

        } else {
            // Masking folds any other index into 0 to 255; for example, 257 becomes 1 and -1
            // becomes 255.
            final int colorIndex = indexed & 0xff;
            synchronized (colorCache)
            {
                DxfColor ret = colorCache[colorIndex][cacheIdx];
                if (ret == null) {
                    ret = new IndexedColor(colorIndex, rawColor);
                    colorCache[colorIndex][cacheIdx] = ret;
                }
                return ret;
            }
        }
    }

    /**
     * Decodes a value whose high byte is a ColorType code. NoColor, and any high byte not matched,
     * including 0, give null.
     */
    public static DxfColor fromRaw(final int rawColor) {
        final int fromVal;
        if ((fromVal = rawColor & ~0x00FFFFFF)
            == ColorType.NoColor.value) return null;
        if (fromVal == ColorType.TrueTypeColor.value)
        {
            // force a fully opaque alpha value
            return fromRgb(0xff000000 | rawColor);
        } else if (fromVal == ColorType.IndexedColor.value) {
            // The cast keeps the low 16 bits as the palette index.
            return fromIndex((short) rawColor);
        } else if (fromVal == ColorType.ByBlock.value)
        {
            return BY_BLOCK;
        } else if (fromVal == ColorType.ByLayer.value) {
            return BY_LAYER;
        }
        return null;
    }

    /**
     * The unsigned shift returns the top byte as 0 to 255. The other three methods mask after a
     * signed shift.
     */
    public static int alphaOf(final int rgb) { return rgb >>> 24; }
    public static int redOf(final int rgb)   { return (rgb >> 16) & 0xff; }
    public static int greenOf(final int rgb) { return (rgb >> 8) & 0xff; }
    public static int blueOf(final int rgb)  { return rgb & 0xff; }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof DxfColor)) return false;
        final DxfColor oc = (DxfColor)other;
        // Compares the same four fields that hashCode mixes, so instances from different caches
        // with equal fields are equal.
        if (rawValue != oc.rawValue) return false;
        if (getColorType() != oc.getColorType()) return false;
        if (getValue() != oc.getValue()) return false;
        final String n1 = getName();
        final String n2 = oc.getName();
        if (n1 == null) return n2 == null;

        return n1.equals(n2);
    }

    @Override
    public int hashCode() {
        int hc = rawValue;
        hc = hc * 47 + getColorType().hashCode();
        hc = hc * 47 + getValue();
        final String n = getName();
        if (n != null) hc = hc * 47 + n.hashCode();
        return hc;
    }
}

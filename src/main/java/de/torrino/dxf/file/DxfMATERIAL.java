/*
 * Reads the group codes of a MATERIAL object, dispatching each double, short, int and string value
 * by its code. Most recognised codes are consumed and their values dropped. The codes of six
 * texture maps are forwarded to lazily created SequenceReader instances, one per map kind, and
 * each reader is configured with its own seven codes. Two values captured while reading, a flag
 * from short code 290 and a level from double code 464, steer where later groups are routed, so
 * the outcome depends on the order in which groups arrive. Codes not recognised here are passed to
 * the superclass, except long groups.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.DxfVersion;
import unnamed.ReadContext;
import unnamed.SequenceReader;

/**
 * A DxfMATERIAL.
 */
public class DxfMATERIAL extends DxfObject
{
    /**
     * Each array holds the seven codes one map reader claims, in the same positional pattern: a
     * double, a short, a string, three shorts and a double. For example, diffuse uses 46 and 47
     * for doubles, 77, 78, 79 and 170 for shorts and 4 for its string.
     */
    private static final short[] ambientCodes = new short[] { 42, 72, 3, 73, 74, 75, 43 };
    private static final short[] diffuseCodes = new short[] { 46, 77, 4, 78, 79, 170, 47 };
    private static final short[] specularCodes = new short[] { 48, 171, 6, 172, 173, 174, 49 };
    private static final short[] reflectionCodes = new short[] { 141, 175, 7, 176, 177, 178, 142 };
    private static final short[] opacityCodes = new short[] { 143, 179, 8, 270, 271, 272, 144 };
    private static final short[] bumpCodes = new short[] { 146, 273, 9, 274, 275, 276, 147 };

    /**
     * This is the same array as ambientCodes, so both ambient readers claim identical codes and
     * differ only in which instance collects the values.
     */
    private static final short[] fallbackAmbientCodes = ambientCodes;

    /**
     * Each reader stays null until the first group for its map arrives and the matching getter
     * creates it, so a material without that map never allocates one.
     */
    private SequenceReader ambientMap;
    private SequenceReader diffuseMap;
    private SequenceReader specularMap;
    private SequenceReader reflectionMap;
    private SequenceReader opacityMap;
    private SequenceReader bumpMap;
    /**
     * Set from short code 290, where any nonzero value means true. It decides which of the two
     * ambient readers receives codes 42, 43, 72 to 75 and 3, and whether code 271 reaches the
     * opacity reader.
     */
    private boolean legacyMode;
    /**
     * Holds the last value of double code 464 and stays 0.0 until then; that zero is what lets
     * code 270 reach the opacity reader.
     */
    private double illuminationLevel;
    private SequenceReader fallbackAmbientMap;

    @Override
    protected final boolean acceptEntity(final DxfVersion ver)
    {
        return ver.isSupported();
    }

    @Override
    public final String getSimpleTypeName()
    {
        return "MATERIAL"; // NON-NLS
    }

    public final String getSubclassMarker()
    {
        return "AcDbMaterial"; // NON-NLS
    }

    /**
     * Creates the ambient reader on first use with its code array and a zero byte argument, then
     * returns the same instance on every later call; the getters below follow the same pattern for
     * the other maps.
     */
    private SequenceReader getAmbientMap()
    {
        if (this.ambientMap == null)
        {
            this.ambientMap = new SequenceReader(ambientCodes, (byte) 0);
        }
        return this.ambientMap;
    }

    private SequenceReader getDiffuseMap()
    {
        if (this.diffuseMap == null)
        {
            this.diffuseMap = new SequenceReader(diffuseCodes, (byte) 0);
        }
        return this.diffuseMap;
    }

    private SequenceReader getSpecularMap()
    {
        if (this.specularMap == null)
        {
            this.specularMap = new SequenceReader(specularCodes, (byte) 0);
        }
        return this.specularMap;
    }

    private SequenceReader getReflectionMap()
    {
        if (this.reflectionMap == null)
        {
            this.reflectionMap = new SequenceReader(reflectionCodes, (byte) 0);
        }
        return this.reflectionMap;
    }

    private SequenceReader getOpacityMap()
    {
        if (this.opacityMap == null)
        {
            this.opacityMap = new SequenceReader(opacityCodes, (byte) 0);
        }
        return this.opacityMap;
    }

    private SequenceReader getBumpMap()
    {
        if (this.bumpMap == null)
        {
            this.bumpMap = new SequenceReader(bumpCodes, (byte) 0);
        }
        return this.bumpMap;
    }

    private SequenceReader getFallbackAmbientMap()
    {
        if (this.fallbackAmbientMap == null)
        {
            this.fallbackAmbientMap = new SequenceReader(fallbackAmbientCodes, (byte) 0);
        }
        return this.fallbackAmbientMap;
    }

    @Override
    public final boolean processDouble(final short code, final double value, final ReadContext context)
    {
        // Codes 40, 41, 44, 45, 140, 145 and 460 to 465 other than 464 are reported as handled but
        // their values are not kept.
        switch (code)
        {
            case 40:
            {
                return true;
            }
            case 41:
            {
                return true;
            }
            case 42:
            case 43:
            {
                // When legacyMode is true the doubles go to the ambient reader, otherwise to the
                // fallback reader; the short branch and string code 3 make the opposite choice for
                // the same flag.
                return (this.legacyMode ? this.getAmbientMap() : this.getFallbackAmbientMap()).handleDouble(code, value, context);
            }
            case 44:
            {
                return true;
            }
            case 45:
            {
                return true;
            }
            case 46:
            case 47:
            {
                return this.getDiffuseMap().handleDouble(code, value, context);
            }
            case 48:
            case 49:
            {
                return this.getSpecularMap().handleDouble(code, value, context);
            }
            case 140:
            {
                return true;
            }
            case 141:
            case 142:
            {
                return this.getReflectionMap().handleDouble(code, value, context);
            }
            case 143:
            case 144:
            {
                return this.getOpacityMap().handleDouble(code, value, context);
            }
            case 145:
            {
                return true;
            }
            case 146:
            case 147:
            {
                return this.getBumpMap().handleDouble(code, value, context);
            }
            case 460:
            {
                return true;
            }
            case 461:
            {
                return true;
            }
            case 462:
            {
                return true;
            }
            case 463:
            {
                return true;
            }
            case 464:
            {
                // Stored so that a later code 270 group sees a nonzero level and is no longer
                // forwarded.
                this.illuminationLevel = value;
                return true;
            }
            case 465:
            {
                return true;
            }
        }
        return super.processDouble(code, value, context);
    }

    @Override
    public final boolean processShort(final short code, final short value, final ReadContext context)
    {
        // Codes 70, 71, 76 and 293 are consumed and dropped.
        switch (code)
        {
            case 70:
            {
                return true;
            }
            case 71:
            {
                return true;
            }
            case 72:
            case 73:
            case 74:
            case 75:
            {
                // The reader is chosen from the flag as it stands now, so a 290 group arriving
                // after these codes does not move values already delivered.
                return (this.legacyMode ? this.getFallbackAmbientMap() : this.getAmbientMap()).handleShort(code, value, context);
            }
            case 76:
            {
                return true;
            }
            case 77:
            case 78:
            case 79:
            case 170:
            {
                return this.getDiffuseMap().handleShort(code, value, context);
            }
            case 171:
            case 172:
            case 173:
            case 174:
            {
                return this.getSpecularMap().handleShort(code, value, context);
            }
            case 175:
            case 176:
            case 177:
            case 178:
            {
                return this.getReflectionMap().handleShort(code, value, context);
            }
            case 179:
            {
                return this.getOpacityMap().handleShort(code, value, context);
            }
            case 270:
            {
                // Forwarded only while the level is exactly 0.0. For example, if 464 arrived
                // earlier with 0.8, the 270 value is consumed but not stored; if 464 comes later
                // or never, the value reaches the opacity reader.
                if (this.illuminationLevel == 0.0)
                {
                    return this.getOpacityMap().handleShort(code, value, context);
                }
                return true;
            }
            case 271:
            {
                // In legacyMode this code is swallowed; otherwise it goes to the opacity reader
                // like 272.
                if (this.legacyMode)
                {
                    return true;
                }
                return this.getOpacityMap().handleShort(code, value, context);
            }
            case 272:
            {
                return this.getOpacityMap().handleShort(code, value, context);
            }
            case 273:
            case 274:
            case 275:
            case 276:
            {
                return this.getBumpMap().handleShort(code, value, context);
            }
            case 290:
            {
                this.legacyMode = value != 0;
                return true;
            }
            case 293:
            {
                return true;
            }
        }
        return super.processShort(code, value, context);
    }

    @Override
    public final boolean processInt(final short code, final int value, final ReadContext context)
    {
        switch (code)
        {
            case 90:
            {
                // Each of the three colour codes is decoded with DxfColor.fromRaw, the result is
                // discarded and the group counts as handled.
                DxfColor.fromRaw(value);
                return true;
            }
            case 91:
            {
                DxfColor.fromRaw(value);
                return true;
            }
            case 92:
            {
                DxfColor.fromRaw(value);
                return true;
            }
        }
        return super.processInt(code, value, context);
    }

    @Override
    public final boolean processLong(final short code, final long value, final ReadContext context)
    {
        // Every long group is reported as unhandled and, unlike the other process methods, is not
        // passed on to the superclass.
        return false;
    }

    @Override
    public final boolean processString(final short code, final String value, final ReadContext context)
    {
        switch (code)
        {
            case 1:
            {
                // String codes 1 and 2 are consumed without being kept.
                return true;
            }
            case 2:
            {
                return true;
            }
            case 6:
            {
                return this.getSpecularMap().handleString(code, value, context);
            }
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            {
                // Code 3 picks between the ambient readers by legacyMode, taking the fallback
                // reader when the flag is true as the short branch does. Codes 4, 7 and 8 go to
                // the diffuse, reflection and opacity readers, and 9 falls through to the bump
                // reader.
                return (code == 3 && this.legacyMode ? this.getFallbackAmbientMap() : code == 3 ? this.getAmbientMap() : code == 4 ? this.getDiffuseMap() : code == 7 ? this
                        .getReflectionMap() : code == 8 ? this.getOpacityMap() : this.getBumpMap()).handleString(code, value, context);
            }
        }
        return super.processString(code, value, context);
    }

    @Override
    public final void addInfo(final DxfDocument doc, final Collection list)
    {
        // Only the superclass entries are added; none of the material values read above are
        // listed.
        super.addInfo(doc, list);
    }
}

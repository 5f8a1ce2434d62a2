/*
 * Picks the group code to write for a named value in a given file version. A minimum version
 * suppresses the code below it, and a maximum version switches to an alternate code from that
 * version onward.
 */
package unnamed;

/**
 * Encapsulation of a typed code in a DXF file.
 */
public final class VersionedCode {
    public final String name;
    private final short dxfCode;
    private final short altDxfCode;
    private final DxfVersion minVersion;
    private final DxfVersion maxVersion;
    public final String label;

    public VersionedCode(String name, int code, String label) {
        this(name, code, code, null, null, label);
    }

    public VersionedCode(String name, int code, DxfVersion min, String label) {
        this(name, code, code, min, null, label);
    }

    /**
     * Sets no minimum, so a code is returned for every version: code before max, altCode from max
     * onward.
     */
    public VersionedCode(String name, int code, int altCode, DxfVersion max, String label) {
        this(name, code, altCode, null, max, label);
    }

    public VersionedCode(String name, int code, int altCode, DxfVersion min, DxfVersion max, String label) {
        this.name = name;
        dxfCode = (short)code;
        altDxfCode = (short)altCode;
        minVersion = min;
        maxVersion = max;
        this.label = label;
    }

    /**
     * A null version counts as DxfVersion.DEFAULT. Below minVersion the result is -1; with no
     * maxVersion it is dxfCode; at or above maxVersion it is altDxfCode. Constructors without
     * altCode set both codes equal.
     */
    public final short codeFor(DxfVersion dxfVersion) {
        if (dxfVersion == null) {
            dxfVersion = DxfVersion.DEFAULT;
        }
        if (minVersion != null && !dxfVersion.isAtLeast(minVersion)) {
            return -1;
        }
        if (maxVersion == null) {
            return dxfCode;
        }
        else if (dxfVersion.isAtLeast(maxVersion)) {
            return altDxfCode;
        }
        return dxfCode;
    }
}

package unnamed;

import java.util.Collection;
import java.util.Collections;

/**
 * Represents a DXF version which may be a specification version or
 * a custom-defined version code (when reading DXF files).
 */
public final class DxfVersion implements Comparable {


    /**
     * True only for versions that parseVersion builds from codes above the known list.
     */
    private final boolean custom;
    private final String  label;
    private final int     acadNumber;
    private final int     minorVersion;

    private static DxfVersion r5;
    private static DxfVersion r6;
    private static DxfVersion r7;
    private static DxfVersion r8;
    private static DxfVersion r9;
    private static DxfVersion r10;

    private static DxfVersion r11Ref;

    public final static DxfVersion r11And12;

    public final static DxfVersion r13;

    public final static DxfVersion r14;

    public final static DxfVersion r2000;

    private static DxfVersion r2000Holder;

    private static DxfVersion r2000Alias;

    public final static DxfVersion r2004;

    private static DxfVersion r2004Holder;

    private static DxfVersion r2004Alias;

    public final static DxfVersion r2007;

    private static DxfVersion r2007Holder;

    private static DxfVersion r2007Alias;

    public final static DxfVersion  r2010;

    public final static DxfVersion  r2013;

    public final static DxfVersion r2000Copy;

    public final static DxfVersion r2007Copy;

    /**
     * All known AutoCAD versions.
     */
    private final static DxfVersion[] allVersions;

    static {
        // R5 and R6 carry minor numbers, so toString gives "AC1.50" and "AC2.10".
        r5 = new DxfVersion("R5", 1, 50);
        r6 = new DxfVersion("R6", 2, 10);
        r7 = new DxfVersion("R7", 1002);
        r8 = new DxfVersion("R8", 1003);
        r9 = new DxfVersion("R9", 1004);
        r10 = new DxfVersion("R10", 1006);

        r11Ref = r11And12 = new DxfVersion("R11/R12", 1009);

        r13 = new DxfVersion("R13", 1012);
        r14 = new DxfVersion("R14", 1014);
        r2000Holder = r2000 = new DxfVersion("2000/2000i/2002", 1015);

        r2000Alias = r2000;
        r2004Holder = r2004 = new DxfVersion("2004/2005/2006", 1018);

        r2004Alias = r2004;
        r2007Holder = r2007 = new DxfVersion("2007/2008/2009", 1021);

        r2007Alias = r2007;
        r2010 = new DxfVersion("2010/2011/2012", 1024);
        r2013 = new DxfVersion("2013", 1027);

        r2000Copy = r2000;
        r2007Copy = r2007;

        // Entries must ascend by acadNumber, because parseVersion returns the first entry at or
        // above the parsed value. Aliases repeat instances; for example, r2000 appears three
        // times. Since only the first match counts, the repeats do not change results.
        allVersions = new DxfVersion[]{r5, r6, r7, r8, r9, r10, r11Ref, r11And12, r13, r14, r2000, r2000Holder, r2000Alias, r2004, r2004Holder, r2004Alias, r2007, r2007Holder, r2007Alias, r2010, r2013};
    }

    /**
     * Constructs a <code>DxfVersion</code> object with the specified name and AutoCAD version number.
     * The minor version number defaults to 0.
     *
     * @param label      the name of the version
     * @param acadNumber the AutoCAD version number
     * @see #DxfVersion(String, int, int)
     */
    public final static DxfVersion R13 = r13;
    public final static DxfVersion R2000 = r2000;
    public final static DxfVersion R2007 = r2007;
    /** The version of files without $ACADVER. */
    public final static DxfVersion DEFAULT = r11And12;
    /** The last version writing the CLASSES application name "AutoCAD". */
    public final static DxfVersion LEGACY = r14;
    public final static DxfVersion XRECORD_VERSION = r13;
    public final static DxfVersion WITH_PLOT_STYLES = r2000;
    public final static DxfVersion WITH_MATERIALS = r2007;
    /** Layouts are written up to, but not including, this version. */
    public final static DxfVersion WITHOUT_LAYOUTS = r2013;
    public final static DxfVersion TABLE_VERSION_MARK = r2007;
    /** ACDBPLACEHOLDER objects are written up to, but not including, this version. */
    public final static DxfVersion PLACEHOLDER_LIMIT = r2000;
    /** Names may hold \\U+ escapes from this version on ... */
    public final static DxfVersion ENHANCED_TEXT_MIN = r2000;
    /** ... up to, but not including, this version, which writes UTF-8. */
    public final static DxfVersion ENHANCED_TEXT_LIMIT = r2007;
    public final static DxfVersion DIMBLK_BY_HANDLE = r2000;

    private DxfVersion(String label, int acadNumber) {
        this(label, acadNumber, 0);
    }

    /**
     * Constructs a <code>DxfVersion</code> object with the specified name and AutoCAD version numbers.
     *
     * @param label        the name of the version
     * @param acadNumber   the AutoCAD version number
     * @param minorVersion the AutoCAD minor version number
     */
    private DxfVersion(String label, int acadNumber, int minorVersion) {
        this(false, label, acadNumber, minorVersion);
    }

    /**
     * Constructs a <code>DxfVersion</code> object with the specified name, AutoCAD version numbers and
     * custom-defined flag.
     *
     * @param custom       describes if the version is a custom-defined and therefore
     *                     unknown version
     * @param label        the name of the version
     * @param acadNumber   the AutoCAD version number
     * @param minorVersion the AutoCAD minor version number
     */
    private DxfVersion(boolean custom, String label, int acadNumber, int minorVersion) {
        super();
        this.custom = custom;
        this.label = label;
        this.acadNumber = acadNumber;
        this.minorVersion = minorVersion;
    }

    /**
     * Returns a string identifying this <code>DxfVersion</code>.
     * This value consists of the AutoCAD version number and the minor version number
     * when the latter is not <code>0</code>.
     *
     * @return a string identifying this <code>DxfVersion</code>
     * @see #getName()
     */
    @Override
    public final String toString() {
        // For example, r2000 gives "AC1015" and r6 gives "AC2.10".
        return (minorVersion != 0) ?
                new StringBuilder().append("AC").append(acadNumber).append(".").append(minorVersion).toString() :
                new StringBuilder().append("AC").append(acadNumber).toString();
    }

    /**
     * Indicates whether some specified object is "equal to" this one.
     *
     * @param obj the object to compare with
     * @return <p><code>true</code> if the other object is of the same class and
     * has the same AutoCAD version and minor version numbers</p>
     * <p><code>false</code> otherwise</p>
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DxfVersion)) return false;
        DxfVersion o = (DxfVersion) obj;
        // Only the two numbers count. A custom version with acadNumber 1015 therefore equals
        // r2000, whatever its label.
        return (acadNumber == o.acadNumber) && (minorVersion == o.minorVersion);
    }

    /**
     * Returns a hash code value for this <code>DxfVersion</code>.
     *
     * @return a hash code value for this <code>DxfVersion</code>
     * @see Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Uses the same two numbers as equals, which keeps it consistent with equals.
        return 29 * acadNumber + minorVersion;
    }

    /**
     * Compares this <code>DxfVersion</code> with the specified <code>DxfVersion</code> for ordering.
     * Firstly the AutoCAD versions are compared.
     * When those numbers are equal the minor versions decide which <code>DxfVersion</code> is greater.
     *
     * @param object the <code>DxfVersion</code> to be compared.
     * @return <p>a negative integer, zero, or a positive integer as this <code>DxfVersion</code>
     * is less than, equal to, or greater than the specified <code>DxfVersion</code></p>
     * <p>when the same instance gets compared the result is always equal</p>
     */
    public final int compareTo(Object object) {
        if (this == object) return 0;
        DxfVersion versionObject = (DxfVersion) object;
        return (acadNumber == versionObject.acadNumber) ? minorVersion - versionObject.minorVersion : acadNumber - versionObject.acadNumber;
    }

    /**
     * Specifies whether this <code>DxfVersion</code> is the same or a newer
     * version than the <code>DxfVersion</code> given as parameter.
     *
     * @param version the <code>DxfVersion</code> to be compared
     * @return <p><code>true</code>, if this <code>DxfVersion</code> is the same or a newer version</p>
     * <p><code>false</code> otherwise</p>
     */
    public final boolean isAtLeast(DxfVersion version) {
        // Same as compareTo(version) >= 0: a higher acadNumber, or an equal one with a minor
        // version not lower.
        return !((this.acadNumber <= version.acadNumber) && ((this.acadNumber != version.acadNumber) || (this.minorVersion < version.minorVersion)));
    }

    /**
     * Specifies whether this <code>DxfVersion</code> is a newer
     * version than {@link #r11And12 <code>DxfVersion.r11And12</code>}.
     *
     * @return <p><code>true</code>, if this <code>DxfVersion</code> is newer than R11/R12</p>
     * <p><code>false</code> otherwise</p>
     */
    public final boolean isNewerThanR12() {
        // Compares only acadNumber. R13 (1012) and a custom 1010 give true; R11/R12 (1009) gives
        // false.
        return acadNumber > r11And12.acadNumber;
    }

    /**
     * Returns the name of the file format version.
     *
     * @return the name of the version
     */
    public final String getName() {
        return label;
    }

    /**
     * Specifies whether this <code>DxfVersion</code> is custom-defined and therefore
     * the original version can not be determined.
     *
     * @return <p><code>true</code>, if this <code>DxfVersion</code> was generated from a specified custom version code. This could occur when reading a DXF file</p>
     * <p><code>false</code> otherwise</p>
     */
    public final boolean isCustom() {
        return custom;
    }

    /**
     * Accepts only six-character strings starting with "AC"; null, other lengths or a non-numeric
     * tail give null. For example, "AC1015" gives r2000 and "AC1016" gives r2004.
     */
    public static DxfVersion parseVersion(String versionString) {
        if (versionString != null && versionString.length() == 6 && versionString.startsWith("AC")) {
            double versionValue;
            try {
                versionValue = Double.parseDouble(versionString.substring(2));
                DxfVersion[] versionArray = allVersions;
                int i = versionArray.length;
                for (int j = 0; j < i; j++) {
                    DxfVersion dxfVersion = versionArray[j];
                    // minorVersion / 100.0 keeps the fraction, so R5's threshold is 1.5.
                    if (versionValue <= dxfVersion.acadNumber + dxfVersion.minorVersion / 100.0) return dxfVersion;
                }
            } catch (NumberFormatException numberFormatException) {
                return null;
            }
            String unknownVersionOfPost2000 = null;
            int versionNumberInt = (int) versionValue;
            // Codes above 1027 become custom. For example, 1032 gets the label "AutoCAD 2018?",
            // and codes of 1100 or more get "?".
            if (versionNumberInt < 1100) {
                StringBuilder sb = new StringBuilder("AutoCAD 20");
                sb.append(versionNumberInt - 1014);
                sb.append("?");
                unknownVersionOfPost2000 = sb.toString();
            } else {
                unknownVersionOfPost2000 = "?";
            }
            return new DxfVersion(true, unknownVersionOfPost2000, versionNumberInt, 0);
        }
        return null;
    }

    /**
     * Returns the version for a $ACADVER value like "AC1015", or <code>null</code> if the value
     * is not a version.
     */
    public static DxfVersion create(String versionString) {
        return parseVersion(versionString == null ? null : versionString.trim());
    }

    /** Whether objects of the given version can be held by a file of this version. */
    public final boolean supports(DxfVersion version) {
        return isAtLeast(version);
    }

    public final boolean matches(DxfVersion version) {
        return equals(version);
    }

    public final boolean isBefore(DxfVersion version) {
        return !isAtLeast(version);
    }

    public final boolean isKnown() {
        return !custom;
    }

    /** Whether the version is newer than the newest known one. */
    public final boolean isTooNew() {
        return custom && acadNumber > r2013.acadNumber;
    }

    public final String getDisplayName() {
        return label;
    }

    public final boolean supportsAcis() {
        return isAtLeast(r13);
    }

    public final boolean hasObjectsSection() {
        return isAtLeast(r13);
    }

    /** Whether the version has the CLASSES section. */
    public final boolean supportsClasses() {
        return isAtLeast(r13);
    }

    /** Whether the version is of the format with subclass markers and handles (R13 on). */
    public final boolean isNewFormat() {
        return isNewerThanR12();
    }

    public final boolean supportsSortEnts() {
        return isAtLeast(r14);
    }

    public final boolean supportsImages() {
        return isAtLeast(r14);
    }

    /** Whether the version is one of the known versions. */
    public final boolean isSupported() {
        return !custom;
    }

    /**
     * A read-only collection in ascending order that keeps the repeated alias instances.
     */
    public static Collection getAll() {
        return Collections.unmodifiableCollection(CollectionUtils.listOf(allVersions));
    }
}

/*
 * Describes a character encoding as a Unicode mapper plus a list of names. The first name is the
 * primary name, shown by getName and written to preferences. The static block builds the
 * predefined pages, lists them in ALL and indexes their names in BY_NAME under lower case. forName
 * resolves a name through that index and falls back to Unicode.findMapper for unknown names. It
 * caches what it finds, so a later call with the same name returns the same instance.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.dxf.fonts.Unicode.UnicodeMapper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.Preferences;

public final class CodePage implements PreferenceOption {
    public static final CodePage UNSET;
    public static final CodePage ANSI1252;
    private static CodePage ANSI1250;
    private static CodePage ANSI1251;
    private static CodePage ANSI1253;
    private static CodePage ANSI1254;
    private static CodePage ANSI1255;
    private static CodePage ANSI1256;
    private static CodePage ANSI1257;
    private static CodePage ANSI1258;
    public static final CodePage ISO8859_1;
    private static CodePage ISO8859_2;
    public static final CodePage CP437;
    private static CodePage CP850;
    private static CodePage CP852;
    private static CodePage CP855;
    private static CodePage CP857;
    private static CodePage CP860;
    private static CodePage CP861;
    private static CodePage CP863;
    private static CodePage CP864;
    private static CodePage CP865;
    private static CodePage CP869;
    private static CodePage MAC_ROMAN;
    private static CodePage CP874;
    private static CodePage CP932;
    private static CodePage CP936;
    private static CodePage CP949;
    private static CodePage CP950;
    private static CodePage BIG5;
    private static CodePage SJIS;
    public static final CodePage UTF_8;
    private static CodePage UTF_16;
    public static final CodePage[] ALL;
    private static final Map BY_NAME;
    private final UnicodeMapper mapper;
    /**
     * Each page built in this class has at least one name. Element 0 is the primary name used by
     * getName, store and isStored.
     */
    private final String[] names;
    /**
     * Key passed to ResourceManager.getString. It is null for pages built without one, and their
     * getDescription then returns null.
     */
    private final String resourceKey;

    static {
        // Registered before any constant is built. getDescription later resolves resource keys
        // through ResourceManager.
        ResourceManager.addAppResourceBase("de.torrino.dxf.file.DxfReaderResourceBundle");
        // UNSET has a null mapper and is left out of ALL. It is therefore never indexed, and
        // forName returns it only when it is passed as the fallback.
        UNSET = new CodePage(null, "<UNSET>", "cpUnset");
        ANSI1252 = new CodePage(Unicode.ANSI_1252, new String[]{"ANSI_1252", "windows-1252"}, "cpAnsi1252");
        ANSI1250 = new CodePage(Unicode.ANSI_1250, new String[]{"ANSI_1250", "windows-1250"}, "cpAnsi1250");
        ANSI1251 = new CodePage(Unicode.ANSI_1251, new String[]{"ANSI_1251", "windows-1251"}, "cpAnsi1251");
        ANSI1253 = new CodePage(Unicode.ANSI_1253, new String[]{"ANSI_1253", "windows-1253"}, "cpAnsi1253");
        ANSI1254 = new CodePage(Unicode.ANSI_1254, new String[]{"ANSI_1254", "windows-1254"}, "cpAnsi1254");
        ANSI1255 = new CodePage(Unicode.ANSI_1255, new String[]{"ANSI_1255", "windows-1255"}, "cpAnsi1255");
        ANSI1256 = new CodePage(Unicode.ANSI_1256, new String[]{"ANSI_1256", "windows-1256"}, "cpAnsi1256");
        ANSI1257 = new CodePage(Unicode.ANSI_1257, new String[]{"ANSI_1257", "windows-1257"}, "cpAnsi1257");
        ANSI1258 = new CodePage(Unicode.ANSI_1258, new String[]{"ANSI_1258", "windows-1258"}, "cpAnsi1258");
        ISO8859_1 = new CodePage(Unicode.ISO_8859_1, "ISO8859_1", "cpISO_1");
        ISO8859_2 = new CodePage(Unicode.ISO_8859_2, "ISO8859_2", "cpISO_2");
        CP437 = new CodePage(Unicode.CP437, new String[]{"CP437", "DOS437", "ANSI_437"});
        CP850 = new CodePage(Unicode.CP850, new String[]{"CP850", "DOS850", "ANSI_850"});
        CP852 = new CodePage(Unicode.CP852, new String[]{"CP852", "DOS852", "ANSI_852"});
        CP855 = new CodePage(Unicode.CP855, new String[]{"CP855", "DOS855", "ANSI_855"});
        CP857 = new CodePage(Unicode.CP857, new String[]{"CP857", "DOS857", "ANSI_857"});
        CP860 = new CodePage(Unicode.CP860, new String[]{"CP860", "DOS860", "ANSI_860"});
        CP861 = new CodePage(Unicode.CP861, new String[]{"CP861", "DOS861", "ANSI_861"});
        CP863 = new CodePage(Unicode.CP863, new String[]{"CP863", "DOS863", "ANSI_863"});
        CP864 = new CodePage(Unicode.CP864, new String[]{"CP864", "DOS864", "ANSI_864"});
        CP865 = new CodePage(Unicode.CP865, new String[]{"CP865", "DOS865", "ANSI_865"});
        CP869 = new CodePage(Unicode.CP869, new String[]{"CP869", "DOS869", "ANSI_869"});
        MAC_ROMAN = new CodePage(Unicode.MAC_ROMAN, "MAC_ROMAN", "cpMacRoman");
        CP874 = new CodePage(Unicode.CP874, new String[]{"CP874", "ANSI_874", "DOS874"});
        CP932 = new CodePage(Unicode.CP932, new String[]{"CP932", "ANSI_932", "DOS932"});
        CP936 = new CodePage(Unicode.CP936, new String[]{"CP936", "ANSI_936", "DOS936"});
        CP949 = new CodePage(Unicode.CP949, new String[]{"CP949", "ANSI_949", "DOS949"});
        CP950 = new CodePage(Unicode.CP950, new String[]{"CP950", "ANSI_950", "DOS950"});
        new CodePage(Unicode.ASCII, "ASCII");
        BIG5 = new CodePage(Unicode.BIG5, "BIG5");
        SJIS = new CodePage(Unicode.SJIS, "SJIS");
        UTF_8 = new CodePage(Unicode.UTF_8, "UTF_8");
        UTF_16 = new CodePage(Unicode.UTF_16, "UTF_16");
        ALL = new CodePage[]{ANSI1252, ANSI1250, ANSI1251, ANSI1253, ANSI1254, ANSI1255, ANSI1256, ANSI1257, ANSI1258, CP437, ISO8859_1, ISO8859_2, CP850, CP852, CP855, CP857, CP860, CP861, CP863, CP864, CP865, CP869, MAC_ROMAN, CP874, CP932, CP936, CP949, CP950, BIG5, SJIS, UTF_8, UTF_16};
        BY_NAME = new HashMap();
        for (CodePage codePage : ALL) {
            // Pages whose mapper is Unicode.NO_MAPPING stay in ALL but get no index entries, so
            // forName cannot find them through BY_NAME.
            if (codePage.mapper != Unicode.NO_MAPPING) {
                for (String name : codePage.names) {
                    // Lower-casing here and in forName makes lookups case-insensitive.
                    String lowerCase = name.toLowerCase();
                    // register each name also with '-' and '_' exchanged
                    BY_NAME.put(lowerCase, codePage);
                    // 45 and 95 are the character codes of '-' and '_'. For example,
                    // "windows-1252" is also stored as "windows_1252", and "ANSI_1252" as
                    // "ansi_1252" and "ansi-1252", so all four spellings reach ANSI1252.
                    if (lowerCase.indexOf(45) >= 0) {
                        BY_NAME.put(lowerCase.replace('-', '_'), codePage);
                    }
                    if (lowerCase.indexOf(95) >= 0) {
                        BY_NAME.put(lowerCase.replace('_', '-'), codePage);
                    }
                }
            }
        }
    }

    private CodePage(UnicodeMapper unicodeMapper, String[] names, String resourceKey) {
        this.mapper = unicodeMapper;
        this.names = names;
        this.resourceKey = resourceKey;
    }

    private CodePage(UnicodeMapper unicodeMapper, String name, String resourceKey) {
        this(unicodeMapper, new String[]{name}, resourceKey);
    }

    private CodePage(UnicodeMapper unicodeMapper, String[] names) {
        this(unicodeMapper, names, (String) null);
    }

    private CodePage(UnicodeMapper unicodeMapper, String name) {
        this(unicodeMapper, name, (String) null);
    }

    public final UnicodeMapper getMapper() {
        return this.mapper;
    }

    public final String getName() {
        return getName((Locale) null);
    }

    /**
     * The locale is ignored, so every locale gets the primary name.
     */
    public final String getName(Locale locale) {
        return this.names[0];
    }

    public final String getDescription(Locale locale) {
        // Pages built without a resource key, such as CP437 or UTF_8, return null here.
        if (this.resourceKey != null) {
            return ResourceManager.getString(this.resourceKey, locale);
        }
        return null;
    }

    public final void store(Preferences preferences, String key) {
        // Only the primary name is written, and isStored compares against the same string.
        preferences.put(key, this.names[0]);
    }

    public final boolean isStored(Preferences preferences, String key) {
        // The comparison is exact and case-sensitive. A missing key gives null and so false, as
        // does a value stored under an alias, such as "windows-1252" for ANSI1252.
        return this.names[0].equals(preferences.get(key, null));
    }

    public static CodePage forName(String name, CodePage fallback) {
        CodePage result;
        if (name != null) {
            // For example, "WINDOWS_1252" lowers to "windows_1252", one of the swapped spellings
            // indexed above, and returns ANSI1252.
            CodePage known = (CodePage) BY_NAME.get(name.toLowerCase());
            if (known == null) {
                // not predefined: create and cache one if a mapper exists for the name
                UnicodeMapper unicodeMapper = Unicode.findMapper(name);
                if (unicodeMapper != null) {
                    // The new page keeps the name as given as its primary name and has no
                    // description. It is cached only under its lower-cased form, without the '-'
                    // and '_' variants.
                    known = new CodePage(unicodeMapper, name);
                    BY_NAME.put(name.toLowerCase(), known);
                }
            }
            result = known;
        } else {
            result = null;
        }
        // The fallback is returned for a null name or when no mapper is found, and it may itself
        // be null.
        if (result == null) {
            return fallback;
        }
        return result;
    }

    /**
     * The option's value is the page itself.
     */
    public final Object getValue() {
        return this;
    }
}

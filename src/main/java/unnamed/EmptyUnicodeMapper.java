/*
 * Mapper that decodes every byte range to an empty string and reports itself as not usable.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;

/**
 * A Unicode mapper that does nothing.
 */
public final class EmptyUnicodeMapper implements Unicode.UnicodeMapper {
    public String decode(final byte[] buf_, final int offs_, final int len_) {
        return "";
    }

    public boolean isUsable() {
        return false;
    }
}

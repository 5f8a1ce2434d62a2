/*
 * Decodes caret escapes in a name, and returns the same string when the name holds no caret.
 */
package unnamed;

class CaretUnescaper implements NameMapper {
    public String mapName(final String name) {
        StringBuilder bld = null;
        for (int i = 0, len = name.length(); i < len; ++i) {
            final char c = name.charAt(i);
            if (c == '^') {
                if (bld == null) {
                    // The builder starts at the first caret with the text before it, so names
                    // without a caret allocate nothing.
                    bld = new StringBuilder(name.substring(0, i));
                }
                if (i < len - 1) {
                    final char c2 = name.charAt(++i);
                    if (c2 == ' ') {
                        bld.append('^');
                    }
                    else if (c2 >= '@' && c2 < '`') {
                        // Characters '@' to '_' map to codes 0 to 31: '^J' (74) gives 74 - 64 =
                        // 10, a line feed.
                        bld.append((char) (c2 - 64));
                    }
                    else {
                        bld.append('^').append(c2);
                    }
                }
                else {
                    // A caret at the very end has no partner and is kept as is.
                    bld.append('^');
                }
            }
            else if (bld != null) {
                bld.append(c);
            }
        }
        return (bld == null) ? name : bld.toString();
    }
}

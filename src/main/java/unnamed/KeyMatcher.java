package unnamed;

import java.util.regex.Pattern;

/**
 * Matches UI defaults keys against a mask: one or more patterns separated by commas, where
 * <code>*</code> stands for any sequence of characters and <code>?</code> for one character.
 * Everything else matches itself, case-sensitively.
 */
final class KeyMatcher {
    private final Pattern pattern;

    /**
     * @param keys the mask, e.g. <code>"*.background, Label.font"</code>
     */
    KeyMatcher(String keys) {
        StringBuilder regex = new StringBuilder();
        String[] masks = keys.split(",");
        for (int i = 0; i < masks.length; i++) {
            String mask = masks[i].trim();
            if (mask.length() == 0) {
                continue;
            }
            if (regex.length() > 0) {
                regex.append('|');
            }
            StringBuilder literal = new StringBuilder();
            for (int j = 0; j < mask.length(); j++) {
                char c = mask.charAt(j);
                if (c == '*' || c == '?') {
                    if (literal.length() > 0) {
                        regex.append(Pattern.quote(literal.toString()));
                        literal.setLength(0);
                    }
                    regex.append(c == '*' ? ".*" : ".");
                } else {
                    literal.append(c);
                }
            }
            if (literal.length() > 0) {
                regex.append(Pattern.quote(literal.toString()));
            }
        }
        // An empty mask matches no key.
        pattern = regex.length() > 0 ? Pattern.compile(regex.toString(), Pattern.DOTALL) : null;
    }

    /**
     * @param key the string form of a UI defaults key
     * @return whether the key matches one of the patterns
     */
    boolean matches(String key) {
        return pattern != null && pattern.matcher(key).matches();
    }
}

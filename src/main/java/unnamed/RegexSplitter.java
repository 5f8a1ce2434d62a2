/*
 * Mapper that splits each input string with a pattern compiled once in the constructor and returns
 * the pieces through CollectionUtils.listOf.
 */
package unnamed;

import java.util.regex.Pattern;

public final class RegexSplitter implements Mapper
    {
    private final Pattern pattern;

    public RegexSplitter(String pattern)
        {
        this(Pattern.compile(pattern));
        }

    private RegexSplitter(Pattern pattern)
        {
        this.pattern = pattern;
        }

    @Override
    public final Object apply(Object o)
        {
        // Non-string input throws ClassCastException; Pattern.split drops trailing empty strings,
        // so "a,b,," split on "," yields a and b.
        String text = (String) o;
        return CollectionUtils.listOf(pattern.split(text));
        }
    }

/*
 * Wraps another TextFinder and keeps its match only if it is empty of neither text nor word
 * boundaries: a letter or digit directly before or after the match makes it fail.
 */
package unnamed;

final class WholeWordMatcher implements TextFinder
{

	private final TextFinder delegate;


	WholeWordMatcher(TextFinder delegate)
	{
		this.delegate = delegate;
	}


	public final Span find(String text, String searchText, int startPos)
	{
		Span span;
		if ((span = delegate.find(text, searchText, startPos)) != null && span.isNonEmpty())
		{
			// Searching "cat" in "concat" finds index 3, but the 'n' before it rejects the match.
			// The result is null and no further position is tried.
			if (span.start != 0 && Character.isLetterOrDigit(text.charAt(span.start-1)))
			{
				return null;
			}
			// A match that ends at the end of the text needs no check on the character after it.
			return span.getEnd() != text.length() && Character.isLetterOrDigit(text.charAt(span.getEnd()))
				   ? null
				   : span;
		}
		return null;
	}

}

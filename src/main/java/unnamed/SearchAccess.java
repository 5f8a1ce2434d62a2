package unnamed;

/**
 * Text search the page has on the applet. Methods returning int give -1 when searching is not
 * possible.
 */
public interface SearchAccess {
	/** Sets the search text and searches; returns the position of the selected match, 0 for none. */
	public int setSearchText(String text);

	public String getSearchText();

	/** Sets direction, case and word options; returns the number of matches. */
	public int setSearchSettings(boolean isReverse, boolean isCaseSensitive, boolean isWordOnly);

	/** Goes to the next match; returns its number starting at 1. */
	public int searchNext();

	public int getNumberOfSearchMatches();

	public int getCurrentMatchIndex();
}

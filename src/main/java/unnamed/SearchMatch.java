package unnamed;

/**
 * Result of a search
 */
public final class SearchMatch {
    /**
     * The <code>Labeled</code> that contains the match
     */
    public final Labeled entry;

    /**
     * Specification of match location
     */
    public final Span finder;

    /**
     * The entry is compared by identity when a selection is restored.
     */
    SearchMatch(Labeled entry, Span finder) {
        this.entry = entry;
        this.finder = finder;
    }
}

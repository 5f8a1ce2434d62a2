/*
 * Host callbacks through which a search bar selects, paints and locates matches in its drawing.
 */
package unnamed;

import java.util.Collection;

public interface SearchHost {
    void select(SearchMatch sm);

    Drawing2 getSearchContext();

    void paintMatches(Painter p, Collection matches, int currentIndex);

    Extent getMatchRegion(SearchMatch match);
}

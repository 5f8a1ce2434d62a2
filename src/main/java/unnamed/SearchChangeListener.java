/*
 * Recomputes the search bar's matches on each property change it receives; attach registers it on
 * the case and word options.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SearchChangeListener implements PropertyChangeListener {
    private TextSearchBar search;

    SearchChangeListener(TextSearchBar search) {
        this.search = search;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        this.search.refreshMatches();
    }
}

/*
 * Orders LayerGroup objects alphabetically by name, ignoring case, to sort the grouped layer
 * model's groups.
 */
package unnamed;

import java.util.Comparator;

final class GroupNameComparator implements Comparator {
    GroupNameComparator(final GroupedLayerModel layerModel) {
    }

    public final int compare(final Object o, final Object o2) {
        return ((LayerGroup) o).name.compareToIgnoreCase(((LayerGroup) o2).name);
    }
}

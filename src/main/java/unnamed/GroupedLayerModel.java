/*
 * Keeps layers in named groups, one group per added LayerSource, holding the source's layers
 * reduced by boundLayers. Groups live both in a name-sorted list, used for iteration, and in a map
 * keyed by name, used for lookup. Visibility operations walk every layer of every group and pass
 * through setLayerVisible, which notifies listeners only on a real change.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class GroupedLayerModel extends LayerModel {
    private final List groups;
    private final Map groupsByName;

    public GroupedLayerModel(LayerSource layerSource) {
        this.groups = new LinkedList();
        this.groupsByName = new HashMap();
        this.setSource(layerSource);
    }

    /**
     * Both collections are cleared first; a null source only announces the now-empty model,
     * because addGroup ignores null.
     */
    private synchronized void setSource(LayerSource layerSource) {
        this.groups.clear();
        this.groupsByName.clear();
        if (layerSource == null) {
            this.fireModelChanged();
        }
        this.addGroup(layerSource);
    }

    private synchronized void addGroup(LayerSource layerSource) {
        if (layerSource != null) {
            String name = layerSource.getName();
            // A name that is already in use gets " (2)" appended, so the map key stays distinct.
            if (this.groupsByName.containsKey(name)) {
                String string;
                do {
                    string = name + " (2" + ")";
                }
                while (this.groupsByName.containsKey(string));
                name = string;
            }
            final LayerGroup layerGroup = new LayerGroup(name, boundLayers(layerSource.getLayers()));
            this.groups.add(layerGroup);
            this.groupsByName.put(name, layerGroup);
            // The list is re-sorted after each add, so getGroupNames and the visibility loops see
            // groups in case-insensitive name order.
            Collections.sort(this.groups, new GroupNameComparator(this));
            this.fireModelChanged();
        }
    }

    @Override
    public final synchronized DxfLAYER[] getLayers(final String key) {
        final LayerGroup layerGroup;
        if ((layerGroup = (LayerGroup) this.groupsByName.get(key)) != null) {
            return layerGroup.layers;
        }
        // An unknown group name gives null, not an empty array.
        return null;
    }

    @Override
    public final void invertVisibility() {
        for (final LayerGroup layerGroup0 : (List<LayerGroup>) this.groups) {
            for (final DxfLAYER layer : layerGroup0.layers) {
                // Because accepts treats a non-null layer as accepted when it is visible, this
                // flips each layer's visibility.
                this.setVisible(layer, !this.accepts(layer));
            }
        }
    }

    @Override
    public final void setAllVisible(final boolean b) {
        for (final LayerGroup layerGroup0 : (List<LayerGroup>) this.groups) {
            for (final DxfLAYER layer : layerGroup0.layers) {
                this.setVisible(layer, b);
            }
        }
    }

    @Override
    public final void restoreDefaults() {
        for (final LayerGroup layerGroup0 : (List<LayerGroup>) this.groups) {
            for (final DxfLAYER layer : layerGroup0.layers) {
                this.setVisible(layer, layer.wasVisible());
            }
        }
    }

    @Override
    public final void setVisible(DxfLAYER layer, final boolean visible) {
        this.setLayerVisible(layer, layer.getName(), visible);
    }

    @Override
    public final String[] getGroupNames() {
        final String[] array = new String[this.groups.size()];
        int n = 0;
        for (final LayerGroup layerGroup : (List<LayerGroup>) this.groups) {
            array[n++] = layerGroup.name;
        }
        return array;
    }
}

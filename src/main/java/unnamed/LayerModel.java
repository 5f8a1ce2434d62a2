/*
 * Base for layer visibility models: holds the listener list and the shared logic for changing a
 * layer's visibility and notifying listeners. Subclasses supply grouping and bulk operations and
 * route each change through setLayerVisible, which fires layerChanged only when the flag actually
 * changes.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class LayerModel implements LayerFilter {
    /**
     * Guarded by its own monitor; the fire methods copy it under that lock and then call listeners
     * from the copy, so a listener may add or remove listeners during a callback.
     */
    final Collection listeners;

    public LayerModel() {
        super();
        this.listeners = new LinkedList();
    }

    /**
     * The tables keep a default "0" next to the file's own; entities are bound to the entry with a
     * name that came last (DxfTables' findEntry), so only that one is listed, in the place of the
     * first.
     */
    static DxfLAYER[] boundLayers(final DxfLAYER[] layers) {
        // Keys are upper-cased names, so "Wall" and "WALL" count as one. LinkedHashMap keeps the
        // first key's position, but put replaces its value: layers 0, A, 0' yield [0', A].
        final Map byName = new LinkedHashMap();
        for (final DxfLAYER layer : layers) {
            byName.put(String.valueOf(layer.getName()).toUpperCase(), layer);
        }
        return (DxfLAYER[]) byName.values().toArray(new DxfLAYER[byName.size()]);
    }

    public abstract String[] getGroupNames();

    public abstract DxfLAYER[] getLayers(String groupName);

    public abstract void invertVisibility();

    public abstract void setAllVisible(boolean visible);

    public abstract void restoreDefaults();

    public abstract void setVisible(DxfLAYER layer, boolean visible);

    public void addListener(final LayerListener e) {
        synchronized (listeners) {
            // Duplicates are ignored, so a listener registered twice is notified once per event.
            if (!listeners.contains(e)) {
                listeners.add(e);
            }
        }
    }

    public synchronized void removeListener(final LayerListener o) {
        synchronized (listeners) {
            listeners.remove(o);
        }
    }

    protected void fireModelChanged() {
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (final LayerListener layerListener : (List<LayerListener>) copy) {
            layerListener.modelChanged(this);
        }
    }

    protected synchronized void fireLayerChanged(DxfLAYER layer, final String name, final boolean visible) {
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (final LayerListener layerListener : (List<LayerListener>) copy) {
            layerListener.layerChanged(layer, visible);
        }
    }

    public boolean accepts(DxfLAYER layer) {
        // A null layer is always accepted.
        return layer == null || layer.isVisible();
    }

    protected void setLayerVisible(DxfLAYER layer, final String name, final boolean visible) {
        // Setting a layer to its current state does nothing and fires no event.
        if (visible != layer.isVisible()) {
            layer.setVisible(visible);
            this.notifyLayerChanged(layer, name, visible);
        }
    }

    protected void notifyLayerChanged(DxfLAYER layer, final String name, final boolean visible) {
        this.fireLayerChanged(layer, name, visible);
    }
}

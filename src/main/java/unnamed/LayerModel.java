package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Base for layer models. It accepts a layer for drawing only when the layer is null or visible.
 */
public abstract class LayerModel implements LayerFilter {
    final Collection listeners;

    public LayerModel() {
        super();
        this.listeners = new LinkedList();
    }

    public abstract String[] getGroupNames();

    public abstract DxfLAYER[] getLayers(String groupName);

    public abstract void invertVisibility();

    public abstract void setAllVisible(boolean b);

    public abstract void restoreDefaults();

    public abstract void setVisible(DxfLAYER layer, boolean b);

    /**
     * Adding the same listener twice has no effect.
     */
    public void addListener(final LayerListener e) {
        synchronized (listeners) {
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
        // Listeners are copied under the lock, so a listener can add or remove listeners during
        // notification without disturbing the loop.
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (final LayerListener layerListener : (List<LayerListener>) copy) {
            layerListener.modelChanged(this);
        }
    }

    protected synchronized void fireLayerChanged(DxfLAYER dxfLAYER, final String s, final boolean b) {
        List copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (final LayerListener layerListener : (List<LayerListener>) copy) {
            layerListener.layerChanged(dxfLAYER, b);
        }
    }

    /**
     * A null layer counts as visible, so entities with no layer are always accepted.
     */
    public boolean accepts(DxfLAYER layer) {
        return layer == null || layer.isVisible();
    }

    /**
     * The layer is updated and listeners are notified only on a real change; setting the current
     * value does nothing.
     */
    protected void setLayerVisible(DxfLAYER dxfLAYER, final String s, final boolean b) {
        if (b != dxfLAYER.isVisible()) {
            dxfLAYER.setVisible(b);
            this.notifyLayerChanged(dxfLAYER, s, b);
        }
    }

    /**
     * Subclasses can override this hook to change how layer changes are reported.
     */
    protected void notifyLayerChanged(DxfLAYER dxfLAYER, final String s, final boolean b) {
        this.fireLayerChanged(dxfLAYER, s, b);
    }
}

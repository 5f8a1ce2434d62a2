package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the views that show a drawing: holds the layer model and the render settings, answers the
 * style questions of the drawing code and redraws on every layer model change.
 */
public abstract class ItemPicker implements ViewHost, LayerListener {
    protected final LayerModel model;
    protected final RenderSettings renderSettings;
    /** Marking mode handed to the drawing code. */
    Visibility visibility = Visibility.DEFAULT_INSTANCE;
    /** A saved view state applied when the view controller is first built; null if there is none. */
    SavedState settings;
    /** Background the view is drawn on. */
    Color background;
    /** The drawing colours for the background. */
    private IconFactory colors;
    private final List viewListeners = new ArrayList();
    /** Reduce tolerance and largest scale the view was set up with. */
    protected double scale, offset;
    /** ms the last full draw of the view took; -1 before the first. */
    long drawTime = -1L;

    /**
     * A view state kept for a view, in the form its controller restores.
     */
    public interface SavedState {
        Object getState();
    }

    public ItemPicker(LayerModel layerModel, RenderSettings renderSettings) {
        this.model = layerModel;
        this.renderSettings = renderSettings;
        this.background = renderSettings != null && renderSettings.getColor() != null ? renderSettings.getColor() : Color.white;
        this.colors = IconFactory.fromColor(this.background);
    }

    public abstract Component getComponent();

    public abstract ViewModel getViewModel();

    public abstract OverlayPainter2 getViewport();

    public abstract void repaint();

    public abstract DrawCallback zoomTo(Rectangle2D bounds, boolean b);

    public abstract DrawCallback zoomTo(Rectangle2D bounds, double scale, boolean b);

    public final LayerModel getLayerModel() {
        return this.model;
    }

    /**
     * The component to put into a GUI.
     */
    public Component getViewComponent() {
        return this.getComponent();
    }

    public Component getScrollComponent() {
        return this.getComponent();
    }

    public final Drawing2 getViewController() {
        return this.getViewModel();
    }

    /**
     * The color set last, at first the render settings' background or white.
     */
    public final Color getBackground() {
        return this.background;
    }

    public final RenderSettings getPaintSettings() {
        return this.renderSettings;
    }

    public final void setBackgroundColor(Color color) {
        this.background = color;
        this.colors = IconFactory.fromColor(color);
        final Component component = this.getComponent();
        if (component != null) {
            component.setBackground(color);
        }
        this.repaint();
    }

    public final void refresh() {
        this.repaint();
        for (Object l : new ArrayList(this.viewListeners)) {
            ((ViewChangeListener) l).viewChanged(this);
        }
    }

    public final void fitToModel() {
        this.getViewModel().resetView();
    }

    public final void addListener(ViewChangeListener l) {
        if (!this.viewListeners.contains(l)) {
            this.viewListeners.add(l);
        }
    }

    public final void removeListener(ViewChangeListener l) {
        this.viewListeners.remove(l);
    }

    public final Color getColor(DxfColor color, DxfLAYER layer) {
        return this.colors.toColor(color);
    }

    public final Visibility getMode() {
        return this.visibility;
    }

    public boolean accepts(DxfLAYER layer) {
        return this.model == null ? (layer == null || layer.isVisible()) : this.model.accepts(layer);
    }

    /**
     * FILLMODE and DRAW_TEXT follow the render settings; other flags keep their default.
     */
    public final boolean getFlagOr(String name, boolean defaultValue) {
        if (this.renderSettings == null) {
            return defaultValue;
        }
        if ("FILLMODE".equals(name)) {
            return this.renderSettings.isDrawFilled();
        }
        if ("DRAW_TEXT".equals(name)) {
            return this.renderSettings.isShowText();
        }
        return defaultValue;
    }

    /**
     * Filled regions smaller than this on screen are skipped: the reduce tolerance (skip size).
     */
    public final double getOffsetX() {
        return this.scale;
    }

    public final double getOffsetY() {
        return this.offset;
    }

    public void layerChanged(DxfLAYER layer, boolean visible) {
        this.modelChanged(this.model);
    }

    public abstract void modelChanged(LayerModel layerModel);

    /**
     * The view tells how long its last full draw took.
     */
    final void reportDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    /**
     * Puts an image of the current view on the system clipboard.
     */
    public final void copyToClipboard() {
        final OverlayPainter2 viewport = this.getViewport();
        if (viewport == null) {
            return;
        }
        final Image image = viewport.createImage(0);
        if (image != null) {
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(new ImageTransferable(image), null);
        }
    }
}

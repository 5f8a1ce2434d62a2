package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The content of a document view,
 * contains a {@link DrawingView}.
 */
public class ViewPanel extends DxfView {
    /**
     * Created lazily and then reused, so createCanvas and createModelView return the same
     * instance.
     */
    private DrawingView model;

    public ViewPanel(final LayerModel model, RenderSettings renderSettings) {
        super(model, renderSettings);
    }

    public ViewPanel(final LayerModel model, final RenderSettings renderSettings,
                     final boolean drawChanges) {
        super(model, renderSettings, drawChanges);
    }

    @Override
    public final Controller createCanvas() {
        return createModelView();
    }

    @Override
    protected final ModelViewBase createModelView() {
        // Created on first request so every later call shares one DrawingView.
        if (model == null) {
            model = new DrawingView(this);
        }
        return model;
    }

    @Override
    protected final Axis createEastBar() {
        return new BoundedScrollBar(1);
    }

    @Override
    protected final Axis createSouthBar() {
        return new BoundedScrollBar(0);
    }

    @Override
    protected final Container createContainer(final LayoutManager layout) {
        return new LocalizedPanel(layout);
    }

    /**
     * Returns the control that should be added to a GUI.
     * If the controller provides a toolbar, the component is wrapped
     * in a panel together with that toolbar.
     */
    @Override
    public final Component getViewComponent() {
        final Component wrapped = getComponent();

        final ZoomPanView controller = getController();
        if (controller instanceof ToolbarSpec) {
            // The wrapper is built only while the component has no parent. Once the component sits
            // in it, later calls return that same parent instead of a new panel. A component
            // already inside another container returns that container.
            if (wrapped.getParent() == null) {
                final JPanel panel = new JPanel(new BorderLayout());
                panel.add(wrapped, BorderLayout.CENTER);
                panel.add(new SpecToolBar((ToolbarSpec) controller), BorderLayout.NORTH);
                return panel;
            }
            return wrapped.getParent();
        }

        return wrapped;
    }


}

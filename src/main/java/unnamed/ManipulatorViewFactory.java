/*
 * Builds and hands out the pieces of a 3D view: one lazily created OverviewPanel as the drawing
 * view, a ViewManipulator as its handler, and a component that places a toolbar above the view
 * when the controller supplies one. The handler is configured with the stored flag masks and the
 * extra action and menu collections. Set the extras before createHandler runs, because it reads
 * them at that moment.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;

import javax.swing.JPanel;

public final class ManipulatorViewFactory extends ViewController2
    {
    private OverviewPanel controller;
    private Collection extraActions;
    private Collection extraMenus;
    /**
     * Feature and default masks passed on to each ViewManipulator; the five-argument constructor
     * replaces both.
     */
    private long flags = 860921899712767L;

    private long defaultFlags = 65600L;

    public ManipulatorViewFactory(LayerModel model, RenderSettings config, MessageSink sink)
        {
        super(model, config, sink);
        }

    public ManipulatorViewFactory(LayerModel model, RenderSettings config, MessageSink sink, long flags, long defaults)
        {
        super(model, config, sink);
        this.flags = flags;
        this.defaultFlags = defaults;
        }

    public final void setExtraActions(Collection actions)
        {
        extraActions = actions;
        }

    public final void setExtraMenus(Collection menus)
        {
        extraMenus = menus;
        }

    @Override
    public final BaseDrawingView getView()
        {
        // The panel is created on the first call and the same instance is returned on every later
        // call.
        if (controller == null)
            {
            controller = new OverviewPanel(this);
            }
        return controller;
        }

    @Override
    protected final ViewWindow createHandler(BaseDrawingView view, MessageSink sink)
        {
        ViewManipulator window = new ViewManipulator(this, view, sink, extraActions, extraMenus, flags, defaultFlags);
        if (model != null)
            {
            window.addViewListener(model.getGroupNames());
            }
        return window;
        }

    @Override
    public final Component getViewComponent()
        {
        Component c = getComponent();
        ViewController t = getController();
        if (t instanceof ToolbarSpec)
            {
            // The first call wraps the component with the toolbar; later calls find the component
            // already parented and return that parent.
            if (c.getParent() == null)
                {
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(c, BorderLayout.CENTER);
                panel.add(new SpecToolBar((ToolbarSpec) t), BorderLayout.NORTH);
                return panel;
                }
            else
                {
                return c.getParent();
                }
            }
        else
            {
            return c;
            }
        }

    public final void checkModel(LayerSource model)
        {
            // A null model fails the instanceof test, and model.getClass() then throws
            // NullPointerException instead of the message exception.
            if (!(model instanceof LayoutSet))
            {
                    throw new RuntimeException(new StringBuilder("Unhandled model type: ")
                            // NOI18N
                            .append(model.getClass()).toString());
            }
        }
    }

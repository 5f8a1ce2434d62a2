/*
 * Pairs a document view in the top half of a vertical split pane with a pick results area in the
 * bottom half. The results area is built lazily the first time results arrive. showView accepts
 * ViewBase or ViewController2 views. In interactive mode it registers the panel with the view's
 * controller, hooks the activation listener, applies the stored pick radius and adds a highlight
 * overlay. The static preferences for pick radius, selection color and divider position are shared
 * by all instances. Listeners added before the results panel exists are queued and handed over
 * when it is built.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class PickPanel2 extends JPanel implements ItemArrayListener, SelectionListener {
    /**
     * Every listener ever passed to addPendingListener; entries are kept even after the results
     * panel exists.
     */
    private final Collection pendingListeners;
    /**
     * Used as the default selection color: magenta at alpha 128.
     */
    private static final Color highlightColor = new Color(255, 0, 255, 128);
    static final Stroke highlightStroke = new BasicStroke(3, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL);
    /**
     * The pick results panel.
     */
    PickResultsPanel pickResults;
    /**
     * The listeners informed about the selected pick result.
     */
    final Collection pickListeners = new LinkedList();
    /**
     * The current document view.
     */
    ViewHost view;
    /**
     * When false, views are shown without pick listeners, pick radius, activation hook or
     * highlight overlay.
     */
    private final boolean interactive;
    private final PropertyChangeListener activationListener =
            new ActivationListener(this);
    private static final DoublePreference pickRadiusSetting;
    private static final SettingGroup userSettings;
    private final PropertyChangeListener pickRadiusListener =
            new PickRadiusListener(this);
    static final IntPreference modelDividerSetting;
    /**
     * The top holds the current view; the bottom holds the result tabs once they are built.
     */
    final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    static final ColorPreference selectionColorSetting;
    private final PropertyChangeListener selectionColorListener =
            new SelectionColorListener(this);
    /**
     * Set by DividerInitializer; null until the results area is first shown.
     */
    PropertyChangeListener dividerListener;
    public static final SettingGroup multiFileSettings;

    public PickPanel2(final boolean interactive) {
        super(new BorderLayout());
        this.pendingListeners = new LinkedList();
        this.interactive = interactive;

        splitPane.setOneTouchExpandable(true);
        this.add(splitPane, BorderLayout.CENTER);

        // These settings are static and shared, so every panel instance adds its own listener to
        // them.
        pickRadiusSetting.addListener(pickRadiusListener);
        selectionColorSetting.addListener(selectionColorListener);
    }

    /**
     * Detaches the old view by removing its component, unregistering this panel as its model and
     * selection listener, and moving the results component off it. It then installs the new view's
     * component, registers for its selection changes, and, if results exist, attaches the results
     * component.
     */
    void setView(final ViewHost view) {
        if (this.view != null) {
            splitPane.remove(this.view.getViewComponent());
            this.view.getViewModel().removeListener(this);
            this.view.getViewModel().getController().removeSelectionListener(this);
            if (pickResults != null) {
                this.view.removeListener(pickResults.getComponent());
            }
        }

        this.view = view;
        if (view != null) {
            splitPane.setTopComponent(view.getViewComponent());
            final ViewModel vc = this.view.getViewModel();
            vc.getController().addSelectionListener(this);
            if (pickResults != null) {
                this.view.addListener(pickResults.getComponent());
            }
        }
    }

    public final void showView(final ViewHost viewUI) {
        // A null view just clears the current one.
        if (viewUI == null) {
            setView(viewUI);
            return;
        }

        if (viewUI instanceof ViewBase) {
            final ViewBase vb = (ViewBase) viewUI;

            if (interactive) {
                final ZoomPanView controller = vb.getController();
                controller.addListener(this);
                if (controller instanceof SelectionTool) {
                    ((SelectionTool) controller)
                            .getPrimaryTool()
                            .listenProperty("ACTIVATION", activationListener);
                }
                // The radius is applied when the view is attached; later changes arrive through
                // PickRadiusListener.
                controller.setPickRadius(pickRadiusSetting.value);
                vb.getViewport()
                        .addOverlay(new PickHighlightRenderer(this, vb, (byte) 0),
                                false);
            }

            setView(vb);
        } else {
            if (viewUI instanceof ViewController2) {
                showDrawingView((ViewController2) viewUI);
            } else {
                // Any other ViewHost type is rejected.
                throw new IllegalArgumentException("Not a supported view type: " +
                        viewUI.getClass());
            }
        }
    }

    /**
     * Interactive setup for drawing views mirrors showView, but hooks the pan state's activation
     * and uses SelectionHighlightRenderer.
     */
    public final void showDrawingView(final ViewController2 viewUI) {
        if (interactive) {
            final ViewController controller = viewUI.getController();
            controller.addListener(this);
            if (controller instanceof ViewManipulator) {
                ((ViewManipulator) controller).getPanState()
                        .listenProperty("ACTIVATION", activationListener);
            }
            controller.setPickRadius(pickRadiusSetting.value);
            viewUI.getViewport().addOverlay(new SelectionHighlightRenderer(this, viewUI, (byte) 0),
                    false);
        }
        setView(viewUI);
    }

    /**
     * The first call builds the results panel and its tabs. Later calls replace the items only
     * when items is not null, then queue a divider restore.
     */
    void updatePickResults(final LayerItem[] items) {
        if (pickResults == null) {
            pickResults = new PickResultsPanel(items);
            // Reads view, so a view must already be set; the icon follows the view's background.
            pickResults.setBackgroundIcon(IconFactory.fromColor(view.getBackground()));
            view.addListener(pickResults.getComponent());
            // JSplitPane honours minimum sizes while dragging, so the results keep at least 100 by
            // 100 pixels.
            pickResults.setMinimumSize(new Dimension(100, 100));

            // add listeners that were defined before this panel has been shown for the
            // first time
            for (Iterator it = pendingListeners.iterator(); it.hasNext(); ) {
                // Listeners added after this point are handed to the table by addPendingListener.
                pickResults.getPickTable().addPendingListener(it.next());
            }

            pickResults.addPickListener(new PickResultForwarder(this));

            // The bottom tabs hold the result list and an editor for the user settings.
            final JTabbedPane tabs = new JTabbedPane(SwingConstants.BOTTOM);
            tabs.addTab(ResourceManager.getString("tabPickResults"),
                    null,
                    pickResults,
                    ResourceManager.getString("tabPickResultsTooltip"));
            tabs.addTab(
                    ResourceManager.getString("tabPickSettings"),
                    null,
                    userSettings.createEditor(ResourceManager.getDefaultLocale()).getComponent(),
                    ResourceManager.getString("tabPickSettingsTooltip")
            );
            // Divider placement is deferred to a later turn of the event queue, after the current
            // event has finished.
            SwingUtilities.invokeLater(new DividerInitializer(this, tabs));
            // Also repaints the view on each pick, so the highlight overlay follows the selected
            // result.
            pickResults.addPickListener(new PickResultListener(this));
        } else {
            if (items != null) {
                pickResults.updateItems(items);
            }
            SwingUtilities.invokeLater(new DividerRestorer(this));
        }
    }

    /**
     * Empties the result list but keeps the panel and its tabs built.
     */
    private void clearPickResults() {
        if (pickResults != null) {
            pickResults.updateItems((LayerItem[]) null);
        }
    }

    public final void onResults(final LayerItem[] currentSet) {
        updatePickResults(currentSet);
    }

    /**
     * A new selection or a model change makes the current pick results stale, so they are cleared.
     */
    public final void onSelected(final ViewItem sel) {
        clearPickResults();
    }

    public final void onChanged() {
        clearPickResults();
    }

    static {
        ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.combined.SwingCombiResourceBundle");
        new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

        modelDividerSetting = new IntPreference("MODEL_PICK_DIVIDER_POS", null, -1);
        selectionColorSetting = new ColorPreference(
                "SELECTION_COLOR", "ppSelectionColor", highlightColor, true);
        pickRadiusSetting = new DoublePreference(
                "PICK_RADIUS", "ppPickRadius", 2.0,
                0.5, 25.0, 0.5, true);
        // The results area's settings tab edits userSettings; multiFileSettings nests that group
        // together with the divider position.
        userSettings = new SettingGroup("USER_SETTINGS", false,
                new Setting[]{selectionColorSetting, pickRadiusSetting});
        multiFileSettings = new SettingGroup("MULTI_FILE_DISPLAY_SETTINGS", false,
                new Setting[]{userSettings, modelDividerSetting});
    }

    /**
     * The settings the user edits: selection color and pick radius.
     */
    public static SettingGroup getUserSettings() {
        return userSettings;
    }

    /**
     * Stored until the results panel is first built; see updatePickResults. Once it exists, the
     * listener goes straight to the pick table.
     */
    public final void addPendingListener(final Object listener) {
        pendingListeners.add(listener);
        if (pickResults != null) {
            pickResults.getPickTable().addPendingListener(listener);
        }
    }

    /**
     * Picked results reach these listeners through the forwarders installed in updatePickResults.
     * They can be added before the results panel exists.
     */
    public final void addPickListener(final FileListener pickListener) {
        pickListeners.add(pickListener);
    }
}

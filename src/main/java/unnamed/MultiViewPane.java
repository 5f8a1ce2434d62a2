/*
 * Splits the window into drawing tabs on the left and side tabs on the right. The side tabs hold
 * layers, views and projection, an optional debug tree, and, when text display is on, a DXF tree
 * with its toolbar. The update methods push the current drawing's layer model, view controller,
 * projection settings and entries into those panels, and clear the panels when no drawing is
 * current. Pick and zoom requests go to the current drawing, errors go to the owning sink, and the
 * background color setting keeps panel icons in step. Pick state lives in private fields reached
 * only through the static accessors.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MultiViewPane extends LocalizedSplitPane
        implements PropertyChangeListener, PickableView, ErrorSink {
    final TabbedDrawingPane tabs;
    private final LayerPanel2 layerPanel;
    private final ProjectionPanel2 projectionPanel;
    private final InspectorPane viewsPanel;
    private final TreePanel treePanel;
    /**
     * Null when text display is off; every use checks for this.
     */
    final DxfTree dxfTree;
    private final Action zoomToSelectionAction;
    private final JLabel countLabel;
    private final PopupMenuMouseListener mouseHandler;
    private final ErrorSink owner;
    /**
     * Callbacks run by fireChange in the order they were added. Because a list allows duplicates,
     * a callback added twice runs twice.
     */
    private final List changeListeners;
    private ViewController2 pickView;
    /**
     * Magenta with alpha 128, so drawn about half transparent.
     */
    private static final Color highlightColor = new Color(255, 0, 255, 128);
    private static final Stroke highlightStroke = new BasicStroke(3, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL);
    /**
     * A 7-pixel line dashed 7 on and 7 off, starting at phase 0.
     */
    private static final Stroke dashedStroke = new BasicStroke(7, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1, new float[]{7, 7}, 0);
    final I18nAction showInTreeAction;
    /**
     * Index of the DXF tree tab among the side tabs, or -1 when text display is off.
     */
    final int dxfTabIndex;
    DxfObject2 selectionHolder;
    private final PickController dxfTreeHandler;

    public MultiViewPane(final ErrorSink owner,
                         final RenderSettings rs,
                         final Collection layerIds,
                         final Collection io,
                         final boolean showHiddenLayers,
                         final boolean showReinitLayers) {
        super(1);

        zoomToSelectionAction = new ZoomToItemAction(this, "tbZoomToSelection");
        mouseHandler = new PopupMenuMouseListener();
        changeListeners = new LinkedList();

        this.owner = owner;

        setOneTouchExpandable(true);

        // Starting model only; updateLayers later replaces it with the current drawing's layer
        // model.
        final GroupedLayerModel layers = new GroupedLayerModel(null);
        tabs = new TabbedDrawingPane(rs, owner, null, io);

        final LocalizedTabbedPane sideTabs = new LocalizedTabbedPane();
        sideTabs.addLocalizedTab("tabLayer",
                layerPanel = new LayerPanel2(
                        layers, showHiddenLayers, showReinitLayers));
        sideTabs.addLocalizedTab("tabViews", viewsPanel = new InspectorPane(rs, null));
        sideTabs.addLocalizedTab("tabProjection", projectionPanel = new ProjectionPanel2());
        // The debug.tree flag defaults to false. When it is off, treePanel stays null and every
        // use checks for that.
        if (Settings.getFlag("debug.tree", false)) {
            sideTabs.addLocalizedTab("tabTree",
                    treePanel = new TreePanel(new CachingTreeModel(
                            new EntityRecorder(true, true)
                    )));
        } else {
            treePanel = null;
        }
        // The DXF tree, its toolbar, the count label and the show-in-tree action exist only in
        // this branch. The else branch sets them all to null and the index to -1.
        if (rs.isShowText()) {
            final JPanel textComponent = new JPanel(new BorderLayout());

            dxfTree = new DxfTree();
            // Read before the tab is added, so it equals the new tab's index. For example, with
            // the layer, views and projection tabs already present it is 3, or 4 if the debug tree
            // tab was added.
            dxfTabIndex = sideTabs.getTabCount();
            textComponent.add(dxfTree, BorderLayout.CENTER);
            sideTabs.addLocalizedTab("tabDxfTree", textComponent);
            dxfTreeHandler = new PickController(this);
            dxfTree.setController(dxfTreeHandler);

            // Shows ?/? until it is updated through getCountLabel.
            countLabel = new JLabel("?/?");
            final SpecToolBar toolBar = new SpecToolBar();
            toolBar.add(dxfTree.getExpandAction());
            toolBar.add(dxfTree.getCollapseAction());
            toolBar.addSeparator(new Dimension(16, 16));
            toolBar.add(zoomToSelectionAction);
            toolBar.add(countLabel);
            textComponent.add(toolBar, BorderLayout.NORTH);
            showInTreeAction = new SelectTabAction(this,
                    "showInTreeAction", sideTabs);
            // Starts disabled and is registered with the drawing tabs so it is offered there.
            showInTreeAction.setEnabled(false);
            tabs.addAction(showInTreeAction);
            tabs.addSelectionListener(new SelectionTracker(this));
        } else {
            dxfTree = null;
            dxfTabIndex = -1;
            dxfTreeHandler = null;
            countLabel = null;
            showInTreeAction = null;
        }
        setRightComponent(sideTabs);
        setLeftComponent(tabs);
        tabs.addChangeListener(new ZoomStateListener(this));

        addMouseListener(mouseHandler);

        setContinuousLayout(true);
        // A resize weight of 1 gives all extra space to the drawing tabs when the pane grows, so
        // the side tabs keep their width.
        setResizeWeight(1);

        // Registers for later background color changes; the next line applies the current color
        // immediately.
        rs.addSettingsListener("View_BackgroundColor", this, true);
        setBackgroundColor(rs.getColor());
    }

    /**
     * Only the background color setting is handled; every other property is ignored.
     */
    public final void propertyChange(final PropertyChangeEvent evt) {
        if ("View_BackgroundColor".equals(evt.getPropertyName())) {
            setBackgroundColor((Color) evt.getNewValue());
        }
    }

    /**
     * Gives the views panel the current drawing's controller, or clears it when no drawing is
     * open.
     */
    final void updateViews() {
        final ItemPicker iv = tabs.getCurrentDrawing();
        if (iv == null) {
            viewsPanel.setDocument((ViewSelector) null);
            return;
        }

        final ViewModel vc = iv.getViewModel();
        viewsPanel.setDocument(vc.getController());
    }

    /**
     * Only a view model that also implements ViewSettings is shown; any other model, like a
     * missing drawing, clears the projection panel.
     */
    final void updateProjection() {
        final ItemPicker iv = tabs.getCurrentDrawing();
        if (iv == null) {
            projectionPanel.setViewSettings(null);
            return;
        }

        final ViewModel view = iv.getViewModel();
        if (view instanceof ViewSettings) {
            projectionPanel.setViewSettings((ViewSettings) view);
            return;
        }

        projectionPanel.setViewSettings(null);
    }

    final void updateLayers() {
        final ItemPicker iv = tabs.getCurrentDrawing();
        if (iv == null) {
            layerPanel.setModel((LayerModel) null);
            return;
        }

        layerPanel.setModel(iv.getLayerModel());
    }

    /**
     * The debug tree and the DXF tree are refreshed independently; each is skipped when it was not
     * created.
     */
    final void updateTrees() {
        if (treePanel != null) {
            final ItemPicker iv = tabs.getCurrentDrawing();
            if (iv == null) {
                treePanel.setDocument((ViewModel) null);
            } else {
                final ViewModel vc = iv.getViewModel();
                treePanel.setDocument(vc);
            }
        }
        if (dxfTree != null) {
            final ItemPicker iv = tabs.getCurrentDrawing();
            // The handler is switched to the current drawing (or null) before the tree content is
            // replaced.
            dxfTreeHandler.setDocument((ViewController2) iv);
            if (iv == null) {
                dxfTree.setEntities(new DxfDocument[] {});
                dxfTree.setViewSelector(null);
                dxfTree.setTreeColor(Color.black);
            } else {
                final ViewModel vc = iv.getViewModel();
                final Iterable e = vc.getEntries();
                // The set keeps each document once even when several entries share it. The
                // resulting array follows set order, not entry order.
                final Set es = new HashSet();
                for (final Iterator it = e.iterator(); it.hasNext();) {
                    final EntityEntry ee = (EntityEntry) it.next();
                    es.add(ee.first);
                }

                dxfTree.setEntities((DxfDocument[])
                        es.toArray(new DxfDocument[es.size()]));
                dxfTree.setViewSelector(vc.getController());
                // The tree color follows the drawing's background.
                dxfTree.setTreeColor(iv.getBackground());
            }
        }
    }

    public final void openFile(final String title, final FontConfig fc,
                               final boolean reload) {
        // The listener gets the title so page changes can be tied to this tab.
        tabs.addDrawingTab(title, fc, reload, new PageChangeListener(this, title));
    }

    public final void addChangeListener(final ReadCallback k) {
        changeListeners.add(k);
    }

    /**
     * Runs each registered callback in add order; the id argument is not passed on.
     */
    protected final void fireChange(final String id) {
        for (final Iterator it = changeListeners.iterator(); it.hasNext();) {
            ((ReadCallback) it.next()).execute();
        }
    }

    public final ViewHost getCurrentView() {
        return tabs.getCurrentDrawing();
    }

    /**
     * Closes the selected tab first, so the following updates sync every side panel to whichever
     * drawing is current afterwards.
     */
    public final void refresh() {
        tabs.closeSelectedTab();
        updateLayers();
        updateViews();
        updateProjection();
        updateTrees();
    }

    public final String[] getTitles() {
        return tabs.getAllTabNames();
    }

    /**
     * Returns null when no drawing is open; otherwise the current drawing's result.
     */
    public final DrawCallback findItems(final Rectangle2D bounds, final boolean current) {
        final ItemPicker cd;
        if ((cd = tabs.getCurrentDrawing()) != null) {
            return cd.zoomTo(bounds, current);
        }
        return null;
    }

    /**
     * Same as findItems, with an extra pick radius passed on; null when no drawing is open.
     */
    public final DrawCallback findItemsNear(final Rectangle2D r,
                                             final double pickRadius,
                                             final boolean current) {
        final ItemPicker cd;
        if ((cd = tabs.getCurrentDrawing()) != null) {
            return cd.zoomTo(r, pickRadius, current);
        }
        return null;
    }

    /**
     * The holder is used by this pane's own mouse handler and is also registered with the drawing
     * tabs.
     */
    public final void addSelectionListener(final PopupMenuHolder l) {
        mouseHandler.setPopupHolder(l);
        tabs.addMouseHandler(l);
    }

    /**
     * Returns null when no tab is selected, which is index -1.
     */
    public final String getSelectedTitle() {
        final int i;
        if ((i = tabs.getSelectedIndex()) >= 0) {
            return tabs.getTitleAt(i);
        }
        return null;
    }

    public final void handleError(final Throwable t) {
        owner.handleError(t);
    }

    public final TabbedDrawingPane getTabs() {
        return tabs;
    }

    public final void setTabsEnabled(final boolean enable) {
        tabs.setReserved(enable);
    }

    public final void setStyle(final Camera d) {
        tabs.setZoomListener(d);
    }

    public final void zoomToFit() {
        tabs.zoomIn();
    }

    public final void resetZoom() {
        tabs.zoomOut();
    }

    public final void setLayerVisibility(final boolean visible, final boolean inverse) {
        layerPanel.setLayerVisibility(visible, inverse);
    }

    // == PREFERENCES ==========================================================

    public final void loadPreferences(final Preferences root) {
        if (treePanel != null) {
            treePanel.loadPreferences(root);
        }

        if (dxfTree != null) {
            dxfTree.loadPreferences(root);
        }
    }

    public final void savePreferences(final Preferences root) {
        if (treePanel != null) {
            treePanel.savePreferences(root);
        }
        if (dxfTree != null) {
            dxfTree.savePreferences(root);
        }
    }

    /**
     * One icon factory built from the color is shared by the layer panel and the DXF tree.
     */
    private void setBackgroundColor(final Color color) {
        final IconFactory f = IconFactory.fromColor(color);
        layerPanel.setBackgroundIcon(f);
        if (dxfTree != null) {
            dxfTree.setBackgroundIcon(f);
        }
    }

    /**
     * These static accessors are the only shown access to the pick fields. Each setter returns the
     * value it assigned.
     */
    public static EntityHit[] getPickedEntities(final MultiViewPane pane) {
        return pane.pickedEntities;
    }

    public static ViewController2 getPickView(final MultiViewPane pane) {
        return pane.pickView;
    }

    public static int setPickIndex(final MultiViewPane pane, final int index) {
        return pane.pickIndex = index;
    }

    public static int getPickIndex(final MultiViewPane pane) {
        return pane.pickIndex;
    }

    public static JLabel getCountLabel(final MultiViewPane pane) {
        return pane.countLabel;
    }

    public static ViewController2 setPickView(final MultiViewPane pane, final ViewController2 view) {
        return pane.pickView = view;
    }

    public static EntityHit[] setPickedEntities(final MultiViewPane pane, final EntityHit[] entities) {
        return pane.pickedEntities = entities;
    }

    public static Action getZoomToSelectionAction(final MultiViewPane pane) {
        return pane.zoomToSelectionAction;
    }

    public static Stroke getHighlightStroke() {
        return highlightStroke;
    }

    public static Color getHighlightColor() {
        return highlightColor;
    }

    public static Stroke getDashedStroke() {
        return dashedStroke;
    }

    private EntityHit[] pickedEntities;
    /**
     * Starts at -1 before any pick index has been set.
     */
    private int pickIndex = -1;
}

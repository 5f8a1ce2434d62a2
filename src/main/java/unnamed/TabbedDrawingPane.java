/*
 * A Swing tabbed pane that loads drawings into ViewCardPanel tabs and keeps state shared by all of
 * them: one popup mouse handler attached to every component in each tab, a list of popup actions
 * replayed into whichever menu holder is set, pending listeners handed to each new tab's models
 * panel, and an optional zoom listener whose presence decides whether tabs get onShow or onHide.
 * Each new tab also gets the pane itself as a pending listener, so tree selections come back
 * through handleFile and go on to the pane's selection listeners. Removing a tab detaches the
 * mouse handler and clears the model before Swing drops the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * This JTabbedPane shows a ViewCardPanel in each tab.
 */
public final class TabbedDrawingPane extends JTabbedPane implements PickableView, FileListener
{
    /**
     * Read once when the class loads, defaulting to false when the setting is absent.
     */
    private static final boolean always3D = Settings.getBoolean("dxf.tabbed.always_3d", false);

    private final RenderSettings context;
    private List defaultTools;
    private List defaultMenus;
    /**
     * Objects handed to the models panel of each tab created afterwards; adding one later does not
     * reach tabs that already exist.
     */
    private final Collection pendingListeners = new LinkedList();
    private final Collection selectionListeners = new LinkedList();
    /**
     * One handler for all tabs; it is attached to every component of a new tab and detached again
     * in removeTabAt.
     */
    private final PopupMenuMouseListener mouseHandler = new PopupMenuMouseListener();
    private PopupMenuHolder popupHolder;
    /**
     * Remembered so the actions can be added to a menu holder that is set later.
     */
    private final List popupActions = new ArrayList();
    /**
     * Package-visible so TabChangeListener can test it; when non-null, new and existing tabs get
     * onShow.
     */
    Camera zoomListener = null;
    private final ErrorSink errorSink;
    private DrawingLoader currentTool = null;


    /**
     * Create the pane with the context used for drawing.
     */
    public TabbedDrawingPane(RenderSettings context, ErrorSink errorSink, Collection defaultTools, Collection defaultMenus)
    {
        this.context = context;
        this.errorSink = errorSink;
        // The collections are copied, so later changes by the caller do not reach new tabs; a null
        // argument leaves the field null and it is passed on to each ViewCardPanel as it is.
        if (defaultTools != null) {
            this.defaultTools = new ArrayList(defaultTools);
        }
        if (defaultMenus != null) {
            this.defaultMenus = new ArrayList(defaultMenus);
        }
        this.addMouseListener(mouseHandler);
    }


    public final void addPendingListener(Object value)
    {
        pendingListeners.add(value);
    }


    /**
     * Load a drawing, either into the selected tab or into a new one.
     */
    public final void addDrawingTab(String title, FontConfig fontConfig, boolean allowOverwrite, Printable2 listener)
    {
        Printable2 fileHandler = listener;

        // reuse the selected tab if overwriting is allowed
        ViewCardPanel draw = null;

        // The selected tab is reused only when overwriting is allowed and a tab is selected;
        // otherwise a new one is built.
        if (allowOverwrite) {
            draw = (ViewCardPanel) this.getSelectedComponent();
        }

        if (draw == null) {
            draw = new ViewCardPanel(context, defaultTools, defaultMenus);
            draw.setLoader(null);
            // The index is taken before addTab, so it is the new tab's index for the tooltip.
            int i = this.getTabCount();
            // The tab shows ViewCardPanel.baseName of the title, and the tooltip keeps the full
            // title.
            this.addTab(ViewCardPanel.baseName(title), draw);
            this.setToolTipTextAt(i, title);
            this.setSelectedComponent(draw);

            if (zoomListener != null) {
                draw.onShow();
            }

            // Walks the components that exist at this point, so children added to the panel later
            // do not get the handler.
            addMouseListenerRecursive(draw, mouseHandler);

            // Only a new tab gets this wrapper, which calls onShow when a zoom listener is set and
            // then passes completion on to the caller's listener; a reused tab reports straight to
            // listener.
            fileHandler = new TabChangeListener(this, draw, listener);

            draw.setTabHandle(new TabHandle(this, draw));
            for (Iterator it = pendingListeners.iterator(); it.hasNext();) {
                draw.getModelsPanel().addPendingListener(it.next());
            }
            // Add us as a file listener, too.
            draw.getModelsPanel().addPendingListener(this);
        }
        // Both the reused and the new tab load through here with the pane's error sink.
        draw.loadFile(title, fontConfig, errorSink, fileHandler);
    }


    /**
     * Check if the current tab contains a specific entry
     */
    public final boolean hasTab(String name)
    {
        // Only the selected tab is searched, comparing entry names with equals; with no selection
        // the result is false.
        ViewCardPanel view = (ViewCardPanel) this.getSelectedComponent();
        if (view != null) {
            String[] entries = view.getEntryNames();
            for (int i = entries.length - 1; i >= 0; i--) {
                if (entries[i].equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Add a mouse listener to a component and all its descendants
     */
    private static void addMouseListenerRecursive(Component comp, MouseListener listener)
    {
        // A null component ends the recursion, and a null listener is not added anywhere.
        if ((comp == null) || (listener == null)) {
            return;
        }

        comp.addMouseListener(listener);

        // Containers are walked depth-first so nested panels and their children all get the
        // listener.
        if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (Component i : children) {
                addMouseListenerRecursive(i, listener);
            }
        }
    }


    /**
     * Remove a mouse listener from a component and all its descendants
     */
    private static void removeMouseListenerRecursive(Component comp, MouseListener listener)
    {
        if (comp == null) {
            return;
        }

        comp.removeMouseListener(listener);

        if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (Component i : children) {
                removeMouseListenerRecursive(i, listener);
            }
        }
    }


    /**
     * Get the drawing that's currently shown or is being loaded.
     *
     * @return an ItemPicker or null if nothing is shown
     */
    public final ItemPicker getCurrentDrawing()
    {
        ViewCardPanel cardPane = (ViewCardPanel) this.getSelectedComponent();
        if (cardPane != null) {
            return cardPane.getModelDisplay();
        }

        return null;
    }


    public final String[] getAllTabNames()
    {
        Collection names = new LinkedList();
        for (int i = 0; i < this.getTabCount(); i++) {
            ViewCardPanel cardPanel = (ViewCardPanel) this.getComponentAt(i);
            // Entry names of all tabs are concatenated in tab order, keeping duplicates across
            // tabs.
            names.addAll(CollectionUtils.listOf(cardPanel.getEntryNames()));
        }

        // A String array is passed so the result really is a String[] and the cast holds.
        return (String[]) names.toArray(new String[names.size()]);
    }


    public final void closeSelectedTab()
    {
        // getSelectedIndex returns -1 when no tab is selected, and then nothing is removed.
        final int currentTab = this.getSelectedIndex();

        if (currentTab >= 0) {
            this.removeTabAt(currentTab);
        }
    }


    @Override
    public final void removeTabAt(int index)
    {
        // Overriding removeTabAt means every removal, not only closeSelectedTab, detaches the
        // shared mouse handler and clears the tab's model before the superclass drops the
        // component.
        ViewCardPanel cardPane = (ViewCardPanel) this.getComponentAt(index);
        removeMouseListenerRecursive(cardPane, mouseHandler);
        cardPane.clearModel();
        super.removeTabAt(index);
        // Fires a state change to the pane's ChangeListeners after every removal.
        this.fireStateChanged();
    }


    public final void addMouseHandler(PopupMenuHolder holder)
    {
        // The actions collected so far are copied into the new holder's menu; the previous
        // holder's menu keeps what it had.
        mouseHandler.setPopupHolder(holder);
        popupHolder = holder;
        if (holder != null && holder.getMenu() != null) {
            for (Iterator it = popupActions.iterator(); it.hasNext(); ) {
                holder.getMenu().add((javax.swing.Action) it.next());
            }
        }
    }


    /**
     * Adds an action to the popup menu of the drawings, now or once a menu is set.
     */
    public final void addAction(javax.swing.Action action)
    {
        popupActions.add(action);
        // With no holder or no menu yet, the action waits in popupActions until addMouseHandler
        // adds it.
        if (popupHolder != null && popupHolder.getMenu() != null) {
            popupHolder.getMenu().add(action);
        }
    }


    /**
     * Does nothing.
     */
    public final void setReserved(boolean set)
    {
    }


    /**
     * Set the zoom listener; the tabs are notified when it is removed or set.
     */
    public final void setZoomListener(Camera listener)
    {
        // Tabs are hidden for the old listener before the new one is stored and shown, so passing
        // null hides every tab and replacing a listener hides and then shows each tab.
        if (zoomListener != null) {
            for (int i = this.getTabCount() - 1; i >= 0; i--) {
                ViewCardPanel comp = (ViewCardPanel) this.getComponentAt(i);
                if (comp != null) {
                    comp.onHide();
                }
            }
        }

        zoomListener = listener;

        if (zoomListener != null) {
            for (int i = this.getTabCount() - 1; i >= 0; i--) {
                ViewCardPanel comp = (ViewCardPanel) this.getComponentAt(i);
                if (comp != null) {
                    comp.onShow();
                }
            }
        }
    }


    public final void zoomIn()
    {
        // Acts only on the selected tab; with none selected nothing happens.
        ViewCardPanel comp = (ViewCardPanel) this.getSelectedComponent();
        if (comp != null) {
            comp.showMessages();
        }
    }


    public final void zoomOut()
    {
        ViewCardPanel comp = (ViewCardPanel) this.getSelectedComponent();
        if (comp != null) {
            comp.showStatistics();
        }
    }


    public final void handleFile(TreeNode2 selected)
    {
        // Passes a selection from any tab's models panel to every selection listener, in the order
        // they were added.
        for (Iterator it = selectionListeners.iterator(); it.hasNext();) {
            FileListener listener = (FileListener) it.next();
            listener.handleFile(selected);
        }
    }


    public final void addSelectionListener(FileListener fileListener)
    {
        selectionListeners.add(fileListener);
    }
}

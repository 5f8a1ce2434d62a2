/*
 * Mouse handler and toolbar source for a 3D drawing view. The constructor picks mouse tools, tool
 * actions, toolbar actions and the two perspective toggles by testing each one's flag against the
 * flags mask. It then activates a start tool chosen through defaultFlags and, when a flag is set,
 * creates a search overlay. Left-button events go to whichever tool the mouseStates group has
 * active, while middle-button events always go to the default tool. The item getters feed the
 * registered tools and actions to menus and toolbars.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;

public final class ViewManipulator extends ViewWindow implements ToolbarSpec
    {
    private final static String resourceFile = "de.torrino.dxf.view.swing.SwingStandardResourceBundle";

    private StateGroup toggleStates = new StateGroup();
    private StateGroup mouseStates = new StateGroup();

    /**
     * Field initializers run after the superclass constructor and before the body below, so these
     * tools register their listeners on this view's change support and already exist when the body
     * uses them.
     */
    private final PerspectiveToggle perspectiveToggle =
            new PerspectiveToggle(true, this, 65536L, "perspectiveState"); // NOI18N

    private final PerspectiveToggle projectionToggle =
            new PerspectiveToggle(false, this, 131072L, "projectionState");     // NOI18N

    private final CursorTool rotateState = new RotateState(this, this, 64L, "rotateState");     // NOI18N
    private final CursorTool panState;
    private final CursorTool distanceState = new DistanceState(this, this, 8L, "distanceState");
    private final CursorTool defaultState;

    private final Action[] actions;
    private final TextSearchBar overlay;
    private final ToolbarAction[] tools;
    private final Collection extraActions;
    private final Collection extraMenus;
    /**
     * Receives middle-button events; it is set once to the factory's default tool.
     */
    private CursorTool activeState;

    /**
     * Registers the resource bundle base once, when the class is loaded.
     */
    static
        {
        ResourceManager.addAppResourceBase(resourceFile);
        }

    public ViewManipulator(ViewController2 controller,
                           BaseDrawingView view,
                           MessageSink sink,
                           Collection actions,
                           Collection menus,
                           long flags,
                           long defaultFlags)
        {
        this(controller, view, sink, actions, menus, flags, defaultFlags, new DefaultManipulatorFactory());
        }

    private ViewManipulator(ViewController2 controller,
                            BaseDrawingView view,
                            MessageSink sink,
                            Collection actions,
                            Collection menus,
                            long flags,
                            long defaultFlags,
                            ManipulatorFactory factory)
        {
        // The superclass gets true unless defaultFlags contains 0x20000, the projection toggle's
        // flag; this test sees the caller's value, before a zero is replaced below.
        super(controller, view, sink, (defaultFlags & 0x20000L) == 0);

        // Zero falls back to 65600, which is 65536 + 64, the perspective toggle's and rotate
        // tool's flags, the same default as ManipulatorViewFactory uses.
        if (defaultFlags == 0)
            {
            defaultFlags = 65600L;
            }

        // The extras are copied so later changes to the caller's collections don't reach the
        // menus.
        this.extraActions = actions != null ? new ArrayList(actions) : null;
        this.extraMenus = menus != null ? new ArrayList(menus) : null;

        // Array order matters. The first tool whose flag is in flags becomes the fallback start
        // tool, and the first one also in defaultFlags takes priority over it. If only distance
        // and rotate pass the flags test and defaultFlags is 65600, rotate starts active even
        // though distance is registered first.
        CursorTool[] states = new CursorTool[]{
                factory.createSelectState(this),
                factory.createZoomState(this),
                factory.createMoveState(this),
                distanceState,
                defaultState = factory.createDefaultState(this),
                panState = factory.createPanState(this),
                factory.createExtraState(this),
                rotateState
        };
        this.activeState = defaultState;

        CursorTool initState = null;
        CursorTool firstState = null;

        for (CursorTool state : states)
            {
            if ((flags & state.getFlag()) != 0)
                {
                mouseStates.register(state);
                if (firstState == null)
                    {
                    firstState = state;
                    }

                if ((initState == null) && ((defaultFlags & state.getFlag()) != 0))
                    {
                    initState = state;
                    }
                }
            }

        // If no registered tool is in defaultFlags, the first registered one starts; if none is
        // registered, nothing is activated.
        if (initState == null)
            {
            initState = firstState;
            }

        if (initState != null)
            {
            initState.activate();
            }

        ToolAction[] localActions = new ToolAction[]{
                factory.createToolAction(this),
                factory.createToolAction2(this),
                factory.createToolAction3(this)
        };

        Collection buttons = new LinkedList();

        for (ToolAction action : localActions)
            {
            if ((action.getMode() & flags) != 0)
                {
                buttons.add(action);
                }
            }

        // A null entry is placed before the toggles only when flags enables at least one of them.
        if ((flags & (perspectiveToggle.getFlag() | projectionToggle.getFlag())) != 0)
            {
            buttons.add(null);
            if ((flags & perspectiveToggle.getFlag()) != 0)
                {
                toggleStates.register(perspectiveToggle);
                buttons.add(perspectiveToggle);
                }
            if ((flags & projectionToggle.getFlag()) != 0)
                {
                toggleStates.register(projectionToggle);
                buttons.add(projectionToggle);
                }
            }
        this.actions = (Action[]) buttons.toArray(new Action[buttons.size()]);

        comboBoxModel = new ViewComboBoxModel(this);

        ToolbarAction[] toolbarActions = new ToolbarAction[]{
                factory.createToolbarAction(this),
                factory.createToolbarAction2(this),
                factory.createToolbarAction3(this)
        };

        Collection keptTools = new LinkedList();

        for (ToolbarAction action : toolbarActions)
            {
            if ((action.getMode() & flags) != 0)
                {
                keptTools.add(action);
                }
            }

        this.tools = (ToolbarAction[]) keptTools.toArray(new ToolbarAction[keptTools.size()]);

        // The perspective toggle is activated first; the projection toggle is activated afterwards
        // only when defaultFlags names it.
        perspectiveToggle.activate();
        if ((defaultFlags & projectionToggle.getFlag()) != 0)
            {
            projectionToggle.activate();
            }

        // The overlay exists only when its flag bit is set; otherwise getOverlay returns null and
        // getViewItems leaves it out.
        overlay = (flags & 0x2000000000000L) != 0 ? new ManipulatorOverlay(this) : null;
        }

    public final Collection getFileItems()
        {
        return new ArrayList(mouseStates.getStates());
        }

    public final Collection getViewItems()
        {
        // Two extra slots leave room for the null entry and the overlay.
        Collection events = new ArrayList(actions.length + 2);
        events.addAll(CollectionUtils.listOf(actions));

        if (overlay != null)
            {
            events.add(null);
            events.add(overlay);
            }

        return events;
        }

    @Override
    public final void mousePressed(MouseEvent event)
        {
        // In MouseEvent modifiers, 0x10 is BUTTON1_MASK and 8 is BUTTON2_MASK. Left-button presses
        // go to the group's active tool and middle-button presses to the default tool. Left takes
        // priority when both are set, and other buttons are ignored.
        if ((event.getModifiers() & 0x10) != 0)
            {
            CursorTool currentState = (CursorTool) mouseStates.getActiveState();
            if (currentState != null)
                {
                currentState.press(event);
                }
            }
        else if ((event.getModifiers() & 8) != 0)
            {
            activeState.press(event);
            }
        }

    @Override
    public final void mouseReleased(MouseEvent event)
        {
        if ((event.getModifiers() & 0x10) != 0)
            {
            CursorTool currentState = (CursorTool) mouseStates.getActiveState();
            if (currentState != null)
                {
                currentState.release(event);
                }
            // endDrag follows every left-button release, even when no tool is active;
            // middle-button releases skip it.
            endDrag();
            }
        else if ((event.getModifiers() & 8) != 0)
            {
            activeState.release(event);
            }
        }

    @Override
    public final void mouseDragged(MouseEvent event)
        {
        if ((event.getModifiers() & 0x10) != 0)
            {
            CursorTool currentState = (CursorTool) mouseStates.getActiveState();
            if (currentState != null)
                {
                currentState.drag(event);
                }
            }
        else if ((event.getModifiers() & 8) != 0)
            {
            activeState.drag(event);
            }
        }

    @Override
    public final void mouseMoved(MouseEvent event)
        {
        super.mouseMoved(event);
        // Move, enter and exit go to the group's active tool whatever button is held, after the
        // superclass handling.
        CursorTool currentState = (CursorTool) mouseStates.getActiveState();
        if (currentState != null)
            {
            currentState.move(event);
            }
        }

    @Override
    public final void mouseEntered(MouseEvent e)
        {
        super.mouseEntered(e);
        CursorTool currentState = (CursorTool) mouseStates.getActiveState();
        if (currentState != null)
            {
            currentState.enter(e);
            }
        }

    @Override
    public final void mouseExited(MouseEvent e)
        {
        super.mouseExited(e);
        CursorTool currentState = (CursorTool) mouseStates.getActiveState();
        if (currentState != null)
            {
            // Leaving the view resets the active tool rather than passing it an exit event.
            currentState.reset();
            }
        }

    public final Collection getEditItems()
        {
        return CollectionUtils.listOf(tools);
        }

    public final Collection getHeadItems()
        {
        // Head and tail items are read-only views of the copies made in the constructor, or null
        // when none were given.
        return extraActions != null ? Collections.unmodifiableCollection(extraActions) : null;
        }

    public final Collection getTailItems()
        {
        return extraMenus != null ? Collections.unmodifiableCollection(extraMenus) : null;
        }

    public final CursorTool getPanState()
        {
        return panState;
        }

    public final TextSearchBar getOverlay()
        {
        return overlay;
        }

    @Override
    public final Iterable getToggles()
        {
        // Both toggles are returned whether or not their flags registered them.
        return CollectionUtils.listOf(perspectiveToggle, projectionToggle);
        }
    }

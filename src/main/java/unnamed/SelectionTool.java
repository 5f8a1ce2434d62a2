/*
 * Mouse handler for the main drawing view that sends events to the active cursor tool of a
 * StateGroup and offers action lists for building a toolbar. The constructor gets six tools and a
 * set of mode and toolbar actions from a ToolFactory, and keeps only those whose id bits appear in
 * modeMask. defaultMode picks which registered tool is active at the start. Item collections are
 * copied when they come in and are handed out read-only. Center changes become zoom events while
 * the rotate tool reports an angle.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;

public final class SelectionTool extends ZoomPanHandler implements ToolbarSpec {
   /**
    * Holds the registered tools; its active state receives events that carry modifier bit 16.
    */
   private StateGroup selection;
   private final RotateTool rotation2;
   private final CursorTool firstTool;
   private final CursorTool primaryTool;
   private final Action[] actions;
   private final ToolbarAction[] modeActions;
   private final TextSearchBar zoomOperation;
   private Collection items;
   private Collection excludedItems;
   /**
    * Receives events with modifier bit 8; the constructor sets it to firstTool.
    */
   private CursorTool defaultTool;

   public SelectionTool(Controller canvas, Axis vBar, Axis hBar, Collection entities, Collection forbidden, long modeMask, long defaultMode) {
      this(canvas, vBar, hBar, entities, forbidden, modeMask, defaultMode, new DefaultToolFactory());
   }

   private SelectionTool(Controller canvas, Axis vBar, Axis hBar, Collection entities, Collection forbidden, long modeMask, long defaultMode, ToolFactory factory) {
      super(canvas, vBar, hBar);
      this.selection = new StateGroup();
      Color.red.darker();
      ActivatableAction firstRegistered = null;
      ActivatableAction initialTool = null;
      // The array order is the registration order, so the earliest matching tool becomes the
      // fallback start tool.
      CursorTool[] tools = new CursorTool[]{factory.createSelectTool(this), factory.createDragTool(this), factory.createPanTool(this), this.firstTool = factory.createFirstTool(this), this.primaryTool = factory.createPrimaryTool(this), this.rotation2 = factory.createRotateTool(this)};
      this.defaultTool = this.firstTool;

      for (CursorTool tool : tools) {
         // A tool takes part only if its id shares a bit with modeMask. Example: if the mask holds
         // only the pan and rotate ids, just those two are registered, pan first.
         if ((modeMask & tool.getToolId()) != 0L) {
            this.selection.register(tool);
            if (firstRegistered == null) {
               firstRegistered = tool;
            }

            // defaultMode is checked only among registered tools, and the first match wins. With
            // no match the first registered tool starts, and with no tool registered none is
            // activated.
            if (initialTool == null && (defaultMode & tool.getToolId()) != 0L) {
               initialTool = tool;
            }
         }
      }

      if (initialTool == null) {
         initialTool = firstRegistered;
      }

      // The copies keep later changes to the caller's collections away from this tool.
      this.items = entities != null ? new ArrayList<>(entities) : null;
      this.excludedItems = forbidden != null ? new ArrayList<>(forbidden) : null;
      if (initialTool != null) {
         initialTool.activate();
      }

      ToolAction[] allModeActions = new ToolAction[]{factory.createFirstModeAction(this), factory.createSecondModeAction(this), factory.createThirdModeAction(this)};
      Collection toolActions = new LinkedList();

      for (ToolAction modeAction : allModeActions) {
         // Mode actions and toolbar actions are filtered with the same mask and keep the factory
         // order.
         if ((modeAction.getMode() & modeMask) != 0L) {
            toolActions.add(modeAction);
         }
      }

      this.actions = (Action[])toolActions.toArray(new Action[toolActions.size()]);
      ToolbarAction[] toolbarActions = new ToolbarAction[]{factory.createFirstToolbarAction(this), factory.createSecondToolbarAction(this), factory.createThirdToolbarAction(this)};
      Collection toolActionCollection = new LinkedList<>();

      for (ToolbarAction barAction : toolbarActions) {
         if ((barAction.getMode() & modeMask) != 0L) {
            toolActionCollection.add(barAction);
         }
      }

      this.modeActions = (ToolbarAction[])(toolActionCollection.toArray(new ToolbarAction[toolActionCollection.size()]));
      // The search bar exists only when modeMask has the bit tested here; otherwise
      // getZoomOperation returns null.
      this.zoomOperation = (modeMask & 0x2000000000000L) != 0L ? new ZoomOperation(this) : null;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      // Modifier bit 16 sends the event to the active tool; otherwise bit 8 sends it to
      // defaultTool, if one is set.
      if ((event.getModifiers() & 16) != 0) {
         ((CursorTool) this.selection.getActiveState()).press(event);
      } else if ((event.getModifiers() & 8) != 0 && this.defaultTool != null) {
         this.defaultTool.press(event);
      }

   }

   @Override
   public final void mouseReleased(MouseEvent event) {
      if ((event.getModifiers() & 16) != 0) {
         ((CursorTool) this.selection.getActiveState()).release(event);
      } else if ((event.getModifiers() & 8) != 0 && this.defaultTool != null) {
         this.defaultTool.release(event);
      }

   }

   @Override
   public final void mouseDragged(MouseEvent event) {
      // Each drag first reports the point under the cursor through fireCenterChanged, which turns
      // it into a zoom event while the rotate tool has an angle.
      this.fireCenterChanged(this.pickPoint(event.getX(), event.getY()));
      if ((event.getModifiers() & 16) != 0) {
         ((CursorTool) this.selection.getActiveState()).drag(event);
      } else if ((event.getModifiers() & 8) != 0 && this.defaultTool != null) {
         this.defaultTool.drag(event);
      }

   }

   @Override
   public final void mouseMoved(MouseEvent event) {
      super.mouseMoved(event);
      ((CursorTool) this.selection.getActiveState()).move(event);
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      super.mouseEntered(event);
      ((CursorTool) this.selection.getActiveState()).exit(event);
   }

   @Override
   public final void mouseExited(MouseEvent event) {
      super.mouseExited(event);
      ((CursorTool) this.selection.getActiveState()).reset();
   }

   /**
    * The registered tools, as a read-only view.
    */
   public final Collection getFileItems() {
      return Collections.unmodifiableCollection(this.selection.getStates());
   }

   public final Collection getViewItems() {
      // The capacity leaves room for a null entry and the search bar, which are added after the
      // mode actions.
      Collection viewItems = new ArrayList<>(this.actions.length + 2);
      viewItems.addAll(CollectionUtils.listOf(this.actions));
      if (this.zoomOperation != null) {
         viewItems.add(null);
         viewItems.add(this.zoomOperation);
      }

      return viewItems;
   }

   public final Collection getEditItems() {
      return CollectionUtils.listOf((Object[])this.modeActions);
   }

   public final Collection getHeadItems() {
      // Read-only views of the copied collections, or null when none was given.
      return this.items != null ? Collections.unmodifiableCollection(this.items) : null;
   }

   public final Collection getTailItems() {
      return this.excludedItems != null ? Collections.unmodifiableCollection(this.excludedItems) : null;
   }

   public final void setItems(Collection entities) {
      if (entities != null) {
         // A fresh copy is stored, so the caller may go on changing its own collection.
         this.items = new ArrayList<>(entities);
      } else {
         this.items = null;
      }

   }

   public final void setExcludedItems(Collection forbidden) {
      if (forbidden != null) {
         this.excludedItems = new ArrayList<>(forbidden);
      } else {
         this.excludedItems = null;
      }

   }

   @Override
   protected final void fireCenterChanged(Point2D2 pos) {
      if (pos != null && this.rotation2.getCurrentAngle() != Double.NEGATIVE_INFINITY) {
         if (this.rotation2.getPressAngle() != Double.NEGATIVE_INFINITY) {
            double delta = this.rotation2.getCurrentAngle() - this.rotation2.getPressAngle();
            // normalize the angle difference to [-pi, pi]
            if (delta > Math.PI) {
               delta -= 2 * Math.PI;
            } else if (delta < -Math.PI) {
               // Example: a current angle of -3.0 after a press at 3.0 gives -6.0, which becomes
               // about 0.283.
               delta += 2 * Math.PI;
            }

            this.fireZoomChanged(pos, delta, false);
         } else {
            this.fireZoomChanged(pos, this.rotation2.getCurrentAngle(), true);
         }
      } else {
         super.fireCenterChanged(pos);
      }

   }

   public final CursorTool getPrimaryTool() {
      return this.primaryTool;
   }

   public final TextSearchBar getZoomOperation() {
      return this.zoomOperation;
   }

   static {
      // Runs once when the class loads: it registers the resource bundle and turns the custom
      // cursor flag off for the whole application.
      ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
      Settings.setFlag("use.custom.cursors", false);
   }
}

/*
 * Keeps the pick selection for a MultiViewPane and draws it as an overlay on the pick view.
 * selectEntity finds the given object in the current pick view and stores the matching layer item
 * in selection. It then publishes that item's entity-hit leaves to the owner as the picked
 * entities, together with the count label and the zoom action state. setDocument moves the overlay
 * registration to a new view and replays the last entity, so the selection follows the view. paint
 * outlines each selected hit in the highlight color, then draws the hit at the owner's pick index
 * with a dashed stroke.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles the pick selection and paints its highlights.
 */
public class PickController implements OverlayPainter {

  /**
   * Current HIT (given from outside).
   */
  public DxfObject2 current;
  /**
   * Currently selected hit (directly).
   */
  public final Collection selection;

  public void selectEntity(final DxfObject2 entity) {
    // Cleared first, so an entity that isn't found, or a missing view, leaves an empty selection.
    selection.clear();
    if (MultiViewPane.getPickView(owner) != null) {
      if (entity != null) {
        final EntityRecorder rec = new EntityRecorder(true, false);
        // Layers are matched with LayerFilter2, and every other object with TargetMatcher.
        final EntityFilter2 flt = (entity instanceof DxfLAYER) ?
            new LayerFilter2((DxfLAYER) entity) :
            new TargetMatcher(rec, entity);

        // search from opened view...
        LayerItem li;
        if ((li = MultiViewPane.getPickView(owner).getView().findObject(flt)) != null) {
          selection.add(li);
        }
      }

      // The view's control sink is activated even when nothing was found.
      MultiViewPane.getPickView(owner).getControlSink().setActive(true);
    }

    if (selection.isEmpty()) {
      MultiViewPane.setPickedEntities(owner, (EntityHit[]) null);
      MultiViewPane.getZoomToSelectionAction(owner).setEnabled(false);
    } else {
      final LinkedList list = new LinkedList();
      for (final Object o : selection) {
        // A selected layer item may be a subtree; only its leaves that are EntityHit instances
        // become picked entities.
        TreeNode2.collectLeaves((LayerItem) o, list);
      }

      final List hits = new ArrayList(list.size());
      for (final Object leaf : list) {
        if (leaf instanceof EntityHit) {
          hits.add(leaf);
        }
      }

      // set up pick result
      MultiViewPane.setPickedEntities(owner, hits.isEmpty() ?
          null :
          (EntityHit[]) hits.toArray(new EntityHit[hits.size()]));
    }

    // Recomputed from the published result, because a non-empty selection can still yield no hits
    // and publish null.
    MultiViewPane.getZoomToSelectionAction(owner).setEnabled(MultiViewPane.getPickedEntities(owner) != null);
    if (MultiViewPane.getPickedEntities(owner) != null) {
      // For example, three hits show "?/3".
      MultiViewPane.getCountLabel(owner).setText(String.format("?/%d", MultiViewPane.getPickedEntities(owner).length));
    } else {
      MultiViewPane.getCountLabel(owner).setText("?/?");
    }

    // Index -1 means no single hit is chosen, so paint skips the dashed outline.
    MultiViewPane.setPickIndex(owner, -1);
    current = entity;
  }

  public PickController(final MultiViewPane owner) {
    this.owner = owner;
    this.selection = new LinkedList();
  }

  public void setDocument(final ViewController2 view) {
    if (MultiViewPane.getPickView(owner) != null) {
      // Unregisters from the previous view before the new one is stored, so the old view stops
      // calling paint.
      MultiViewPane.getPickView(owner).getRenderer().removeListener(this, true);
    }

    if (view != null) {
      view.getRenderer().addListener(this, true);
    }
    MultiViewPane.setPickView(owner, view);

    // Replays the last entity against the new view; with a null view the selection ends empty.
    selectEntity(this.current);
  }

  public void paint(final Graphics g, final Dimension size, final boolean isPortExposed) {
    final ViewController2 vc = MultiViewPane.getPickView(owner);
    if (vc == null) {
      return;
    }

    // Works on a copy, so stroke and antialiasing changes don't leak into the caller's Graphics;
    // the copy is disposed at the end.
    final Graphics2D g2 = (Graphics2D) g.create();
    // When isPortExposed is true, the default stroke and rendering hints are kept.
    if (!isPortExposed) {
      // define the stroke used for drawing highlights
      g2.setStroke(MultiViewPane.getHighlightStroke());
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    // use a color scheme for the highlights
    final OverrideStyle os = new OverrideStyle(vc, MultiViewPane.getHighlightColor());
    final GraphicsContext ctx = new GraphicsContext(g2, true);

    for (final Object o : selection) {
      final LayerItem selected = (LayerItem) o;
      final Renderer r = vc.getController().createRenderer(ctx);

      final DxfDocument item = selected.source;
      final DxfLAYER layer = item.getLayer();

      final List leaves = new LinkedList();
      TreeNode2.collectLeaves(selected, leaves);
      for (final Object leaf : leaves) {
        if (!(leaf instanceof EntityHit)) {
          continue;
        }
        final EntityHit hit = (EntityHit) leaf;
        // Each hit is drawn with the layer of its layer item's document.
        hit.draw(os, r, layer);
      }
    }

    final EntityHit[] picked = MultiViewPane.getPickedEntities(owner);
    if ((picked != null) && (MultiViewPane.getPickIndex(owner) >= 0)) {
      // The pick index must be below picked.length here.
      final EntityHit hit = picked[MultiViewPane.getPickIndex(owner)];
      final TreeNode2[] nodes = hit.getNodes();
      final List hits = new ArrayList(nodes.length);
      DxfDocument item = null;
      for (final TreeNode2 node : nodes) {
        // The hit's node path is split: EntityHit nodes are drawn together, and the last LayerItem
        // found supplies the document whose layer they use.
        if (node instanceof EntityHit) {
          hits.add(node);
        } else if (node instanceof LayerItem) {
          item = node.getSource();
        }
      }
      // Nothing dashed is drawn when the path holds no LayerItem.
      if (item != null) {
        if (!isPortExposed) {
          g2.setStroke(MultiViewPane.getDashedStroke());
        }
        EntityHit.draw(hits, os, vc.getController().createRenderer(ctx), item.getLayer(), DxfColor.WHITE);
      }
    }
    g2.dispose();
  }

  /**
   * Owner of this controller.
   */
  public final MultiViewPane owner;
}

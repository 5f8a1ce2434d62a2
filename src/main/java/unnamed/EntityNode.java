/*
 * Tree node for one drawing entity, built eagerly with a child node for each nested entity except
 * block definitions. The child array is fixed at construction, and the shared empty array marks a
 * leaf, which getAllowsChildren and isLeaf test by identity. Color and layer are resolved through
 * the parent. A ByBlock color takes the parent's color, and a ByLayer color takes the color of the
 * layer the entity resolves against its parent's layer.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

class EntityNode extends BaseResultNode {

  /**
   * Shared sentinel that every childless node points to, so identity tests tell leaves apart.
   */
  private static EntityNode[] NO_CHILDREN = new EntityNode[0];

  private final DxfEntity entity;
  private final EntityNode[] children;

  @Override
  public final InfoContributor getEntity() {
    return this.entity;
  }

  @Override
  public final DxfObject2 getValue() {
    return this.entity;
  }

  EntityNode(final ResultNode parent, final DxfEntity entity) {
    super(parent);

    this.entity = entity;
    // This recurses, because each child node builds its own children in turn, so the whole subtree
    // is made at once.
    Collection children = entity.getChildren(this.getItem());
    if (children != null) {
      final List l = new ArrayList(children.size());
      for (final Object child : children) {
        final DxfEntity ent = (DxfEntity) child;
        if (!(ent instanceof DxfBLOCK)) {
          l.add(new EntityNode(this, ent));
        }
      }
      // An empty result is replaced by the sentinel, so isLeaf stays true for it.
      this.children = l.isEmpty() ? NO_CHILDREN : (EntityNode[]) l.toArray(new EntityNode[l.size()]);
    } else {
      this.children = NO_CHILDREN;
    }
  }

  @Override
  public TreeNode getChildAt(final int childIndex) {
    return this.children[childIndex];
  }

  @Override
  public int getChildCount() {
    return this.children.length;
  }

  @Override
  public int getIndex(final TreeNode node) {
    // Scans from the end by identity and returns -1 when the node isn't a child.
    int i = this.children.length - 1;
    while (i >= 0) {
      if (this.children[i] == node) {
        break;
      }
      --i;
    }
    return i;
  }

  @Override
  public boolean getAllowsChildren() {
    return this.children != NO_CHILDREN;
  }

  @Override
  public boolean isLeaf() {
    return this.children == NO_CHILDREN;
  }

  @Override
  public Enumeration children() {
    return CollectionUtils.enumerate(CollectionUtils.listOf(this.children));
  }

  @Override
  public final DxfColor getColor() {
    DxfColor pc = super.getColor();
    final DxfColor c = this.entity.getColor();

    // A missing parent color is treated as white.
    if (pc == null) {
      // this is a reference to the default...
      pc = DxfColor.WHITE;
    }

    // For example, a ByBlock entity under a red parent yields red, while an explicit color is kept
    // as it is.
    DxfColor res = (c.getColorType() == ColorType.ByBlock) ? pc : c;

    // if this object was defined BYLAYER, resolve the color of the current layer
    if ((res != null) && (res.getColorType() == ColorType.ByLayer)) {
      // get the current layer
      final DxfLAYER l = this.getLayer();

      // When no layer is found, the ByLayer color itself is returned.
      if (l != null) {
        res = l.getColor();
      }
    }
    return res;
  }

  @Override
  public final DxfLAYER getLayer() {
    final DxfLAYER parentLayer = super.getLayer();
    // The entity picks its effective layer, given the parent's layer as context.
    return this.entity.resolveLayer(parentLayer);
  }

  @Override
  public String toString() {
    return this.entity.toString();
  }
}

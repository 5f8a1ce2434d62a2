package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Collection;
import java.util.List;

/**
 * A hit of a pick in the 3D drawing model: the entity hit and, for groups, the hits below it.
 */
public final class EntityHit extends TreeNode2 {
    /** The entity that was hit. */
    public final Drawable2 entity;

    public EntityHit(Drawable2 entity) {
        this.entity = entity;
    }

    public EntityHit(Drawable2 entity, Collection children) {
        super(children);
        this.entity = entity;
    }

    @Override
    public final Entity getEffect() {
        return entity;
    }

    /**
     * The nodes from the root down to this hit.
     */
    public final TreeNode2[] getNodes() {
        return getAncestry();
    }

    /**
     * Draws the entity of this hit under the transforms, layers and colours of the hits above it.
     */
    public final void draw(EntityStyle style, Renderer renderer, DxfLAYER layer) {
        final TreeNode2[] nodes = getAncestry();
        drawPath(nodes, nodes.length, style, renderer, layer, DxfColor.WHITE);
    }

    /**
     * Draws the entity of this hit in the layer of the nodes above it.
     */
    public final void draw(EntityStyle style, Renderer renderer) {
        draw(style, renderer, (DxfLAYER) null);
    }

    /**
     * Draws the last hit of a path (root first) under the hits before it, as {@link #drawEntities}.
     */
    public static void draw(List hits, EntityStyle style, Renderer renderer, DxfLAYER layer, DxfColor color) {
        drawEntities(hits, style, renderer, layer, color);
    }

    /**
     * Draws the last hit of a path (root first) under the hits before it.
     */
    public static void drawEntities(List path, EntityStyle style, Renderer renderer, DxfLAYER layer, DxfColor color) {
        final Object[] nodes = path.toArray();
        drawPath(nodes, nodes.length, style, renderer, layer, color);
    }

    private static void drawPath(Object[] nodes, int count, EntityStyle style, Renderer renderer, DxfLAYER layer, DxfColor color) {
        if (count == 0) {
            return;
        }
        final Renderer[] entered = new Renderer[count];
        Renderer r = renderer;
        try {
            for (int i = 0; i < count - 1; i++) {
                if (nodes[i] instanceof EntityHit) {
                    final Drawable2 d = ((EntityHit) nodes[i]).entity;
                    entered[i] = r;
                    r = d.wrapRenderer(r);
                    color = d.resolveColor(style.getMode(), color, layer);
                    layer = d.mapLayer(layer);
                }
            }
            if (nodes[count - 1] instanceof EntityHit) {
                ((EntityHit) nodes[count - 1]).entity.render(style, r, layer, color);
            }
        } finally {
            for (int i = count - 2; i >= 0; i--) {
                if (entered[i] != null) {
                    final Renderer outer = entered[i];
                    ((EntityHit) nodes[i]).entity.endRender(outer, r);
                    r = outer;
                }
            }
        }
    }
}

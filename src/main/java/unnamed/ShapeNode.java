/*
 * Links a transformable source into a chain of parent nodes and computes the effective transform,
 * layer and line style on demand by combining each source's own value with the parent's, caching
 * each result. Entities added through a node go to its source.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public class ShapeNode {
    final Transformable source;
    final ShapeNode parent;
    final boolean enabled;

    // cached values
    AffineMatrix3 transform;
    DxfLAYER layer;
    LineStyle clip;

    public boolean isEnabled() {
        return enabled;
    }

    public void addEntity(ShapeRenderer renderer) {
        if(renderer != null) {
            source.add(renderer);
        }
    }

    public AffineMatrix3 getTransform() {
        // Computed on the first call as the parent's matrix times the source's own and cached, so
        // later changes to either are not picked up.
        if(transform == null) {
            transform = parent != null
                ? parent.getTransform().multiply(source.getTransform())
                : source.getTransform();
        }
        return transform;
    }

    public DxfLAYER getLayer() {
        if(layer == null) {
            if(parent == null) {
                layer = source.getLayer();
            } else {
                DxfLAYER own;
                // A source without its own layer inherits the parent's; otherwise its layer is
                // resolved against the parent's.
                if((own = source.getLayer()) == null) {
                    layer = parent.getLayer();
                } else {
                    layer = own.resolve(parent.getLayer());
                }
            }
        }
        return layer;
    }

    public LineStyle getClip() {
        if(clip == null) {
            if(parent == null) {
                clip = source.getLineType();
            } else {
                LineStyle own;
                if((own = source.getLineType()) == null) {
                    clip = parent.getClip();
                } else {
                    // The source's line type is resolved using this node's layer and the parent's
                    // clip.
                    clip = own.resolve(getLayer(), parent.getClip());
                }
            }
        }
        return clip;
    }

    public ShapeNode(ShapeNode parent, Transformable source, boolean enabled) {
        this.parent = parent;
        this.source = source;
        this.enabled = enabled;
    }
}

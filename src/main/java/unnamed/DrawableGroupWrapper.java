package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Collection;

/**
 * Tree node that ties a drawable to its place in the hierarchy.
 */
public final class DrawableGroupWrapper extends TreeNode2 {
    private final DrawableNode drawable;

    public DrawableGroupWrapper(DrawableNode drawable, Collection children) {
        super(children);
        this.drawable = drawable;
    }

    public DrawableGroupWrapper(DrawableNode drawable) {
        this.drawable = drawable;
    }

    @Override
    public final Entity getEffect() {
        return drawable;
    }

    public final void draw( final EntityStyle frame, final Canvas aa, AffineMatrix3 wc ) {
        TreeNode2[] as = getAncestry();

        int asl = as.length-1;

        // Composes the transform of every ancestry entry except the last. Entries with no effect
        // are skipped.
        for(int i=0;i<asl;i++) {
            DrawableNode dn = (DrawableNode)as[i].getEffect();
            if(dn != null)
                wc = dn.withTransform ( wc );
        }

        // Layer and style come from the parent, so parent must be set before drawing.
        DxfLAYER layer = super.parent.getLayer();
        drawable.draw(frame, aa, wc, layer, super.parent.getStyle());
    }
}

/*
 * Tree node that carries one drawable as its effect and draws it under the transforms collected
 * along its ancestry, using the parent's layer and the parent's style as the color argument.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Collection;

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

    public final void draw( final EntityStyle style, final Canvas canvas, AffineMatrix3 transform ) {
        TreeNode2[] ancestry = getAncestry();

        int last = ancestry.length-1;

        // Every ancestry entry except the last adds its transform through withTransform; entries
        // with no effect are skipped.
        for(int i=0;i<last;i++) {
            // The cast requires every effect in the ancestry to be a DrawableNode or null.
            DrawableNode node = (DrawableNode)ancestry[i].getEffect();
            if(node != null)
                transform = node.withTransform ( transform );
        }

        DxfLAYER layer = super.parent.getLayer();
        drawable.draw(style, canvas, transform, layer, super.parent.getStyle());
    }
}

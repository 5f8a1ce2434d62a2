/*
 * A tree node for a whole document. It takes its layer and source from the document itself instead
 * of from a parent, and it shows the document's display name.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Collection;

public final class LayerItem extends TreeNode2 {

    public final DxfDocument source;

    public LayerItem(final DxfDocument source, final TreeNode2... children) {
        this(source, CollectionUtils.listOf(children));
    }

    public LayerItem(final DxfDocument source, final Collection children) {
        super(children);
        this.source = source;
    }

    @Override
    public final Entity getEffect() {
        // With no effect, getStyle hands the parent's style on unchanged.
        return null;
    }


    @Override
    public final DxfDocument getSource() { return this.source;}

    @Override
    public final String toString() {
        return this.source.getDisplayName();
    }

    @Override
    public final DxfLAYER getLayer() {return this.source.getLayer();}

}

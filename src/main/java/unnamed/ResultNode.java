/*
 * Tree node that also reports its element's info source, document, color, layer, bounds and
 * linkable value.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import javax.swing.tree.TreeNode;

interface ResultNode extends TreeNode {

  InfoContributor getEntity();

  DxfDocument getItem();

  DxfColor getColor();

  DxfLAYER getLayer();

  Extent getBounds();

  DxfObject2 getValue();
}

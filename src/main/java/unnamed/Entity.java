/*
 * Contract for drawing-tree entities: layer, color and line type properties with resolution hooks,
 * opaque user data, child management and traversal, plus extent evaluation along a path to an
 * item.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public interface Entity
{
  void setLayer(DxfLAYER newLayer);
  DxfLAYER getLayer();
  DxfLAYER mapLayer(DxfLAYER forLayer);

  void setColorIndex(DxfColor colorIndex);
  DxfColor getColorIndex();
  DxfColor resolveColor(final Visibility vis, final DxfColor color, final DxfLAYER layer);
  DxfColor withColor(DxfColor forIndex, DxfLAYER layer);

  void setLineType(LineStyle lineType);
  LineStyle getLineType();

  void setUserData(Object userData);
  Object getUserData();

  void addChild(Entity child);

  Iterable children();
  boolean hasChildren();

  Extent evaluate(Entity[] pathToItem);

  DxfObject2 getExtents();
}

/*
 * Captures a DXF document's layers, name and root layer at construction, optionally keeping the
 * document itself.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * LayerSource implementation for a snapshot of a DXF document..
 *
 */
public class LayerSnapshot implements LayerSource {

  public DxfDocument document;
  private final DxfLAYER[] layers;
  private final String name;
  public final DxfLAYER rootLayer;

  public LayerSnapshot(DxfDocument doc) {
    this(doc, false);
  }

  public LayerSnapshot(DxfDocument doc, boolean followUpdates) {
    new LinkedList();
    // Without followUpdates no document is kept, and getAttributes() returns null.
    this.document = followUpdates ? doc : null;

    // copy layers
    this.layers = new DxfLAYER[doc.getLayerCount()];
    CaseInsensitiveMap layerMap = doc.getLayerMap();
    int index = 0;
    // The layer map holds a list per key, and all lists are flattened in iteration order into an
    // array sized by getLayerCount(), so the two counts must agree or indexing fails.
    for (Iterator layerIterator = layerMap.entries.values().iterator(); layerIterator.hasNext();) {
      List layerList = (List) layerIterator.next();

      for (Iterator listIterator = layerList.iterator(); listIterator.hasNext();) {
        this.layers[index++] = (DxfLAYER) listIterator.next();
      }
    }

    this.name = doc.getName();
    this.rootLayer = doc.getRootLayer();
  }

  public final DxfLAYER[] getLayers() {
    // Returns the array itself, so changes made by callers show in the snapshot.
    return this.layers;
  }

  public final String getName() {
    return this.name;
  }

  public final DxfLAYER getActiveLayer() {
    return this.rootLayer;
  }

  public final DxfDocument getAttributes() {
    return this.document;
  }

}

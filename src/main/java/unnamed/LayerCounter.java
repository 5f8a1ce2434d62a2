/*
 * Counts entities per layer name in a map of counters, updated by onAdded when used as a list
 * listener or by countLayer with an explicit amount; entities without a layer name are not
 * counted. summarize turns the counts into name-sorted rows.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LayerCounter implements EntityListener {

  final Map counts = new HashMap();

  public final void countLayer(DxfEntity entity, int amount) {
    String layerName = entity.getLayerName();
    if (layerName != null) {
      Counter existing = (Counter) counts.get(layerName);
      if (existing == null) {
        counts.put(layerName, new MutableCounter(amount));
      } else {
        existing.add(amount);
      }
    }

  }

  public final Collection layerNames() {
    return counts.keySet();
  }

  /**
   * Rows are sorted first and the total appended afterwards, so it stays last; it is added only
   * for two or more layers. Example: A=2, B=3 gives A(2), B(3), then infTotal(5); a lone layer
   * gets no total row.
   */
  public static Collection summarize(LayerCounter layerCounter, boolean withTotal) {
    ArrayList result = new ArrayList();
    int total = 0;
    Iterator iterator = layerCounter.layerNames().iterator();

    String name;
    while (iterator.hasNext()) {
      name = (String) iterator.next();
      Counter counter;
      int count = name == null ? 0 : (counter = (Counter) layerCounter.counts.get(name)) == null ? 0 : counter.getValue();

      result.add(new DxfGroup(name, new Integer(count), null));
      total += count;
    }

    Collections.sort(result, new CountComparator());
    if (withTotal && result.size() > 1) {
      name = "infTotal";
      result.add(DxfGroup.create(name, new Integer(total)));
    }

    return result;
  }

  public final void onAdded(EntityList list, DxfObject2 object) {
    DxfEntity entity = (DxfEntity) object;
    String layerName = entity.getLayerName();
    if (layerName != null) {
      Counter existing = (Counter) counts.get(layerName);
      if (existing == null) {
        counts.put(layerName, new MutableCounter(1));
      } else {
        existing.increment();
      }
    }

  }
}

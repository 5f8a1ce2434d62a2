/*
 * Ordered list of DxfEntity objects that skips ignored entities on add and keeps per-layer counts
 * in a LayerCounter registered as its listener. Additions route through add, matches and
 * addIfVisible to addAndNotify; draw walks the items in insertion order. layerSummary reports this
 * group's own counts, while layerSummaryFor also folds in the counts of child groups reachable
 * through its entities.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class EntityGroup extends EntityList implements EntityMatcher {

  private LayerCounter layerCounter;

  public EntityGroup() {
    super(new ArrayList());
    this.layerCounter = new LayerCounter();
    this.addListener(this.layerCounter);
  }

  public EntityGroup(int capacity) {
    super(capacity);
    this.layerCounter = new LayerCounter();
    this.addListener(this.layerCounter);
  }

  public final void dispatch(EntityVisitor2 visitor, DxfDocument document, Object argument) {
    visitor.visit(this, document, argument);
  }

  public boolean matches(DxfEntity entity) throws DxfFileException {
    return this.addIfVisible(entity);
  }

  /**
   * Returns false and leaves the list unchanged for an ignored entity, true after adding any
   * other.
   */
  protected final boolean addIfVisible(DxfEntity entity) throws DxfFileException {
    if (entity.isIgnored()) {
      return false;
    } else {
      super.addAndNotify(entity);
      return true;
    }
  }

  public final int size() {
    return this.items.size();
  }

  public final DxfEntity entityAt(int index) {
    return (DxfEntity) this.items.get(index);
  }

  public final void draw(Sink sink, Transform4 transform, DxfDocument document) {
    Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      ((DxfEntity) iterator.next()).draw(sink, transform, document);
    }

  }

  /**
   * Read-only view: callers cannot modify it, but it reflects later additions.
   */
  public final Collection entities() {
    return Collections.unmodifiableCollection(this.items);
  }

  public final Collection layerSummary(boolean withTotal) {
    return LayerCounter.summarize(this.layerCounter, withTotal);
  }

  public final Collection layerSummaryFor(DxfDocument document, boolean withTotal) {
    LayerCounter counter = new LayerCounter();
    this.mergeLayerCounts(counter, document);
    return LayerCounter.summarize(counter, withTotal);
  }

  /**
   * Adds each layer's count into target, creating a new counter for names target lacks, then, when
   * a document is given, recurses into every entity's child group, so a group reached through two
   * entities is counted twice. Example: own counts A=2 plus a child with A=3, B=1 give target A=5,
   * B=1.
   */
  private void mergeLayerCounts(LayerCounter target, DxfDocument document) {
    LayerCounter source = this.layerCounter;
    Iterator names = source.layerNames().iterator();

    String name;
    while (names.hasNext()) {
      Counter sourceCount = (Counter) source.counts.get(name = (String) names.next());
      Counter existing;
      if ((existing = (Counter) target.counts.get(name)) == null) {
        MutableCounter created = new MutableCounter(sourceCount);
        target.counts.put(name, created);
      } else {
        existing.addCounter(sourceCount);
      }
    }

    if (document != null) {
      Iterator entities = this.items.iterator();

      while (entities.hasNext()) {
        EntityGroup childGroup;
        if ((childGroup = ((DxfEntity) entities.next()).getChildGroup(document)) != null) {
          childGroup.mergeLayerCounts(target, document);
        }
      }
    }

  }

  @Override
  public final void add(DxfObject2 object) throws DxfFileException {
    DxfEntity entity = (DxfEntity) object;
    this.matches(entity);
  }
}

package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.util.debug.Debug;

import java.util.Collection;

public final class EntitiesSection extends DxfSection implements EntityMatcher {

    /**
     * Stateless and shared by all sections.
     */
    private static EntityFilter3 liveEntityFilter = new LiveEntityFilter();
    private static EntityFilter3 deletedEntityFilter = new EntityPredicate();

    private EntityGroup entities = new EntityGroup();

    static EntitiesSection create() {
        return new EntitiesSection();
    }

    public EntitiesSection() {
        super("ENTITIES");
    }

	@Override
	public final boolean matches(DxfEntity entity) throws TableException {
		return entities.matches(entity);
	}

	@Override
	public final void readSection(DxfReader f, DxfDocument a) throws TableException {
        f.readEntities(this);
    }

    /**
     * The filtered collection includes only entities not marked deleted.
     */
    public final Collection getLiveEntities() {
        return CollectionUtils.filter(entities, liveEntityFilter);
    }

    /**
     * A TableException from addAll is logged, and the group may hold only part of the entities.
     */
    public final EntityGroup copyLiveEntities() {
        final EntityGroup group = new EntityGroup();
        try {
            group.addAll(getLiveEntities());
        } catch (TableException t) {
            Debug.d(t);
        }
        return group;
    }

    public final Collection getDeletedEntities() {
        return CollectionUtils.filter(entities, deletedEntityFilter);
    }

    public final EntityGroup copyDeletedEntities() {
        final EntityGroup group = new EntityGroup();
        try {
            group.addAll(getDeletedEntities());
        } catch (TableException t) {
            Debug.d(t);
        }
        return group;
    }

    /**
     * Returns the section's own group; changes to it change the section.
     */
    public final EntityGroup getEntities() {
        return entities;
    }

    public final int size() {
        return entities.size();
    }

    public final BoundingBox toTagList(DxfDocument a) {
        BoundingBox rt = new BoundingBox();
        entities.draw(rt, Bounds.DEFAULT, a);
        return rt;
    }

    /**
     * The base section links first, then each entity is applied against the document.
     */
    @Override
    final void link(DxfDocument a) throws TableException {
        super.link(a);
        entities.applyToAll(a);
    }

}

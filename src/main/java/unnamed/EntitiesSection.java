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
	public final boolean matches(DxfEntity entity) throws DxfFileException {
		return entities.matches(entity);
	}

	@Override
	public final void readSection(DxfReader reader, DxfDocument document) throws DxfFileException {
        reader.readEntities(this);
    }

    /**
     * The filtered collection includes only entities not marked deleted.
     */
    public final Collection getLiveEntities() {
        return CollectionUtils.filter(entities, liveEntityFilter);
    }

    /**
     * A DxfFileException from addAll is logged, and the group may hold only part of the entities.
     */
    public final EntityGroup copyLiveEntities() {
        final EntityGroup group = new EntityGroup();
        try {
            group.addAll(getLiveEntities());
        } catch (DxfFileException t) {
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
        } catch (DxfFileException t) {
            Debug.d(t);
        }
        return group;
    }

    /**
     * Returns the entities of the section that lie in paper space (group 67).
     */
    public final EntityGroup getPaperSpaceEntities() {
        return copySpaceEntities(true);
    }

    /**
     * Returns the entities of the section that lie in model space (not group 67).
     */
    public final EntityGroup getModelSpaceEntities() {
        return copySpaceEntities(false);
    }

    /**
     * Copies the entities that lie in paper space, or in model space; an entity the group does not
     * take is logged and skipped.
     */
    private EntityGroup copySpaceEntities(final boolean paperSpace) {
        final EntityGroup group = new EntityGroup();
        for (final java.util.Iterator it = entities.entities().iterator(); it.hasNext(); ) {
            final DxfEntity e = (DxfEntity) it.next();
            if (e.isPaperSpaceEntity() == paperSpace) {
                try {
                    group.add(e);
                } catch (DxfFileException t) {
                    Debug.d(t);
                }
            }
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

    public final BoundingBox getBoundingBox(DxfDocument document) {
        BoundingBox bounds = new BoundingBox();
        entities.draw(bounds, Transform4.IDENTITY, document);
        return bounds;
    }

    /**
     * The base section links first, then each entity is applied against the document.
     */
    @Override
    public final void link(DxfDocument document) throws DxfFileException {
        super.link(document);
        entities.applyToAll(document);
    }

}

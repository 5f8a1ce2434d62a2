/*
 * Keeps the blocks of a BLOCKS section in an entity group and indexes them by upper-cased name, so
 * findBlock ignores case. A later block with the same name replaces the earlier one in the index.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class BlockTable extends EntityGroup {
    private final Map blocksByName = new HashMap();

    public final DxfBLOCK findBlock(String str) {
        if (str != null) {
            return (DxfBLOCK) this.blocksByName.get(str.toUpperCase());
        }
        return null;
    }

    /**
     * Only blocks that addIfVisible accepts are indexed, so a rejected block is missing from both
     * findBlock and getBlocks.
     */
    public final void addBlock(DxfBLOCK dxfBLOCK) throws DxfFileException {
        boolean added;
        if (added = addIfVisible(dxfBLOCK)) {
            this.blocksByName.put(dxfBLOCK.getName().toUpperCase(), dxfBLOCK);
        }
    }

    @Override
    public final boolean matches(DxfEntity dxfEntity) throws DxfFileException {
        // Hidden entities skip the index but still reach the group's own matches. Any other entity
        // must be a DxfBLOCK, or reading fails with the entity's name and handle.
        if (!dxfEntity.isHidden()) {
            try {
                DxfBLOCK dxfBLOCK = (DxfBLOCK) dxfEntity;
                this.blocksByName.put(dxfBLOCK.getName().toUpperCase(), dxfBLOCK);
            } catch (ClassCastException e) {
                throw new DxfFileException("err!BlocksNoBlock", dxfEntity.getDxfName(), Integer.valueOf(dxfEntity.getHandle()));
            }
        }
        return super.matches(dxfEntity);
    }

    public final Collection getBlocks() {
        return this.blocksByName.values();
    }
}

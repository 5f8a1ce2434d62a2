package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * An EntityFilter3 implementation that only returns live (i.e., not deleted) entities.
 */
public class LiveEntityFilter implements EntityFilter3 {
    LiveEntityFilter() {
    }

    /**
     * Anything that is not a DxfEntity throws ClassCastException; null throws
     * NullPointerException.
     */
    public final boolean accept(Object obj) {
        return !((DxfEntity) obj).isDeleted();
    }
}

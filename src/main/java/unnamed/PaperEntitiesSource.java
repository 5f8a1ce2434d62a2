package unnamed;

import java.util.Collection;

/**
 * Provides the paper space entities of a loaded file.
 */
final class PaperEntitiesSource implements CollectionSource {
    PaperEntitiesSource(ModelInfoPanel panel) {
    }

    public final Collection getCollection(LoadedFile f) {
        // Paper entity rows come from the file's entities collection.
        return f.entities;
    }
}

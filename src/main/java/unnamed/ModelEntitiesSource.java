package unnamed;

import java.util.Collection;

/**
 * Provides the model entities of a loaded file.
 */
final class ModelEntitiesSource implements CollectionSource {
    ModelEntitiesSource(ModelInfoPanel panel) {
    }

    public final Collection getCollection(LoadedFile f) {
        // Model entity rows come from the file's layers collection.
        return f.layers;
    }
}

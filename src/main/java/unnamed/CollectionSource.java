/*
 * Declares one lookup that returns a collection for a LoadedFile.
 */
package unnamed;

import java.util.Collection;

interface CollectionSource {
    Collection getCollection(LoadedFile f);
}

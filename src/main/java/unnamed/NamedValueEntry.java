/*
 * Adds one named value to an info collection: the name is normalized once at construction, and the
 * value is read from its data source on each addInfo call.
 */
package unnamed;

import java.util.Collection;

public final class NamedValueEntry implements InfoContributor {

    private final String name;
    final DxfGroupType dataSource;

    public NamedValueEntry(final String name, DxfGroupType dataSource) {
        this.name = HeaderSection.normalizeName(name);
        this.dataSource = dataSource;
    }


    public final void addInfo(final DxfDocument document, final Collection info) {
        info.add(DxfGroup.createRaw(this.name, this.dataSource.getValue()));
    }
}

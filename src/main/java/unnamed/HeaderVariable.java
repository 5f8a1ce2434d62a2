package unnamed;

import java.util.Collection;

/**
 * A variable of the HEADER section: its name (like "$ACADVER") and its value group.
 */
public final class HeaderVariable implements InfoContributor {
    /** The variable name. */
    final String name;
    /** The value. */
    final DxfGroupType dataSource;

    HeaderVariable(final String name, final DxfGroupType value) {
        this.name = name;
        this.dataSource = value;
    }

    public void addInfo(final DxfDocument document, final Collection result) {
        result.add(new DxfGroup(this.name, this.dataSource.getValue(), new short[]{this.dataSource.getCode()}));
    }
}

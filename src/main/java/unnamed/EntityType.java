/*
 * Names an entity type. equals and hashCode use identity, so two instances with the same name are
 * never equal; compare with the shared constants.
 */
package unnamed;

public final class EntityType {
    public final String name;

    EntityType(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return name;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}

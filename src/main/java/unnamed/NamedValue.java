/*
 * Holder that pairs a name with a handle and its flags.
 */
package unnamed;

public final class NamedValue {
    public final String name;
    public final Handle value;
    public final short flags;

    public NamedValue(String name, Handle value, short flags) {
        this.name = name;
        this.value = value;
        this.flags = flags;
    }
}

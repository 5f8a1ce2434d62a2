/*
 * Lookup and deferred binding of entities by their index in the parsed data.
 */
package unnamed;

public interface EntityTable {
    public Constant get(int n);

    public void bind(int n, Binder b);

}

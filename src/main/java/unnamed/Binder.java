/*
 * Receives a resolved entity, or null, and stores it into the field of the object that waits for
 * it.
 */
package unnamed;

public interface Binder {
    public void bind(Constant c);

}

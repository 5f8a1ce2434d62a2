/*
 * One operation, update, which takes no arguments and returns nothing.
 */
package unnamed;

public interface Updatable {
    void update();
}

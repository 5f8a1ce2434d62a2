/*
 * Visibility that always reports the unmarked state.
 */
package unnamed;

final class UnmarkedVisibility implements Visibility {
    public final NamedColor2 getState() {
        return UNMARKED_STATE;
    }
}

/*
 * Visibility state contract with shared marked and unmarked state constants and an unmarked
 * default instance.
 */
package unnamed;

public interface Visibility {
  NamedColor2 MARKED_VISIBLE_STATE = new NamedColor2("MARKED_VISIBLE", DxfColor.fromRgb(0xFFFF00FF));
  NamedColor2 UNMARKED_STATE = createUnmarkedState();
  Visibility DEFAULT_INSTANCE = new UnmarkedVisibility();

  static NamedColor2 createUnmarkedState() {
    NamedColor2 marked_invisible = new NamedColor2("MARKED_INVISIBLE", DxfColor.fromRgb(0));
    // The unmarked state carries no color.
    return new NamedColor2("UNMARKED", null);
  }

  NamedColor2 getState();
}

package unnamed;

import java.awt.Color;

/**
 * Key of the icon cache: a color (may be {@code null}) and whether the icon carries text.
 */
final class PaintKey {
  private final Color color;
  private final boolean withText;

  /**
   * @param marker unused
   */
  PaintKey(final Color color, final boolean withText, final byte marker) {
    this.color = color;
    this.withText = withText;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PaintKey)) {
      return false;
    }
    final PaintKey key = (PaintKey) other;
    return withText == key.withText && (color == null ? key.color == null : color.equals(key.color));
  }

  @Override
  public final int hashCode() {
    return (color == null ? 0 : color.hashCode()) * 2 + (withText ? 1 : 0);
  }
}

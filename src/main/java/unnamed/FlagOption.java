/*
 * Names one option together with its location and a single-bit mask, 1L shifted left by the index,
 * so index 3 gives 0x8.
 */
package unnamed;

final class FlagOption {

  final long bit;
  private final String name;
  private final String location;
  Object tag;

  public FlagOption(int index, String name, String location) {
    bit = 1L << index;
    this.name = name;
    this.location = location;
  }

  /**
   * Formats as the name, a tab, "[at location]" and a newline.
   */
  public final String toString() {
    return name + "\t[at " + location + "]\n";
  }
}

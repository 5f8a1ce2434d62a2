/*
 * Immutable pairing of a Contour, a line type name, a DxfColor built from a color index, and a
 * flag. Constructors without a name use CONTINUOUS; only the boolean-taking one sets continuous,
 * true for either flag value.
 */
package unnamed;

public final class LineTypeEntry {

  public final Contour layer;
  public final String lineTypeName;
  public final DxfColor lineWeight;
  public final boolean continuous;

  public LineTypeEntry(Contour layer, String lineTypeName, short colorIndex) {
    this.layer = layer;
    this.lineTypeName = lineTypeName;
    this.lineWeight = DxfColor.fromIndex(colorIndex);
    this.continuous = false;
  }

  public LineTypeEntry(Contour layer, short colorIndex, boolean flag) {
    this.layer = layer;
    this.lineTypeName = "CONTINUOUS";
    this.lineWeight = DxfColor.fromIndex(colorIndex);
    this.continuous = true;
  }

  public LineTypeEntry(Contour layer, short colorIndex) {
    this.layer = layer;
    this.lineTypeName = "CONTINUOUS";
    this.lineWeight = DxfColor.fromIndex(colorIndex);
    this.continuous = false;
  }
}

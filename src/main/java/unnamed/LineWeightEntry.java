/*
 * Line weight with a color index defaulting to 256 and line type BYLAYER.
 */
package unnamed;

public final class LineWeightEntry {

  public double lineWeight;
  public short colorIndex = 256;
  public String lineTypeName = "BYLAYER";

  public LineWeightEntry(double lineWeight) {
    this.lineWeight = lineWeight;
  }
}

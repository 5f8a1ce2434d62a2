/*
 * Sorts LineWeightEntry objects by ascending lineWeight via Double.compare, which puts NaN last
 * and -0.0 before 0.0.
 */
package unnamed;

import java.util.Comparator;

public final class LineWeightComparator implements Comparator {

  public final int compare(Object first, Object second) {
    LineWeightEntry firstEntry = (LineWeightEntry) first;
    LineWeightEntry secondEntry = (LineWeightEntry) second;
    return Double.compare(firstEntry.lineWeight, secondEntry.lineWeight);
  }
}

/*
 * Holds the parameter interval that clipParam narrows; reset restores the full span from 0 to 1.
 */
package unnamed;

public final class ParamRange {
   double tMin = 0.0D;
   double tMax = 1.0D;

   protected ParamRange() {
   }

   final void reset() {
      this.tMin = 0.0D;
      this.tMax = 1.0D;
   }
}

/*
 * Fixed store of 16 doubles filled strictly in order through add; SequenceReader creates one
 * lazily and uses isFull to check that all 16 values arrived. The valueAt accessors read a slot
 * directly, without regard to how many values were added.
 */
package unnamed;

public final class DoubleArray16 extends AbstractMatrix4 {

  private final double[] values;
  private int count;

  private DoubleArray16() {
    this.values = new double[16];
    this.count = 0;
  }

  /**
   * Once 16 values are stored, further calls return false and leave the contents and count as they
   * are; for example the 17th call changes nothing.
   */
  public final boolean add(double value) {
    if (this.count == this.values.length) {
      return false;
    } else {
      this.values[this.count++] = value;
      return true;
    }
  }

  public final boolean isFull() {
    return this.count == this.values.length;
  }

  /**
   * Slots not yet filled read as 0.0, the array's default.
   */
  public final double valueAt0() {
    return this.values[0];
  }

  public final double valueAt1() {
    return this.values[1];
  }

  public final double valueAt2() {
    return this.values[2];
  }

  public final double valueAt3() {
    return this.values[3];
  }

  public final double valueAt4() {
    return this.values[4];
  }

  public final double valueAt5() {
    return this.values[5];
  }

  public final double valueAt6() {
    return this.values[6];
  }

  public final double valueAt7() {
    return this.values[7];
  }

  public final double valueAt8() {
    return this.values[8];
  }

  public final double valueAt9() {
    return this.values[9];
  }

  public final double valueAt10() {
    return this.values[10];
  }

  public final double valueAt11() {
    return this.values[11];
  }

  public final double valueAt12() {
    return this.values[12];
  }

  public final double valueAt13() {
    return this.values[13];
  }

  public final double valueAt14() {
    return this.values[14];
  }

  public final double valueAt15() {
    return this.values[15];
  }

  @Override
  protected final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  DoubleArray16(byte unused) {
    this();
  }
}

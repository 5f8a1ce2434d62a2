/*
 * Counter over a plain int field with no synchronization; additions wrap around on int overflow,
 * and the Counter constructor copies the other counter's current value once.
 */
package unnamed;

public final class MutableCounter implements Counter {

  private int value;

  public MutableCounter() {
    value = 0;
  }

  public MutableCounter(int value) {
    this.value = value;
  }

  public MutableCounter(Counter counter) {
    value = counter.getValue();
  }

  public final void add(int value) {
    this.value += value;
  }

  /**
   * Adds a snapshot of the other counter's value.
   */
  public final void addCounter(Counter counter) {
    value += counter.getValue();
  }

  public final void increment() {
    value += 1;
  }

  public final void decrement() {
    value -= 1;
  }

  public final int getValue() {
    return value;
  }

  public final void setValue(int value) {
    this.value = value;
  }

  public final String toString() {
    return Integer.toString(value);
  }
}

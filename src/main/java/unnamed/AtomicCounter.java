/*
 * Counter backed by an AtomicInteger, so each add, increment, decrement, get and set is a single
 * atomic operation on the shared value, and additions wrap around on int overflow.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicCounter implements Counter {

  private final AtomicInteger count;

  public AtomicCounter() {
    count = new AtomicInteger();
  }

  public AtomicCounter(int value) {
    count = new AtomicInteger(value);
  }

  public final void add(int value) {
    count.addAndGet(value);
  }

  /**
   * Reads the other counter's value once and adds that snapshot; later changes to the other
   * counter are not followed.
   */
  public final void addCounter(Counter counter) {
    add(counter.getValue());
  }

  @Override
  public final synchronized void increment() {
    add(1);
  }

  @Override
  public final void decrement() {
    add(-1);
  }

  @Override
  public final int getValue() {
    return count.get();
  }

  @Override
  public final void setValue(int value) {
    count.set(value);
  }

  public final String toString() {
    return Integer.toString(count.get());
  }
}

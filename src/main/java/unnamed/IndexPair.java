/*
 * An unordered edge between two vertex indices. equals and hashCode both ignore order, while
 * getIndices and toString keep the order given to the constructor.
 */
package unnamed;

/**
 * An edge between two vertex indices; (a, b) equals (b, a).
 */
final class IndexPair implements Indices {
  final int first;
  final int second;

  IndexPair(int a, int b) {
    this.first = a;
    this.second = b;
  }

  public final int[] getIndices() {
    return new int[] { first, second };
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IndexPair)) {
      return false;
    }
    final IndexPair p = (IndexPair) obj;
    return (first == p.first && second == p.second) || (first == p.second && second == p.first);
  }

  @Override
  public final int hashCode() {
    // Order-free through min and max: (3,5) and (5,3) both hash to 3·31 + 5 = 98.
    return Math.min(first, second) * 31 + Math.max(first, second);
  }

  @Override
  public final String toString() {
    return first + "-" + second;
  }
}

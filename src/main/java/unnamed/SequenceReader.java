/*
 * Group-code handler configured by a code table: it returns true for the codes at the table's
 * fixed positions and collects doubles for the code at position 6 into a DoubleArray16. handleEnd
 * then rejects a partial set of those doubles.
 */
package unnamed;

import de.torrino.util.debug.Debug;

public final class SequenceReader implements GroupHandler {

  /**
   * Must hold at least seven codes, since positions 0 through 6 are read.
   */
  private final short[] codeTable;
  // positions of the individual group codes inside the code table
  private static int firstIndex = 1;
  private static int secondIndex = 2;
  private static int thirdIndex = 3;
  private static int fourthIndex = 4;
  private static int fifthIndex = 5;
  private static int sixthIndex = 6;
  private Transform4 doubleBuffer;

  private SequenceReader(short[] codeTable) {
    this.codeTable = codeTable;
  }

  public final boolean handleDouble(short code, double value, ReadContext context) {
    // Position 0 is tested first, so if it equals position 6 the value is accepted but never
    // stored.
    if (code == this.codeTable[0]) {
      return true;
    } else if (code == this.codeTable[sixthIndex]) {
      if (this.doubleBuffer == null) {
        this.doubleBuffer = new DoubleArray16((byte) 0);
      }

      // Returns false for a 17th or later value, as the buffer is full.
      return ((DoubleArray16) this.doubleBuffer).add(value);
    } else {
      return false;
    }
  }

  public final boolean handleShort(short code, short value, ReadContext context) {
    if (code == this.codeTable[firstIndex]) {
      return true;
    } else if (code == this.codeTable[thirdIndex]) {
      return true;
    } else if (code == this.codeTable[fourthIndex]) {
      return true;
    } else if (code == this.codeTable[fifthIndex]) {
      return true;
    } else {
      return false;
    }
  }

  public final boolean handleInt(short code, int value, ReadContext context) {
    return false;
  }

  public final boolean handleLong(short code, long value, ReadContext context) {
    return false;
  }

  public final boolean handleString(short code, String value, ReadContext context) {
    if (code == this.codeTable[secondIndex]) {
      return true;
    } else {
      return false;
    }
  }

  public final boolean handleBytes(short code, byte[] value, ReadContext context) {
    return false;
  }

  public final boolean handleEnd(ReadContext context) {
    // Having no buffer passes; a started but incomplete buffer is logged with the expected code,
    // dropped and reported false, e.g. 10 values out of 16.
    if (this.doubleBuffer != null && !((DoubleArray16) this.doubleBuffer).isFull()) {
      Debug.d("Not enough group codes with number %0", Short.valueOf(this.codeTable[sixthIndex]));
      this.doubleBuffer = null;
      return false;
    } else {
      return true;
    }
  }

  public SequenceReader(short[] codeTable, byte unused) {
    this(codeTable);
  }
}

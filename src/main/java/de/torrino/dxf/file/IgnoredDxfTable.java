package de.torrino.dxf.file;

import java.util.LinkedList;
import java.util.List;

import unnamed.BinaryGroupValue;
import unnamed.DxfDocument;
import unnamed.DoubleGroupValue;
import unnamed.DxfFileException;
import unnamed.FontConfig;
import unnamed.Int16GroupValue;
import unnamed.Int32GroupValue;
import unnamed.ReadContext;
import unnamed.StringValue;

/**
 * The IgnoredDxfTable class handles things we can't get
 * any sensible data from, but want to keep.
 */
public abstract class IgnoredDxfTable extends DxfTableEntry {
  /**
   * No public constructor
   */
  protected IgnoredDxfTable() {}

  /**
   * Start collecting the entries if the context is in alternate mode.
   *
   * @param context the DxfDocument the reading occured in
   */
  @Override
  public final void onSectionStart(DxfDocument context) {
    // Values are recorded only in alternate font mode. Otherwise pendingEntries stays null and
    // values only go to the superclass. Each section start replaces any earlier list.
    if (context.getFontConfig().getMode() == FontConfig.ALTERNATE_MODE)
      pendingEntries = new LinkedList();
  }

  /**
   * Observe a record of type double
   *
   * @param group the group value.
   * @param value the double value.
   * @return <code>true</code> if the record was accepted
   * @param context the context to use
   */
@Override
public final boolean processDouble(short group,
                                    double value,
                                    ReadContext context) {
  // The superclass answer is discarded. The record counts as accepted unless building its recorded
  // copy fails.
  super.processDouble(group, value, context);
  if (pendingEntries != null) {
    try {
      // Values are kept in arrival order as typed group values. A failure to build one rejects the
      // record with false.
      pendingEntries.add(new DoubleGroupValue(group, value));
    } catch (DxfFileException e) {
      return false;
    } // catch
  } // if
  return true;
}

  /**
   * Observe a record of type string
   *
   * @param group the group value.
   * @param value the string.
   * @return <code>true</code> if the record was accepted
   * @param context the context to use
   */
@Override
public boolean processString(short group,
                              String value,
                              ReadContext context) {
  // Unlike its siblings this method is not final, so subclasses can override it.
  super.processString(group, value, context);
  if (pendingEntries != null) {
    try {
      pendingEntries.add(new StringValue(group, value));
    } catch (DxfFileException e) {
      return false;
    } // catch
  } // if
  return true;
}

  /**
   * Observe a record of type short
   *
   * @param group the group value.
   * @param value the short value.
   * @return <code>true</code> if the record was accepted
   * @param context the context to use
   */
@Override
public final boolean processShort(short group,
                                   short value,
                                   ReadContext context) {
  super.processShort(group, value, context);
  if (pendingEntries != null) {
    try {
      pendingEntries.add(new Int16GroupValue(group, value));
    } catch (DxfFileException e) {
      return false;
    } // catch
  } // if
  return true;
}

  /**
   * Observe a record of type int
   *
   * @param group the group value.
   * @param value the int value.
   * @return <code>true</code> if the record was accepted
   * @param context the context to use
   */
@Override
public final boolean processInt(short group,
                                 int value,
                                 ReadContext context) {
  super.processInt(group, value, context);
  if (pendingEntries != null) {
    try {
      pendingEntries.add(new Int32GroupValue(group, value));
    } catch (DxfFileException e) {
      return false;
    } // catch
  } // if
  return true;
}

  /**
   * Observe a record of type byte array
   *
   * @param group the group value.
   * @param value the byte array
   * @return <code>true</code> if the record was accepted
   * @param context the context to use
   */
@Override
public final boolean processBytes(short group,
                                    byte[] value,
                                    ReadContext context) {
  super.processBytes(group, value, context);
  if (pendingEntries != null) {
    try {
      pendingEntries.add(new BinaryGroupValue(group, value));
    } catch (DxfFileException e) {
      return false;
    } // catch
  } // if
  return true;
}

  /**
   * Raw list of group values; null means nothing is being recorded.
   */
  private List pendingEntries;
}

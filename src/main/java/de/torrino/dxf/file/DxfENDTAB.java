/*
 * Ends a table's entry list by reporting itself as the end marker; it has no subclass marker and
 * ignores visitors.
 */
package de.torrino.dxf.file;

import unnamed.TableVisitor;

/**
 * Virtual Entity class for End Table.
 */
public class DxfENDTAB extends DxfTableEntry
{

  @Override
  public final boolean isEndMarker()
  {
    return true;
  }

  @Override
  public final String getTableName()
  {
    return "ENDTAB";
  }

  @Override
  public final String getSubclassMarker()
  {
    return null;
  }

  public final void accept(TableVisitor v)
  {
    // NOP
  }

}

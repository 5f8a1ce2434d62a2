/*
 * Marks DICTIONARYVAR objects as skipped objects, accepted only for new-format versions.
 */
package de.torrino.dxf.file;

import unnamed.DxfVersion;

public class DxfDICTIONARYVAR extends DxfSkippedObject
{
  @Override
  protected final boolean acceptEntity(final DxfVersion filter)
  {
    return filter.isNewFormat();
  }

  @Override
  public final String getSimpleTypeName()
  {
    return "DICTIONARYVAR";
  }

  public final String getSubclassMarker()
  {
    return "DictionaryVariables";
  }
}

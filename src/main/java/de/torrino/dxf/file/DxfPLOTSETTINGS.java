/*
 * A skipped object type that is accepted only when the version supports classes; it is identified
 * by its type name and its subclass marker.
 */
package de.torrino.dxf.file;

import unnamed.DxfVersion;

public class DxfPLOTSETTINGS extends DxfSkippedObject {

  public DxfPLOTSETTINGS() {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver) {
    return ver.supportsClasses();
  }

  @Override
  public final String getSimpleTypeName() {
    return "PLOTSETTINGS";
  }

  public final String getSubclassMarker() {
    return "AcDbPlotSettings";
  }
}

/*
 * Skips ACAD_PROXY_OBJECT records: acceptEntity refuses every version, and the record name and
 * subclass marker identify the record.
 */
package de.torrino.dxf.file;

import unnamed.DxfVersion;

/**
 Interpreter für ACAD_PROXY_OBJECT
 **/
public class DxfACAD_PROXY_OBJECT extends DxfSkippedObject {
  @Override
  protected final boolean acceptEntity(DxfVersion v) { return false; }

  @Override
  public final String getRecordName() { return "ACAD_PROXY_OBJECT"; }

  public final String getSubclassMarker() { return "AcDbProxyObject"; }
}

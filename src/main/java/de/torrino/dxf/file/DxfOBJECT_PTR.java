/*
 * A skipped object type that is accepted only when the version supports classes. It reports its
 * own type name, a fixed lookup name and an empty subclass marker.
 */
package de.torrino.dxf.file;

import unnamed.DxfVersion;

public class DxfOBJECT_PTR extends DxfSkippedObject {

  public DxfOBJECT_PTR() {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver) {
    return ver.supportsClasses();
  }

  @Override
  public final String lookupName(DxfVersion v) { return "ASE-LPNTableRecord"; }

  @Override
  public final String getSimpleTypeName() {
    return "OBJECT_PTR";
  }

  public final String getSubclassMarker() {
    return "";
  }
}

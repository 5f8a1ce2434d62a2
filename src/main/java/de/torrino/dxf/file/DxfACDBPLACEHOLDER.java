/*
 * Skips ACDBPLACEHOLDER records, accepting them only for versions that support ACIS and are below
 * PLACEHOLDER_LIMIT.
 */
package de.torrino.dxf.file;

import unnamed.DxfVersion;

/** Interpreter for ACDBPLACEHOLDER.
 */
public class DxfACDBPLACEHOLDER extends DxfSkippedObject {
  @Override
  protected final boolean acceptEntity(DxfVersion v) {
    return v.supportsAcis() && ! v.isAtLeast(DxfVersion.PLACEHOLDER_LIMIT);
  }

  @Override
  public final String getRecordName() {
    return "ACDBPLACEHOLDER";
  }

  public final String getSubclassMarker() {
    return "";
  }
}

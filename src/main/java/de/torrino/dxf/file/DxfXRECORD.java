package de.torrino.dxf.file;

import unnamed.DxfVersion;

/**
 * Class for DxfXRECORD objects
 */
public class DxfXRECORD extends DxfSimpleObject {
  /**
   * check whether we got the version right.
   */
  @Override
  protected final boolean acceptEntity(DxfVersion version) {
    // Only a known version that is not older than XRECORD_VERSION is accepted; an unknown version
    // is always rejected.
    if (version.isKnown() && !version.isBefore(DxfVersion.XRECORD_VERSION)) {
      return true;
    } else {
      return false;
    } // else
  }

  @Override
  public final String getTypeName() {
    return "XRECORD";
  }

  public final String getSubclassMarker() {
    return "AcDbXrecord";
  }
}

/*
 * Base for DXF objects: writing emits the inherited groups and then the subclass marker that each
 * subclass supplies.
 */
package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.DxfObject2;
import unnamed.OffsetGroupWriter;

public abstract class DxfObject extends DxfObject2 {

  protected DxfObject() {
  }

  @Override
  public final void write(OffsetGroupWriter dcos, DxfDocument d) {
    super.write(dcos, d);
    writeSubclassMarker(dcos, getSubclassMarker());
  }

}

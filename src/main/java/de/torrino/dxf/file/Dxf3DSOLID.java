/*
 * Parses a DXF 3DSOLID entity as an ACIS-based entity. Group 350 is linked through the read
 * context's deferred handle resolution, and all other string groups go to DxfAcisBasedEntity.
 */
package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.Sink;
import unnamed.DxfVersion;
import unnamed.ReadContext;
import unnamed.Solid3DWriter;
import unnamed.Transform4;
import unnamed.Handle;

/**
 * DXF 3DSOLID entity.
 *
 */
public class Dxf3DSOLID extends DxfAcisBasedEntity {
  /**
   * Returns false for every version.
   */
  @Override
  protected final boolean acceptEntity(DxfVersion v) { return false; }
  @Override
  public final String getDxfName() { return "3DSOLID"; }

  /**
   * Handles group 350 (object handle), everything else goes to the superclass.
   */
  @Override
  public final boolean processString (final short code, final String value,
                                        final ReadContext context) {
    switch (code) {
    case 350:
      Long l;
      // A zero handle is ignored but the group still counts as consumed. A nonzero handle queues a
      // Solid3DWriter that the context calls once the handle is resolved.
      if ((l = Handle.parse (value)).longValue () != 0L) {
        context.resolveHandle (l, new Solid3DWriter (this));
      }
      return true;
    }

    return super.processString (code, value, context);
  }

  @Override
  public final void draw (Sink mg, Transform4 clipBounds,
          DxfDocument model) {
  }

  /**
   * Always true, marking this entity as carrying ACIS data.
   */
  @Override
  public final boolean hasAcisData() { return true; }

  /**
   * Called by the handle resolver; passes the resolved object through.
   */
  public static Handle linkHistoryObject (final Dxf3DSOLID solid, final Handle object) {
    return object;
  }
}

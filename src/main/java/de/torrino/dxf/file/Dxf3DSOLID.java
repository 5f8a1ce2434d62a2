package de.torrino.dxf.file;

import unnamed.ConversionContext;
import unnamed.DrawTarget;
import unnamed.DxfVersion;
import unnamed.ReadContext;
import unnamed.Solid3DWriter;
import unnamed.Bounds;
import unnamed.DxfWriter;

/**
 * DXF 3DSOLID entity.
 *
 */
public class Dxf3DSOLID extends DxfAcisBasedEntity {
  @Override
  protected final boolean allowsAcis(DxfVersion v) { return false; }
  @Override
  public final String getDxfName() { return "3DSOLID"; }

  /**
   * Handles group 350 (object handle), everything else goes to the superclass.
   */
  @Override
  public final boolean readStringGroup (final short code, final String value,
                                        final ReadContext context) {
    // Only group 350 is intercepted. All other string groups go to the superclass.
    switch (code) {
    case 350:
      Long l;
      // A zero handle means no referenced object. The group is still consumed, but nothing is
      // resolved.
      if ((l = DxfWriter.parse (value)).longValue () != 0L) {
        // The target may not be loaded yet, so resolution is deferred to Solid3DWriter.
        context.resolveHandle (l, new Solid3DWriter (this));
      }
      return true;
    }

    return super.readStringGroup (code, value, context);
  }

  /**
   * Nothing is drawn for this entity.
   */
  @Override
  public final void writeGeometry (DrawTarget mg, Bounds clipBounds,
          ConversionContext model) {
  }

  @Override
  public final boolean hasAcisData() { return true; }

  /**
   * Called by the handle resolver; passes the resolved object through.
   */
  public static DxfWriter linkHistoryObject (final Dxf3DSOLID solid, final DxfWriter object) {
    // Returns the object unchanged. The solid is not modified.
    return object;
  }
}

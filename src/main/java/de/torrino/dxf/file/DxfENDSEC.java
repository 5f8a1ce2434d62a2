/*
 * Terminates an entity list and also reports a section end. It has no subclass marker, returns
 * false from acceptEntity for every version, and draws nothing.
 */
package de.torrino.dxf.file;

import unnamed.Transform4;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfVersion;

/**
 * Virtual Entity class for End Section.
 */
public class DxfENDSEC extends DxfEntity
{

  @Override
  protected final boolean acceptEntity(DxfVersion v)
  {
    return false;
  }

  @Override
  public final boolean isTerminator()
  {
    return true;
  }

  @Override
  public final boolean isSectionEnd()
  {
    return true;
  }

  public final String getSubclassMarker()
  {
    return null;
  }

  @Override
  public final String getDxfName()
  {
    return "ENDSEC";
  }

  @Override
  public final void draw(Sink sink, Transform4 transform, DxfDocument document)
  {
    // NOP
  }
}

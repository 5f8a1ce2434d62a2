/*
 * Marks the end of a block's entity list: it reports itself as a terminator, draws nothing, and is
 * never accepted as an entity for any version.
 */
package de.torrino.dxf.file;

import unnamed.Transform4;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfVersion;

/**
 * Virtual Entity class for End Block.
 */
public class DxfENDBLK extends DxfEntity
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

  public final String getSubclassMarker()
  {
    return "AcDbBlockEnd";
  }

  @Override
  public final String getDxfName()
  {
    return "ENDBLK";
  }

  @Override
  public final void draw(Sink sink, Transform4 transform, DxfDocument document)
  {
    // NOP
  }
}

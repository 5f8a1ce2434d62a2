/*
 * Marks the end of a vertex sequence: isEnd returns true, which lets DxfPOLYLINE.matches end the
 * sequence at it. It draws nothing and has an empty subclass marker. A visitor visit only logs a
 * debug message.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import unnamed.Transform4;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfVersion;
import unnamed.EntityVisitor2;

public class DxfSEQEND extends DxfEntity
{
  public DxfSEQEND()
  {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver)
  {
    return false;
  }

  @Override
  public final boolean isEnd()
  {
    return true;
  }

  @Override
  public final void accept(final EntityVisitor2 visitor, final DxfDocument document, final Object data)
  {
    Debug.d("OOPS. Trying to convert SEQEND!");
  }

  public final String getSubclassMarker()
  {
    return "";
  }

  @Override
  public final void draw(Sink sink, Transform4 transform, DxfDocument document)
  {
  	// nothing to draw
  }

  @Override
  public final String getTypeName()
  {
    return "SEQEND";
  }
}

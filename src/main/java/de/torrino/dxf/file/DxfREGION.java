/*
 * A region entity backed by ACIS SAT data. Drawing parses the SAT data, tessellates it with
 * MESH_OPTIONS and sends each mesh vertex, transformed, to the sink. A PrematureEndException is
 * logged and the drawing stops. The toMesh method does the same parse for callers but passes the
 * exception on to them.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.List;

import unnamed.Transform4;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfVersion;
import unnamed.EntityVisitor;
import unnamed.PrematureEndException;
import unnamed.SatParser;
import unnamed.TessellationBuilder;
import unnamed.Vector3d;

public class DxfREGION extends DxfAcisBasedEntity
{
	public DxfREGION()
	{
	}

	@Override
  protected final boolean acceptEntity(final DxfVersion ver)
	{
		return false;
	}

  @Override
  public final String getTypeName()
  {
    return "REGION";
  }

	@Override
	public final void draw(final Sink sink, final Transform4 transform, final DxfDocument document)
	{
    try {
      // The SAT data is parsed again on every draw; no mesh is kept between calls.
      TessellationBuilder result = SatParser.parse(super.getSatData()).toMesh(MESH_OPTIONS);
      for (Vector3d vertex : (List<Vector3d>) result.vertices) {
        sink.add(transform.transformPoint(vertex));
      }
      result.edges.size();
      result.triangles.size();
    } catch (PrematureEndException pe) {
      Debug.c(pe);
    }
	}

  /**
   * The tessellated SAT data: its vertices, edges and loops.
   */
  public final TessellationBuilder toMesh() throws PrematureEndException
  {
    return SatParser.parse(super.getSatData()).toMesh(MESH_OPTIONS);
  }

  @Override
  public final void accept(final EntityVisitor visitor, final DxfDocument document, final Object data)
  {
    visitor.visitRegion(this, document, data);
  }
}

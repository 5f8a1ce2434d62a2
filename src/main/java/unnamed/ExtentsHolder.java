/*
 * Mutable holder for an extents vector, minimum and maximum 2D points, and a list; each field is
 * created non-null at construction.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class ExtentsHolder {

  public Vector3d extents;
  public Vector22 minPoint;
  public Vector22 maxPoint;
  public final List items;

  public ExtentsHolder() {
    this.extents = new Vector3d();
    this.minPoint = new Vector22();
    this.maxPoint = new Vector22();
    this.items = new LinkedList();
  }
}

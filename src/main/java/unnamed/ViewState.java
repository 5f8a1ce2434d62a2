/*
 * Holds one view setting: zoom as the visible fraction of the content extent, x and y as the
 * center's fractions of that extent, and the rotation angle. ZoomPanHandler pushes these onto its
 * undo history, applies them when stepping through it, and serializes one in saveState and
 * loadState.
 */
package unnamed;

import java.io.Serializable;

final class ViewState
  implements Serializable
{
  double zoom;
  double x;
  double y;
  double rotation;

  ViewState(double zoom, double x, double y, double rotation)
  {
    this.zoom = zoom;
    this.x = x;
    this.y = y;
    this.rotation = rotation;
  }

  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("{zoom=").append(this.zoom).append(",x=").append(this.x);
    sb.append(",y=").append(this.y).append(",rot=").append(this.rotation).append("}");
    return sb.toString();
  }

  public final boolean equals(Object o)
  {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    ViewState that = (ViewState)o;
    // Double.compare makes NaN equal NaN and keeps 0.0 apart from -0.0.
    if (Double.compare(that.rotation, this.rotation) != 0) return false;
    if (Double.compare(that.x, this.x) != 0) return false;
    if (Double.compare(that.y, this.y) != 0) return false;
    if (Double.compare(that.zoom, this.zoom) != 0) return false;

    return true;
  }

  public final int hashCode()
  {
    // Both zeros hash to 0, since -0.0 != 0.0 is false; equals still tells them apart, which stays
    // consistent because equal states hash the same.
    long temp = this.zoom != 0.0D ? Double.doubleToLongBits(this.zoom) : 0L;
    int result = (int)(temp ^ temp >>> 32);
    temp = this.x != 0.0D ? Double.doubleToLongBits(this.x) : 0L;
    result = 31 * result + (int)(temp ^ temp >>> 32);
    temp = this.y != 0.0D ? Double.doubleToLongBits(this.y) : 0L;
    result = 31 * result + (int)(temp ^ temp >>> 32);
    temp = this.rotation != 0.0D ? Double.doubleToLongBits(this.rotation) : 0L;
    result = 31 * result + (int)(temp ^ temp >>> 32);
    return result;
  }
}

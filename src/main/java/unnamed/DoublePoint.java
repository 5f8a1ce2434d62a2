/*
 * Mutable holder for one x and one y coordinate as public doubles.
 */
package unnamed;

public final class DoublePoint {
	public double xCoord;
	public double yCoord;
}

package unnamed;

import java.awt.Shape;

/**
* A common super interface of HATCH edges and boundary paths.
*/
public interface HatchEdge
extends
InfoContributor,
GroupHandler
{
	/////////////////////////////////////////////////
	//
	// ACCESSORS
	//
	/////////////////////////////////////////////////

	/**
	* Returns the boundary type flag
	*/
	int getTypeFlag();

	/**
	* Returns a Shape that describes the edge,
	* or <code>null</code> if there is none.
	*/
	Shape getShape();

	/**
	 * Draws the edge.
	 *
	 * @param sink the variable to accept the info
	 * @param trans the transformation to apply
	 **/
	void draw(Sink sink, Transform4 trans);
}

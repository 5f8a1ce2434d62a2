/*
 * Declares a point hit test against what a Painter draws, with mark mode, a push depth and a
 * ValueSink.
 */
package unnamed;

public interface HitTester {

	public boolean hitTest(Painter painter, double hitX, double hitY, boolean markMode, int pushDepth, ValueSink sink);
}

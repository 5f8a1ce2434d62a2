/*
 * Callback that draws onto a Painter, with a ValueSink passed along for the draw.
 */
package unnamed;

public interface DrawCallback {
	public void draw(Painter painter, ValueSink sink);
}

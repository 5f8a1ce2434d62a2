/*
 * Layer source that can also supply a shape renderer for itself.
 */
package unnamed;

public interface Entity2 extends LayerSource {
    ShapeRenderer getDrawable();

}

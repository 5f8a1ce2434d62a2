/*
 * Abstract browsable view that routes a new layer source by its runtime type. Null or Entity2
 * sources go to the base view, and ViewListener sources go to a model view created by the
 * subclass. The view model is updated after every accepted case, and the renderers this view
 * creates draw nothing.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A browseable view element.
 */
public abstract class DxfView extends ViewBase implements Pannable, PickableView, LayerListener {

	/**
	 * The default transformation for the current EntityView.
	 */
	Transform4 defaultStyle;

	{
		// Starts as the identity transform; it is handed to each new model view and returned by
		// NullViewLayer.
		defaultStyle = Transform4.IDENTITY;
	}

	public DxfView(LayerModel layerModel, RenderSettings style) {
		this(layerModel, style, true);
	}

	public DxfView(LayerModel layerModel, RenderSettings style, boolean addToParent) {
		super(layerModel, style, addToParent);
	}

	protected abstract ModelViewBase createModelView();

	@Override
	public final void setSource(LayerSource layerSource) {
		if (layerSource == null) {
			super.setSource(layerSource);
			// A null source still builds a model view, which receives the null cast to LayoutSet
			// together with the default transform.
			createModelView().setLayout((LayoutSet) layerSource, defaultStyle);
		} else if (layerSource instanceof Entity2) {
			super.setSource(layerSource);
		} else {
			// Sources that are neither Entity2 nor ViewListener are rejected with their class in
			// the message. ViewListener sources never reach super.setSource.
			if (!(layerSource instanceof ViewListener)) {
				throw new RuntimeException("Unhandled model type: " + layerSource.getClass());
			}
			createModelView().setModel((ViewListener) layerSource, defaultStyle);
		}
		getViewModel().update();
	}

	public final Renderer createRenderer(Canvas2 canvas) {
		return new NullViewLayer(this);
	}

	public final Renderer createRenderer(Canvas2 canvas, Rectangle2D area) {
		return null;
	}
}

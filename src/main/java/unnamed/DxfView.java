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
		defaultStyle = Transform4.IDENTITY;
	}

	public DxfView(LayerModel layerModel, RenderSettings style) {
		this(layerModel, style, true);
	}

	public DxfView(LayerModel layerModel, RenderSettings style, boolean addToParent) {
		super(layerModel, style, addToParent);
	}

	protected abstract ModelViewBase createModelView();

	/**
	 * Null clears via super and gives a fresh model view a null layout. Entity2 goes only to
	 * super, and ViewListener only to a fresh model view. Other types throw. The view model is
	 * updated after each accepted source.
	 */
	@Override
	public final void setSource(LayerSource fn) {
		if (fn == null) {
			super.setSource(fn);
			createModelView().setLayout((LayoutSet) fn, defaultStyle);
		} else if (fn instanceof Entity2) {
			super.setSource(fn);
		} else {
			if (!(fn instanceof ViewListener)) {
				throw new RuntimeException("Unhandled model type: " + fn.getClass());
			}
			createModelView().setModel((ViewListener) fn, defaultStyle);
		}
		getViewModel().update();
	}

	public final Renderer createRenderer(Canvas2 buttons) {
		return new NullViewLayer(this);
	}

	/**
	 * No renderer is offered for a region; callers get null.
	 */
	public final Renderer createRenderer(Canvas2 buttons, Rectangle2D rectangle2D) {
		return null;
	}
}

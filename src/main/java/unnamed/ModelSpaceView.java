/*
 * Draws, collects and hit-tests a model's root drawing through the caller's matrix combined with
 * an optional style transform. Each drawing entry point wraps its output target (a Painter, a
 * Graphics2D or a Sink) and hands it to the root Drawable2 along with the model's layer. Each one
 * skips the work when there is no drawing. The drawing used for rendering is captured once in the
 * constructor, while hitTest and collectAll fetch it from the model again on every call.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public final class ModelSpaceView implements DrawingLayer {

	private final ViewListener model;
	private final Transform4 style;
	/**
	 * Final and taken from the model at construction, so the render paths keep using this drawing
	 * even if the model later returns another.
	 */
	private final Drawing modelView;

	public ModelSpaceView(ViewListener model, Transform4 style) {
		this.model = model;
		this.style = style;
		modelView = model.getDrawing();
		Debug.e("modelSpaceView=%0", modelView);
	}

	/**
	 * When style is null the caller's matrix is used alone; otherwise the matrix is multiplied by
	 * the style. Root entities are drawn in white on the model's layer.
	 */
	private void render(EntityStyle host, RenderSink renderSink,
			AffineMatrix3 transform, ValueSink context) {
		TransformedDrawer drawer = new TransformedDrawer(renderSink, (style != null ?
				new AffineMatrix2(transform).multiply(style) :
				new AffineMatrix2(transform)));

		if (modelView != null) {
			((Drawable2) modelView.getRoot()).render(host, drawer,
					model.getLayer(), DxfColor.WHITE, context
			);
		}
	}

	public final void drawTo(EntityStyle host, Painter painter, AffineMatrix3 transform, ValueSink context) {
		render(host, new PathDrawer(painter), transform, context);
	}

	/**
	 * Returns the painter's drawnCount after rendering within the clip bounds of g2d, with
	 * markMode passed through to the painter.
	 */
	public final int draw(EntityStyle host, Graphics2D g2d, AffineMatrix3 transform, boolean markMode, ValueSink context) {
		GraphicsPainter painter = new GraphicsPainter(g2d, g2d.getClipBounds(), markMode);
		render(host, painter, transform, context);
		return painter.drawnCount;
	}

	Transform4 transform(AffineMatrix3 transform) {
		return style != null ? new AffineMatrix2(transform).multiply(style) : new AffineMatrix2(transform);
	}

	/**
	 * Draws the model to the specified Graphics2D.
	 *
	 * @param host          host
	 * @param g2d           g2d
	 * @param transform     modelSpaceViewTrans
	 * @param reduceFactor  0 for no reduction or greater than 0.
	 * @param dontProjectZ  dontProjectZ
	 * @return the drawn count multiplied by the painter's reduce factor
	 */
	public final int drawScaled(EntityStyle host, Graphics2D g2d, AffineMatrix3 transform,
			int reduceFactor, boolean dontProjectZ) {
		GraphicsPainter painter = new GraphicsPainter(g2d, g2d.getClipBounds(), false);
		// When Z is not projected, reduction moves from the renderer to the painter. A factor of 0
		// becomes a sample step of 1, a positive factor becomes the step itself, and the factor
		// passed to the root becomes 0. A negative factor throws.
		if (dontProjectZ) {
			int effective = reduceFactor == 0 ? 1 : reduceFactor;
			if (effective <= 0) {
				throw new IllegalArgumentException("reduceFactor has to be greater than 0!");
			}
			painter.sampleStep = effective;
			reduceFactor = 0;
		}

		TransformedDrawer drawer = new TransformedDrawer(painter, transform(transform));
		if (modelView != null) {
			((Drawable2) modelView.getRoot()).render(

					host, drawer,
					model.getLayer(), DxfColor.WHITE,
					0, reduceFactor
			);
		}

		// The count is scaled back up by the sample step, so 40 drawn items at step 5 report 200.
		// When dontProjectZ is false, the step keeps the painter's own initial value.
		return painter.drawnCount * painter.sampleStep;
	}

	/**
	 * Returns the drawing's model bounds, or Extent.EMPTY when there is no drawing.
	 */
	public final Extent getTransform() {
		return modelView != null ? modelView.getModelBounds() : Extent.EMPTY;
	}

	public final void drawInto(Sink sink, AffineMatrix3 matrix, ViewHost afterstyle) {
		if (modelView != null) {
			((Drawable2) modelView.getRoot()).collect(afterstyle,

					sink, (style != null ? new AffineMatrix2(matrix).multiply(style) : new AffineMatrix2(matrix)),
					model.getLayer(), true
			);
		}
	}

	/**
	 * Returns the drawing's entity count, or 0 without a drawing.
	 */
	public final int getOrder() {
		return modelView != null ? modelView.getEntityCount() : 0;
	}

	public final boolean isSelectable() {
		return false;
	}

	public final void addTo(Collection out) {
		out.add(model);
	}

	public final DxfLAYER[] getLayers() {
		return model.getLayers();
	}

	public final LayerItem hitTest(Rectangle2D bounds, ViewHost viewHost, AffineMatrix3 transform) {
		Drawing drawing;
		EntityHit hit;
		// Returns null when the model or its drawing is null or the rectangle trace finds nothing;
		// otherwise it wraps the hit with the model's getModel() result. The trace receives a
		// ModelSpaceViewport, so any renderer created during it uses this view's combined
		// transform.
		return model == null || (drawing = model.getDrawing()) == null ||
				(hit = ((Drawable2) drawing.getRoot())
						.traceRect(bounds, viewHost, new ModelSpaceViewport(this, transform),
								model.getLayer())) == null ?
				null : new LayerItem(model.getModel(), hit);
	}

	public final void collectAll(Collection out) {
		Drawing drawing;
		// Items are collected with the style transform alone, not combined with any view matrix.
		if ((drawing = model.getDrawing()) != null) {
			((Drawable2) drawing.getRoot()).collectItems(style, out);
		}
	}
}

package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A path of the flat drawing model that is drawn filled once it is closed, while FILLMODE is on;
 * open, or with FILLMODE off, it is drawn as its outline.
 */
final class FilledPath extends OpenPolyline {

	FilledPath(int size) {
		super(size);
	}

	public final void draw(final EntityStyle style, final Canvas canvas, final AffineMatrix3 m3,
						   final DxfLAYER layer, final DxfColor dc) {
		if (!closed || !style.getFlagOr("FILLMODE", true)) {
			super.draw(style, canvas, m3, layer, dc);
			return;
		}
		DxfLAYER layer_ = mapLayer(layer);
		if (style.accepts(layer_)) {
			canvas.drawPolyline(points, pointCount, m3,
								style.getColor(resolveColor(style.getMode(), dc, layer), layer_),
								DrawMode.DRAW_FILLED);
		}
	}
}

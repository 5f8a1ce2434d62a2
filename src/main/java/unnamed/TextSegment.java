package unnamed;

import de.torrino.dxf.file.DxfMTEXT;

import java.util.Collection;

/**
 * A text segment.
 * Can be split into multiple segments.
 */
public final class TextSegment extends AbstractDrawSink {

	final EntityData text;
	/** Scale for blanks, if any */
	private Bounds scale;

	/**
	 * Creates a segment that represents some text.
	 *
	 * @param text text entity
	 */
	public TextSegment(final EntityData text) {
		this.text = text;
	}

	/**
	 * Creates geometric information according to the specified fragment flags.
	 *
	 * @param fragmentFlags flags that specify which geometric information to return.
	 * @return geometric information
	 */
	@Override
	public final Extent createRow(final int fragmentFlags) {
		// Geometry comes entirely from the wrapped text.
		return text.createRow(fragmentFlags);
	}

	/**
	 * Moves the geometric data by the given offset.
	 *
	 * @param x horizontal offset
	 * @param y vertical offset
	 */
	@Override
	public final void moveTo(final double x, final double y) {
		text.moveTo(x, y);
	}

	/**
	 * Chops this entity at the specified length.
	 *
	 * @param maxLength max length
	 * @return front and back segments, or null if it cannot be split.
	 */
	@Override
	public final VertexPair createSegment(final double maxLength) {
		final EntityData segs[] = text.createSegment(maxLength);
		// A null front part means the text cannot be split at maxLength.
		if (segs[0] != null)
			return new VertexPair(new TextSegment(segs[0]), new TextSegment(segs[1]));
		else return null;
	}

	/**
	 * Locates the first instance of a specific glyph in the string.
	 *
	 * @param g glyph.
	 * @return horizontal position of the glyph if found, else null.
	 */
	@Override
	public final Point2D2 glyph(final char g) {
		final int pos = text.getText().indexOf(g);
		if (pos >= 0) {
			final Point2D2 location = text.getOrigin();
			final EntityData prev = new EntityData(text.getText().substring(0, pos), text.getContext());
			prev.moveTo(location.x, location.y);
			// Measures the text before the glyph and the text including it. Averaging the matching
			// edges gives the glyph's middle. Which edges are used depends on the direction the
			// text grew.
			final EntityData data = new EntityData(text.getText().substring(0, pos + 1), text.getContext());
			data.moveTo(location.x, location.y);
			final Extent pr = prev.createRow(3);
			final Extent nr = data.createRow(3);
			return new Point2D2(pr.getCenter().x < nr.getCenter().x ? 0.5 * (pr.getLeft().x + nr.getLeft().x) : (0.5 * (pr.getRight().x + nr.getRight().x)), 0);
		} else return null;
	}

	/**
	 * Places this text at the given pen position and advances the pen.
	 *
	 * @param delta pen position, advanced by this text
	 * @param scale scale factor
	 */
	@Override
	public final void setGlyphAdvance(final Point2D2 delta, final double scale) {
		final Point2D2 location = text.getOrigin();
		// Moves the text origin onto the pen, then advances the pen by the text. scale is not used
		// here.
		text.moveTo(delta.x - location.x, delta.y - location.y);
		delta.advance(text.getPosition());
	}

	@Override
	public final Bounds newBuffer() {
		final String t = text.getText();
		int wc = 0;
		// Counts blanks. For example, 3 blanks give the width of " " times 3. With no blanks the
		// result is null.
		for (int i = t.length() - 1; i >= 0; --i) if (t.charAt(i) == ' ') ++wc;
		if (wc > 0)
			return new Bounds(EntityData.measureText(" ", text.getContext()).scale(wc));
		else return null;
	}

	@Override
	public final void beginPath(final Bounds startScale) {
		scale = new Bounds(startScale);
	}

	@Override
	public final void endPath(final Bounds endScale) {
		EntityContext context = text.getContext();
		// Sets spacing on the text's context. The height is used for vertical text and the width
		// otherwise.
		context.setSpacing(context.vertical ? endScale.y : endScale.x);
	}

	@Override
	public final void collectInto(final Collection collect) {
		// With a non-unit scale, the text is emitted word by word and each blank advances by the
		// scaled blank size. For example, a blank 2 wide at factor 1.5 advances 3.
		if (scale != null && (scale.x != 1.0 || scale.y != 1.0)) {
			final Vector2Op vt = EntityData.measureText(" ", text.getContext());
			final Vector2Value bscale = new Vector2Value(vt.getX() * scale.x, vt.getY() * scale.y);
			final Point2D2 pen = text.getOrigin();
			EntityData data;
			final String t = text.getText();
			int k = t.length();
			final StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < k; ++i) {
				final char c = t.charAt(i);
				if (c == ' ') {
					// Repeated blanks add spacing only, never empty entities.
					if (buffer.length() > 0) {
						data = new EntityData(buffer.toString(), text.getContext());
						buffer.setLength(0);
						data.moveTo(pen.x, pen.y);
						collect.add(data);
						pen.advance(data.getPosition());
					}
					pen.advance(bscale);
				} else {
					buffer.append(c);
				}
			}
			// Emits the word after the last blank.
			if (buffer.length() > 0) {
				data = new EntityData(buffer.toString(), text.getContext());
				data.moveTo(pen.x, pen.y);
				collect.add(data);
			}
		} else {
			collect.add(text);
		}
	}

	@Override
	public final Bounds getCurrentPath() {
		return DxfMTEXT.getDefaultBounds(text.getContext());
	}

	@Override
	public final Bounds getStartPath() {
		return DxfMTEXT.getDefaultStartPath(text.getContext());
	}

	@Override
	public final Bounds getEndPath() {
		return DxfMTEXT.getDefaultEndPath(text.getContext());
	}

	@Override
	public final Bounds getOtherPath() {
		return DxfMTEXT.getDefaultOtherPath(text.getContext());
	}

}

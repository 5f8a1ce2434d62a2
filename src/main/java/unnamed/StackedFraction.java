/*
 * Lays out a stacked fraction: parseParts splits a description at the first '/', '#', '^' or '~'
 * into upper and lower text, and the constructor wraps each in a TextSegment. setGlyphAdvance
 * positions the halves against each other by separator, builds a bar line for '/' and '#', shifts
 * the stack vertically by the style's alignment mode, then moves it to the pen. moveTo shifts
 * halves and bar together, and collectInto emits upper text, bar, then lower text.
 */
package unnamed;

import de.torrino.dxf.file.DxfMTEXT;

import java.awt.geom.Line2D;
import java.util.Collection;

/**
 * For stacked fractions: an upper and a lower text, separated by '/', '#', '^' or '~'.
 */
public final class StackedFraction extends AbstractDrawSink {
	private final TextSegment upper;
	private final TextSegment lower;
	private EntityData bar;
	private final char separator;
	private final char secondary;
	private final int alignment;
	private final double scale;
	private final EntityContext style;

	public StackedFraction(final String mstr, final EntityContext style) throws FormatException {
		alignment = style.alignmentMode;
		scale = style.textScale;
		DxfMTEXT.getDefaultBounds(style);

		final String str[] = parseParts(mstr);
		separator = str[2].charAt(0);
		upper = new TextSegment(new EntityData(str[0], style));
		lower = new TextSegment(new EntityData(str[1], style));

		// Only '~' descriptions carry a fourth part; otherwise secondary is 0.
		if (str.length == 4) {
			secondary = str[3].charAt(0);
		}
		else secondary = 0;
		this.style = new EntityContext(style);
	}

	/**
	 * E.g. "1/2" gives {"1", "2", "/"} and "1.5~.25" gives {"1.5", "25", "~", "."}: for '~' the
	 * character right after it is the secondary, and the lower text starts after that.
	 */
	public static String[] parseParts(String str) throws FormatException {
		// parse numerator/denominator parts
		char sep = 0;
		int k;
		for (k = 0; k < str.length() && sep == 0; ++k)
			switch (str.charAt(k)) {
				case '/' :
				case '#' :
				case '~' :
				case '^' : {
					sep = str.charAt(k);
					break;
				}

				default : {
				}
			}
		// The loop's ++k runs once more after the separator is found, so this brings k back to the
		// separator's index.
		--k;
		if (sep != 0) {
			final String s1 = str.substring(0, k);
			if (sep == '~') {
				// A trailing '~' has no secondary character after it.
				if (k == str.length() - 1)
					throw new FormatException("Not a valid description: " + str);
				else {
					final String s2 = str.substring(k + 2);
					final char s3 = str.charAt(k + 1);
					return new String[]{s1, s2, Character.toString(sep), Character.toString(s3)};
				}
			}
			else {
				final String s2 = str.substring(k + 1);
				return new String[]{s1, s2, Character.toString(sep)};
			}
		}
		else throw new FormatException("Not a valid description: " + str);
	}

	@Override
	public Extent createRow(final int fragmentFlags) {
		final BoundingBox b = new BoundingBox();
		b.union(lower.createRow(fragmentFlags));
		b.union(upper.createRow(fragmentFlags));
		return b;
	}

	@Override
	public void moveTo(final double x, final double y) {
		upper.moveTo(x, y);
		lower.moveTo(x, y);
		if (bar != null)
			bar.moveTo(x, y);
	}

	/**
	 * Always <code>null</code>.
	 * @param maxLength this is ignored.
	 * @return <code>null</code>
	 */
	@Override
	public VertexPair createSegment(final double maxLength) {
		// MTextBlock treats null as "cannot split", so wrapping never breaks a fraction.
		return null;
	}

	/**
	 * Always <code>null</code>.
	 * @param g this is ignored.
	 * @return <code>null</code>
	 */
	@Override
	public Point2D2 glyph(final char g) {
		return null;
	}

	@Override
	public void setGlyphAdvance(final Point2D2 delta, final double scale) {
		// Each half is laid out from its own zero origin at the fraction's stored scale, not the
		// scale argument; delta is used only at the end.
		final Point2D2 lowerAdvance = new Point2D2();
		final Point2D2 upperAdvance = new Point2D2();
		this.lower.setGlyphAdvance(lowerAdvance, this.scale);
		this.upper.setGlyphAdvance(upperAdvance, this.scale);
		final Bounds diff = DxfMTEXT.getDefaultBounds(upper.text.getContext());
		switch (separator) {
			case '#' : {
				// Lower text starts where the upper text's pen ended, and upper is raised by the
				// lower text's height.
				lower.moveTo(upperAdvance.x, 0.0);
				upper.moveTo(0.0, lower.text.getHeight());
				break;
			}
			case '/' : {
				// After lifting upper, the half with the smaller center x moves right to line up
				// both centers; e.g. centers 3 and 1 move lower right by 2.
				upper.moveTo(-diff.x, -diff.y);
				final Extent upperExtent = upper.createRow(0);
				final Extent lowerExtent = lower.createRow(0);
				if (upperExtent.isValid() && lowerExtent.isValid()) {
					final double higher = upperExtent.getCenter().x;
					final double lower = lowerExtent.getCenter().x;
					if (higher > lower) {    // move bottom half to the right
						this.lower.moveTo(higher - lower, 0);
					}
					else {    // move top half right
						upper.moveTo(lower - higher, 0);
					}
				}
				break;
			}
			case '^' :
			case '~' : {    // locate secondary, align them
				upper.moveTo(-diff.x, -diff.y);
				final Point2D2 lowerBase = this.lower.glyph(secondary);
				final Point2D2 upperBase = this.upper.glyph(secondary);
				// Each half moves half the gap toward the other so the secondary characters line
				// up; e.g. positions 4 and 2 move lower by +1 and upper by -1. If either half
				// lacks the character, nothing moves.
				if (lowerBase != null && upperBase != null) {
					final double diffrance = upperBase.x - lowerBase.x;
					lower.moveTo(diffrance / 2.0, 0);
					upper.moveTo(-diffrance / 2.0, 0);
				}
				break;
			}
		}
		Extent upperExtent = upper.createRow(0);
		Extent lowerExtent = lower.createRow(0);
		switch (separator) {
			case '#' : {
				if (upperExtent.isValid() && lowerExtent.isValid()) {
					final double yBottom = Math.min((upperExtent.getRight()).y, (lowerExtent.getRight()).y);
					final double yTop = Math.max((upperExtent.getLeft()).y, (lowerExtent.getLeft()).y);
					final Point2D2 barHeight = new Point2D2((upperExtent.getLeft()).x + (lowerExtent.getRight()).x, (upperExtent.getRight()).y + (lowerExtent.getLeft()).y);
					barHeight.x /= 2;
					barHeight.y /= 2;
					bar = new EntityData("", style);
					// The bar passes through the averaged point built above with x = mid.x + (y -
					// mid.y) / 1.5, spanning yBottom to yTop, so it rises 1.5 units per unit of x.
					bar.setShape(new Line2D.Double(barHeight.x + (yBottom - barHeight.y) / 1.5, yBottom, barHeight.x + (yTop - barHeight.y) / 1.5, yTop));
				}
				break;
			}
			case '/' : {
				if (upperExtent.isValid() && lowerExtent.isValid()) {
					// A horizontal bar at the mean of upper's getRight().y and lower's
					// getLeft().y, from the smaller getRight().x to the larger getLeft().x.
					final double barHeight = (upperExtent.getRight()).y + (lowerExtent.getLeft()).y;
					final double yOffs = barHeight / 2;
					final double start = Math.min((upperExtent.getRight()).x, (lowerExtent.getRight()).x);
					final double end = Math.max((upperExtent.getLeft()).x, (lowerExtent.getLeft()).x);
					bar = new EntityData("", style);
					bar.setShape(new Line2D.Double(start, yOffs, end, yOffs));
				}
				break;
			}
			default : {
				bar = null;
				break;
			}
		}
		Extent e = createRow(0);
		if (e.isValid()) {
			switch (alignment) {
				case 1 : {
					// Shifts vertically so the mean of the extent's two corner y values lands at
					// scale / 2; e.g. corners 1.4 and -0.2 with scale 1 move by -0.1.
					moveTo(0, 0.5 * (scale - (e.getLeft()).y - (e.getRight()).y));
					break;
				}

				case 2 : {
					moveTo(0, scale - (e.getLeft()).y);
					break;
				}
			}
		}
		// The advance is the larger getLeft().x of the two halves, 0 for an invalid extent; the
		// alignment moves above only change y, so these earlier extents still hold.
		final Bounds advance = new Bounds(Math.max((upperExtent.isValid() ? upperExtent.getLeft().x : 0), (lowerExtent.isValid() ? lowerExtent.getLeft().x : 0)), 0);
		// moveTo is a relative shift, carrying the stack laid out around origin 0 to the pen
		// position.
		moveTo(delta.x, delta.y);
		delta.advance(advance);
	}

	@Override
	public void collectInto(final Collection collect) {
		upper.collectInto(collect);
		if (bar != null)
			collect.add(bar);
		lower.collectInto(collect);
	}

}

/*
 * Draws one line of text from per-character font glyphs placed by their advances, plus any extra
 * two-point lines, all under one transform that carries size, placement and later moves. The
 * constructor fetches glyphs through a ShapeCache2 and adds their contour counts to the line count
 * to form advanceTotal. That total drives level of detail in render and is the count that collect
 * returns. transformBy moves the lines and the bounding box and composes the transform. scaledBy,
 * addSegments, buildPath and getOutline step through the glyphs the same way drawGlyphs does, by
 * advance times viewScale. trace reuses render against a clip region to decide hits.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.fonts.DxfFontConstants;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * A text entity drawn from font glyphs.
 */
public final class TextEntity2 extends AbstractRenderTarget implements DxfFontConstants, Cloneable {

	/**
	 * Above this many contours and lines, render first checks whether the box is out of view and
	 * whether the text is too small to draw. The setting defaults to 8.
	 */
	private static final int clipLimit = Settings.getInt("drawtext.clip.limit", 8);

	/**
	 * Maps glyph space to drawing space. It begins as the constructor's matrix and is composed by
	 * each transformBy.
	 */
	private Transform4 transform;
	/**
	 * The glyphs.
	 */
	private CharGlyph[] glyphs = null;
	/**
	 * The polylines for the text's additional lines.
	 */
	private Polyline[] segments = null;
	/**
	 * The bounding box.
	 */
	private BoundingBox clipBox;
	/**
	 * The combined element count of glyphs and lines.
	 */
	private int advanceTotal = 0;
	/**
	 * Factor applied to every glyph advance when stepping from one glyph to the next.
	 */
	private double viewScale = 1.0;
	/**
	 * The entity's text (see method getText()).
	 */
	private final String text;
	/**
	 * True when any glyph is rotated. render then brackets the glyphs with beginDrawing and
	 * endDrawing, and the flag is handed on to shape and path drawing.
	 */
	private final boolean clipped;
	private final double height;

	/**
	 * Creates the text from the given entity data.
	 */
	public TextEntity2(EntityData data) {
		this.text = data.getText();
		ShapeCache2 cache = new ShapeCache2(data.getFont());
		boolean rotated = false;
		this.height = data.getHeight();
		Point2D2 origin = data.getOrigin();
		// Glyphs come at size 1.0 from ShapeCache2, so this matrix supplies the height, the width
		// factor, the oblique factor and the origin.
		transform = new AffineMatrix2(height * data.getWidthFactor(), height * data.getWidthFactor() * data.getObliqueFactor(), 0.0,
					origin.x, 0.0, height, 0.0, origin.y, 0.0, 0.0, 1.0, 0.0);

		// Sized for one glyph per character. If the tokenizer yields fewer tokens, for example 3
		// for a 5-character text, the array is cut to 3 below.
		glyphs = new CharGlyph[data.getText().length()];
		Tokenizer2 tokenizer = new Tokenizer2(data.getText());

		int i = 0;
	  
		viewScale = data.getScale();
		for (int token = tokenizer.first(); token != -1; token = tokenizer.next()) {
			glyphs[i] = cache.getGlyph(token, data.isReversed());
			// Contour counts add up: glyphs with 2 and 1 contours plus one extra line give an
			// advanceTotal of 4.
			advanceTotal += glyphs[i].glyph.getContourCount(glyphs[i].reversed);
			if (glyphs[i].glyph.isRotated()) {
				rotated = true;
			}
			i++;
		}
		if (i != glyphs.length) {
			CharGlyph[] newGlyphs = new CharGlyph[i];
			System.arraycopy(glyphs, 0, newGlyphs, 0, i);
			glyphs = newGlyphs;
		}
		clipped = rotated;
		// Each extra line becomes a two-point polyline at z 0 and counts as one element in
		// advanceTotal.
		Line2D[] lines = data.getLines();
		if (lines.length > 0) {
			segments = new Polyline[lines.length];
			for (i = 0; i < lines.length; ++i) {
				Polyline seg = new Polyline();
				seg.addPoint(lines[i].getX1(), lines[i].getY1(), 0.0);
				seg.addPoint(lines[i].getX2(), lines[i].getY2(), 0.0);
				segments[i] = seg;
			}
			advanceTotal += lines.length;
		}
		// This box is used for culling, for the small-text placeholder, by collect and in hit
		// tests. transformBy replaces it.
		clipBox = data.getBounds();
	}

	private void drawGlyphs(Renderer renderer, Color color) {
		if (glyphs.length > 0) {
			// The pen starts at the origin and moves by each glyph's advance times viewScale. For
			// example, an advance of 0.6 at viewScale 2 puts the second glyph at x 1.2. The last
			// glyph is drawn outside the loop, so no advance is applied after it.
			int last = glyphs.length - 1;
			Transform2 t = new Transform2();
			int i;
			for (i = 0; i < last; i++) {
				// Each glyph is drawn with the pen transform pushed, and the pop restores the
				// renderer's transform before the pen moves on.
				renderer.pushTransform(t);
				glyphs[i].drawGlyph(renderer, color);
				renderer.popTransform();
				Vector2Op v = glyphs[i].getAdvance();
				t.translate(v.getX() * viewScale, v.getY() * viewScale, 0.0);
			}
			renderer.pushTransform(t);
			glyphs[i].drawGlyph(renderer, color);
			renderer.popTransform();
		}
	}

	public final void render(EntityStyle style, Renderer renderer, DxfLAYER layer, DxfColor color) {

		// Nothing is drawn when the entity is invisible, when DRAW_TEXT is false, or when there
		// are no contours or lines.
		if (isVisible(style.getContext(), style, layer) && style.getFlagOr("DRAW_TEXT", true)) {
			if (advanceTotal > 0) {
				DxfLAYER mappedLayer = mapLayer(layer);
				Color drawColor = style.getColor(resolveColor(style.getContext(), color, layer), mappedLayer);
				// 'level of detail'-Abfrage
				if (advanceTotal > clipLimit) {
					// Text with more elements than clipLimit is skipped outright when its box lies
					// wholly outside the view.
					if (renderer.classify(clipBox) == ClipUtil.OUTSIDE) {
						return;
					}
					double offset = style.getOffsetY();
					if (offset > 0.0 && clipBox.isValid()) {
						Transform4 transform = renderer.getTransform();
						Vector3d min = clipBox.getMin();
						Vector3d max = clipBox.getMax();
						// The taller of the text height and the box height is taken through the
						// renderer transform with z dropped. If the result is shorter than the
						// style's offset, for example 3 against 4, only the box rectangle is
						// drawn.
						Vector22 height = new Vector22(0.0, Math.max(this.height, max.y - min.y), 0.0);
						transform.transformVector(height);
						height.z = 0.0;
						if (height.length() < offset) {
							renderer.drawShape(new TransformedShape(new Rectangle2D.Double(min.x, min.y, max.x - min.x, max.y - min.y)), 
									drawColor, 
									false);
							return;
						}
					}
				}
				// Extra lines render themselves with the color argument rather than the resolved
				// drawColor. They are drawn outside this text's transform because transformBy
				// already moved them.
				if (segments != null) {
					for (Polyline segment : segments) {
						segment.render(style, renderer, layer, color);
					}
				}
				// The glyph transform is pushed once for the whole run. The finally block pops it
				// even if drawing throws, which keeps the renderer's stack balanced.
				renderer.pushTransform(transform);
				try {
					if (clipped) {
						renderer.beginDrawing();
						drawGlyphs(renderer, drawColor);
						renderer.endDrawing();
					} else {
						drawGlyphs(renderer, drawColor);
					}
					
				} finally {
					renderer.popTransform();
				}

			}
		}
	}  

	public final int collect(EntityStyle style, Sink sink, Transform4 transform, DxfLAYER layer, boolean visible) {
		// With visible false the corners are always added; with visible true they are added only
		// when the entity is visible.
		if (!visible || isVisible(style.getContext(), style, layer)) {
			return addCorners(sink, transform);
		} else {
			return 0;
		}
	}

	private int addCorners(Sink sink, Transform4 transform) {
		// Adds the four box corners under the transform, using the identity when the transform is
		// null. The return value is advanceTotal even when the box is missing or invalid and
		// nothing is added.
		if (clipBox != null && clipBox.isValid()) {
			if (transform == null) {
				transform = Transform4.IDENTITY;
			}
			Vector3d[] box = new Vector3d[4];
			box[0] = clipBox.getMin();
			box[3] = clipBox.getMax();
			// The two mixed corners are built with z 0, while min and max keep their own z.
			box[1] = new Vector3d(box[0].x, box[3].y, 0.0);
			box[2] = new Vector3d(box[3].x, box[0].y, 0.0);
			for (int i = 0; i < 4; i++) {
				sink.add(transform.transformed(box[i]));
			}
		}
		return advanceTotal;
	}

	@Override
	public final void transformBy(Transform4 transform) {
		if (clipBox != null && clipBox.isValid()) {
			// The new box is the axis-aligned box of the four moved corners, so rotation enlarges
			// it: a 2 by 1 box turned 45 degrees becomes about 2.12 by 2.12.
			BoundingBox temp = new BoundingBox();
			addCorners(temp, transform);
			clipBox = temp;
		}
		if (segments != null) {
			for (Polyline segment : segments) {
				segment.transformBy(transform);
			}
		}
		if (this.transform != null) {
			// The argument is composed onto the existing transform. When there is no transform
			// yet, it starts from a copy of the argument.
			this.transform = transform.concat(this.transform);
		} else {
			this.transform = new Transform2(transform);
		}
	}

	/**
	 * Scale 0 returns this unchanged. Otherwise the group holds this text, a clone shifted by
	 * offset times scale, and one two-point polyline from each outline point to its shifted copy.
	 */
	@Override
	public final Drawable2 scaledBy(double scale, Vector3Op offset) {
		if (scale == 0.0) {
			return this;
		}
		EntityGroup2 result = new EntityGroup2(2 + advanceTotal);
		result.addChild(this);
		TextEntity2 clone;
		try {
			// Object.clone copies fields shallowly, so the clone shares the glyphs, the box and
			// the transform until each one is replaced below. A failed clone leads to returning
			// this.
			clone = (TextEntity2) clone();
		} catch (CloneNotSupportedException shouldNotHappen) {
			return this;
		}
		offset = offset.scale(scale);
		clone.transform = new Transform2(transform);
		// The line polylines are shared with this text, so the clone moves copies of them.
		if (segments != null) {
			clone.segments = new Polyline[segments.length];
			for (int i = 0; i < segments.length; i++) {
				clone.segments[i] = new Polyline(segments[i].pointCount);
				for (int p = 0; p < segments[i].pointCount; p++) {
					clone.segments[i].addPoint(segments[i].points[p]);
				}
				// Each copied line records its original line as a child.
				clone.segments[i].addChild(segments[i]);
			}
		}
		clone.transformBy(Translation.fromVector(offset));
		// The box that transformBy set is replaced with this text's box, translated by the same
		// offset.
		clone.clipBox = new BoundingBox(clipBox);
		clone.clipBox.translate(offset);
		result.add(this);
		result.add(clone);
		
		// The outline points are walked with the same pen stepping as drawGlyphs, so each
		// connecting line starts at a drawn point and ends at its offset copy.
		Transform2 temp = new Transform2(transform);
		for (CharGlyph gly : glyphs) {
			final Vector3d[][] cont = gly.getOutlinePoints();
			if (cont != null) {
				for (int j = cont.length - 1; j >= 0; --j) {
					for (int k = cont[j].length - 1; k >= 0; --k) {
						final Vector3d v = cont[j][k];
						Polyline ll = new Polyline(2);
						ll.addPoint(temp.transformed(v));
						// offset was already scaled, so offset (0,0,1) with scale 5 puts the far end
						// 5 units up in z.
						ll.addPoint(Translation.fromVector(offset).concat(temp).transformed(v));

						ll.addChild(this);
						result.add(ll);
					}
				}
			}
			// add advance (width)
			Vector2Op vAdvance = gly.getAdvance();
			temp.translate(vAdvance.getX() * viewScale, vAdvance.getY() * viewScale, 0.0);
		}
		return result;
	}

	/**
	 * Works like the edge lines of scaledBy, but joins each outline point from its place under
	 * transformFrom to its place under transformTo. Extra lines and the box are not included.
	 */
	final void addSegments(EntityGroup2 result, Transform4 transformFrom, Transform4 transformTo) {
		Transform2 temp = new Transform2(transform);
		for (CharGlyph gly : glyphs) {
			final Vector3d[][] cont = gly.getOutlinePoints();
			if (cont != null) {
				for (int j = cont.length - 1; j >= 0; --j) {
					for (int k = cont[j].length - 1; k >= 0; --k) {
						final Vector3d v = cont[j][k];
						Polyline ll = new Polyline(2);
						ll.addPoint(transformFrom.concat(temp).transformed(v));
						ll.addPoint(transformTo.concat(temp).transformed(v));
						ll.addChild(this);
						result.add(ll);
					}
				}
			}
			// add advance (width)
			Vector2Op vAdvance = gly.getAdvance();
			temp.translate(vAdvance.getX() * viewScale, vAdvance.getY() * viewScale, 0.0);
		}
	}

	@Override
	public final void setColorIndex(DxfColor colorIndex) {
		super.setColorIndex(colorIndex);
		// Extra lines take the same color index as the text; setLayer below does the same for the
		// layer.
		if (segments != null) {
			for (int i = segments.length - 1; i >= 0; --i) {
				segments[i].setColorIndex(colorIndex);
			}
		}
	}

	@Override
	/**
	 * Changes the layer reference.
	 */
	public final void setLayer(DxfLAYER layer) {
		super.setLayer(layer);
		if (segments != null) {
			for (int i = segments.length - 1; i >= 0; --i) {
				segments[i].setLayer(layer);
			}
		}
	}

	/**
	 * Returns the entity's text.
	 */
	public final String getText() { return text; }

	/**
	 * The text as the search of the 3D views finds it, under the transform of the groups above.
	 */
	@Override
	public final void collectItems(Transform4 transform, Collection out) {
		out.add(new TextEntityItem(transform, this));
	}

	/**
	 * The end argument is a glyph count. Glyphs start through start+end-1 are appended, each at
	 * the pen position reached by the advances before it, and glyphs with no path only move the
	 * pen.
	 */
	private PathBuilder buildPath(int start, int end) {
		PathBuilder result = ClipUtil.createPath();
		Point2D2 temp = new Point2D2();
		int i = 0;
		for (; i < start; i++) {
			Vector2Op vector = glyphs[i].getAdvance();
			temp.add(vector.getX() * viewScale, vector.getY() * viewScale);
		}
		for (; i < start + end; i++) {
			PathIterator shape = glyphs[i].getPathIterator(temp.x, temp.y);
			if (shape != null) {
				result.append(shape, false);
			}
			Vector2Op vector = glyphs[i].getAdvance();
			temp.add(vector.getX() * viewScale, vector.getY() * viewScale);
		}
		return result;
	}

	/**
	 * Returns a rectangle around glyphs start through start+count-1, clamped to the glyph count
	 * and mapped through this text's transform, or null if no valid box results.
	 */
	public final Shape getOutline(int start, int count) {
		PathBuilder result = ClipUtil.createPath();
		Point2D2 v = new Point2D2();
		BoundingBox box = new BoundingBox();
		int i = 0;
		for (; i < start; i++) {
			Vector2Op vector = glyphs[i].getAdvance();
			v.add(vector.getX() * viewScale, vector.getY() * viewScale);
		}
		// The box always holds the pen positions before and after the range, so a range whose
		// glyphs have no outlines still yields a box.
		box.addPoint(v);
		for (int last = Math.min(start + count, glyphs.length); i < last; i++) {
			PathIterator shape = glyphs[i].getPathIterator(v.x, v.y);
			if (shape != null) {
				result.append(shape, false);
			}
			Vector2Op vector = glyphs[i].getAdvance();
			v.add(vector.getX() * viewScale, vector.getY() * viewScale);
		}
		box.addPoint(v);
		if (result.isEmpty()) {
			// Without outlines, a flat box is widened by the text height. With count 0 both sizes
			// are zero, so the box becomes height by height from the start pen position.
			Vector22 diff = box.getSize();
			if (diff.y == 0.0) {
				box.add(box.getMin().plus(new Vector22(0.0, height, 0.0)));
			}
			if (diff.x == 0.0) {
				box.add(box.getMin().plus(new Vector22(height, 0.0, 0.0)));
			}
		} else {
			box.add(new BoundingBox(result.getBounds2D()));
		}
		if (box.isValid()) {
			Vector3d min = box.getMin();
			Vector22 max = box.getMax().minus(min);
			Rectangle2D rectangle = new Rectangle2D.Double(min.x, min.y, max.x, max.y);
			// A non-identity transform turns the rectangle into a path along its moved outline,
			// which may be a rotated shape rather than a Rectangle2D.
			if (transform != null && !transform.isIdentity()) {
				PathBuilder myResult = ClipUtil.createPath();
				myResult.append(rectangle.getBounds2D().getPathIterator(new AffineMatrix(transform).toAffineTransform()), false);
				return myResult;
			} else {
				return rectangle;
			}
		} else {
			return null;
		}
	}

	public final void paintRange(Painter painter, Transform4 transform, Color color, int start, int count) {
		PathBuilder shape = buildPath(start, count);
		// paintRange composes the caller's transform with this text's before painting, whereas
		// drawRange attaches only this text's transform to the shape.
		painter.drawPath(ClipUtil.transformShape(shape, transformOf(transform)), color, clipped);
	}

	public final void drawRange(Renderer renderer, Color color, int start, int count) {
		PathBuilder shape = buildPath(start, count);
		renderer.drawShape(new TransformedShape(shape, transform), color, clipped);
	}

    @Override
	public final Transform4 transformOf(Transform4 transform) {
		// Composes this text's transform under the given one, and returns the given one unchanged
		// when this text has none.
		if (this.transform != null) {
			transform = transform.concat(this.transform);
		}
		return transform;
	}

    @Override
    protected final boolean hasClip() {
    	return true;
    }

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

    @Override
    public final Renderer wrapRenderer(Renderer base) {
        // A transform is pushed only when one exists. endRender checks the same field, so the two
        // must be called as a pair with no change to that field's null state in between.
        if (transform != null) {
            base.pushTransform(transform);
        }
        return base;
    }

    @Override
    public final void endRender(Renderer old, Renderer renderer) {
        if (transform != null) {
            renderer.popTransform();
        }
    }
    
    @Override
    public final EntityHit trace(EntityStyle style, ClipRegion renderer, DxfLAYER layer) {
        // Hit testing reuses render, drawing in white onto the clip region. isNearPlaneEnabled
        // after drawing is read as the hit signal.
        renderer.applyNearPlane();
        render(style, renderer, layer, DxfColor.WHITE);
        // If the glyphs gave no hit, the whole box is drawn as a shape, so the area between
        // strokes also counts.
        if (!renderer.isNearPlaneEnabled() && clipBox.isValid()) {
            // no hit yet => fill the bounding box
            Vector3d min = clipBox.getMin();
            Vector3d max = clipBox.getMax();
            try {
                renderer.drawShape(
                        new TransformedShape(
                                new Rectangle2D.Double(min.x, min.y, max.x - min.x, max.y - min.y)),
                        Color.white,
                        true);
            } finally {
            }
        }
        if (renderer.isNearPlaneEnabled()) {
                return new EntityHit(this);
        }
        return null;
    }
}

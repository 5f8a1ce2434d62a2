package de.torrino.dxf.swing.optional;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import unnamed.SvgWriter;

/**
 * Graphics2D that writes what is drawn as paths to an {@link SvgWriter}: outlines as unfilled
 * paths, filled shapes and text as filled paths, all in device coordinates and clipped. Images
 * are left out. Transform, clip, color, stroke and font are kept by a graphics of a small image.
 */
final class SvgGraphics extends Graphics2D {
	private final SvgWriter writer;
	private final Graphics2D state;

	SvgGraphics(SvgWriter writer) {
		this(writer, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
	}

	private SvgGraphics(SvgWriter writer, Graphics2D state) {
		this.writer = writer;
		this.state = state;
	}

	private Color currentColor() {
		final Paint p = state.getPaint();
		return p instanceof Color ? (Color)p : state.getColor();
	}

	private void emit(Shape shape, boolean filled) {
		Shape s = state.getTransform().createTransformedShape(shape);
		final Shape clip = state.getClip();
		if (clip != null) {
			final Shape deviceClip = state.getTransform().createTransformedShape(clip);
			if (!deviceClip.intersects(s.getBounds2D()) && !s.getBounds2D().isEmpty()) {
				return;
			}
			if (filled && !deviceClip.contains(s.getBounds2D())) {
				final Area a = new Area(s);
				a.intersect(new Area(deviceClip));
				s = a;
			}
		}
		writer.drawPath(s, currentColor(), filled);
	}

	// ---- drawing -------------------------------------------------------------

	@Override
	public void draw(Shape s) {
		emit(s, false);
	}

	@Override
	public void fill(Shape s) {
		emit(s, true);
	}

	@Override
	public void drawString(String str, float x, float y) {
		if (str != null && str.length() > 0) {
			fill(state.getFont().createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
		}
	}

	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float)x, (float)y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		fill(new TextLayout(iterator, getFontRenderContext()).getOutline(AffineTransform.getTranslateInstance(x, y)));
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float)x, (float)y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		fill(g.getOutline(x, y));
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		final Paint p = state.getPaint();
		state.setPaint(state.getBackground());
		fillRect(x, y, width, height);
		state.setPaint(p);
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		if (nPoints > 0) {
			final Path2D.Float p = new Path2D.Float();
			p.moveTo(xPoints[0], yPoints[0]);
			for (int i = 1; i < nPoints; ++i) {
				p.lineTo(xPoints[i], yPoints[i]);
			}
			draw(p);
		}
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	// Images are not written.

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
	                         ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
	                         Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	// ---- state ---------------------------------------------------------------

	@Override
	public Graphics create() {
		return new SvgGraphics(writer, (Graphics2D)state.create());
	}

	@Override
	public void dispose() {
		state.dispose();
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		return state.hit(rect, s, onStroke);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		return state.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp) {
		state.setComposite(comp);
	}

	@Override
	public Composite getComposite() {
		return state.getComposite();
	}

	@Override
	public void setPaint(Paint paint) {
		state.setPaint(paint);
	}

	@Override
	public Paint getPaint() {
		return state.getPaint();
	}

	@Override
	public void setStroke(Stroke s) {
		state.setStroke(s);
	}

	@Override
	public Stroke getStroke() {
		return state.getStroke();
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		state.setRenderingHint(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return state.getRenderingHint(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		state.setRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		state.addRenderingHints(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return state.getRenderingHints();
	}

	@Override
	public void translate(int x, int y) {
		state.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		state.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		state.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		state.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		state.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		state.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		state.transform(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		state.setTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return state.getTransform();
	}

	@Override
	public void setBackground(Color color) {
		state.setBackground(color);
	}

	@Override
	public Color getBackground() {
		return state.getBackground();
	}

	@Override
	public void clip(Shape s) {
		state.clip(s);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return state.getFontRenderContext();
	}

	@Override
	public Color getColor() {
		return state.getColor();
	}

	@Override
	public void setColor(Color c) {
		state.setColor(c);
	}

	@Override
	public void setPaintMode() {
		state.setPaintMode();
	}

	@Override
	public void setXORMode(Color c1) {
		state.setXORMode(c1);
	}

	@Override
	public Font getFont() {
		return state.getFont();
	}

	@Override
	public void setFont(Font font) {
		state.setFont(font);
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return state.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds() {
		return state.getClipBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		state.clipRect(x, y, width, height);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		state.setClip(x, y, width, height);
	}

	@Override
	public Shape getClip() {
		return state.getClip();
	}

	@Override
	public void setClip(Shape clip) {
		state.setClip(clip);
	}
}

/*
 * Holds what each drawing shares and draws a preview of it. The constructor takes the model bounds
 * once from the root's full bounds. These bounds serve getModelBounds and, unless a subclass
 * overrides it, getBounds, and renderImage fits them into the image.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Base of drawings: name, source, root and outline, entity count and model bounds.
 */
public abstract class DrawingBase implements Drawing {
    private final String name;
    private final LayerSource source;
    private final Drawable2 root;
    private final Drawable2 outline;
    private final PlotSettings plotSettings;

    /**
     * Left at zero here for subclasses to set.
     */
    protected int entityCount;
    protected Extent model;

    protected DrawingBase(String name, LayerSource source, Drawable2 root, Drawable2 outline, PlotSettings plotSettings) {
        this.name = name;
        this.source = source;
        this.root = root;
        this.outline = outline;
        this.plotSettings = plotSettings;
        // A drawing without a root gets Extent.EMPTY.
        this.model = root != null ? root.fullBounds() : Extent.EMPTY;
    }

    public final String getName() {
        return name;
    }

    public final LayerSource getSource() {
        return source;
    }

    public final Extent getModelBounds() {
        return model;
    }

    public Extent getBounds() {
        return model;
    }

    public final Entity getRoot() {
        return root;
    }

    public final Drawable2 getOutline() {
        return outline;
    }

    public final int getEntityCount() {
        return entityCount;
    }

    /**
     * Layouts have plot settings, model space has none.
     */
    public SpaceType getSpaceType() {
        return plotSettings != null ? SpaceType.PAPER : SpaceType.MODEL;
    }

    /**
     * Fits the model bounds into the image (y up) and draws all layers in the colour.
     */
    public final BufferedImage renderImage(int width, int height, Color color) {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // With no root or invalid bounds the result is the blank, fully transparent image of the
        // requested size.
        if (root == null || !model.isValid()) {
            return image;
        }
        final Vector3d min = model.getMin();
        final Vector3d max = model.getMax();
        final double w = max.x - min.x;
        final double h = max.y - min.y;
        // Each axis gives the scale that fits it into the image less two pixels, and the smaller
        // scale wins: a 102 by 52 image with bounds from (0,0) to (200,50) gives min(100/200,
        // 50/50) = 0.5. An axis with no extent is left out through MAX_VALUE.
        double scale = Math.min(w > 0 ? (width - 2) / w : Double.MAX_VALUE, h > 0 ? (height - 2) / h : Double.MAX_VALUE);
        if (scale == Double.MAX_VALUE) {
            // When neither axis has any extent, as for a single point, scale 1 is used.
            scale = 1.0;
        }
        // Puts the centre of the bounds at the image centre and negates y so that it points up: in
        // the example x 0..200 maps to 1..101 and y 0..50 to 38.5..13.5.
        final AffineMatrix3 fit = new AffineMatrix3(scale, 0.0, 0.5 * width - scale * 0.5 * (min.x + max.x),
                                                    0.0, -scale, 0.5 * height + scale * 0.5 * (min.y + max.y));
        final Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            final TransformedDrawer drawer = new TransformedDrawer(new Graphics2DTarget(g), new AffineMatrix2(fit));
            root.render(new BasicStyle(color, true), drawer, source != null ? source.getActiveLayer() : null, DxfColor.WHITE);
        } finally {
            // Releases the graphics even when rendering throws.
            g.dispose();
        }
        return image;
    }
}

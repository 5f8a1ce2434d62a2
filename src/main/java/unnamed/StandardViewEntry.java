package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A standard view direction (top, front, isometric, ...) given by the rotation it applies.
 */
final class StandardViewEntry extends ViewEntry {
    private final ViewComboBoxModel model;
    private final String key;
    private final Rotation rotation;
    /** Whether the entry belongs to the views of a top-only host. */
    private final boolean topView;

    StandardViewEntry(ViewComboBoxModel model, String key, Rotation rotation, byte unused) {
        this(model, key, rotation, false, unused);
    }

    StandardViewEntry(ViewComboBoxModel model, String key, Rotation rotation, boolean topView, byte unused) {
        this.model = model;
        this.key = key;
        this.rotation = rotation;
        this.topView = topView;
    }

    public final void apply(ViewWindow view) {
        view.setRotationTo(this.rotation);
    }

    /**
     * The localized name of the view.
     */
    public final String getName() {
        return ResourceManager.getString(this.key);
    }

    /**
     * A picture of the view: its name in the given color.
     */
    public final BufferedImage getImage(int width, int height, Color color) {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(color);
        g.drawString(this.getName(), 2, Math.max(height / 2, 10));
        g.dispose();
        return image;
    }

    public final SpaceType getLegend() {
        return SpaceType.MODEL;
    }

    public final boolean equals(Object o) {
        return o instanceof StandardViewEntry && ((StandardViewEntry) o).key.equals(this.key)
                && ((StandardViewEntry) o).topView == this.topView;
    }

    public final int hashCode() {
        return this.key.hashCode();
    }
}

package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Base of render sinks drawing onto a Graphics2D: switches antialiasing on for a drawing
 * (between begin and end) and draws image regions.
 */
public abstract class AntialiasScope2 implements RenderSink {
    protected final Graphics2D graphics;
    private final Object savedHint;
    private final Object activeHint;

    protected AntialiasScope2(Graphics2D graphics, boolean wantAntialias) {
        this.graphics = graphics;
        this.savedHint = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // antialiasing that is already on stays on
        this.activeHint = (wantAntialias || RenderingHints.VALUE_ANTIALIAS_ON.equals(savedHint))
                ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
    }

    public void begin() {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, activeHint);
    }

    public void end() {
        if (savedHint != null) {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedHint);
        }
    }

    public void drawRegion(DrawOp region, Transform4 transform) {
        final Transform4 t = transform.multiply(region.transform);
        if (t.isProjective()) {
            region.pyramid.draw(graphics, t, region.clip);
        } else {
            region.pyramid.draw(graphics, new AffineMatrix(t), region.clip);
        }
    }
}

/*
 * Sets up antialiasing and related rendering hints on a Graphics2D so that a drawing pass can
 * switch the antialias hint on and back. The constructor applies fixed hints and then picks an
 * antialias value. save() applies that value, and restore() writes back the value seen at
 * construction, so the two calls are paired around drawing.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Scoping class for antialiasing in the active graphics context.
 *
 */
public abstract class AntialiasScope implements Canvas {
    private static RenderQuality fastQuality = new RenderQuality("RENDER_FAST");
    public static RenderQuality standardQuality = new RenderQuality("RENDER_STANDARD");
    private static RenderQuality niceQuality = new RenderQuality("RENDER_NICE");

    protected final Graphics2D graphics;
    /**
     * Antialias hint as read after the quality hints were applied; restore() writes it back.
     */
    private final Object savedHint;
    private final Object activeHint;
    private final boolean hintChanged;

    protected AntialiasScope(Graphics2D graphics, RenderQuality renderQuality, boolean wantAntialias) {
        this.graphics = graphics;

        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);

        // Quality tokens are compared by identity, and standardQuality matches neither branch, so
        // it leaves the rendering and antialias hints as they were.
        if (renderQuality == fastQuality) {
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        else if (renderQuality == niceQuality) {
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        savedHint = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // An ON hint is never turned off, so niceQuality ignores wantAntialias, while fastQuality
        // has just forced OFF and lets wantAntialias decide.
        if (RenderingHints.VALUE_ANTIALIAS_ON.equals(savedHint))
        {
          activeHint = savedHint;   // Antialiasing is ON in default handler -> keep it
        }
        else
        {
          activeHint = wantAntialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        }
        // When false, save() and restore() do nothing.
        hintChanged = !activeHint.equals(savedHint);
    }


    public final void save() {
        if (hintChanged)
        {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, activeHint);
        }
    }

    public final void restore() {
        if (hintChanged)
        {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedHint);
        }
    }
}

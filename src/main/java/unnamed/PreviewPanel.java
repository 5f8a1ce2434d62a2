/*
 * Small navigator that draws the whole drawing scaled to fit and covers it with a translucent
 * background layer. It shows the main view's visible area as an undimmed window with an outline.
 * Two cached images are kept: contentBuffer holds the plain drawing, and backBuffer holds it with
 * the background color painted over it. Both are rebuilt on the next paint after invalidateCache
 * drops them, which happens on resize, on layer or model changes and on color changes. Mouse
 * presses and drags recenter the main view on the chosen point, and the wheel zooms it. Listeners
 * are registered in addNotify and removed in removeNotify.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class PreviewPanel extends JComponent implements MouseListener, MouseMotionListener, LayerListener, Updatable {
   /**
    * Half-transparent gray laid over the whole preview, so the area outside the visible window
    * looks dimmed.
    */
   private static final Color DEFAULT_BACKGROUND = new Color(128, 128, 128, 128);
   private static final Color DEFAULT_HIGHLIGHT = Color.white;
   private static final Color DEFAULT_FOREGROUND = Color.black;
   /**
    * Null after invalidation; paintComponent rebuilds both buffers together whenever contentBuffer
    * is null.
    */
   private BufferedImage backBuffer;
   private BufferedImage contentBuffer;
   private final ZoomPanView view;
   private final LayerModel document;
   /**
    * Maps drawing coordinates to preview pixels. It is null when the extent was missing or
    * invalid, and then neither the viewport outline nor mouse navigation works.
    */
   private AffineMatrix3 transform;
   private ZoomWheelListener wheelListener;
   private Color backgroundColor;
   private Color highlightColor;
   private Color foregroundColor;
   private Color overlayColor;

   public PreviewPanel(ZoomPanView view, LayerModel document) {
      this.backgroundColor = DEFAULT_BACKGROUND;
      this.highlightColor = DEFAULT_HIGHLIGHT;
      this.foregroundColor = DEFAULT_FOREGROUND;
      this.overlayColor = null;
      this.setOpaque(true);
      this.setMinimumSize(new Dimension(100, 100));
      this.setPreferredSize(new Dimension(128, 128));
      this.view = view;
      this.document = document;
      this.addComponentListener(new ResizeAdapter(this));
   }

   public final void setBackgroundColor(Color color) {
      if (!color.equals(this.backgroundColor)) {
         this.backgroundColor = color;
         this.invalidateCache();
      }

   }

   /**
    * The highlight is drawn fresh on each paint, so a repaint is enough and the buffers are kept.
    */
   public final void setHighlightColor(Color color) {
      if (!color.equals(this.highlightColor)) {
         this.highlightColor = color;
         this.repaint();
      }

   }

   public final void setForegroundColor(Color color) {
      if (!color.equals(this.foregroundColor)) {
         this.foregroundColor = color;
         this.invalidateCache();
      }

   }

   public final void setOverlayColor(Color color) {
      // Unlike the other setters, which need a non-null color, this one accepts null to remove the
      // overlay. The cache is dropped only when the value really changes.
      if (color == null ? this.overlayColor != null : !color.equals(this.overlayColor)) {
         this.overlayColor = color;
         this.invalidateCache();
      }

   }

   @Override
   public final void addNotify() {
      // Listeners are attached only while the panel is displayable. The wheel listener is created
      // anew each time and takes the view's current animation setting.
      super.addNotify();
      this.view.addTransformListener(this);
      this.document.addListener(this);
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.wheelListener = new ZoomWheelListener(this.view, false);
      this.wheelListener.setAnimated(this.view.isAnimationEnabled());
      this.addMouseWheelListener(this.wheelListener);
   }

   @Override
   public final void removeNotify() {
      // Removal mirrors addNotify. The wheel listener field is cleared, so the next addNotify
      // creates a fresh one.
      this.removeMouseListener(this);
      this.removeMouseMotionListener(this);
      this.removeMouseWheelListener(this.wheelListener);
      this.wheelListener = null;
      this.document.removeListener(this);
      this.view.removeTransformListener(this);
      super.removeNotify();
   }

   final void invalidateCache() {
      // The buffers are only changed on the event dispatch thread. Calls from other threads are
      // posted there through RepaintTask2, which calls this method again.
      if (SwingUtilities.isEventDispatchThread()) {
         this.backBuffer = null;
         this.contentBuffer = null;
         this.repaint();
      } else {
         SwingUtilities.invokeLater(new RepaintTask2(this));
      }

   }

   public final void layerChanged(DxfLAYER layer, boolean later) {
      this.invalidateCache();
   }

   public final void modelChanged(LayerModel model) {
      this.invalidateCache();
   }

   /**
    * Transform changes in the main view only move the viewport outline, so the cached drawing
    * stays valid.
    */
   public final void update() {
      this.repaint();
   }

   @Override
   protected final void paintComponent(Graphics g) {
      if (this.contentBuffer == null) {
         int width = this.getWidth();
         int height = this.getHeight();
         // Both buffers take the current component size; a resize drops them through
         // ResizeAdapter.
         this.contentBuffer = Settings.createImage(width, height);
         this.backBuffer = Settings.createImage(width, height);
         Graphics2D gg = this.contentBuffer.createGraphics();
         gg.setColor(this.foregroundColor);
         gg.fillRect(0, 0, width, height);
         gg.setClip(0, 0, width, height);
         Extent extent = this.view.getRenderer().getExtent();
         if (extent != null && extent.isValid()) {
            Vector3d center = extent.getCenter();
            Vector22 size = extent.getMax().minus(extent.getMin());
            // A two-pixel margin is kept on each side.
            int innerWidth = width - 4;
            int innerHeight = height - 4;
            // The smaller of the two axis ratios keeps the whole extent inside the panel. An axis
            // with zero size or no room yields Double.MAX_VALUE, so the other axis decides.
            // Example: a 200 by 100 extent in a 104 by 104 panel gives min(100/200, 100/100) =
            // 0.5.
            double scale = Math.min(size.x > 0.0D && innerWidth > 0 ? (double)innerWidth / size.x : Double.MAX_VALUE, size.y > 0.0D && innerHeight > 0 ? (double)innerHeight / size.y : Double.MAX_VALUE);
            // fit the extent into the component, centered and with the y axis pointing up
            this.transform = AffineMatrix.translation(-center.x, -center.y);
            this.transform = TransformWrapper.scaling(scale, -scale).concatenate(this.transform);
            this.transform = AffineMatrix.translation(0.5D * (double)width, 0.5D * (double)height).concatenate(this.transform);
            EntityStyle style = new BasicStyle(this.foregroundColor);
            if (this.overlayColor != null) {
               style = new OverrideStyle(style, this.overlayColor);
            }

            this.view.getRenderer().paintTo(style, gg, this.transform);
         } else {
            this.transform = null;
         }

         gg.dispose();
         // The back buffer is the drawing with the background color filled over it. The default
         // color is half transparent, so the drawing stays faintly visible under it.
         Graphics2D gbb = this.backBuffer.createGraphics();
         gbb.drawImage(this.contentBuffer, 0, 0, this);
         gbb.setColor(this.backgroundColor);
         gbb.fillRect(0, 0, width, height);
         gbb.dispose();
      }

      if (this.contentBuffer != null) {
         // The copy carries the viewport clip, so the original g stays unclipped for drawing the
         // outline.
         Graphics2D gg = (Graphics2D)g.create();
         g.drawImage(this.backBuffer, 0, 0, this);
         if (this.transform != null) {
            GeneralPath rect = new GeneralPath(0);
            // The main view's rectangle, in its own pixels, is mapped back through the inverse
            // view transform into drawing coordinates and then through transform into preview
            // pixels.
            AffineMatrix3 viewTransform = this.view.getViewTransform();
            if (viewTransform != null) {
               AffineMatrix3 inverse = viewTransform.getInverse();
               if (inverse != null) {
                  AffineMatrix3 invTransform = this.transform.concatenate(inverse);
                  rect.append((new Rectangle(this.view.getViewSize())).getPathIterator(invTransform.toAffineTransform()), false);
                  gg.setClip(rect);
                  // Inside the viewport the undimmed contentBuffer is drawn over the dimmed
                  // backBuffer, which makes the visible area stand out.
                  gg.drawImage(this.contentBuffer, 0, 0, this);
                  g.setColor(this.highlightColor);
                  ((Graphics2D)g).draw(rect);
               }
            }
         }
         gg.dispose();
      } else {
         g.setColor(this.foregroundColor);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
      }

   }

   public final void mouseClicked(MouseEvent event) {
   }

   public final void mouseEntered(MouseEvent event) {
   }

   public final void mouseExited(MouseEvent event) {
   }

   /**
    * Press and drag recenter without animation so the view follows the pointer, and the release
    * recenters once more with animation.
    */
   public final void mousePressed(MouseEvent event) {
      this.scrollTo(event.getPoint(), false);
   }

   public final void mouseReleased(MouseEvent event) {
      this.scrollTo(event.getPoint(), true);
   }

   public final void mouseDragged(MouseEvent event) {
      this.scrollTo(event.getPoint(), false);
   }

   public final void mouseMoved(MouseEvent event) {
   }

   /**
    * Maps the preview point into main view pixels and pans by its distance from the view center.
    * Example: in a 400 by 300 view, a point that lands at (250, 100) pans by (-50, 50).
    */
   private void scrollTo(Point pos, boolean animate) {
      if (this.transform != null) {
         AffineMatrix3 inverse = this.transform.getInverse();
         if (inverse != null) {
            inverse.concatenate(this.transform);
            Point2D2 docPos = inverse.transformPoint(new Point2D2((double)pos.x, (double)pos.y));
            Point2D2 curLoc = this.view.getViewTransform().transformPoint(docPos);
            this.view.panByInt(-(int)Math.round(curLoc.x - 0.5D * (double)this.view.getViewSize().width), -(int)Math.round(curLoc.y - 0.5D * (double)this.view.getViewSize().height), animate);
         }
      }

   }
}

package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener that reacts on a click to a memory status display.
 * On such instances a GC is suggested.
 */
final class MemoryLabelClickListener extends MouseAdapter {

  /**
   * Creates a click listener for the progress status panel.
   *
   * @param panel the progress status panel to react to
   */
  MemoryLabelClickListener(ProgressStatusPanel panel) {
  }

  /**
   * Just runs the <tt>gc</tt> method.
   * @see java.lang.System#gc()
   * @param e the event to handle
   */
  public final void mouseClicked(MouseEvent e) {
    // Any click with any button triggers this. System.gc() only requests a collection; the JVM may
    // ignore it.
    System.gc();
  }
}

package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

final class ExceptionForwardingEventQueue extends EventQueue {

  private final Collection listeners;

  /**
   * Creates a new event queue and pushes it onto the system event queue.
   */
  public ExceptionForwardingEventQueue() {
    listeners = new LinkedList();
    Toolkit tk = Toolkit.getDefaultToolkit();
    EventQueue sysQ = tk.getSystemEventQueue();
    // Pushing replaces the system queue, so all later AWT events are dispatched through this
    // instance.
    sysQ.push(this);
  }

  @Override
  protected final void dispatchEvent(AWTEvent event) {
    try {
      // Dispatch normally; any failure is passed on to the listeners.
      super.dispatchEvent(event);
    } catch (Throwable th) {
      // The throwable is not rethrown. Each listener sees it in insertion order, and with no
      // listeners it is dropped.
      final Iterator i = listeners.iterator();
      while (i.hasNext()) {
        final ExceptionHandler eh = (ExceptionHandler) i.next();
        eh.handleException(event, th);
      }
    }
  }

  public final void addListener(ExceptionHandler eh) {
    listeners.add(eh);
  }
}

package unnamed;

import java.awt.AWTEvent;

/**
 * Handles a throwable that escaped the dispatch of an AWT event.
 */
public interface ExceptionHandler
{
	/**
	 * Handles the throwable.
	 * @param evt the event being dispatched
	 * @param ex  the throwable
	 */
	void handleException(AWTEvent evt, Throwable ex);
}

package unnamed;

import java.awt.event.ActionEvent;

/**
 * Hides the applet's frame; the page's button shows it again.
 */
public final class CloseAction extends I18nAction {
	private static final long serialVersionUID = 1L;

	private final AppletCallbacks callbacks;

	public CloseAction(AppletCallbacks callbacks, String key) {
		super(key);
		this.callbacks = callbacks;
	}

	public final void actionPerformed(ActionEvent e) {
		callbacks.closeFrame();
	}
}

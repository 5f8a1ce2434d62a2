package unnamed;

import java.awt.event.ActionEvent;

/**
 * Copies an image of the current view to the system clipboard.
 */
public final class CopyAction extends I18nAction {
	private static final long serialVersionUID = 1L;

	private final AppletCallbacks callbacks;

	public CopyAction(AppletCallbacks callbacks, String key) {
		super(key);
		this.callbacks = callbacks;
	}

	public final void actionPerformed(ActionEvent e) {
		callbacks.copyViewToClipboard();
	}
}

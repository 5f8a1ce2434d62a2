/*
 * Relays locale calls to a listener held only weakly, so registering this wrapper does not keep
 * that listener alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class WeakLocaleListener implements LocaleChangeListener {
	private final WeakReference listenerRef;

	public WeakLocaleListener(LocaleChangeListener strongReference) {
		listenerRef = new WeakReference(strongReference);
	}

	/**
	 * Once the target is collected, the wrapper removes itself from the resource manager and
	 * returns null, so callers skip forwarding.
	 */
	private LocaleChangeListener getListener() {
		LocaleChangeListener forwarder = (LocaleChangeListener) listenerRef
				.get();
		if (forwarder == null) {
			ResourceManager.removeLocalizationChangeListener(this);
		}
		return forwarder;
	}

	public final void setLocale(Locale loc) {
		LocaleChangeListener listener = getListener();
		if (listener != null) {
			listener.setLocale(loc);
		}
	}

	public final Locale getLocale() {
		LocaleChangeListener listener = getListener();
		if (listener != null) {
			return listener.getLocale();
		}
		// A collected target reports no locale.
		return null;
	}

}

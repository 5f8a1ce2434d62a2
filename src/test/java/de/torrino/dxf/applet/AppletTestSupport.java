package de.torrino.dxf.applet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.ResourceManager;

/**
 * Starts the applet through its launcher and waits for the event thread.
 */
public final class AppletTestSupport {
	private AppletTestSupport() {
	}

	public static String resource(String name) {
		try {
			return new File(AppletTestSupport.class.getResource(name).toURI()).getPath();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String url(String name) {
		return new File(resource(name)).toURI().toString();
	}

	public static AppletLauncher launch(String... args) throws Exception {
		final AppletLauncher launcher = new AppletLauncher(args);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				launcher.start();
			}
		});
		flush();
		return launcher;
	}

	/** Lets the queued loads of the event thread run. */
	static void flush() throws Exception {
		for (int i = 0; i < 3; ++i) {
			flushEvents();
		}
	}

	/** Waits until the events queued so far on the event thread have run. */
	public static void flushEvents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static void close(final AppletLauncher launcher) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				launcher.stop();
			}
		});
	}

	/** Stops the applet if one was started and goes back to the English texts. */
	static void reset(AppletLauncher launcher) throws Exception {
		if (launcher != null) {
			close(launcher);
		}
		ResourceManager.setDefaultLocale(Locale.ENGLISH);
		Locale.setDefault(Locale.ENGLISH);
	}

	/** Paints the applet's drawing view into an image of its size. */
	public static BufferedImage paintView(final DxfApplet applet) throws Exception {
		return onEdt(new Callable<BufferedImage>() {
			public BufferedImage call() {
				final JComponent view = (JComponent)DxfApplet.getViewContainer(applet).getViewComponent();
				final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
				view.paint(image.getGraphics());
				return image;
			}
		});
	}

	/** Waits for a visible dialog holding a component of the type and returns it, or null on timeout. */
	public static JDialog waitForDialog(Class<? extends Component> content, long timeoutMillis) throws InterruptedException {
		final long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible() && find((JDialog)w, content) != null) {
					return (JDialog)w;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Waits for a visible message dialog, closes it and returns its message, or null on timeout.
	 */
	static String takeMessageDialog(long timeoutMillis) throws Exception {
		final JDialog dialog = waitForDialog(JOptionPane.class, timeoutMillis);
		if (dialog == null) {
			return null;
		}
		final String message = String.valueOf(find(dialog, JOptionPane.class).getMessage());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
		return message;
	}

	/** Returns the first component of the type inside the container, searching depth first. */
	public static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				final T found = find((Container)child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T> T onEdt(final Callable<T> call) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(call.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/**
	 * Waits for a visible dialog with a button of that text and clicks it.
	 */
	static boolean pressButton(final String text, long timeoutMillis) throws Exception {
		final long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			for (final Window w : Window.getWindows()) {
				if (w instanceof java.awt.Dialog && w.isVisible()) {
					final javax.swing.AbstractButton b = findButton(w, text);
					if (b != null) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								b.doClick();
							}
						});
						return true;
					}
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Returns the first button with that text inside the container, searching depth first. */
	public static javax.swing.AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton)child).getText())) {
				return (javax.swing.AbstractButton)child;
			}
			if (child instanceof Container) {
				final javax.swing.AbstractButton b = findButton((Container)child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}

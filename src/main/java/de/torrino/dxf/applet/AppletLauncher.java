// Stand-in for the applet host (browser plug-in or appletviewer): starts DxfApplet in a frame of its own.
package de.torrino.dxf.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Plays the applet host's part: starts {@link DxfApplet} in a frame with the applet parameters
 * given as name=value arguments; document and code base are the current directory. The frame's
 * bottom line shows the applet's status. Parameters "width" and "height" size the frame.
 * <p>
 * Example: {@code java --add-exports java.desktop/sun.awt=ALL-UNNAMED -cp ... 
 * de.torrino.dxf.applet.AppletLauncher dxf.file=drawing.dxf}
 */
public final class AppletLauncher implements AppletStub, AppletContext {
	private final Map parameters = new HashMap();
	private final Map streams = new HashMap();
	private final URL base;
	private final DxfApplet applet = new DxfApplet();
	private final JFrame frame = new JFrame(DxfApplet.FULLNAME);
	private final JLabel status = new JLabel(" ");
	private boolean active;

	/**
	 * @param args name=value applet parameters; an argument without '=' is ignored
	 */
	public AppletLauncher(String[] args) throws MalformedURLException {
		for (int i = 0; i < args.length; ++i) {
			final int eq = args[i].indexOf('=');
			if (eq > 0) {
				parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
			} else {
				System.err.println("Ignoring argument without '=': " + args[i]);
			}
		}
		base = new File(System.getProperty("user.dir")).getAbsoluteFile().toURI().toURL();
	}

	public static void main(final String[] args) throws Exception {
		final AppletLauncher launcher = new AppletLauncher(args);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				launcher.start();
			}
		});
	}

	/**
	 * Puts the applet into the frame, calls init() and start() and shows the frame. Call on the
	 * event thread.
	 */
	public void start() {
		applet.setStub(this);
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				stop();
			}
		});
		frame.setSize(intParameter("width", 800), intParameter("height", 600));
		applet.init();
		applet.start();
		active = true;
		frame.setVisible(true);
	}

	/** Calls stop() and destroy() of the applet and closes the frame. */
	public void stop() {
		if (active) {
			active = false;
			applet.stop();
			applet.destroy();
			frame.dispose();
		}
	}

	private int intParameter(String name, int defaultValue) {
		try {
			final String s = getParameter(name);
			return s == null ? defaultValue : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public DxfApplet getApplet() {
		return applet;
	}

	public JFrame getFrame() {
		return frame;
	}

	// ---- AppletStub -------------------------------------------------------------

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return (String)parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
		frame.validate();
	}

	// ---- AppletContext ----------------------------------------------------------

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return name != null && name.equals(getParameter("name")) ? applet : null;
	}

	public java.util.Enumeration getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	/** There is no browser: the document is only reported on the status line. */
	public void showDocument(URL url) {
		showStatus(url.toString());
	}

	public void showDocument(URL url, String target) {
		showDocument(url);
	}

	public void showStatus(String text) {
		status.setText(text == null || text.length() == 0 ? " " : text);
	}

	public void setStream(String key, InputStream stream) {
		if (stream == null) {
			streams.remove(key);
		} else {
			streams.put(key, stream);
		}
	}

	public InputStream getStream(String key) {
		return (InputStream)streams.get(key);
	}

	public Iterator getStreamKeys() {
		return new Vector(streams.keySet()).iterator();
	}
}

package unnamed;

import de.torrino.util.debug.Debug;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Access to the settings of the program and to platform helpers.
 * <p>
 * A setting is looked up, in this order, among the values set with {@link #setFlag}, the
 * parameters of the applet set with {@link #setApplet}, and the system properties; when none
 * holds it (or its text cannot be parsed), the given default is returned.
 * Texts are parsed thus: booleans "true/yes/on/1" and "false/no/off/0" (case ignored), numbers
 * in Java syntax with a point as decimal separator, colors as {@link ColorParser} reads them,
 * lengths as a number and a unit symbol such as "1mm" or "12 pt".
 */
public final class Settings
{
	/** Values set by the program; they take precedence over parameters and properties. */
	private static final Map values = new HashMap();

	private static Applet applet;

	private static ExceptionForwardingEventQueue eventQueue;

	/** The system properties listed by {@link #getSystemPropertyInfo()}. */
	private static final String[] INFO_PROPERTIES = {
		"java.version", "java.vendor", "java.vm.name", "java.vm.version",
		"os.name", "os.version", "os.arch", "file.encoding", "user.language", "user.country"
	};

	private Settings()
	{
	}

	// ---------------------------------------------------------------- setup

	/**
	 * Installs a handler for throwables that escape the dispatch of AWT events.
	 * @param handler exception handler
	 */
	public static synchronized void install(ExceptionHandler handler)
	{
		if (eventQueue == null) {
			eventQueue = new ExceptionForwardingEventQueue();
		}
		eventQueue.addListener(handler);
	}

	/**
	 * Get the applet whose parameters are read.
	 * @return applet, or {@code null}
	 */
	public static synchronized Applet getApplet()
	{
		return applet;
	}

	/**
	 * Set the applet whose parameters are read.
	 * @param newApplet applet, or {@code null}
	 */
	public static synchronized void setApplet(Applet newApplet)
	{
		applet = newApplet;
	}

	// ---------------------------------------------------------------- values

	/**
	 * Get the text of a setting.
	 * @param name name of the setting
	 * @param defaultValue returned if the setting is not given
	 * @return text of the setting
	 */
	public static String getString(String name, String defaultValue)
	{
		synchronized (Settings.class) {
			if (values.containsKey(name)) {
				Object v = values.get(name);
				return v != null ? v.toString() : defaultValue;
			}
		}
		Applet a = getApplet();
		if (a != null) {
			try {
				String v = a.getParameter(name);
				if (v != null) {
					return v;
				}
			}
			catch (RuntimeException ex) {
				// applet without stub: no parameters
			}
		}
		try {
			String v = System.getProperty(name);
			if (v != null) {
				return v;
			}
		}
		catch (SecurityException ex) {
			// not allowed to read it
		}
		return defaultValue;
	}

	/**
	 * Same as {@link #getString(String, String)}.
	 */
	public static String get(String name, String defaultValue)
	{
		return getString(name, defaultValue);
	}

	/**
	 * Get a length setting, e.g. "1mm" or "0.5 in".
	 */
	public static Length get(String name, Length defaultValue)
	{
		return getLength(name, defaultValue);
	}

	/**
	 * Get a length setting, e.g. "1mm" or "0.5 in".
	 */
	public static Length getLength(String name, Length defaultValue)
	{
		String s = getString(name, null);
		if (s != null) {
			try {
				return Length.parse(s, Locale.US);
			}
			catch (LengthException ex) {
				Debug.warn("Invalid length for %0: \"%1\"", name, s);
			}
		}
		return defaultValue;
	}

	public static boolean getBoolean(String name, boolean defaultValue)
	{
		String s = getString(name, null);
		if (s != null) {
			s = s.trim().toLowerCase(Locale.US);
			if (s.equals("true") || s.equals("yes") || s.equals("on") || s.equals("1")) {
				return true;
			}
			if (s.equals("false") || s.equals("no") || s.equals("off") || s.equals("0")) {
				return false;
			}
			Debug.warn("Invalid boolean for %0: \"%1\"", name, s);
		}
		return defaultValue;
	}

	public static int getInt(String name, int defaultValue)
	{
		String s = getString(name, null);
		if (s != null) {
			try {
				return Integer.parseInt(s.trim());
			}
			catch (NumberFormatException ex) {
				Debug.warn("Invalid integer for %0: \"%1\"", name, s);
			}
		}
		return defaultValue;
	}

	public static double getDouble(String name, double defaultValue)
	{
		String s = getString(name, null);
		if (s != null) {
			try {
				return Double.parseDouble(s.trim());
			}
			catch (NumberFormatException ex) {
				Debug.warn("Invalid number for %0: \"%1\"", name, s);
			}
		}
		return defaultValue;
	}

	public static float getFloat(String name, float defaultValue)
	{
		return (float)getDouble(name, defaultValue);
	}

	public static Color getColor(String name, Color defaultValue)
	{
		String s = getString(name, null);
		if (s != null) {
			Color c = ColorParser.decode(s);
			if (c != null) {
				return c;
			}
			Debug.warn("Invalid color for %0: \"%1\"", name, s);
		}
		return defaultValue;
	}

	/**
	 * Get a boolean flag; flags are settings and may be changed by the program.
	 */
	public static boolean getFlag(String name, boolean defaultValue)
	{
		return getBoolean(name, defaultValue);
	}

	/**
	 * Sets a flag; later reads of this setting give the new value.
	 */
	public static synchronized void setFlag(String name, boolean value)
	{
		values.put(name, Boolean.toString(value));
	}

	/**
	 * Get a boolean system property.
	 */
	public static boolean getBooleanProperty(String name, boolean defaultValue)
	{
		try {
			String s = System.getProperty(name);
			if (s != null) {
				return Boolean.valueOf(s.trim()).booleanValue();
			}
		}
		catch (SecurityException ex) {
			// not allowed to read it
		}
		return defaultValue;
	}

	/**
	 * Get some system properties describing the platform, as pairs of name and value.
	 * @return collection of {@link EntityEntry} pairs of strings
	 */
	public static Collection getSystemPropertyInfo()
	{
		Collection result = new ArrayList();
		for (int i = 0;  i < INFO_PROPERTIES.length;  ++i) {
			String v;
			try {
				v = System.getProperty(INFO_PROPERTIES[i]);
			}
			catch (SecurityException ex) {
				v = "<not accessible>";
			}
			result.add(EntityEntry.of(INFO_PROPERTIES[i], v != null ? v : ""));
		}
		return result;
	}

	// ---------------------------------------------------------------- platform

	private static String osName()
	{
		try {
			return System.getProperty("os.name", "");
		}
		catch (SecurityException ex) {
			return "";
		}
	}

	public static boolean isWindows()
	{
		return osName().startsWith("Windows");
	}

	/**
	 * Does the file system ignore the case of file names?
	 */
	public static boolean isFileSystemCaseInsensitive()
	{
		return isWindows() || osName().startsWith("Mac");
	}

	/**
	 * Compares len bytes of two arrays.
	 * @return {@code true} if both regions exist and hold the same bytes
	 */
	public static boolean regionEquals(byte[] a, int aOffset, byte[] b, int bOffset, int len)
	{
		if (aOffset < 0 || bOffset < 0 || len < 0 || aOffset + len > a.length || bOffset + len > b.length) {
			return false;
		}
		for (int i = 0;  i < len;  ++i) {
			if (a[aOffset + i] != b[bOffset + i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Perceived brightness of a color, between 0 (black) and 1 (white).
	 */
	public static float brightness(Color color)
	{
		return (0.299f * color.getRed() + 0.587f * color.getGreen() + 0.114f * color.getBlue()) / 255f;
	}

	// ---------------------------------------------------------------- resources and images

	/**
	 * Get the URL of a resource on the class path.
	 * @param path absolute resource path, e.g. "/de/torrino/gimmicks/resources/paper_c.png"
	 * @return URL, or {@code null} if there is no such resource
	 */
	public static URL getResource(String path)
	{
		return path == null ? null : Settings.class.getResource(path);
	}

	/**
	 * Loads an image resource.
	 * @param path absolute resource path
	 * @return the image, or {@code null} if it cannot be loaded
	 */
	public static Image loadImage(String path)
	{
		URL url = getResource(path);
		if (url == null) {
			Debug.warn("Image resource not found: %0", path);
			return null;
		}
		try {
			return ImageIO.read(url);
		}
		catch (IOException ex) {
			Debug.warn(ex);
			return null;
		}
	}

	private static GraphicsConfiguration defaultConfiguration()
	{
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	/**
	 * Creates an opaque image suited to the screen.
	 */
	public static BufferedImage createImage(int width, int height)
	{
		return createImage(width, height, Transparency.OPAQUE);
	}

	/**
	 * Creates an image suited to the screen.
	 * @param transparency one of the {@link Transparency} constants
	 */
	public static BufferedImage createImage(int width, int height, int transparency)
	{
		GraphicsConfiguration gc = defaultConfiguration();
		if (gc != null) {
			return gc.createCompatibleImage(width, height, transparency);
		}
		return new BufferedImage(width, height,
		                         transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Creates an image suited to a component.
	 */
	public static Image createBufferedImage(Component component, int width, int height)
	{
		GraphicsConfiguration gc = component != null ? component.getGraphicsConfiguration() : null;
		if (gc != null) {
			return gc.createCompatibleImage(width, height);
		}
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Releases the resources held by an image.
	 */
	public static void releaseImage(Image image)
	{
		if (image != null) {
			image.flush();
		}
	}

	/**
	 * Creates an icon showing the base icon with the given icon beside it and a label below.
	 * @param icon       icon to add, if {@code null} the base icon is returned
	 * @param foreground color of the label
	 * @param background background color, {@code null} for transparent
	 * @param label      label text, may be {@code null}
	 * @param base       base icon
	 * @return the combined icon
	 */
	public static Icon decorateIcon(Icon icon, Color foreground, Color background, String label, Icon base)
	{
		if (icon == null) {
			return base;
		}
		int bw = base != null ? base.getIconWidth() : 0;
		int bh = base != null ? base.getIconHeight() : 0;
		Font font = new Font("SansSerif", Font.PLAIN, 9);
		BufferedImage measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D mg = measure.createGraphics();
		FontMetrics fm = mg.getFontMetrics(font);
		mg.dispose();
		int lw = label != null ? fm.stringWidth(label) : 0;
		int lh = label != null ? fm.getHeight() : 0;
		int w = Math.max(bw + icon.getIconWidth(), bw + lw);
		int h = Math.max(bh, bh / 2 + icon.getIconHeight() + lh);
		BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, w, h);
		}
		if (base != null) {
			base.paintIcon(null, g, 0, 0);
		}
		icon.paintIcon(null, g, bw, bh / 2);
		if (label != null) {
			g.setFont(font);
			g.setColor(foreground != null ? foreground : Color.black);
			g.drawString(label, bw, bh / 2 + icon.getIconHeight() + fm.getAscent());
		}
		g.dispose();
		return new ImageIcon(img);
	}

	// ---------------------------------------------------------------- texts

	/**
	 * Formats the text stored under a key in a bundle: %0, %1, ... are replaced by the
	 * parameters. A key missing from the bundle is itself used as pattern.
	 * @param key    resource key
	 * @param params parameters
	 * @param bundle resource bundle
	 * @return formatted text
	 */
	public static String format(String key, Object[] params, ResourceBundle bundle)
	{
		String pattern;
		try {
			pattern = bundle.getString(key);
		}
		catch (MissingResourceException ex) {
			pattern = key;
		}
		return Debug.format(pattern, params);
	}
}

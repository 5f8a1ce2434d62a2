package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.Color;

/**
 * Forwards status output to the applet's main view, or to the applet's
 * status line if there is no main view.
 */
public final class AppletStatusAdapter implements MessageSink
{
	private DxfApplet applet;

	/**
	 * Private; instances come from the public accessor constructor.
	 */
	private AppletStatusAdapter(DxfApplet applet)
	{
		this.applet = applet;
	}

	public void setColor(Color textColor)
	{
		// The main view is looked up on every call, so output follows it once it appears.
		if (DxfApplet.getMainView(applet) != null)
		{
			DxfApplet.getMainView(applet).setProgressColor(textColor);
		}
	}

	public String write(String text)
	{
		if (DxfApplet.getMainView(applet) != null)
		{
			return DxfApplet.getMainView(applet).write(text);
		}
		else
		{
			// With no main view, text goes to the applet status line. Color, reset and accept
			// calls are dropped.
			applet.showStatus(text);
			return text;
		}
	}

	public String writeKey(String text)
	{
		// The argument is a resource key, which is looked up before writing.
		return write(ResourceManager.getString(text));
	}

	public String writeFormat(String pattern, Object... args)
	{
		return write(ResourceManager.format(pattern, args));
	}

	public String writePlain(String text)
	{
		if (DxfApplet.getMainView(applet) != null)
		{
			return DxfApplet.getMainView(applet).writePlain(text);
		}
		else
		{
			applet.showStatus(text);
			return text;
		}
	}

	public String writeKeyWarning(String text)
	{
		// Like writeKeyFormat, this routes through writePlain rather than write.
		return writePlain(ResourceManager.getString(text));
	}

	public String writeKeyFormat(String pattern, Object... args)
	{
		return writePlain(ResourceManager.format(pattern, args));
	}

	public void reset()
	{
		if (DxfApplet.getMainView(applet) != null)
		{
			DxfApplet.getMainView(applet).reset();
		}
	}

	public void accept(double time)
	{
		if (DxfApplet.getMainView(applet) != null)
		{
			DxfApplet.getMainView(applet).accept(time);
		}
	}

	public void acceptRange(double min, double max)
	{
		if (DxfApplet.getMainView(applet) != null)
		{
			DxfApplet.getMainView(applet).acceptRange(min, max);
		}
	}

	public void acceptLongRange(long minTime, long maxTime)
	{
		if (DxfApplet.getMainView(applet) != null)
		{
			DxfApplet.getMainView(applet).acceptLongRange(minTime, maxTime);
		}
	}

	/** Shows a progress value between 0 and 1. */
	public void setProgress(double value)
	{
		accept(value);
	}

	/** Writes the message of a resource key, filled with the arguments. */
	public String showMessage(String key, Object[] args)
	{
		return writeFormat(key, args);
	}

	/** Accessor constructor; the extra parameter is unused. */
	public AppletStatusAdapter(DxfApplet applet, byte unused)
	{
		this(applet);
	}
}

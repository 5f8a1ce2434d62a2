package unnamed;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

public final class WindowBoundsPreference extends ObservableBean
{
	private Rectangle bounds;

	public WindowBoundsPreference(String name)
	{
		super(name);
	}

	public final void load(Preferences prefs)
	{
		String key = name;

		int w = prefs.getInt(key + "-WIDTH", 0);
		int h = prefs.getInt(key + "-HEIGHT", 0);
		// Missing keys default to 0, so absent or non-positive sizes load as "no bounds".
		if (w <= 0 || h <= 0)
		{
			setBounds(null);
		}
		else
		{
			// The position keys are read only when a valid size exists, and they default to 0.
			int x = prefs.getInt(key + "-X", 0);
			int y = prefs.getInt(key + "-Y", 0);
			setBounds(new Rectangle(x, y, w, h));
		}
	}

	public final void save(Preferences prefs)
	{
		String key = name;

		// Null bounds clear all four keys, so the next load also yields null.
		if (bounds == null)
		{
			prefs.remove(key + "-X");
			prefs.remove(key + "-Y");
			prefs.remove(key + "-WIDTH");
			prefs.remove(key + "-HEIGHT");
		}
		else
		{
			prefs.putInt(key + "-X", bounds.x);
			prefs.putInt(key + "-Y", bounds.y);
			prefs.putInt(key + "-WIDTH", bounds.width);
			prefs.putInt(key + "-HEIGHT", bounds.height);
		}
	}

	/**
	 * Restores the saved bounds for a window and returns whether we had anything to restore.
	 *
	 * @param window the {@link Window} to restore
	 *
	 * @return {@code false} if no bounds were known and we restored nothing;
	 *  {@code true} if we actually had something to restore.
	 */
	public boolean restoreBounds(Window window)
	{
		if (bounds != null)
		{
			window.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			return true;
		}
		else
		{
			return false;
		}
	}

	public void saveBounds(Preferences p, Window window)
	{
		// Unlike captureBounds, this stores the bounds without firing a change event.
		this.bounds = window.getBounds();
		this.save(p);
	}

	private void setBounds(Rectangle newBounds)
	{
		if (newBounds == null)
		{
			if (bounds != null)
			{
				Rectangle oldBounds = bounds;
				bounds = null;
				fireChange(name, oldBounds, newBounds);
			}
		}
		else if (!newBounds.equals(bounds))
		{
			Rectangle oldBounds = bounds;
			// The copy keeps later changes to the caller's Rectangle out of the stored state.
			bounds = new Rectangle(newBounds);
			fireChange(name, oldBounds, newBounds);
		}
	}

	public void captureBounds(Window window)
	{
		this.setBounds(window.getBounds());
	}
}

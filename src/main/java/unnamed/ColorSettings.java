/*
 * Holds the model view's render settings as plain fields and reports each change through one
 * PropertyChangeSupport under the PROP_ names. Each setter stores the new value, then fires an
 * event with the old and new values; PropertyChangeSupport drops events whose old and new values
 * are equal and non-null, so setting the same value again notifies no one. Listeners register per
 * property, and with everyTime set they get the current value at once, looked up by name in
 * getValue. The RenderSettings getters map some fields to that interface and return fixed values
 * for the others.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Changeable render settings of the applet's model view, set from the GUI description's
 * &lt;modelview&gt; attributes. Changes are reported to the settings listeners under the
 * property names below.
 */
public final class ColorSettings implements RenderSettings {
	/**
	 * These strings are both the names events are fired under and the keys getValue matches, so a
	 * new setting needs a constant, a field, a setter that fires it and a pair in getValue.
	 */
	public static final String PROP_BACKGROUND = "View_BackgroundColor";
	public static final String PROP_COORDSYS = "View_CoordinateSystem";
	public static final String PROP_COORDSYS_POSITION = "View_CoordinateSystemPosition";
	public static final String PROP_REDUCE_MODE = "View_ReducedDrawMode";
	public static final String PROP_STATIC_REDUCE = "View_MaxStaticReducedLines";
	public static final String PROP_DYNAMIC_REDUCE = "View_MaxDynamicReducedObjects";
	public static final String PROP_ANTIALIAS = "View_Antialias";
	public static final String PROP_SKIP_SIZE = "View_SkipSize";
	public static final String PROP_SKIP_TEXT_SIZE = "View_SkipTextSize";
	public static final String PROP_LINETYPES = "View_UseLineTypes";
	public static final String PROP_PICKING = "View_AllowPicking";
	public static final String PROP_INVERT_WHEEL = "View_InvertWheel";
	public static final String PROP_ANIMATION = "View_AnimationDuration";

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	private Color background;
	private boolean coordinateSystem = false;
	private int coordSysPosition = 5;       // south west
	private ReduceMode reduceMode = DEFAULT_REDUCE_MODE;
	/**
	 * Returned as getMinPoints; dynamicReduce below is returned as getMaxPoints.
	 */
	private int staticReduce = 20000;
	private int dynamicReduce = 2000;
	private boolean antialias = false;
	private double skipSize = 0.0;
	private double skipTextSize = 0.0;
	private boolean useLineTypes = true;
	private boolean allowPicking = false;
	private boolean invertWheel = false;
	private long animationDuration = 500L;

	/**
	 * @param background background color of the views; null gives black
	 */
	public ColorSettings(Color background) {
		// Both this constructor and setBackgroundColor replace null with black, so background is
		// never null and getContrastColor can read its RGB value.
		this.background = background == null ? Color.black : background;
	}

	public Color getBackground() {
		return background;
	}

	/**
	 * @return black on a light background, white on a dark one
	 */
	public Color getContrastColor() {
		// Mid grey (128,128,128) gives (299+587+114)*128/1000 = 128 and so black; pure blue
		// (0,0,255) gives 114*255/1000 = 29 and so white.
		return ColorMath.luminance(background.getRGB()) >= 128 ? Color.black : Color.white;
	}

	public void setBackgroundColor(Color color) {
		if (color == null) {
			color = Color.black;
		}
		final Color old = background;
		background = color;
		// When the same Color object is set again, old equals color and no event reaches the
		// listeners.
		changeSupport.firePropertyChange(PROP_BACKGROUND, old, color);
	}

	public void setCoordinateSystem(boolean show) {
		final boolean old = coordinateSystem;
		coordinateSystem = show;
		changeSupport.firePropertyChange(PROP_COORDSYS, old, show);
	}

	public void setCoordSysPosition(int pos) {
		final int old = coordSysPosition;
		coordSysPosition = pos;
		changeSupport.firePropertyChange(PROP_COORDSYS_POSITION, old, pos);
	}

	public void setReduceMode(ReduceMode mode) {
		final ReduceMode old = reduceMode;
		reduceMode = mode;
		changeSupport.firePropertyChange(PROP_REDUCE_MODE, old, mode);
	}

	public void setStaticReduce(int points) {
		final int old = staticReduce;
		staticReduce = points;
		changeSupport.firePropertyChange(PROP_STATIC_REDUCE, old, points);
	}

	public void setDynamicReduce(int points) {
		final int old = dynamicReduce;
		dynamicReduce = points;
		changeSupport.firePropertyChange(PROP_DYNAMIC_REDUCE, old, points);
	}

	public void setAntialias(boolean on) {
		final boolean old = antialias;
		antialias = on;
		changeSupport.firePropertyChange(PROP_ANTIALIAS, old, on);
	}

	public void setSkipSize(double size) {
		final double old = skipSize;
		skipSize = size;
		changeSupport.firePropertyChange(PROP_SKIP_SIZE, old, size);
	}

	public void setSkipTextSize(double size) {
		final double old = skipTextSize;
		skipTextSize = size;
		changeSupport.firePropertyChange(PROP_SKIP_TEXT_SIZE, old, size);
	}

	public void setUseLineTypes(boolean use) {
		final boolean old = useLineTypes;
		useLineTypes = use;
		changeSupport.firePropertyChange(PROP_LINETYPES, old, use);
	}

	/**
	 * The line type settings the flat converter takes: line types drawn as "useltypes" says.
	 */
	public LineTypeTable getLineTypes() {
		// A new table is built on each call, so a later setUseLineTypes does not change a table
		// already handed out; callers must ask again after a PROP_LINETYPES event.
		final LineTypeTable lineTypes = new LineTypeTable();
		lineTypes.setEnabled(useLineTypes);
		return lineTypes;
	}

	public boolean isAllowPicking() {
		return allowPicking;
	}

	public void setAllowPicking(boolean allow) {
		final boolean old = allowPicking;
		allowPicking = allow;
		changeSupport.firePropertyChange(PROP_PICKING, old, allow);
	}

	public void setInvertWheel(boolean invert) {
		final boolean old = invertWheel;
		invertWheel = invert;
		changeSupport.firePropertyChange(PROP_INVERT_WHEEL, old, invert);
	}

	public void setAnimationDuration(long millis) {
		final long old = animationDuration;
		animationDuration = millis;
		changeSupport.firePropertyChange(PROP_ANIMATION, old, millis);
	}

	// ---------------------------------------------------------------------------
	//  RenderSettings
	// ---------------------------------------------------------------------------

	public Color getColor() {
		return background;
	}

	public ReduceMode getReduceMode() {
		return reduceMode;
	}

	public int getMinPoints() {
		return staticReduce;
	}

	public int getMaxPoints() {
		return dynamicReduce;
	}

	public boolean isDrawFilled() {
		return true;
	}

	/**
	 * The skip size doubles as the reduce tolerance of the RenderSettings interface.
	 */
	public double getReduceTolerance() {
		return skipSize;
	}

	/**
	 * @return the on-screen size below which texts are drawn as their box (skip text size)
	 */
	public double getMaxScale() {
		return skipTextSize;
	}

	public boolean isShowText() {
		return true;
	}

	public boolean isShowHidden() {
		return true;
	}

	public boolean isShowPoints() {
		return false;
	}

	public long getDelay() {
		return animationDuration;
	}

	/**
	 * @param everyTime when true the listener is also told the current value at once
	 */
	public void addSettingsListener(String property, PropertyChangeListener listener, boolean everyTime) {
		// Registering first means the listener is already in place when the initial value is
		// delivered below.
		changeSupport.addPropertyChangeListener(property, listener);
		if (everyTime) {
			// Called directly rather than fired, so only this listener hears it, always with a
			// null old value. An unknown name gives null as the new value. Controller relies on
			// this to set its antialias flag and animation duration as soon as it registers.
			listener.propertyChange(new PropertyChangeEvent(this, property, null, getValue(property)));
		}
	}

	/**
	 * @return the current value of the setting of that property name, null for an unknown name
	 */
	private Object getValue(String property) {
		// Name/value pairs alternate in one array, and primitives are boxed when the method runs,
		// so the values reflect the fields at the moment of the call.
		final Object[] values = {
			PROP_BACKGROUND, background, PROP_COORDSYS, coordinateSystem, PROP_COORDSYS_POSITION, coordSysPosition,
			PROP_REDUCE_MODE, reduceMode, PROP_STATIC_REDUCE, staticReduce, PROP_DYNAMIC_REDUCE, dynamicReduce,
			PROP_ANTIALIAS, antialias, PROP_SKIP_SIZE, skipSize, PROP_SKIP_TEXT_SIZE, skipTextSize,
			PROP_LINETYPES, useLineTypes, PROP_PICKING, allowPicking, PROP_INVERT_WHEEL, invertWheel,
			PROP_ANIMATION, animationDuration};
		// Even indices hold names and odd indices hold values, so the loop steps by two and
		// returns the entry after the matching name.
		for (int i = 0; i < values.length; i += 2) {
			if (values[i].equals(property)) {
				return values[i + 1];
			}
		}
		return null;
	}

	public void removeSettingsListener(String property, PropertyChangeListener listener, boolean everyTime) {
		changeSupport.removePropertyChangeListener(property, listener);
	}
}

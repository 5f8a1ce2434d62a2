/*
 * Read-only rendering options: background colour, reduce mode with its point limits and tolerance,
 * fill, maximum scale, switches for text, hidden items and points, and a delay, plus
 * property-listener hooks.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * Collects new Rendering Settings
 */
public interface RenderSettings extends PickableView {
	/**
	 * Mode used by both DrawSettings presets.
	 */
	public static final ReduceMode DEFAULT_REDUCE_MODE = ReduceMode.DYNAMICALLY_REDUCED;


	/**
	 * @return background color
	 */
	public Color getColor();

	public ReduceMode getReduceMode();

	public int getMinPoints();

	public int getMaxPoints();

	public boolean isDrawFilled();

	public double getReduceTolerance();

	public double getMaxScale();

	public boolean isShowText();

	public boolean isShowHidden();

	public boolean isShowPoints();

	public long getDelay();

	/**
	 * DrawSettings implements both listener methods as no-ops.
	 */
	public void addSettingsListener(String property, PropertyChangeListener listener, boolean everyTime);

	public void removeSettingsListener(String property, PropertyChangeListener listener, boolean everyTime);
}

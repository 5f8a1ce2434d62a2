/*
 * Immutable rendering settings with two shared presets that differ only in background colour. The
 * private constructor checks the reduce mode through ReduceModeMap, stores the values and clamps
 * the delay. The getters return the stored values unchanged, and the listener methods do nothing
 * because no property can change.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * Settings for the rendering of a model.
 */
public final class DrawSettings implements RenderSettings {
	/**
	 * Both presets use the one-argument constructor, so every option except the background takes
	 * the defaults chosen there.
	 */
	public static final RenderSettings BLACK_SETTINGS = new DrawSettings(Color.black);
	public static final RenderSettings WHITE_SETTINGS = new DrawSettings(Color.white);

	private final Color background;
	private final ReduceMode reduceMode;
	private final int minPoints;
	private final int maxPoints;
	private final boolean drawFilled;
	private final double reduceTolerance;
	private final double maxScale;
	private final boolean showHidden;
	/**
	 * Text drawing switch.
	 */
	private final boolean showText;
	private final boolean showPoints;
	private final long delay;

	private DrawSettings(Color background) {
		// Defaults: filled drawing, DEFAULT_REDUCE_MODE, hidden items and text shown, points not
		// shown, tolerance 0.0, maximum scale 2.0 and a 500 ms delay.
		this(background, true, 5, DEFAULT_REDUCE_MODE, 20000, 2000, true, 0.0, 2.0, true, false, false, 500L);
	}

	private DrawSettings(Color background, boolean drawFilled, int reduceFactor, ReduceMode reduceMode,
						 int tmin, int tmax, boolean showHidden, double reduceTolerance, double maxScale,
						 boolean showText, boolean showPoints, boolean showTexture, long delay) {
		// A null background falls back to black.
		this.background = background == null ? Color.black : background;
		// A mode that maps to 0 in ReduceModeMap, meaning one not among its three entries, reaches
		// the default branch and throws IllegalArgumentException. A null mode throws
		// NullPointerException from ordinal().
		switch (ReduceModeMap.ordinalMap[reduceMode.ordinal()]) {
		case 1:
		case 2:
		case 3:
			this.reduceMode = reduceMode;
			minPoints = tmin;
			maxPoints = tmax;
			this.drawFilled = drawFilled;
			this.reduceTolerance = reduceTolerance;
			this.maxScale = maxScale;
			this.showHidden = showHidden;
			this.showText = showText;
			this.showPoints = showPoints;
			// Negative delays are clamped to zero, so -10 becomes 0 while 500 stays 500.
			this.delay = delay < 0L ? 0L : delay;
			return;

		default:
			throw new IllegalArgumentException(new StringBuilder("Value ").append(reduceMode).append(" is not valid for argument reducedDrawMode").toString());
		}
	}

	public final Color getColor() {
		return background;
	}

	public final ReduceMode getReduceMode() {
		return reduceMode;
	}

	public final int getMinPoints() {
		return minPoints;
	}

	public final int getMaxPoints() {
		return maxPoints;
	}

	public final boolean isDrawFilled() {
		return drawFilled;
	}

	public final double getReduceTolerance() {
		return reduceTolerance;
	}

	public final double getMaxScale() {
		return maxScale;
	}

	public final boolean isShowText() {
		return showText;
	}

	public final boolean isShowHidden() {
		return showHidden;
	}

	public final boolean isShowPoints() {
		return showPoints;
	}

	public final long getDelay() {
		return delay;
	}

	/**
	 * Registration is a no-op because every field is final and no property can change.
	 */
	public final void addSettingsListener(String property, PropertyChangeListener listener, boolean removeMode) {
	}

	public final void removeSettingsListener(String property, PropertyChangeListener listener, boolean removeMode) {
	}
}

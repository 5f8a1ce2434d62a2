package unnamed;

/**
 * How the applet scales a print: always in points, always to the model unit scale, or fitted to
 * the view (to scale only while a paper action needs the model unit).
 */
public enum PrintMode {
	AlwaysPoints,
	FixedScale,
	FitView;

	/**
	 * Case-insensitive lookup of a mode name.
	 *
	 * @return the mode, or null for an unknown name
	 */
	public static PrintMode parse(String name) {
		if (name != null) {
			name = name.trim();
			for (PrintMode mode : values()) {
				if (mode.name().equalsIgnoreCase(name)) {
					return mode;
				}
			}
		}
		return null;
	}
}

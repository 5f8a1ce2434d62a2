package unnamed;

/**
 * The kinds of MTEXT tab stops: where the text after a tab stands relative to the stop.
 */
public enum TabType
{
	/** The text starts at the stop. */
	LEFT,
	/** The text is centered on the stop. */
	CENTER,
	/** The text ends at the stop. */
	RIGHT,
	/** The text's decimal point stands at the stop. */
	DECIMAL
}

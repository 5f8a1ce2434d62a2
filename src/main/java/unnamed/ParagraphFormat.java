/*
 * Holds one paragraph's layout settings: alignment, left, first-line and right indents, space
 * before and after, a fixed wrap width and a sorted tab-stop array. It can also build them from a
 * comma-separated code string. The string constructor first copies every field of the previous
 * format, then parse overwrites only the settings named in the string, so unnamed settings carry
 * over from paragraph to paragraph. addTab inserts each parsed stop in order into a newly built
 * array. equals and hashCode cover every field except the relative flag.
 */
package unnamed;

import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.util.debug.Debug;

import java.util.Arrays;

/**
 * Paragraph format.
 */
public final class ParagraphFormat implements Cloneable {
	/**
	 * Set when a parsed string starts with 'x' and copied into every format built from this one,
	 * never reset, so numeric values keep scaling by the unit passed to the string constructor.
	 */
	private boolean relative;
	/** Paragraph alignment: 0 center, 1 left, 2 right, 3 justify, 4 distribute. */
	private int alignment = 1;

	private double leftIndent;
	private double firstIndent;
	private double rightIndent;
	private double spaceBefore;
	private double spaceAfter;
	/**
	 * Fixed at construction; the string constructor copies it from the previous format, so parsing
	 * never changes it.
	 */
	private final double width;
	private TabStop[] tabs;

	/**
	 * Sharing this empty array works because addTab always builds a new array instead of writing
	 * into the current one.
	 */
	private static TabStop[] NO_TABS = new TabStop[0];

	/**
	 * Initializes the paragraph format with default values, explicitly no tab.
	 *
	 * @param width wrap width for this paragraph
	 */
	public ParagraphFormat(final double width) {
		this.width = width;
		this.tabs = NO_TABS;
	}

	/**
	 * Initializes the paragraph format with the contents of the specified string.
	 *
	 * @param str      string
	 * @param previous previous paragraph constraints
	 * @param tunit    the unit used for relative values.
	 */
	public ParagraphFormat(final String str, final ParagraphFormat previous, final double tunit) {
		// Copy everything first so that parse overrides only what the string names; e.g. "qc" sets
		// center alignment and keeps the previous indents, spacing and tabs.
		this.relative = previous.relative;
		this.alignment = previous.alignment;
		this.leftIndent = previous.leftIndent;
		this.firstIndent = previous.firstIndent;
		this.rightIndent = previous.rightIndent;
		this.spaceBefore = previous.spaceBefore;
		this.spaceAfter = previous.spaceAfter;
		this.width = previous.width;
		// The reference is shared with the previous format; parse and addTab only replace it,
		// never change its elements.
		this.tabs = previous.tabs;
		parse(str, tunit);
	}

	/**
	 * Reads items such as "l2,i-1,qc": k is the index of the item's terminating comma, each case
	 * reads the value between the leading letter and k, and the loop continues after k. A value
	 * that fails to parse is logged and the old setting kept.
	 */
	private void parse(String str, final double unit) {
		if (str.length() > 0) {
			// Relative values are multiplied by unit; e.g. "xl2" with unit 2.5 sets leftIndent to
			// 5.0.
			boolean relative = (str.charAt(0) == 'x');
			if (relative) {
				this.relative = true;
				str = str.substring(1);
			}
			// Tests the field rather than the local flag, so a format that inherited relative
			// scales values even without its own 'x'.
			final double tunit = (this.relative ? unit : 1.0);
			int k;
			// The first tab item in a string discards the inherited tabs; later tab items in the
			// same string add to the new list.
			boolean tabsCleared = false;
			// The trailing comma gives the last item a terminator too, so indexOf finds one and
			// the final substring leaves an empty string that ends the loop.
			str = str + ',';
			// Counts 'r' items: the first in a string sets the right indent, any later one adds a
			// right tab.
			int rprop = 0;
			while (str.length() > 0) {
				k = str.indexOf(',');
				switch (str.charAt(0)) {
					case 'a' : {
						try {
							spaceAfter = tunit * DxfMTEXT.parseNumber(str.substring(1, k));
						} catch (final NumberFormatException numberformatexception) {
							Debug.d(numberformatexception);
						}
						break;
					}

					case 'b' : {
						try {
							spaceBefore = tunit * DxfMTEXT.parseNumber(str.substring(1, k));
						} catch (final NumberFormatException numberformatexception) {
							Debug.d(numberformatexception);
						}
						break;
					}

					// center tab
					case 'c' : {
						if (!tabsCleared) {
							tabsCleared = true;
							tabs = NO_TABS;
						}
						addTab(TabStop.CENTER, str.substring(1, k), tunit);
						break;
					}

					// decimal tab
					case 'D' : {
						if (!tabsCleared) {
							tabsCleared = true;
							tabs = NO_TABS;
						}
						// The character after 'D' is the leader. If the leader is itself a comma,
						// the value ends at the following comma; e.g. "D,5," reads "5" with leader
						// ','.
						final char leaderChar = str.charAt(1);
						if (leaderChar == ',') {
							k = str.indexOf(',', k + 1);
							if (k == -1) k = str.length() - 1;
						}
						addTab(TabStop.DECIMAL, str.substring(2, k), tunit, leaderChar);
						break;
					}

					case 'i' : {
						try {
							firstIndent = tunit * DxfMTEXT.parseNumber(str.substring(1, k));
						} catch (final NumberFormatException numberformatexception) {
							Debug.d(numberformatexception);
						}
						break;
					}

					case 'l' : {
						try {
							leftIndent = tunit * DxfMTEXT.parseNumber(str.substring(1, k));
						} catch (final NumberFormatException numberformatexception) {
							Debug.d(numberformatexception);
						}
						break;
					}

					case 'r' : {
						if (rprop == 0) {
							rprop++;
							try {
								rightIndent = tunit * DxfMTEXT.parseNumber(str.substring(1, k));
							} catch (final NumberFormatException numberformatexception) {
								Debug.d(numberformatexception);
							}
						} else // right tab
						{
							if (!tabsCleared) {
								tabsCleared = true;
								tabs = NO_TABS;
							}
							addTab(TabStop.RIGHT, str.substring(1, k), tunit);
						}
						break;
					}

					case 'q' : {
						// Only the first character decides; a longer indicator is logged but still
						// applied.
						final String align = str.substring(1, k);
						if (align.length() > 0) {
							if (align.length() > 1) Debug.c("Paragraph alignment indicator too long: %0", str);
							switch (align.charAt(0)) {
								case 'd' : {
									alignment = 4;
									break;
								}

								case 'j' : {
									alignment = 3;
									break;
								}

								case 'l' : {
									alignment = 1;
									break;
								}

								case 'c' : {
									alignment = 0;
									break;
								}

								case 'r' : {
									alignment = 2;
									break;
								}

								default : {
									Debug.d("Unknown paragraph alignment: %0", str);
									break;
								}
							}
						} else Debug.c("Paragraph alignment indicator too short: %0", str);
						break;
					}

					case 't' : {
						// "tz" empties the tab list.
						if (!"z".equals(str.substring(1, k))) {
							if (!tabsCleared) {
								tabsCleared = true;
								tabs = NO_TABS;
							}
							addTab(TabStop.LEFT, str.substring(1, k), tunit);
						} // 'z' is a special "no tabs at all" indicator
						else tabs = NO_TABS;
						break;
					}

					default : {
						// Bare numbers are extra left tabs only after a tab item cleared the list;
						// e.g. "t1,2,3" gives left tabs at 1, 2 and 3, while a leading "2" alone
						// is logged and ignored.
						if (tabsCleared && Character.isDigit(str.charAt(0))) {
							addTab(TabStop.LEFT, str.substring(0, k), tunit);
						} else {
							Debug.c("Unexpected paragraph format character '%0'", new Character(str.charAt(0)));
						}
						break;
					}
				}
				// Skips past the item's comma; k may have been moved further by the 'D' case.
				str = str.substring(k + 1);
			}
		}
	}

	/**
	 * Retrieves the wrap width for this paragraph.
	 *
	 * @return wrap width in units
	 */
	public final double getWidth() {
		return width;
	}

	/**
	 * Retrieves the left indent.
	 *
	 * @return left indent, not including text start indent.
	 */
	public final double getLeftIndent() {
		return leftIndent;
	}

	/**
	 * Retrieves the text start.
	 *
	 * @return start of the first line, left indent plus first line indent.
	 */
	public final double getTextStart() {
		return leftIndent + firstIndent;
	}

	/**
	 * Retrieves the right indent.
	 *
	 * @return right indent.
	 */
	public final double getRightIndent() {
		return rightIndent;
	}

	/**
	 * Returns the tabulators.
	 *
	 * @return tabulators.
	 */
	public final TabStop[] getTabs() {
		return tabs;
	}

	private void addTab(final TabType type, final String token, final double tunit) {
		// Tab types other than decimal get '.' as leader.
		addTab(type, token, tunit, '.');
	}

	private void addTab(TabType type, String token, final double tunit, final char leaderChar) {
		try {
			if (token.length() == 0) {
				Debug.d("Error when parsing tabulator position '%0': Empty position!", token);
				return;
			}
			// A leading non-digit is looked up with TabStop.findType; if it names a type, that
			// type replaces the given one and the letter is removed before parsing the number.
			// Otherwise it is logged and the letter stays in the token.
			if (!Character.isDigit(token.charAt(0))) {
				if ((type = TabStop.findType(token.charAt(0))) != null) {
					token = token.substring(1);
				} else Debug.d("Error when parsing tabulator position '%0': Cannot determine meaning!", token);
			}
			final TabStop tab = new TabStop(type);
			tab.setPosition((tunit * DxfMTEXT.parseNumber(token)));
			tab.setLeaderChar(leaderChar);
			// Copies stops until the first one that compares greater than the new stop, puts the
			// new stop there and shifts the rest by one; e.g. stops 1 and 4 plus 2 give 1, 2, 4. A
			// stop equal to an existing one goes after it.
			final TabStop[] ntabs = new TabStop[tabs.length + 1];
			int i;
			for (i = 0; i < tabs.length; ++i) {
				// terminate at first tab that is further right
				if (tabs[i].compareTo(tab) > 0) break;
				ntabs[i] = tabs[i];
			}
			ntabs[i] = tab;
			System.arraycopy(tabs, i, ntabs, i + 1, tabs.length - i);
			tabs = ntabs;
		} catch (final NumberFormatException numberformatexception) {
			Debug.d("Error when parsing tabulator position '%0':\n%1", token, numberformatexception);
		}
	}

	public final int getAlignment() {
		return alignment;
	}

	/**
	 * Any code outside 0 to 4 is logged and the current alignment kept.
	 */
	public final void setAlignment(final int alignment) {
		switch (alignment) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 : {
				this.alignment = alignment;
				break;
			}

			default : {
				Debug.d("Unknown paragraph alignment: " + alignment);
				break;
			}
		}
	}

	public final double getSpaceBefore() {
		return spaceBefore;
	}

	public final double getSpaceAfter() {
		return spaceAfter;
	}

	@Override
	public final Object clone() {
		try {
			// Object.clone makes a shallow copy, so the clone shares the tabs array with this
			// format.
			return super.clone();
		} catch (final CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final ParagraphFormat paragraphFormat = (ParagraphFormat)o;

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
		if (Double.compare(paragraphFormat.spaceAfter, spaceAfter) != 0) return false;
		if (alignment != paragraphFormat.alignment) return false;
		if (Double.compare(paragraphFormat.spaceBefore, spaceBefore) != 0) return false;
		if (Double.compare(paragraphFormat.leftIndent, leftIndent) != 0) return false;
		if (Double.compare(paragraphFormat.firstIndent, firstIndent) != 0) return false;
		if (Double.compare(paragraphFormat.rightIndent, rightIndent) != 0) return false;
		if (Double.compare(paragraphFormat.width, width) != 0) return false;
		if (!Arrays.equals(tabs, paragraphFormat.tabs)) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		int result;
		long temp;
		result = alignment;
		// Both +0.0 and -0.0 hash as 0 bits; that stays consistent because equals tells them
		// apart, which only adds collisions.
		temp = leftIndent != +0.0d ? Double.doubleToLongBits(leftIndent) : 0L;
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		temp = firstIndent != +0.0d ? Double.doubleToLongBits(firstIndent) : 0L;
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		temp = rightIndent != +0.0d ? Double.doubleToLongBits(rightIndent) : 0L;
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		temp = spaceBefore != +0.0d ? Double.doubleToLongBits(spaceBefore) : 0L;
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		temp = spaceAfter != +0.0d ? Double.doubleToLongBits(spaceAfter) : 0L;
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		temp = width != +0.0d ? Double.doubleToLongBits(width) : 0L;
		result = 31 * result + (int)(temp ^ (temp >>> 32));
		result = 31 * result + Arrays.hashCode(tabs);
		return result;
	}
}

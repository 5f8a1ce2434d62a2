package unnamed;

/**
 * A tab stop of an MTEXT paragraph: its kind, position and leader character.
 * Tab stops are ordered by position.
 */
public final class TabStop implements Comparable
{
	public static final TabType LEFT = TabType.LEFT;
	public static final TabType CENTER = TabType.CENTER;
	public static final TabType RIGHT = TabType.RIGHT;
	public static final TabType DECIMAL = TabType.DECIMAL;

	private final TabType type;
	private double position;
	private char leaderChar = '.';

	public TabStop(final TabType type)
	{
		this.type = type;
	}

	/**
	 * The kind a tab position prefix names: 'l' or 't' left, 'c' center, 'r' right, 'd' or 'D'
	 * decimal.
	 *
	 * @param c the prefix
	 * @return the kind, or <code>null</code> if the character names none
	 */
	public static TabType findType(final char c)
	{
		switch (c)
		{
			case 'l':
			case 't':
				return LEFT;
			case 'c':
				return CENTER;
			case 'r':
				return RIGHT;
			case 'd':
			case 'D':
				return DECIMAL;
			default:
				return null;
		}
	}

	public final TabType getType()
	{
		return type;
	}

	public final double getPosition()
	{
		return position;
	}

	public final void setPosition(final double position)
	{
		this.position = position;
	}

	public final char getLeaderChar()
	{
		return leaderChar;
	}

	public final void setLeaderChar(final char leaderChar)
	{
		this.leaderChar = leaderChar;
	}

	public final int compareTo(final Object o)
	{
		return Double.compare(position, ((TabStop) o).position);
	}

	@Override
	public final boolean equals(final Object o)
	{
		if (this == o) return true;
		if (!(o instanceof TabStop)) return false;
		final TabStop t = (TabStop) o;
		return type == t.type && Double.compare(position, t.position) == 0 && leaderChar == t.leaderChar;
	}

	@Override
	public final int hashCode()
	{
		final long bits = Double.doubleToLongBits(position);
		return (type.hashCode() * 31 + (int) (bits ^ (bits >>> 32))) * 31 + leaderChar;
	}
}

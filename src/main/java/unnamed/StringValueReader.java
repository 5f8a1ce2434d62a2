/*
 * A reader whose string lengths may carry a leading '@', and whose sub-readers are of the same
 * class so nested sections read strings the same way.
 */
package unnamed;

public final class StringValueReader extends IndexToken {

	public StringValueReader(EntityTable pool, int i, Tokenizer inTokens) {
		super(pool, i, inTokens);
	}

	public final String readString() throws PrematureEndException {
		try {
			String t = nextToken();
			// a leading '@' before the length is skipped
			if (t.charAt(0) == '@')
				t = t.substring(1);
			return readChars(Integer.parseInt(t));
		} catch (NumberFormatException e) {
			throw new PrematureEndException("String length broken!", e);
		}
	}

	protected final DataReader createSubtype(Tokenizer inTokens) {
		return new StringValueReader(pool, index, inTokens);
	}
}

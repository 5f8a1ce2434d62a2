/*
 * Reads typed values from one record's text through a shared Tokenizer, and turns running out of
 * tokens or malformed numbers into PrematureEndException. Most reads take whitespace-separated
 * tokens, while readChars and readString take an exact number of raw characters from the
 * tokenizer's current position. Constants and bindings are delegated to the pool. readSubReader
 * cuts a braced section into a new reader made by createSubtype, which subclasses override to keep
 * their own type.
 */
package unnamed;

public class RecordReader implements DataReader {

	protected final EntityTable pool;
	protected final int index;
	private final Tokenizer tokens;

	public RecordReader(EntityTable inPool, int i, Tokenizer inTokens) {
		pool = inPool;
		index = i;
		tokens = inTokens;
	}

	protected final String nextToken() throws PrematureEndException {
		String t = tokens.nextToken();
		if (t == null)
			throw new PrematureEndException();
		return t;
	}

	protected final String readChars(final int count) throws PrematureEndException {
		final Tokenizer t = tokens;

		final String result;
		// A negative count, or one that runs past the end of the text, leads to the exception. For
		// example, count 3 at position 10 returns text[10..13) and moves to 13 before skipping
		// whitespace.
		if (count >= 0 && t.position + count <= t.length) {
			result = t.text.substring(t.position, t.position + count);
			t.position += count;
			t.skipWhitespace();
		} else
			result = null;
		if (result == null)
			throw new PrematureEndException();
		return result;
	}

	public final int readIntAt(final int defVal) throws PrematureEndException {
		final Tokenizer t = tokens;

		// A token is consumed only when it starts with '-', and it is negated after parsing, so
		// "-5" returns 5. Otherwise nothing is read and defVal is returned.
		if ((t.position < t.length ? t.text.charAt(t.position) : 0 ) == '-')
			try {
				return -Integer.parseInt(nextToken());
			} catch (NumberFormatException e) {
				throw new PrematureEndException("Broken SAT sequence number", e);
			}
		else
			return defVal;
	}

	public final int readInt() throws PrematureEndException {
		try {
			return Integer.parseInt(nextToken());
		} catch (NumberFormatException e) {
			throw new PrematureEndException("Broken integer number!", e);
		}
	}

	public int readCount() throws PrematureEndException {
		try {
			return Integer.parseInt(nextToken());
		} catch (NumberFormatException e) {
			throw new PrematureEndException("Broken index number!", e);
		}
	}

	public final double readDouble() throws PrematureEndException {
		final String token = nextToken();
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			throw new PrematureEndException("Broken double value!", e);
		}
	}

	public String readString() throws PrematureEndException {
		try {
			return readChars(Integer.parseInt(nextToken()));
		} catch (NumberFormatException e) {
			throw new PrematureEndException("String length broken!", e);
		}
	}

	public final int readChoice(String[] values) throws PrematureEndException {
		final String token = nextToken();
		// On duplicate values the later entry wins. An unmatched numeric token is returned as the
		// index itself without a range check; with {"F","I"}, "I" gives 1 and "7" gives 7.
		for (int i = values.length - 1; i >= 0; i--)
			if (token.equals(values[i]))
				return i;

		try {
			return Integer.parseInt(token);
		} catch (NumberFormatException e) {
			throw new PrematureEndException("Unexpected enum value '" + token
					+ "'!");
		}
	}

	public final String getTypeName() {
		// Unlike nextToken, this gives null at the end of input rather than throwing.
		return tokens.nextToken();
	}

	public final String getName() {
		final Tokenizer t = tokens;
		final int start = t.position;
		String name = t.nextToken();
		while (name != null && !COMMENT_CHAR.equals(name))
			name = t.nextToken();
		// Without the end marker every token has been consumed, and null is returned.
		if (name == null)
			return null;

		// Walks back to the '#' character; the name ends one character before it (empty when it is the first token), and position
		// stays on '#'.
		while (t.text.charAt(--t.position) != '#')
			;
		return t.text.substring(start, Math.max(start, t.position - 1));
	}

	public final void skipField() throws PrematureEndException {
		final String t = nextToken();
		if (t.length() != 1 || t.charAt(0) != '#')
			throw new PrematureEndException("Not an end-of-record");
	}

	public final int getVersion() {
		return index;
	}

	public final Constant get(int id) {
		return pool.get(id);
	}

	public final void bind(int id, Binder var) {
		pool.bind(id, var);
	}

	public final DataReader readSubReader() throws PrematureEndException {
		final Tokenizer t = tokens;
		final String BEGIN = "{", END = "}";

		final String token = t.nextToken();
		if (!BEGIN.equals(token))
			throw new PrematureEndException(
					"Subtype start marker '{' expected, but found '" + token
							+ "'!");

		int level = 1, start, end;
		// end is taken before each token, so the closing brace that ends the loop lies outside the
		// slice; "{ a { b } }" yields the text between the outer braces.
		end = start = t.position;

		while (level > 0) {
			end = t.position;
			final String elem = t.nextToken();
			if (elem == null)
				throw new PrematureEndException();
			if (END.equals(elem))
				level--;
			else if (BEGIN.equals(elem))
				level++;
			else if (COMMENT_CHAR.equals(elem))
				throw new PrematureEndException(
						"Subtype end not found in record, nesting level is "
								+ level);
		}

		return createSubtype(new Tokenizer(t.text.substring(start, end)));
	}

	protected DataReader createSubtype(Tokenizer inTokens) {
		return new RecordReader(pool, index, inTokens);
	}

	public String toString() {
		return tokens.toString();
	}
}

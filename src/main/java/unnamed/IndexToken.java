/*
 * Record reader whose counts are entity indexes, written as plain integers or with a leading '$'.
 */
package unnamed;

public class IndexToken extends RecordReader {
    public IndexToken(final EntityTable pool, final int number, final Tokenizer text) {
        super(pool, number, text);
    }

    @Override
    public final int readCount() throws PrematureEndException {
        try {
            String index = this.nextToken();
            // The '$' is dropped, so "$12" and "12" both give 12 and "$-1" gives -1; any other
            // text raises PrematureEndException.
            if ('$' == index.charAt(0)) {
                index = index.substring(1);
            }
            return Integer.parseInt(index);
        } catch (NumberFormatException e) {
            throw new PrematureEndException("Broken index number!", e);
        }
    }

    @Override
    protected DataReader createSubtype(final Tokenizer text) {
        return new IndexToken(this.pool, this.index, text);
    }

}

/*
 * Declares the reads a record parser uses to pull typed fields from a SAT record; the reading
 * methods throw PrematureEndException, and getVersion exposes the file version that gates optional
 * fields.
 */
package unnamed;

public interface DataReader extends EntityTable
{
    String COMMENT_CHAR = Character.toString('#');

    int readIntAt(int scanStart) throws PrematureEndException;
    int readInt() throws PrematureEndException;
    int readCount() throws PrematureEndException;
    double readDouble() throws PrematureEndException;
    String readString() throws PrematureEndException;
    int readChoice(String[] dict) throws PrematureEndException;
    String getTypeName();
    String getName();
    void skipField() throws PrematureEndException;
    DataReader readSubReader() throws PrematureEndException;

    int getVersion();
}

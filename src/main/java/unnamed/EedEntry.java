package unnamed;

import java.util.Collection;

/**
 * Interface for entry types in the Extended Entity Data (XDATA).
 */
public interface EedEntry
{

    /**
     * Returns the list of children for this <CODE>EedEntry</CODE>.
     * @return a array containing the children; may be empty array if there
     * are no children
     */
    public EedEntry[] getChildren();

    /**
     * Returns the entity list representation
     * @param includeGroupEnd <CODE>true</CODE> to include group brace entries
     * @return an array of {@link DxfGroupType} objects
     */
    public DxfGroupType[] getEntities(boolean includeGroupEnd);

    /**
     * Adds entities for this objects to the given list
     * @param dst the destination collection
     * @param includeGroupEnd <CODE>true</CODE> to include group brace entries
     */
    public void collect(Collection dst, boolean includeGroupEnd);

    /**
     * Returns the entry to keep after reading; callers replace this entry with the returned
     * object.
     */
    public EedEntry resolve();

    /**
     * Writes this entry's groups to the writer in file order.
     */
    public void write(OffsetGroupWriter writer, DxfDocument doc);

    /**
     * Returns the real value at the given index.
     * @param index the index
     * @return the real value
     * @throws DxfFileException if there is no such value
     * @see #getString
     */
    public double getReal(int index) throws DxfFileException;

    /**
     * Returns the string value at the given index.
     * @param index the index
     * @return the string value
     * @throws DxfFileException if there is no such value
     * @see #getReal
     */
    public String getString(int index) throws DxfFileException;

    /**
     * Returns the short value at the given index.
     * @param index the index
     * @return the short value
     * @throws DxfFileException if there is no such value
     * @see #getReal
     * @see #getString
     */
    public short getShort(int index) throws DxfFileException;
}
// End of EedEntry.java

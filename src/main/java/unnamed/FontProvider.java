package unnamed;

import java.awt.Font;

/**
 * A font provider
 */
public interface FontProvider {

    /**
     * Returns the Java font object.
     * @return the Java font object.
     */
    public Font getFont();

    /**
     * Returns the number of associated font files.
     * @return the number of associated font files.
     */
    public int getFileCount();
}

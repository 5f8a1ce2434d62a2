package unnamed;

import javax.swing.JComponent;

/**
 * Lifecycle: getComponent shows the editor, commit writes its state into the setting, and release
 * detaches it once it is no longer used.
 */
public interface Editor {

    /**
     * Gets the editor's title.<br>
     *
     * @return the title - typically a short word describing the editor (e.g. &quot;font&quot;)
     */
    String getTitle();

    /**
     * Gets the settings label.<br> The label may be terminated by a colon, as this is the usual layout.
     *
     * @return a short text, giving a short hint of the name of this setting
     */
    String getLabel();

    /**
     * Gets the tooltip to be used in the UI.<br> This string is typically used as the tooltip of the component
     * returned by {@link #getComponent}.
     *
     * @return a non-<code>null</code> string, containing the tooltip
     */
    String getTooltip();

    /**
     * Retrieves the JComponent used for reading and/or changing the setting.
     *
     * @return a non-<code>null</code> reference
     */
    JComponent getComponent();

    /**
     * Commits the changes.<br> This method is called when the changed settings shall be committed.
     */
    void commit();

    /**
     * Releases the references.<br> This method is called when the editor is no longer used.
     */
    void release();
}

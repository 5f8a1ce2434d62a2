package unnamed;

import java.util.Locale;

/**
 * A setting that is stored as a preference and can be changed through an editor.
 */
public interface Setting extends PreferenceStorable {
    /**
     * Creates a new editor for this setting.
     *
     * @param locale the locale of the editor's texts
     * @return a non-<code>null</code> editor
     */
    Editor createEditor(Locale locale);
}

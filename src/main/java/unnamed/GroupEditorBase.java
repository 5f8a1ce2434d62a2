package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Base of the editors of setting groups: holds the editors of the group's settings, commits and
 * releases them together. A group has no title, only a label (its name's text), so it is shown as
 * a titled border or a tab.
 */
public abstract class GroupEditorBase implements Editor {
    static {
        ResourceManager.addAppResourceBase("de.torrino.gimmicks.swing.GimmicksSwingResourceBundle");
    }

    private final SettingGroup group;
    protected final Locale locale;
    private final List editors = new ArrayList();
    /** Whether the edits were committed (the dialog's OK). */
    boolean committed;

    protected GroupEditorBase(final SettingGroup group, final Locale locale) {
        this.group = group;
        this.locale = locale;
    }

    /** Adds the editor of one of the group's settings. */
    protected final void addEditor(final Editor editor) {
        editors.add(editor);
    }

    public String getTitle() {
        return null;
    }

    public String getLabel() {
        return EditorBase.text(group.name, locale, group.name);
    }

    public String getTooltip() {
        return EditorBase.text(group.name + "Tooltip", locale, "");
    }

    public void commit() {
        committed = true;
        for (Iterator it = editors.iterator(); it.hasNext();) {
            ((Editor) it.next()).commit();
        }
    }

    public void release() {
        for (Iterator it = editors.iterator(); it.hasNext();) {
            ((Editor) it.next()).release();
        }
    }
}

/*
 * Action listener that, when fired, passes the Preferences node given at construction to the
 * export dialog's savePreferences.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

final class PreferencesSaveListener implements ActionListener {
    private Preferences preferences;
    private ExportDialog owner;

    PreferencesSaveListener(ExportDialog owner, Preferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        owner.savePreferences(this.preferences);
    }
}

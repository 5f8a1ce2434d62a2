/*
 * Contract for objects that load their state from Preferences and save it there.
 */
package unnamed;

import java.util.prefs.Preferences;

public interface PreferenceStorable
{
	void load(Preferences properties);
	void save(Preferences properties);
}

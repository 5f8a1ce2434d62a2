/*
 * Combines the settings and message-sink interfaces and adds a matches test on a key and a string.
 */
package unnamed;

public interface ValueOptionSet extends
		SettingsListener, SettingsStore, Tracer, WarningSink, InfoSink, ErrorSink2
{
	boolean matches(String key, String s);
}

/*
 * Groups three preferences for an HTTP proxy (whether it is used, host, and port) and keeps the
 * JVM's proxySet, http.proxyHost and http.proxyPort system properties matching them. The
 * constructor seeds the preferences from those properties, then listens to all three so that any
 * later change rewrites the properties.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

public final class ProxySettings extends SettingGroup implements PropertyChangeListener {
  public ProxySettings(final String settingId, final String name) {
    super(name, false);
    usedPreference = new BooleanPreference(settingId+"-USED", name + "-USED", false);
    hostPreference = new StringPreference(settingId+"-HOST", name + "-HOST");
    // The port defaults to 80 and is clamped to 1 to 65535.
    portPreference = new IntPreference(settingId+"-PORT", name + "-PORT", 80, 1, 65535);
    String usedName = null;
    String hostName = null;
    String port = null;
    try {
      usedName = System.getProperty("proxySet");
      hostName = System.getProperty("http.proxyHost");
      port = System.getProperty("http.proxyPort");
    } catch (SecurityException ex) {
      Debug.error(ex);
      // If a security manager blocks any of the reads, no values are copied.
      usedName = null;
    }
    // Boolean.valueOf accepts only true in any letter case. Any other text, including a missing
    // property, leaves the defaults.
    if (usedName != null && Boolean.valueOf(usedName).booleanValue()) {
      usedPreference.setEnabled(true);
      hostPreference.setValue(hostName);
      try {
        portPreference.setValue(Integer.parseInt(port));
      } catch (NumberFormatException ex) {
        // An unset or non-numeric port keeps the default port.
        Debug.error(ex);
      }
    }
    // Listeners are added only after seeding, so seeding does not write the properties back.
    usedPreference.addWeakListener(this);
    hostPreference.addWeakListener(this);
    portPreference.addWeakListener(this);
    addSetting(usedPreference);
    addSetting(hostPreference);
    addSetting(portPreference);
  }

  public final void propertyChange(final PropertyChangeEvent evt) {
    if (usedPreference.isEnabled()) {
      System.setProperty("proxySet", "true");
      final String host = hostPreference.getValue();
      // A null host is written as an empty string because System.setProperty rejects null values.
      System.setProperty("http.proxyHost", host==null ? "" : host);
      System.setProperty("http.proxyPort", Integer.toString(portPreference.getValue()));
    } else {
      final Properties properties = System.getProperties();
      properties.remove("http.proxyHost");
      properties.remove("http.proxyPort");
      properties.remove("proxySet");
      System.setProperties(properties);
    }
  }

  private final BooleanPreference usedPreference;
  private final StringPreference hostPreference;
  private final IntPreference portPreference;
}

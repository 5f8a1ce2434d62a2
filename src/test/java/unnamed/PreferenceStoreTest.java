/*
 * Tests that preference objects and setting groups write their values into a java.util.prefs node
 * and read them back. The node is an in-memory AbstractPreferences subclass, so no platform store
 * is touched. The first test saves an outer group holding an int, a double and an inner group of
 * string and file into one node. It then loads the same layout into fresh preferences and checks
 * the values and the change events of the int preference. The second test covers null values, keys
 * absent from the node, and stored numbers outside a preference's bounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * Preferences and setting groups stored into a preferences node and read back.
 */
public class PreferenceStoreTest {
    /** A preferences node held in memory only. */
    static final class MemoryPreferences extends AbstractPreferences {
        /**
         * Raw stored strings by key, left package-visible so tests can check which keys a save
         * wrote or removed.
         */
        final Map values = new HashMap();
        /**
         * Child nodes by name, created on first request by childSpi and then reused.
         */
        private final Map children = new HashMap();

        MemoryPreferences() {
            // A null parent and an empty name make this the root node.
            super(null, "");
        }

        private MemoryPreferences(MemoryPreferences parent, String name) {
            super(parent, name);
        }

        protected void putSpi(String key, String value) { values.put(key, value); }
        protected String getSpi(String key) { return (String) values.get(key); }
        protected void removeSpi(String key) { values.remove(key); }
        protected void removeNodeSpi() { }
        protected String[] keysSpi() { return (String[]) values.keySet().toArray(new String[0]); }
        protected String[] childrenNamesSpi() { return (String[]) children.keySet().toArray(new String[0]); }
        /**
         * AbstractPreferences calls this only when it has no cached child of that name; returning
         * the stored child keeps one node per name.
         */
        protected AbstractPreferences childSpi(String name) {
            MemoryPreferences child = (MemoryPreferences) children.get(name);
            if (child == null) {
                children.put(name, child = new MemoryPreferences(this, name));
            }
            return child;
        }
        /**
         * With no backing store there is nothing to sync or flush.
         */
        protected void syncSpi() { }
        protected void flushSpi() { }
    }

    /**
     * Save and load must be given the same nesting, so both tests build their groups through this
     * one helper.
     */
    private static SettingGroup group(IntPreference i, DoublePreference d, StringPreference s,
            FilePreference f) {
        SettingGroup inner = new SettingGroup("INNER", false, new Setting[] {s, f});
        return new SettingGroup("OUTER", true, new Setting[] {i, d, inner});
    }

    @Test
    public void groupStoresItsSettingsAndReadsThemBack() {
        Preferences node = new MemoryPreferences();
        IntPreference i = new IntPreference("I", "kI", 80, 1, 65535);
        DoublePreference d = new DoublePreference("D", "kD", 2.0, 0.5, 25.0, 0.5, true);
        StringPreference s = new StringPreference("S", "kS", "old");
        FilePreference f = new FilePreference("F", "kF", null);

        // Each value set here differs from the default given to the fresh copies below, so a
        // passing assert proves it came from the node.
        i.setValue(8080);
        d.setNumber(Double.valueOf(3.5));
        s.setValue("host.example");
        f.setFile(new File("/tmp/x.dxf"));
        group(i, d, s, f).save(node);

        IntPreference i2 = new IntPreference("I", "kI", 80, 1, 65535);
        DoublePreference d2 = new DoublePreference("D", "kD", 2.0, 0.5, 25.0, 0.5, true);
        StringPreference s2 = new StringPreference("S", "kS", "old");
        FilePreference f2 = new FilePreference("F", "kF", null);
        // Collects the new value of every change event of i2; the assert below expects exactly
        // one, carrying 8080.
        final List events = new ArrayList();
        i2.addListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt.getNewValue());
            }
        });
        group(i2, d2, s2, f2).load(node);

        assertEquals(8080, i2.getValue());
        assertEquals(Arrays.asList(new Object[] {Integer.valueOf(8080)}), events);
        assertEquals(3.5, d2.getValue(), 0.0);
        assertEquals("host.example", s2.getValue());
        assertEquals(new File("/tmp/x.dxf"), f2.getFile());
    }

    @Test
    public void loadKeepsValuesWithoutStoredKeyAndClampsStoredNumbers() {
        MemoryPreferences node = new MemoryPreferences();
        StringPreference s = new StringPreference("S", "kS");
        FilePreference f = new FilePreference("F", "kF", new File("a"));
        // null values remove their keys
        s.save(node);
        f.setFile(null);
        f.save(node);
        // The two-argument StringPreference has a null value, so neither save leaves any key in
        // the node.
        assertTrue(node.values.isEmpty());

        StringPreference s2 = new StringPreference("S", "kS", "kept");
        // The node has no key for s2, so load keeps "kept" rather than resetting it.
        s2.load(node);
        assertEquals("kept", s2.getValue());

        // The tests read the first constructor argument as the stored key; 70000 is above the
        // maximum 65535 and -1.0 is below the minimum 0.5, so load clamps them to 65535 and 0.5.
        node.putInt("I", 70000);
        node.putDouble("D", -1.0);
        IntPreference i = new IntPreference("I", "kI", 80, 1, 65535);
        DoublePreference d = new DoublePreference("D", "kD", 2.0, 0.5, 25.0, 0.5, true);
        i.load(node);
        d.load(node);
        assertEquals(65535, i.getValue());
        assertEquals(0.5, d.getValue(), 0.0);
        assertNull(new FilePreference("F", "kF", null).getFile());
        // f saved a null file above, so no "F" key may remain.
        assertFalse(node.values.containsKey("F"));
    }
}

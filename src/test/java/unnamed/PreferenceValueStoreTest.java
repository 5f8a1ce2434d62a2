/*
 * Saves a boolean, a color and a list preference through one setting group into the in-memory node
 * of PreferenceStoreTest. It then loads them into fresh instances whose defaults differ from the
 * saved values, so each assert shows the value came from the node.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Boolean, color and list preferences stored and read back.
 */
public class PreferenceValueStoreTest {
    @Test
    public void booleanColorAndListSurviveTheRoundTrip() {
        PreferenceStoreTest.MemoryPreferences node = new PreferenceStoreTest.MemoryPreferences();
        // An alpha of 128 is neither opaque nor fully clear, so a color store that drops alpha
        // would change it.
        Color translucent = new Color(10, 20, 30, 128);
        BooleanPreference b = new BooleanPreference("B", "kB", false);
        ColorPreference c = new ColorPreference("C", "kC", Color.red, true);
        ListPreference l = new ListPreference("L", "kL", null);
        b.setEnabled(true);
        c.setColor(translucent);
        l.setItems(Arrays.asList(new String[] {"a", "b"}));
        new SettingGroup("G", false, new Setting[] {b, c, l}).save(node);

        BooleanPreference b2 = new BooleanPreference("B", "kB", false);
        ColorPreference c2 = new ColorPreference("C", "kC", Color.red, true);
        ListPreference l2 = new ListPreference("L", "kL", null);
        new SettingGroup("G", false, new Setting[] {b2, c2, l2}).load(node);

        assertTrue(b2.isEnabled());
        // the alpha of a color preference that uses alpha is kept
        assertEquals(translucent, c2.getColor());
        // Copying into an ArrayList lets the comparison with a List hold whatever collection type
        // getItems returns.
        assertEquals(Arrays.asList(new Object[] {"a", "b"}), new ArrayList(l2.getItems()));
    }
}

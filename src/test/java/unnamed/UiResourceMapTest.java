/*
 * Checks that UiResourceMap turns text into a UIManager default of the same type as the value
 * already stored under that key. The types covered are numbers, booleans, chars, strings, classes,
 * methods, colors, fonts, insets, dimensions, borders, arrays and lists. setUp installs one sample
 * value per type plus three color keys into UIManager, then constructs the map. tearDown removes
 * every installed key again. Each test calls setResource or setMatching, reads the result back
 * from UIManager, and checks both the returned flag or count and that rejected text leaves the old
 * value unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.UIResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Setting UI defaults from the text of the GUI description's {@code <res>} tags.
 */
public class UiResourceMapTest {
    /**
     * Sample value per key, in insertion order; tearDown clears exactly these keys, and the
     * rejection test compares against them to show a failed set changed nothing.
     */
    private final Map initial = new LinkedHashMap();
    private UiResourceMap map;

    @Before
    public void setUp() throws Exception {
        initial.put("t.int", Integer.valueOf(1));
        initial.put("t.long", Long.valueOf(2));
        initial.put("t.float", Float.valueOf(0.5f));
        initial.put("t.bool", Boolean.FALSE);
        initial.put("t.char", Character.valueOf('a'));
        initial.put("t.string", "old");
        initial.put("t.class", String.class);
        initial.put("t.method", Object.class.getMethod("toString"));
        initial.put("t.color", Color.black);
        initial.put("t.font", new Font("Dialog", Font.PLAIN, 10));
        initial.put("t.insets", new Insets(0, 0, 0, 0));
        initial.put("t.dim", new Dimension(1, 1));
        initial.put("t.border", new EmptyBorder(1, 1, 1, 1));
        initial.put("t.array", new String[] {"x"});
        initial.put("t.list", Arrays.asList(new Object[] {Integer.valueOf(1), Integer.valueOf(2)}));
        // Five elements, two floats then three colors; a three-element text for this key is
        // rejected, so the element count must match.
        initial.put("t.gradient", Arrays.asList(new Object[] {Float.valueOf(0.3f), Float.valueOf(0f),
                Color.white, Color.white, Color.white}));
        // Three color keys for masks: m.*.foreground matches the first two, m.?.background only
        // the third.
        initial.put("m.a.foreground", Color.black);
        initial.put("m.b.foreground", Color.black);
        initial.put("m.b.background", Color.black);
        for (Iterator it = initial.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            UIManager.put(e.getKey(), e.getValue());
        }
        map = new UiResourceMap();
    }

    @After
    public void tearDown() {
        for (Iterator it = initial.keySet().iterator(); it.hasNext();) {
            // Putting null removes the key from the UIManager defaults, so no test sees values
            // left by another.
            UIManager.put(it.next(), null);
        }
    }

    private void set(String key, String text) {
        // Fails with the key and text in the message when setResource reports that the text was
        // not accepted.
        assertTrue(key + " <- " + text, map.setResource(key, text));
    }

    @Test
    public void setsEachValueTypeByKey() throws Exception {
        set("t.int", " 42 ");
        // The blanks around " 42 " are tolerated for an integer.
        assertEquals(Integer.valueOf(42), UIManager.get("t.int"));
        set("t.long", "12345678901");
        // 12345678901 is beyond the int range, so it fits only because the existing value is a
        // Long.
        assertEquals(Long.valueOf(12345678901L), UIManager.get("t.long"));
        set("t.float", "1.25");
        assertEquals(Float.valueOf(1.25f), UIManager.get("t.float"));
        set("t.bool", "TRUE");
        assertEquals(Boolean.TRUE, UIManager.get("t.bool"));
        set("t.char", "z");
        assertEquals(Character.valueOf('z'), UIManager.get("t.char"));
        set("t.string", "new text");
        assertEquals("new text", UIManager.get("t.string"));
        set("t.class", "java.lang.Integer");
        assertSame(Integer.class, UIManager.get("t.class"));
        set("t.method", "javax.swing.UIManager.getDefaults");
        // The text is a class name followed by a method name.
        assertEquals(UIManager.class.getMethod("getDefaults"), UIManager.get("t.method"));
        set("t.color", "#ff8000");
        // #ff8000 gives red 255, green 128, blue 0.
        assertEquals(new Color(255, 128, 0), UIManager.getColor("t.color"));
        // installed like the look and feel's own values, so a look and feel change replaces them
        assertTrue(UIManager.get("t.color") instanceof UIResource);
        set("t.font", "Dialog-BOLD-14");
        Font font = UIManager.getFont("t.font");
        assertEquals(Font.BOLD, font.getStyle());
        assertEquals(14, font.getSize());
        set("t.insets", "1, 2,3,4");
        assertEquals(new Insets(1, 2, 3, 4), UIManager.getInsets("t.insets"));
        set("t.dim", "30,40");
        assertEquals(new Dimension(30, 40), UIManager.getDimension("t.dim"));
        set("t.border", "javax.swing.border.EtchedBorder");
        Border border = UIManager.getBorder("t.border");
        assertTrue(border instanceof UIResource);
        // The installed border is compared with a fresh EtchedBorder through its insets, since the
        // two are different instances.
        assertEquals(new EtchedBorder().getBorderInsets(null), border.getBorderInsets(null));
    }

    @Test
    public void setsArraysAndListsElementByElement() {
        set("t.array", "@[@a@|@b@|@@]@");
        // Elements sit between @[@ and @]@ and are separated by @|@; the empty third element
        // becomes an empty string.
        assertEquals(Arrays.asList(new Object[] {"a", "b", ""}),
                Arrays.asList((Object[]) UIManager.get("t.array")));
        set("t.list", "@[@7@|@8@|@9@]@");
        // Each element is converted like the existing element, so the digits become Integers.
        assertEquals(Arrays.asList(new Object[] {Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)}),
                UIManager.get("t.list"));
        set("t.gradient", "@[@0.25@|@0@|@#ff0000@|@#00ff00@|@#0000ff@]@");
        List gradient = (List) UIManager.get("t.gradient");
        assertEquals(Float.valueOf(0.25f), gradient.get(0));
        assertEquals(new Color(0, 0, 255), gradient.get(4));
        // one bad element or a wrong element count rejects the whole value
        assertFalse(map.setResource("t.list", "@[@1@|@x@]@"));
        assertFalse(map.setResource("t.gradient", "@[@0.25@|@0@|@#ff0000@]@"));
        // Text without the bracket form is rejected for an array.
        assertFalse(map.setResource("t.array", "a,b"));
        // The failed sets left the three-element list from the first step.
        assertEquals(3, ((List) UIManager.get("t.list")).size());
    }

    @Test
    public void rejectsInvalidTextAndUnknownKeys() {
        // Each pair is a key and a text its type cannot take, for example a fraction for an int,
        // an empty float, three numbers for insets, or a class that is not a border.
        String[][] bad = {
            {"t.int", "4.5"}, {"t.long", "x"}, {"t.float", ""}, {"t.bool", "yes"},
            {"t.char", "ab"}, {"t.class", "no.such.Type"}, {"t.method", "java.lang.String.valueOf"},
            {"t.color", "notacolor"}, {"t.insets", "1,2,3"}, {"t.dim", "1,x"},
            {"t.border", "java.lang.String"},
        };
        for (int i = 0; i < bad.length; i++) {
            String key = bad[i][0];
            assertFalse(key + " <- " + bad[i][1], map.setResource(key, bad[i][1]));
            // A rejected text must leave the value from setUp in place.
            assertEquals(key, initial.get(key), UIManager.get(key));
        }
        assertFalse(map.setResource("t.unknown", "1"));
        // A key absent from the defaults is rejected and not created.
        assertNull(UIManager.get("t.unknown"));
    }

    @Test
    public void setsAllKeysMatchingAMask() {
        // Returns how many keys were set; m.b.background does not match this mask and stays black.
        assertEquals(2, map.setMatching("m.*.foreground", "#0000ff"));
        assertEquals(Color.blue, UIManager.getColor("m.a.foreground"));
        assertEquals(Color.blue, UIManager.getColor("m.b.foreground"));
        assertEquals(Color.black, UIManager.getColor("m.b.background"));

        // several masks separated by commas; '?' stands for one character
        assertEquals(2, map.setMatching("m.?.background, m.a.*", "#ff0000"));
        // m.?.background matches m.b.background and m.a.* matches m.a.foreground, so the count is
        // 2.
        assertEquals(Color.red, UIManager.getColor("m.b.background"));
        assertEquals(Color.red, UIManager.getColor("m.a.foreground"));
        assertEquals(Color.blue, UIManager.getColor("m.b.foreground"));

        // a key whose value rejects the text is not counted
        assertEquals(1, map.setMatching("t.int, t.bool", "true"));
        // The text true parses as a boolean but not as an int, so only t.bool changes and the
        // count is 1.
        assertEquals(Boolean.TRUE, UIManager.get("t.bool"));
        assertEquals(Integer.valueOf(1), UIManager.get("t.int"));
        // A mask that matches no key returns zero.
        assertEquals(0, map.setMatching("m.*.nothing", "#ffffff"));
    }
}

/*
 * Tests Settings, which reads typed values by name from system properties and, once an applet is
 * set, from its parameters first. Every name uses the prefix P, and cleanUp clears each property a
 * test sets and removes the applet. The Settings state is static, so without this cleanup one
 * test's values would leak into the next. The tests cover parsing and defaults for boolean, int,
 * color, length and string values, flags that override properties, and the lookup order of applet
 * parameters and system properties.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GraphicsEnvironment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

public class SettingsTest
{
	private static final String P = "test.settings.";

	@After
	public void cleanUp()
	{
		// Settings keeps the applet globally, so it is reset after each test.
		Settings.setApplet(null);
		for (String n : new String[] { "b1", "b2", "b3", "i1", "i2", "c1", "c2", "l1", "s1", "f1" }) {
			System.clearProperty(P + n);
		}
	}

	@Test
	public void parametersAreParsed()
	{
		// " Yes " must be trimmed and matched regardless of case; "maybe" matches neither true nor
		// false, so the default wins.
		System.setProperty(P + "b1", " Yes ");
		System.setProperty(P + "b2", "off");
		System.setProperty(P + "b3", "maybe");
		assertTrue(Settings.getBoolean(P + "b1", false));
		assertFalse(Settings.getBoolean(P + "b2", true));
		assertTrue("unparsable gives the default", Settings.getBoolean(P + "b3", true));

		// Surrounding blanks are trimmed, but "4x2" does not parse as an int and yields the
		// default 7.
		System.setProperty(P + "i1", " 42 ");
		System.setProperty(P + "i2", "4x2");
		assertEquals(42, Settings.getInt(P + "i1", 0));
		assertEquals(7, Settings.getInt(P + "i2", 7));

		// "#ff0000" is read as hexadecimal RGB, giving Color.red; text that is no color gives the
		// null default.
		System.setProperty(P + "c1", "#ff0000");
		System.setProperty(P + "c2", "no color");
		assertEquals(Color.red, Settings.getColor(P + "c1", null));
		assertNull(Settings.getColor(P + "c2", null));

		// "2.5 cm" must carry the same value as 25 mm.
		System.setProperty(P + "l1", "2.5 cm");
		assertEquals(new Length(25.0, LengthUnit2.MILLIMETER).getValue(),
		             Settings.getLength(P + "l1", null).getValue(), 1e-12);
		assertEquals(Length.ZERO, Settings.get(P + "missing", Length.ZERO));
		assertEquals("dflt", Settings.getString(P + "missing", "dflt"));
	}

	@Test
	public void flagIsReadBackAsSetting()
	{
		System.setProperty(P + "f1", "true");
		// A flag set to false overrides the system property "true" for both getBoolean and
		// getFlag.
		Settings.setFlag(P + "f1", false);
		assertFalse(Settings.getBoolean(P + "f1", true));
		assertFalse(Settings.getFlag(P + "f1", true));
		Settings.setFlag(P + "f1", true);
		assertTrue(Settings.getBoolean(P + "f1", false));
	}

	@Test
	public void appletParametersComeBeforeSystemProperties()
	{
		// Creating an Applet throws HeadlessException without a display, so the test is skipped
		// there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		System.setProperty(P + "s1", "property");
		System.setProperty(P + "i1", "1");
		Settings.setApplet(new Applet() {
			@Override
			public String getParameter(String name)
			{
				// The applet answers only for s1; for i1 it returns null, so the lookup falls back
				// to the system property "1".
				return (P + "s1").equals(name) ? "parameter" : null;
			}
		});
		assertEquals("parameter", Settings.getString(P + "s1", null));
		assertEquals(1, Settings.getInt(P + "i1", 0));
	}
}

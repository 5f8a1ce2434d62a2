/*
 * Tests lookups of localized strings and icons through ResourceManager with registered application
 * resource bases. Registration happens once before all tests and is shared by them. The tests
 * cover falling back from a locale to the base bundle, formatting placeholders, the exception for
 * a key found nowhere, and icon lookup for an action by the keys of its states.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Icon;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceManagerTest
{
	private static final Locale PT_BR = new Locale("pt", "BR");

	@BeforeClass
	public static void register()
	{
		// Lookups fail until a resource base is registered, so this runs once before any test.
		ResourceManager.addAppResourceBase("de.torrino.dxf.applet.DxfAppletResourceBundle");
	}

	@Test
	public void keysMissingInALocaleComeFromTheBaseBundle()
	{
		// pt_BR has its own translation of this key.
		assertEquals("Applet n\u00e3o tem permiss\u00e3o para escrever no sistema de arquivos local!",
		             ResourceManager.getString("errRestrictNoSave", PT_BR));
		// tabLayer is not translated to pt_BR
		assertEquals(ResourceManager.getString("tabLayer", Locale.ROOT), ResourceManager.getString("tabLayer", PT_BR));
		// format fills the resource's placeholder with the given argument, here in the German
		// bundle.
		assertEquals("Speichern im Format PDF wird nicht unterst\u00fctzt!",
		             ResourceManager.format(Locale.GERMANY, "errNoSaveFormat", "PDF"));
	}

	@Test
	public void unknownLocaleFallsBackToBaseNotToDefaultLocale()
	{
		// The default locale is global state, so it is restored in finally even if the assert
		// fails.
		Locale old = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMAN);
			// French has no bundle here; the English base text is expected although German is the
			// default locale.
			assertEquals("Saving in format PNG is not supported!",
			             ResourceManager.format(Locale.FRENCH, "errNoSaveFormat", "PNG"));
		}
		finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void placeholdersOfResourcesAreFilled()
	{
		// Of the arguments "x", "a.dxf" and "1.0", the expected title uses the third and the
		// second.
		assertEquals("DXF Viewer Applet 1.0: a.dxf",
		             ResourceManager.format(Locale.ENGLISH, "titleFrame", "x", "a.dxf", "1.0"));
	}

	@Test
	public void keyMissingEverywhereThrows()
	{
		try {
			// A key absent from every registered base must throw MissingResourceException instead
			// of returning null.
			ResourceManager.getString("noSuchKey-for-test", Locale.ENGLISH);
			fail();
		}
		catch (MissingResourceException expected) {
			// expected
		}
	}

	@Test
	public void actionIconsComeFromTheKeysOfTheirState()
	{
		// Registers a second base holding the icon keys for the action named "iconTest".
		ResourceManager.addAppResourceBase("unnamed.IconActions");
		final LocalizedAction action = new LocalizedAction("iconTest") {
			public boolean execute() {
				return true;
			}
		};
		// the inactive icon is the 8 pixel wide one, the disabled icon the 16 pixel wide one
		assertEquals(8, ((Icon) action.getValue("INACTIVE_ICON")).getIconWidth());
		assertEquals(16, ((Icon) action.getValue("DISABLED_ICON")).getIconWidth());
	}
}

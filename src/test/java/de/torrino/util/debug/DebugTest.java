/*
 * Checks Debug.format: %n takes argument n, %% gives a percent sign, an array prints as {...},
 * null as null, a missing index as <%n missing>, and text without arguments stays unchanged.
 */
package de.torrino.util.debug;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DebugTest
{
	@Test
	public void placeholdersAreFilledByIndex()
	{
		assertEquals("b before a", Debug.format("%1 before %0", "a", "b"));
		assertEquals("7 of 7", Debug.format("%0 of %0", Integer.valueOf(7)));
		assertEquals("100% {1,2} null", Debug.format("100%% %0 %1", new Object[] { new Integer[] { 1, 2 }, null }));
		assertEquals("x <%3 missing>", Debug.format("%0 %3", "x"));
		// without arguments the text is left alone, e.g. an URL with %20
		assertEquals("a%20b", Debug.format("a%20b"));
	}
}

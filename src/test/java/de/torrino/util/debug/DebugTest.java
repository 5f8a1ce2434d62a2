package de.torrino.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.DebugFlagListener;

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

	@Test
	public void maskSetsFlagsAndInformsListeners()
	{
		long old = Debug.getMask();
		final List<String> calls = new ArrayList<String>();
		DebugFlagListener l = new DebugFlagListener() {
			public void setCaptureFlag(int flag, boolean value) { calls.add(flag + "=" + value); }
			public void setTraceCapture(boolean value) { calls.add("trace=" + value); }
			public void setStandardCapture(boolean value) { calls.add("standard=" + value); }
		};
		try {
			Debug.setMask(0L);
			Debug.addFlagListener(l);
			Debug.setMask(126L);
			assertFalse(Debug.isTraceEnabled());
			assertTrue(Debug.isMessageEnabled());
			assertTrue(Debug.isWarningEnabled() && Debug.isErrorEnabled() && Debug.isFatalEnabled());
			assertTrue(Debug.isLoggingEnabled() && Debug.isAssertionEnabled());
			assertFalse(Debug.isStdoutCaptured() || Debug.isStderrCaptured());
			assertEquals("[standard=true, 2=true, 3=true, 4=true, 5=true, 6=true]", calls.toString());
			calls.clear();
			Debug.setMask(126L);
			assertTrue("unchanged flags are not reported", calls.isEmpty());
		}
		finally {
			Debug.removeFlagListener(l);
			Debug.setMask(old);
		}
	}
}

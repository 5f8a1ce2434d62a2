/*
 * Drives the viewer frame through its menu and checks what each item leaves behind. Open URL
 * enables OK only for a valid URL and opens it in a new tab. Fit to Window and Reset Zoom bring
 * back the zoom and offsets seen right after loading. The Settings dialog applies and stores the
 * pick radius and still stores the divider position. The tests build frames and press items and
 * buttons with the helpers of DxfFrameSwingTest and poll on the event thread until the loaded
 * drawing shows. The pick radius and its stored preference are shared by all frames, so tearDown
 * resets both after every test.
 */
package de.torrino.dxf.swing;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.findButton;
import static de.torrino.dxf.applet.AppletTestSupport.flushEvents;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static de.torrino.dxf.applet.AppletTestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DoublePreference;
import unnamed.MultiViewPane;
import unnamed.PickPanel2;
import unnamed.ViewHost;
import unnamed.ViewWindow;

/**
 * The menu items of the viewer frame: Open URL, Fit to Window and Reset Zoom, and the settings.
 */
public class DxfFrameSwingMenuTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; openFrame passes its URL to
	 * the frame.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The node the frame reads its settings from, as savedSettingsApplyWhenTheFrameStarts shows;
	 * the tests use its keys PICK_RADIUS and MODEL_PICK_DIVIDER_POS.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(DxfFrameSwing.class);

	@After
	public void tearDown() throws Exception {
		// With a null launcher only the viewer frames and dialogs are disposed.
		DxfFrameSwingTest.closeFrames(null);
		// Resets the setting in memory and removes the stored value, so a radius from one test
		// cannot reach the next frame when it starts.
		pickRadius().setNumber(2.0);
		prefs.remove("PICK_RADIUS");
	}

	/**
	 * Takes the first DoublePreference among PickPanel2's user settings as the pick radius and
	 * fails the test when there is none.
	 */
	private static DoublePreference pickRadius() {
		for (Iterator it = PickPanel2.getUserSettings().settings(); it.hasNext();) {
			final Object setting = it.next();
			if (setting instanceof DoublePreference) {
				return (DoublePreference)setting;
			}
		}
		throw new AssertionError("no pick radius");
	}

	/**
	 * Counts matching components anywhere below c by recursing into every child container; c
	 * itself is not counted.
	 */
	private static int count(Container c, Class type) {
		int n = 0;
		for (Component child : c.getComponents()) {
			n += (type.isInstance(child) ? 1 : 0) + (child instanceof Container ? count((Container)child, type) : 0);
		}
		return n;
	}

	private static MultiViewPane views(DxfFrameSwing frame) {
		return find(frame.getContentPane(), MultiViewPane.class);
	}

	/** Waits until the frame shows a loaded drawing in as many tabs and returns the tab titles. */
	private static String[] waitForDrawing(final DxfFrameSwing frame, int tabs) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds. While there is no current view the
		// pane counts as having no tabs, so titles alone do not end the wait.
		for (int i = 0; i < 100; ++i) {
			final String[] titles = onEdt(new Callable<String[]>() {
				public String[] call() {
					return views(frame).getCurrentView() == null ? new String[0] : views(frame).getTitles();
				}
			});
			if (titles.length >= tabs) {
				return titles;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no drawing shown");
	}

	@Test
	public void openUrlRefusesAnInvalidTextAndOpensAUrlInANewTab() throws Exception {
		final DxfFrameSwing frame = DxfFrameSwingTest.openFrame(tmp);
		DxfFrameSwingTest.clickMenuItem(frame, "Open URL...");
		final JDialog dialog = waitForDialog(JTextField.class, 10000);
		assertNotNull("no URL dialog", dialog);
		final String a = url("/de/torrino/dxf/applet/a.dxf");
		assertArrayEquals(new boolean[] {false, true}, onEdt(new Callable<boolean[]>() {
			public boolean[] call() {
				final JTextField field = find(dialog, JTextField.class);
				field.setText("no url");
				final boolean refused = findButton(dialog, "OK").isEnabled();
				field.setText(a);
				return new boolean[] {refused, findButton(dialog, "OK").isEnabled()};
			}
		}));
		DxfFrameSwingTest.click(dialog, "OK");
		assertArrayEquals(new String[] {a}, waitForDrawing(frame, 1));
	}

	/** Zoom and offsets of the view. */
	private static double[] shown(final ViewWindow view) throws Exception {
		// All three values are read in one event-thread call, so they describe one state of the
		// view.
		return onEdt(new Callable<double[]>() {
			public double[] call() {
				return new double[] {view.getZoom(), view.getOffsetX(), view.getOffsetY()};
			}
		});
	}

	@Test
	public void fitToWindowAndResetZoomShowTheWholeDrawing() throws Exception {
		final DxfFrameSwing frame = DxfFrameSwingTest.openFrame(tmp);
		frame.loadFile(url("/de/torrino/dxf/applet/a.dxf"), false);
		waitForDrawing(frame, 1);
		final ViewHost host = onEdt(new Callable<ViewHost>() {
			public ViewHost call() {
				return views(frame).getCurrentView();
			}
		});
		final ViewWindow view = (ViewWindow)host.getViewModel();
		// The view right after loading is the state both menu items must restore.
		final double[] whole = shown(view);
		for (String item : new String[] {"Fit to Window", "Reset Zoom"}) {
			// Each pass zooms in by 4 around (10, 10) first, and the assertFalse proves the zoom
			// really changed before the item is tried.
			onEdt(new Callable<Object>() {
				public Object call() {
					view.zoomAt(4, new Point(10, 10), true);
					return null;
				}
			});
			assertFalse(whole[0] == shown(view)[0]);
			DxfFrameSwingTest.clickMenuItem(frame, item);
			// Zoom, x offset and y offset must each match within 1e-9.
			assertArrayEquals(item, whole, shown(view), 1e-9);
			assertTrue(item, onEdt(new Callable<Boolean>() {
				public Boolean call() {
					return find(frame.getContentPane(), PickPanel2.class).isVisible();
				}
			}));
		}
	}

	@Test
	public void savedSettingsApplyWhenTheFrameStarts() throws Exception {
		// The radius in memory is 2.0 and 25 is stored, so reading 25 after the frame opens shows
		// that the stored value was applied at start.
		pickRadius().setNumber(2.0);
		prefs.putDouble("PICK_RADIUS", 25);
		DxfFrameSwingTest.openFrame(tmp);
		assertEquals(25, pickRadius().getValue(), 0);
	}

	/** Opens the settings dialog, sets the pick radius and closes the dialog with the button. */
	private static void editPickRadius(DxfFrameSwing frame, final double radius, String button) throws Exception {
		// clickMenuItem only posts the click, so the dialog is found by its spinner with a wait of
		// up to ten seconds.
		DxfFrameSwingTest.clickMenuItem(frame, "Settings...");
		final JDialog dialog = waitForDialog(JSpinner.class, 10000);
		assertNotNull(dialog);
		onEdt(new Callable<Object>() {
			public Object call() {
				find(dialog, JSpinner.class).setValue(Double.valueOf(radius));
				return null;
			}
		});
		DxfFrameSwingTest.click(dialog, button);
		// Lets the events caused by the button run before the caller reads the setting or the
		// preference.
		flushEvents();
	}

	@Test
	public void settingsDialogCancelKeepsAndOkAppliesAndStoresTheSettings() throws Exception {
		// Without the stored key the assertNull after Cancel can only pass if Cancel stored
		// nothing.
		prefs.remove("PICK_RADIUS");
		final DxfFrameSwing frame = DxfFrameSwingTest.openFrame(tmp);
		final double before = pickRadius().getValue();
		// One more than the current value, so a Cancel that applied it would be visible.
		editPickRadius(frame, before + 1, "Cancel");
		assertEquals(before, pickRadius().getValue(), 0);
		assertNull(prefs.get("PICK_RADIUS", null));
		editPickRadius(frame, 7.5, "OK");
		assertEquals(7.5, pickRadius().getValue(), 0);
		assertEquals(7.5, prefs.getDouble("PICK_RADIUS", 0), 0);
	}

	@Test
	public void settingsDialogShowsTheUserSettingsAndStillStoresTheDividerPosition() throws Exception {
		prefs.remove("MODEL_PICK_DIVIDER_POS");
		final DxfFrameSwing frame = DxfFrameSwingTest.openFrame(tmp);
		DxfFrameSwingTest.clickMenuItem(frame, "Settings...");
		final JDialog dialog = waitForDialog(JSpinner.class, 10000);
		assertNotNull(dialog);
		// The dialog must hold exactly one spinner anywhere in its tree.
		assertEquals(1, (int)onEdt(new Callable<Integer>() {
			public Integer call() {
				return count(dialog, JSpinner.class);
			}
		}));
		DxfFrameSwingTest.click(dialog, "OK");
		flushEvents();
		assertNotNull(prefs.get("MODEL_PICK_DIVIDER_POS", null));
	}
}

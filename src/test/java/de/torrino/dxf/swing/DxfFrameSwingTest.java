/*
 * Holds the helpers the viewer frame tests share, plus one test that opens the Debug Options and
 * Memory dialogs from the menu. openFrame builds and shows a frame on the event thread.
 * clickMenuItem posts a click on a menu item found by its text, and click presses a button found
 * by its text. closeFrames disposes the frames and dialogs afterwards. clickMenuItem returns
 * before the click has run, so callers wait for the resulting dialog with waitForDialog.
 */
package de.torrino.dxf.swing;

import static de.torrino.dxf.applet.AppletTestSupport.findButton;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.waitForDialog;
import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.applet.AppletLauncher;

import unnamed.DebugOptionsPanel;
import unnamed.MemoryPanel;

/**
 * The standard viewer frame, started by its own main and from the applet.
 */
public class DxfFrameSwingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		// No test here sets the launcher, so it is null and only windows are closed.
		closeFrames(launcher);
	}

	/** Stops the launcher, if any, and closes the viewer frames and dialogs the test opened. */
	public static void closeFrames(final AppletLauncher launcher) throws Exception {
		// Blocks until the windows are disposed, so the next test starts without them.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (launcher != null) {
					launcher.stop();
				}
				// Every DxfFrameSwing and JDialog in the process is disposed, including ones left
				// by earlier tests.
				for (Window w : Window.getWindows()) {
					if (w instanceof DxfFrameSwing || w instanceof JDialog) {
						w.dispose();
					}
				}
			}
		});
	}

	static void clickMenuItem(final DxfFrameSwing frame, final String text) {
		// Posted instead of run at once, so the caller is not held up if the item opens a modal
		// dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only the direct items of each top-level menu are searched; getItem returns null
				// for separators.
				for (int m = 0; m < frame.getJMenuBar().getMenuCount(); ++m) {
					final JMenu menu = frame.getJMenuBar().getMenu(m);
					for (int i = 0; i < menu.getItemCount(); ++i) {
						final JMenuItem item = menu.getItem(i);
						if (item != null && text.equals(item.getText())) {
							item.doClick();
							return;
						}
					}
				}
				// This runs on the event thread, so the error goes to that thread's handler and
				// does not fail the test directly.
				throw new AssertionError("no menu item " + text);
			}
		});
	}

	static void click(final Container c, final String text) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				final AbstractButton b = findButton(c, text);
				if (b == null) {
					throw new AssertionError("no button " + text);
				}
				b.doClick();
				return null;
			}
		});
	}

	/** Opens an 800 x 600 viewer frame on the temporary folder. */
	static DxfFrameSwing openFrame(final TemporaryFolder tmp) throws Exception {
		return onEdt(new Callable<DxfFrameSwing>() {
			public DxfFrameSwing call() throws Exception {
				// The first argument is null and the second is the temporary folder's URL; the
				// size is fixed at 800 by 600.
				final DxfFrameSwing f = new DxfFrameSwing(null, tmp.getRoot().toURI().toURL());
				f.setSize(800, 600);
				f.setVisible(true);
				return f;
			}
		});
	}

	@Test
	public void debugOptionsAndMemoryPanelOpen() throws Exception {
		final DxfFrameSwing frame = openFrame(tmp);
		clickMenuItem(frame, "Debug Options...");
		JDialog dialog = waitForDialog(DebugOptionsPanel.class, 10000);
		assertNotNull(dialog);
		dialog.dispose();
		clickMenuItem(frame, "Memory...");
		dialog = waitForDialog(MemoryPanel.class, 10000);
		assertNotNull(dialog);
		dialog.dispose();
	}
}

package de.torrino.dxf.swing;

import de.torrino.dxf.applet.AppletTestSupport;
import de.torrino.util.debug.Debug;

import unnamed.JarUpdater;
import unnamed.UpdateUi;

/**
 * Runs the viewer's update check in a process of its own (the jar is replaced when the process
 * ends), with the settings given as system properties.
 */
public final class UpdateCheckMain {
	private UpdateCheckMain() {
	}

	public static void main(String[] args) throws Exception {
		Debug.setStandardEnabled(true);
		JarUpdater.check(new UpdateUi(null));
		final long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			AppletTestSupport.flushEvents();
			Thread.sleep(100);
		}
		System.exit(0);
	}
}

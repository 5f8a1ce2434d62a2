/*
 * Builds two small jars that differ only in one marker entry and writes a version file. It then
 * runs UpdateCheckMain in a new JVM whose class path ends with the own jar, pointing the update
 * check at these local files through system properties. After the process exits, the marker entry
 * in the own jar shows whether it was replaced. Version 99.0 replaces it; version 1.0 keeps it and
 * reports that no newer version is available.
 */
package de.torrino.dxf.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The update check against a local version file and a local newer jar, run in a process of its
 * own as the viewer would (the jar is replaced when that process ends).
 */
public class UpdateCheckTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a jar with one entry named after the marker and containing it, creating the parent
	 * folders; holds later tells the jars apart by that name.
	 */
	private File jar(String name, String marker) throws Exception {
		final File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		final JarOutputStream out = new JarOutputStream(new FileOutputStream(f));
		out.putNextEntry(new ZipEntry(marker));
		out.write(marker.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
		out.close();
		return f;
	}

	private String run(File ownJar, String versionFile, File newJar) throws Exception {
		final File version = new File(tmp.getRoot(), "version.txt");
		Files.write(version.toPath(), versionFile.getBytes(StandardCharsets.UTF_8));
		// The child JVM uses the same Java home, runs headless, exports sun.awt to unnamed
		// modules, gets both update URLs as file URIs and silent mode, and runs the test class
		// path with the own jar appended.
		final ProcessBuilder pb = new ProcessBuilder(Arrays.asList(
		        new File(System.getProperty("java.home"), "bin/java").getPath(),
		        "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
		        "-Djava.awt.headless=true",
		        "-Ddxf.update.version.url=" + version.toURI(),
		        "-Ddxf.update.jar.url=" + newJar.toURI(),
		        "-Ddxf.update.silent=true",
		        "-cp", System.getProperty("java.class.path") + File.pathSeparator + ownJar.getPath(),
		        UpdateCheckMain.class.getName()));
		// Merging stderr into stdout lets one read drain all output, so the child cannot stall on
		// a full error pipe.
		pb.redirectErrorStream(true);
		final Process p = pb.start();
		final InputStream in = p.getInputStream();
		// All output is read before waitFor; a non-zero exit code fails the test and shows that
		// output as the message.
		final String output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, p.waitFor());
		return output;
	}

	private static boolean holds(File jar, String entry) throws Exception {
		final JarFile j = new JarFile(jar);
		try {
			return j.getEntry(entry) != null;
		} finally {
			j.close();
		}
	}

	@Test
	public void newerVersionReplacesTheOwnJar() throws Exception {
		final File own = jar("app/dxfviewer-swing.jar", "old");
		final File newer = jar("download/new.jar", "new");
		run(own, "VERSION: 99.0\n", newer);
		assertTrue(holds(own, "new"));
	}

	@Test
	public void noNewerVersionIsReportedAndKeepsTheJar() throws Exception {
		final File own = jar("app/dxfviewer-swing.jar", "old");
		final File newer = jar("download/new.jar", "new");
		final String output = run(own, "# older\nVERSION: 1.0\n", newer);
		assertTrue(output, output.contains("No newer version available"));
		assertTrue(holds(own, "old"));
	}
}

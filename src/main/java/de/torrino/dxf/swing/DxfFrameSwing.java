package de.torrino.dxf.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.dxf.fonts.DxfFontSettings;

import unnamed.BackgroundWorker;
import unnamed.CodePage;
import unnamed.ColorSettings;
import unnamed.DebugOptionsPanel;
import unnamed.DrawingLoader;
import unnamed.DxfFrame;
import unnamed.ErrorSink;
import unnamed.FileOpener;
import unnamed.FontConfig;
import unnamed.FrameDialogs;
import unnamed.I18nAction;
import unnamed.JarUpdater;
import unnamed.LocalizedMenu;
import unnamed.MemoryPanel;
import unnamed.MultiViewPane;
import unnamed.PickPanel2;
import unnamed.PopupMenuHolder;
import unnamed.ResourceManager;
import unnamed.ResourceUrlHandler;
import unnamed.Settings;
import unnamed.SettingGroup;
import unnamed.UpdateUi;
import unnamed.ViewHost;
import unnamed.WindowBoundsPreference;
import unnamed.ZipAwareLocator;

/**
 * The viewer's standard frame: each drawing in its own tab with layer, view and projection
 * panels beside it, menus to open files, URLs and drawings in zip archives, to print, and for
 * preferences, debug options, memory and the update check. Also the viewer's own program.
 */
public class DxfFrameSwing extends DxfFrame implements ErrorSink {
	private static final long serialVersionUID = 1L;

	/** Settings of the frame as program, read from the settings (system properties). */
	public static final FrameSettings settings = new FrameSettings();

	static {
		ResourceManager.addAppResourceBase("de.torrino.dxf.swing.DxfResourceBundle");
		ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
	}

	/** Background of the views of frames made afterwards. */
	private static Color defaultBackground = Color.black;

	private final String[] commandLineArgs;
	private final URL documentBase;
	private final MultiViewPane views;
	private final Preferences preferences = Preferences.userNodeForPackage(DxfFrameSwing.class);

	/**
	 * @param args         command line arguments, may be null
	 * @param documentBase base of relative file names and URLs
	 */
	public DxfFrameSwing(String[] args, URL documentBase) {
		super(ResourceManager.format("titleViewer", ""));
		this.commandLineArgs = args == null ? new String[0] : args;
		this.documentBase = documentBase;
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		PickPanel2.multiFileSettings.load(preferences);

		views = new MultiViewPane(this, new ColorSettings(defaultBackground), null, null, false, false);
		getContentPane().add(views, BorderLayout.CENTER);
		// the title names the drawing of the shown tab, none when no tab is open
		views.getTabs().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				final String title = views.getSelectedTitle();
				setTitle(ResourceManager.format("titleViewer", title != null ? title : ""));
			}
		});

		final Action openFile = new I18nAction("miOpenFile") {
			public void actionPerformed(ActionEvent e) {
				openFile();
			}
		};
		final Action openUrl = new I18nAction("miOpenUrl") {
			public void actionPerformed(ActionEvent e) {
				openUrl();
			}
		};
		final Action openZip = new I18nAction("miOpenZip") {
			public void actionPerformed(ActionEvent e) {
				openZip();
			}
		};
		final Action closeTab = new I18nAction("miCloseTab") {
			public void actionPerformed(ActionEvent e) {
				views.refresh();
			}
		};
		final Action print = new I18nAction("miPrint") {
			public void actionPerformed(ActionEvent e) {
				printView();
			}
		};
		final Action export = new I18nAction("miExport") {
			public void actionPerformed(ActionEvent e) {
				FrameDialogs.showExportDialog(DxfFrameSwing.this, ResourceManager.getString("tiExport"), preferences);
			}
		};
		final Action exit = new I18nAction("miExit") {
			public void actionPerformed(ActionEvent e) {
				dispatchEvent(new WindowEvent(DxfFrameSwing.this, WindowEvent.WINDOW_CLOSING));
			}
		};
		final Action zoomToFit = new I18nAction("miZoomToFit") {
			public void actionPerformed(ActionEvent e) {
				final ViewHost view = views.getCurrentView();
				if (view != null) {
					view.fitToModel();
				}
			}
		};
		final Action resetZoom = new I18nAction("miResetZoom") {
			public void actionPerformed(ActionEvent e) {
				final ViewHost view = views.getCurrentView();
				if (view != null) {
					view.getViewModel().resetView();
				}
			}
		};
		final Action allLayers = new I18nAction("miAllLayers") {
			public void actionPerformed(ActionEvent e) {
				views.setLayerVisibility(true, false);
			}
		};
		final Action settingsAction = new I18nAction("miSettings") {
			public void actionPerformed(ActionEvent e) {
				showSettings();
			}
		};
		final Action debugOptions = new I18nAction("miDebugOptions") {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(DxfFrameSwing.this, new DebugOptionsPanel(),
				                              ResourceManager.getString("tiDebugOptions"), JOptionPane.PLAIN_MESSAGE);
			}
		};
		final Action memory = new I18nAction("miMemory") {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(DxfFrameSwing.this, new MemoryPanel(),
				                              ResourceManager.getString("tiMemory"), JOptionPane.PLAIN_MESSAGE);
			}
		};
		final Action update = new I18nAction("miUpdate") {
			public void actionPerformed(ActionEvent e) {
				checkForUpdate();
			}
		};

		final JMenuBar menuBar = new JMenuBar();
		final JMenu fileMenu = new LocalizedMenu("menuFile");
		fileMenu.add(openFile);
		fileMenu.add(openUrl);
		fileMenu.add(openZip);
		fileMenu.add(closeTab);
		fileMenu.addSeparator();
		fileMenu.add(print);
		fileMenu.add(export);
		fileMenu.addSeparator();
		fileMenu.add(exit);
		menuBar.add(fileMenu);
		final JMenu viewMenu = new LocalizedMenu("menuView");
		viewMenu.add(zoomToFit);
		viewMenu.add(resetZoom);
		viewMenu.add(allLayers);
		menuBar.add(viewMenu);
		final JMenu optionsMenu = new LocalizedMenu("menuOptions");
		optionsMenu.add(settingsAction);
		optionsMenu.add(debugOptions);
		optionsMenu.add(memory);
		menuBar.add(optionsMenu);
		final JMenu helpMenu = new LocalizedMenu("menuHelp");
		helpMenu.add(update);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		final JPopupMenu popup = new JPopupMenu();
		popup.add(zoomToFit);
		popup.add(resetZoom);
		popup.addSeparator();
		popup.add(print);
		popup.add(closeTab);
		views.addSelectionListener(new PopupMenuHolder(this, popup));
	}

	/**
	 * Opens the frame and loads the drawings named on the command line, file names relative to
	 * the current directory.
	 */
	public static void main(final String[] args) throws Exception {
		final URL base = new File(System.getProperty("user.dir")).getAbsoluteFile().toURI().toURL();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final DxfFrameSwing frame = new DxfFrameSwing(args, base);
				frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				frame.setSize(1024, 768);
				frame.setVisible(true);
				new FileOpener(frame).openFiles(frame.getCommandLineArgs());
			}
		});
	}

	/** Sets the view background of frames made afterwards. */
	public static void setDefaultBackground(Color color) {
		defaultBackground = color == null ? Color.black : color;
	}

	public String[] getCommandLineArgs() {
		return commandLineArgs;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	private FontConfig createLoaderConfig() {
		final List fontDirectories = new ArrayList(DxfFontSettings.INSTANCE.getFontDirectories());
		return new FontConfig(new ZipAwareLocator(new ResourceUrlHandler(documentBase, Settings.getString("cookies", (String)null))),
		                      FontConfig.DEFAULT_MODE,
		                      CodePage.forName(Settings.getString("dxf.default.codepage", (String)null), CodePage.CP437),
		                      fontDirectories,
		                      DxfFontSettings.INSTANCE.getFontSubstitutions(),
		                      null,
		                      Settings.getString("dxf.default.font", "txt.shx"),
		                      Settings.getString("dxf.default.bigfont", "arial.ttf"));
	}

	/**
	 * Opens the drawing in a new tab, or in the shown one for a reload. Errors while reading are
	 * reported through {@link #handleError}.
	 */
	@Override
	public void load(String spec, boolean reload) {
		views.openFile(loaderName(spec), createLoaderConfig(), reload);
	}

	/**
	 * The name the loader gives the document of spec, which the views look the tab up by: under an
	 * applet the URL it reads spec from, else spec.
	 */
	private static String loaderName(String spec) {
		try {
			final URL location = DrawingLoader.appletLocation(spec);
			return location != null ? location.toString() : spec;
		} catch (MalformedURLException e) {
			return spec; // the loader reports it
		}
	}

	@Override
	public String getLoadedFileName() {
		return views.getSelectedTitle();
	}

	/** @return the view of the selected tab, or null */
	public ViewHost getCurrentView() {
		return views.getCurrentView();
	}

	@Override
	public void paintView(Graphics2D g2, Rectangle2D bounds, boolean isMonochrome) {
		DxfApplet.paintPrintContent(views.getCurrentView(), g2, bounds, isMonochrome);
	}

	/**
	 * Prints the drawing shown on one page after the print dialog; printing runs in the
	 * background.
	 */
	@Override
	public void printView() {
		final PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(String.valueOf(getLoadedFileName()));
		job.setPrintable(new Printable() {
			public int print(Graphics graphics, PageFormat pf, int pageIndex) {
				if (pageIndex != 0) {
					return NO_SUCH_PAGE;
				}
				paintView((Graphics2D)graphics,
				          new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
				                                 pf.getImageableWidth(), pf.getImageableHeight()),
				          Settings.getBoolean("print.monochrome", false));
				return PAGE_EXISTS;
			}
		});
		if (job.printDialog()) {
			new Thread(new Runnable() {
				public void run() {
					try {
						job.print();
					} catch (PrinterException ex) {
						handleError(ex);
					}
				}
			}).start();
		}
	}

	/** Shows errors of loading and printing; may be called from any thread. */
	public void handleError(final Throwable t) {
		BackgroundWorker.runOnEventThread(new Runnable() {
			public void run() {
				showError(t);
			}
		});
	}

	private void openFile() {
		final JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
		chooser.setFileFilter(new FileNameExtensionFilter("DXF (*.dxf)", "dxf", "DXF"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			loadFile(chooser.getSelectedFile().getPath(), false);
		}
	}

	private void openUrl() {
		final String url = FrameDialogs.askUrl(this, null);
		if (url != null) {
			loadFile(url, false);
		}
	}

	private void openZip() {
		final JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
		chooser.setFileFilter(new FileNameExtensionFilter("ZIP (*.zip)", "zip", "jar"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final File archive = chooser.getSelectedFile();
		final List entries = new ArrayList();
		try {
			final ZipFile zip = new ZipFile(archive);
			try {
				for (Enumeration e = zip.entries(); e.hasMoreElements();) {
					final ZipEntry entry = (ZipEntry)e.nextElement();
					if (!entry.isDirectory() && entry.getName().toLowerCase(Locale.US).endsWith(".dxf")) {
						entries.add(entry.getName());
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException ex) {
			showError(ex);
			return;
		}
		final Object entry;
		if (entries.isEmpty()) {
			showError(ResourceManager.format("msgZipNoDrawing", archive.getPath()));
			return;
		} else if (entries.size() == 1) {
			entry = entries.get(0);
		} else {
			entry = JOptionPane.showInputDialog(this, ResourceManager.format("msgChooseZipEntry", archive.getName()),
			                                    ResourceManager.getString("tiOpenZip"), JOptionPane.QUESTION_MESSAGE,
			                                    null, entries.toArray(), entries.get(0));
		}
		if (entry != null) {
			loadFile(zipLocation(archive, entry.toString()), false);
		}
	}

	/** @return the location of a zip entry as {@link ZipAwareLocator} reads it */
	static String zipLocation(File archive, String entry) {
		try {
			return "zip:" + archive.getAbsoluteFile().toURI().toURL() + "!" + entry;
		} catch (MalformedURLException e) {
			return "zip:" + archive.getAbsolutePath() + "!" + entry;
		}
	}

	/**
	 * Edits the user settings in the settings dialog and stores the preferences when it is
	 * confirmed. Its editors apply each change at once, so Cancel gives the settings back the
	 * values they had, kept in a child node while the dialog is open.
	 */
	private void showSettings() {
		final SettingGroup settings = PickPanel2.getUserSettings();
		final Preferences before = preferences.node("SETTINGS_BACKUP");
		settings.save(before);
		final WindowBoundsPreference bounds = new WindowBoundsPreference("SETTINGS_DIALOG");
		bounds.load(preferences);
		if (FrameDialogs.editSettings(getRootPane(), ResourceManager.getString("tiSettings"), bounds, settings)) {
			PickPanel2.multiFileSettings.save(preferences);
		} else {
			settings.load(before);
		}
		bounds.save(preferences);
		try {
			before.removeNode();
		} catch (BackingStoreException ex) {
			handleError(ex);
		}
	}

	/** Starts the update check in the background. */
	private void checkForUpdate() {
		JarUpdater.check(new UpdateUi(this));
	}

	/**
	 * Settings of the frame as program.
	 */
	public static final class FrameSettings {
		FrameSettings() {
		}

		/**
		 * @return whether the update check runs without asking (setting "dxf.update.silent")
		 */
		public boolean isSilent() {
			return Settings.getBoolean("dxf.update.silent", false);
		}
	}
}

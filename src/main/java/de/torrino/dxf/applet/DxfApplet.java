/*
 * Embeds a DXF drawing viewer in a web page, either inside the page itself or in a separate
 * window, configured by parameters read through Settings. init() registers the actions, builds the
 * user interface from an XML GUI description or falls back to a standard frame, and queues the
 * requested files. loadFromUrl later parses each queued file into a DxfDocument and hands it to
 * whichever 2D, 3D or hybrid view the description set up. Printing, image saving, view history,
 * layer visibility and text search are public methods that route to the view container when one
 * exists and otherwise to the frame. Static accessors at the end read and set the private fields,
 * such as views, menu bar and layer panel, that the GUI description fills in.
 */
package de.torrino.dxf.applet;

import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.dxf.swing.DxfFrameSwing;
import de.torrino.dxf.swing.optional.SVGSaveAction;
import de.torrino.util.debug.Debug;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.print.PrintService;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import sun.awt.AppContext;

import unnamed.PrintMode;
import unnamed.UiResourceMap;
import unnamed.CodePage;
import unnamed.ResourceUrlHandler;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.GeometryUtils;
import unnamed.FontConfig;
import unnamed.AppletPrintTask;
import unnamed.AppletPrinter;
import unnamed.AppletProgressListener;
import unnamed.ClipPainter;
import unnamed.Java2DRenderer;
import unnamed.LayerSnapshot;
import unnamed.ImageWriteTask;
import unnamed.DrawingRenderer;
import unnamed.ImageSaveTask;
import unnamed.EntityEntry;
import unnamed.SaveViewTask;
import unnamed.DxfFrame;
import unnamed.Drawing3DSource;
import unnamed.SaveFormatActions;
import unnamed.AppletCallbacks;
import unnamed.SavePdfAction;
import unnamed.SavePsAction;
import unnamed.LayerAccess;
import unnamed.SearchAccess;
import unnamed.CopyAction;
import unnamed.LayerPanel;
import unnamed.OverlayPainter2;
import unnamed.ItemPicker;
import unnamed.ViewHost;
import unnamed.ViewModel;
import unnamed.ColorSettings;
import unnamed.PrintViewAction;
import unnamed.DrawCallback;
import unnamed.HitTester;
import unnamed.CloseAction;
import unnamed.AppletFrame;
import unnamed.ModelUnitListener;
import unnamed.ShowWindowAction;
import unnamed.ProgressStatusPanel;
import unnamed.TextSearchBar;
import unnamed.AppletLoader;
import unnamed.DrawingPanel;
import unnamed.SelectionTool;
import unnamed.ViewPanel;
import unnamed.AppletStrokeCounter;
import unnamed.ManipulatorViewFactory;
import unnamed.DxfPrintable;
import unnamed.BoundingBox;
import unnamed.DxfAppletXmlHandler;
import unnamed.LocalizedButton;
import unnamed.ValueSink;
import unnamed.ResourceManager;
import unnamed.LocalizedException;
import unnamed.Bounds;
import unnamed.Vector22;
import unnamed.ColorParser;
import unnamed.Settings;
import unnamed.AppletStatusAdapter;
import unnamed.PrintableAreas;
import unnamed.LengthUnit2;
import unnamed.Length;

/**
 * Operations route either to viewContainer or to dxfFrame, depending on which mode init() chose.
 */
public class DxfApplet extends JApplet implements AppletCallbacks, LayerAccess, SearchAccess {
	public static final String VERSION = "1.42.16";

	public static final String REVISION = "$Revision: 935 $";
	public static final String FULLNAME = "DXF Viewer Applet Version " + VERSION;

	public static final String MAILTO = "contact@vendor.example";

	/**
	 * Parameter names read through Settings or getParameter; getParameterInfo describes several of
	 * them for the browser.
	 */
	public static final String PARAM_APPLET_INPAGE = "dxf.applet.inpage";
	public static final String PARAM_DXF_FILE = "dxf.file";
	public static final String PARAM_FRAME_WIDTH = "dxf.frame.width";
	public static final String PARAM_FRAME_HEIGHT = "dxf.frame.height";
	public static final String PARAM_GUI_DESCR = "dxf.applet.gui.descr";

	public static final String PARAM_PRINT_VIEW = "dxf.applet.print.view";
	public static final String PARAM_PRINT_FONT = "dxf.applet.print.font";
	public static final String PARAM_PRINT_TO_SCALE = "dxf.applet.print.scaled";
	public static final String PARAM_PRINT_MODE = "dxf.applet.print.mode";
	
	public static final String PARAM_MODEL_UNIT_LENGTH = "dxf.model.unit.length";

	public static final String PARAM_PRINTER_POINT_SIZE = "printer.point.size";

	public static final String PARAM_DEFAULT_CODEPAGE = "dxf.default.codepage";
	public static final String PARAM_DEFAULT_FONT = "dxf.default.font";
	public static final String PARAM_DEFAULT_BIGFONT = "dxf.default.bigfont";
	public static final String PARAM_ADDITIONAL_FONTDIR = "dxf.fontdir";
	public static final String PARAM_LOAD_BACKGROUND = "dxf.load.bg";	
	public static final String PARAM_COOKIES = "cookies";

	public static final String DEFAULT_GUI_DESCR = "/de/torrino/dxf/applet/resources/DefaultGuiDescription.xml";

	/**
	 * Threshold for the hybrid view's flatness test in loadFromUrl: a drawing counts as 2D when
	 * its Z extent divided by the extent's length is below this value.
	 */
	public static final double FLAT_EPSILON = 1e-6;

	// ===========================================================================
	//  RESOURCE KEYS
	// ===========================================================================

	public static final String BT_DISPLAY_FRAME = "btAppDisplayFrame";

	public static final String ERR_APP_PARSE_READ = "errAppParseRead";
	public static final String ERR_APP_CONFIG_PARSER = "errAppConfigParser";
	public static final String ERR_APP_CONFIG_IO = "errAppConfigIO";
	public static final String ERR_RESTRICT_NO_SAVE = "errRestrictNoSave";
	public static final String ERR_NO_SAVE_FORMAT = "errNoSaveFormat";

	public static final String MI_CLOSE_WINDOW = "miCloseWindow";

	// ===========================================================================
	//  Members
	// ===========================================================================
	static {
		// add additional resource bundles
		ResourceManager.addAppResourceBase("de.torrino.dxf.applet.DxfAppletResourceBundle");
		// Registered in a static block, so these bundles are known before the constructor and
		// init() format any message.
		ResourceManager.addAppResourceBase("de.torrino.dxf.swing.DxfResourceBundle");
		ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
	}

	/**
	 * Splits the file parameter, so "a.dxf|b.dxf" gives two loads in that order.
	 */
	private static final Pattern pipePattern = Pattern.compile("\\|");
	/**
	 * Splits on runs of non-digits, so "640x480" and "640 , 480" both give the two parts 640 and
	 * 480 for parseDimension.
	 */
	private static final Pattern digitsPattern = Pattern.compile("\\D+");
	private static final Pattern kommaPattern = Pattern.compile(",");
	/**
	 * Separates language, country and variant in each entry of the i18n.dump parameter.
	 */
	private static final Pattern underscorePattern = Pattern.compile("_");

	// All known view state names and their flag bits
	private static final Map viewStateFlags;

	static {
		// Maps each view state name to a bit mask; a composite name is the OR of its parts, so
		// "zoomall" is 0x7 and covers zoomin, zoomout and zoom.
		viewStateFlags = new HashMap();
		viewStateFlags.put("all", 0x30F01000300FFL);
		viewStateFlags.put("zoomin", 1L << 0);    // 0x1
		viewStateFlags.put("zoomout", 1L << 1);    // 0x2
		viewStateFlags.put("zoom", 1L << 2);    // 0x4
		viewStateFlags.put("zoominout", 1L << 0 | 1L << 1);    // 0x3
		viewStateFlags.put("zoomall", 1L << 0 | 1L << 1 | 1L << 2);    // 0x7
		viewStateFlags.put("movez", 1L << 3);    // 0x8
		viewStateFlags.put("pan", 1L << 4);    // 0x10
		viewStateFlags.put("rotate", 1L << 5);    // 0x20
		viewStateFlags.put("rotate3d", 1L << 6);    // 0x40
		viewStateFlags.put("picking", 1L << 7);    // 0x80
		viewStateFlags.put("perspective", 1L << 16);   // 0x10000
		viewStateFlags.put("projective", 1L << 17);   // 0x20000
		// "orthogonal" is an alias of "projective": both set bit 17.
		viewStateFlags.put("orthogonal", 1L << 17);   // 0x20000
		viewStateFlags.put("viewstates", 1L << 16 | 1L << 17);   // 0x30000

		// Bits from 32 upward need the long literal 1L; an int shift by 32 would wrap round to bit
		// 0.
		viewStateFlags.put("reset", 1L << 32);   // 0x100000000
		viewStateFlags.put("backward", 1L << 40);   // 0x10000000000
		viewStateFlags.put("forward", 1L << 41);   // 0x20000000000
		viewStateFlags.put("rotateccw", 1L << 42);   // 0x40000000000
		viewStateFlags.put("rotatecw", 1L << 43);   // 0x80000000000
		viewStateFlags.put("fit", 1L << 48);   // 0x1000000000000
		viewStateFlags.put("history", 1L << 32 | 1L << 40 | 1L << 41);   // 0x30100000000
		viewStateFlags.put("rotatestep", 1L << 42 | 1L << 43);   // 0xC0000000000

		viewStateFlags.put("search", 1L << 49);   // 0x2000000000000
	}
	
	private boolean printTwiceWorkaround;   // Flag, ob die Druckfunktion doppelt aufgerufen wird

	/**
	 * Set only in frame mode; in page mode it stays null and the applet shows its views inside the
	 * page.
	 */
	private DxfFrame dxfFrame;
	private ProgressStatusPanel mainView;
	private Color progressReadColor = PROGRESS_READ_COLOR;    // Fortschrittsbalkenfarbe beim Lesen
	private Color progressWriteColor = PROGRESS_WRITE_COLOR;   // Fortschrittsbalkenfarbe beim Schreiben

	private LayerPanel layerControl;    // for layer on/off display

	/**
	 * Its background, contrast colour and line types feed each renderer created in loadFromUrl.
	 */
	private final ColorSettings colorSettings = new ColorSettings(Color.black);

	/**
	 * Container for the views created by the GUI description; it stays null in standard frame
	 * mode, where view() falls back to the frame's current view.
	 */
	private ItemPicker viewContainer;
	/**
	 * loadFromUrl consults these three in a fixed order: view2D, then view3D, then hybridView.
	 */
	private DrawingPanel view2D;
	private ManipulatorViewFactory view3D;
	private ViewPanel hybridView;
	/**
	 * Name of the printer chosen in the last print dialog, so the next printView can preselect the
	 * same printer.
	 */
	private String printServiceName;
	/**
	 * Built lazily on the first printView call and reused afterwards, so listener print attributes
	 * and margins are gathered only once.
	 */
	private PrintableAreas printableAreas = null;

	private JMenuBar menuBar;

	private final Stack historyStack = new Stack();

	private File lastSaveDir;     // für das Speicher-Verzeichnis

	private String titleFormat = "DXF Viewer Applet %2: %0";     // Format des Fensterkopfes
	private UiResourceMap dxfPanel;
	
	/** Name of the currently loaded file. */
	private String loadedFileName;

	private final Map layerCache = new HashMap();
	// The list of model unit listeners
	private final List modelUnitListeners = new LinkedList();

	/**
	 * Chosen in init() from the print mode parameter, the deprecated scaled flag or the FitView
	 * default; printView switches on it.
	 */
	private PrintMode printMode;
	
	/** Stores the current length unit of the drawing model. */
	private Length modelUnit;

	/**
	 * Status and progress sink shared by loading, saving, printing and error messages.
	 */
	private final AppletStatusAdapter progressShower = new AppletStatusAdapter(this, (byte) 0);

	/**
	 * Maps a lowercase key such as "print", "copy" or "savepng" to an array of actions; "imgsave"
	 * holds all image format actions together.
	 */
	private final Map actionMap = new HashMap();

	private final Collection pendingLoads = new LinkedList();

	/**
	 * The geometry helper is installed before init(); any failure is only logged, so construction
	 * itself does not fail from it.
	 */
	public DxfApplet() {
		Debug.info("Applet constructor, this=%0", Integer.toHexString(hashCode()));

		try {
			Settings.install(new GeometryUtils(this));
		} catch (Throwable t) {
			Debug.error(t);
		}
	}

	// ===========================================================================
	//   INITIALISIERUNG/BEENDIGUNG
	//===========================================================================

	/** Ermittelt zu einem GUI-Beschreibungspfad eine URL, die aus dem JAR geladen oder einzeln ermittelt werden kann. */
	protected URL getGuiDescriptionURL(String path) {
		// A GUI description parameter takes precedence over path and is resolved against the
		// document base. Otherwise path is looked up as a class resource, and a null path yields
		// null, which init() in frame mode treats as the signal to use the standard frame.
		String value = Settings.getString(PARAM_GUI_DESCR, (String)null);
		try {
			if (value != null) {
				return new URL(getDocumentBase(), value);
			} else if (path != null) {
				value = path;
				return getClass().getResource(path);
			} else {
				return null;
			}
		} catch (IOException ex) {
			// value holds whichever string was being turned into a URL, so the error message names
			// it.
			Debug.error(ex);
			showError(ResourceManager.format(ERR_APP_CONFIG_IO, ex, value));
			return null;
		}
	}

	@Override
	public synchronized void init() {
		Debug.info("init() call starts (1)..., applet=%0, this=%1", hexIdentity(Settings.getApplet()), hexIdentity(this));

		// A second init() on the applet already registered with Settings returns at once, so
		// actions and GUI are not built twice.
		if (Settings.getApplet() == this) {
			Debug.info("init() returns early");
			return;
		}

		// Registered before any of the parameter lookups below.
		Settings.setApplet(this);

		Debug.setMask(126L);

		Debug.message("Initializing dxfapplet version %0...\n" +
		              "[doc-base URL: '%1']\n" +
		              "[codebase URL: '%2']",
		          VERSION,
		          getDocumentBase(),
		          getCodeBase());

		Debug.info("init() call starts (2)..., applet=%0, this=%1", hexIdentity(Settings.getApplet()), hexIdentity(this));

		try {
			// Reading the AppContext can be denied under a security manager, so the exception is
			// only logged.
			Debug.info("AppContext: %0 (isDisposed(): %1)", hexIdentity(AppContext.getAppContext()), AppContext.getAppContext().isDisposed());
		} catch (SecurityException ex) {
			Debug.info(ex);
		}

		if (Debug.isMessageEnabled()) {
			StringBuilder log = new StringBuilder();
			log.append("System Properties Info:\n");
			for (Iterator iterator = Settings.getSystemPropertyInfo().iterator(); iterator.hasNext();) {
				EntityEntry e = (EntityEntry)iterator.next();
				log.append("    ").append((String)e.first).append("=\"").append((String)e.second).append("\"\n");
			}
			Debug.message(log);
		}

		String s = Settings.getString("locale", (String)null);
		if (s != null) {
			// Parameter values use underscores and language tags use hyphens, so "pt_BR" becomes
			// "pt-BR" before parsing.
			Locale locale = Locale.forLanguageTag(s.replace('_', '-'));    // e.g. "pt_BR"
			Debug.message("Overriding locale to %0", locale);
			setLocale(locale);
			try {
				// Setting the JVM default locale can be denied; the applet's own locale and the
				// resource manager still receive the override.
				Locale.setDefault(locale);
			} catch (SecurityException ex) {
				Debug.error(ex);
			}

			ResourceManager.setDefaultLocale(locale);
		}

		// additional resource bundle
		s = Settings.getString("resourcebase", (String)null);
		if (s != null) {
			ResourceManager.addAppResourceBase(s);
		}

		// Actionen registrieren
		final CopyAction copyAction = new CopyAction(this, "actionCopyToClipboard");
		final PrintViewAction printViewAction = new PrintViewAction(this, "miPrint");
		final Action closeAction = new CloseAction(this, MI_CLOSE_WINDOW);

		// Each key maps to an array so that one key can stand for several actions, as "imgsave"
		// does below; saveInFormat uses only the first element.
		actionMap.put("print", new Action[] {printViewAction});
		actionMap.put("copy", new Action[] {copyAction});
		actionMap.put("close", new Action[] {closeAction});

		// Each image format action is registered twice: together under "imgsave" and singly under
		// "save" plus the lowercased format name, e.g. "savepng" for a format named PNG.
		final SaveFormatActions[] saveFormatActions = SaveFormatActions.createAll(this, getLocale());
		actionMap.put("imgsave", saveFormatActions);
		for (int i = 0, save_formatActionsLength = saveFormatActions.length; i < save_formatActionsLength; i++) {
			final SaveFormatActions action = saveFormatActions[i];
			final String key = "save" + action.getFormatName().toLowerCase();
			actionMap.put(key, new Action[] {action});
		}

		actionMap.put("savepdf", new Action[] {new SavePdfAction(this, getLocale())});
		actionMap.put("saveps", new Action[] {new SavePsAction(this, getLocale())});
		actionMap.put("savesvg", new Action[] {new SVGSaveAction(this)});
		// Defaults to true, so unless the parameter says otherwise printView reports print
		// progress through an AppletStrokeCounter instead of the status panel.
		printTwiceWorkaround = Settings.getBoolean("print.twice.workaround", true);
		
		Settings.getBoolean(PARAM_LOAD_BACKGROUND, false);

		final Color viewColor = Settings.getColor("view.bgcolor", (Color)null);
		// Same key as PARAM_DXF_FILE; the value may list several files separated by '|'.
		final String dxfFiles = Settings.getString("dxf.file", (String)null);

		// Page mode, the default, builds the GUI into this applet's content pane; frame mode opens
		// a separate window and leaves only a launch button in the page.
		if (Settings.getBoolean(PARAM_APPLET_INPAGE, true)) {
			// Anzeige im Browser-Fenster

			final URL url = getGuiDescriptionURL(DEFAULT_GUI_DESCR);
			dxfFrame = null;
			// Created before parsing; loadFromUrl hands every newly loaded drawing's layers to
			// this panel.
			layerControl = new LayerPanel(null);

			try {
				Debug.info("Applet GUI descr: %0", url);
				if (url != null) {
					Debug.info("Handling Applet GUI descr %0 ...", url);

					// Parsing comes before the background colour and the file loads below, both of
					// which use the view fields that the description sets up.
					parseGuiDescription(url.openStream(),
					                    getContentPane(),
					                    null);

					Debug.info("Handled Applet GUI descr %0.", url);

					if (viewColor != null) {
						viewContainer.setBackgroundColor(viewColor);
					}
				}

				// loadDxfFile only queues each file on the event thread, so loading begins after
				// init() returns, in the order the files are listed.
				if (dxfFiles != null) {
					for (String dxfFile: pipePattern.split(dxfFiles)) {
						Debug.info("Loading %0 ...", dxfFile);
						loadDxfFile(dxfFile);
						Debug.info("Loaded %0.", dxfFile);
					}
				}
			} catch (SAXException ex) {
				Debug.error(ex);
				showError(ResourceManager.format(ERR_APP_PARSE_READ, ex, url));
			} catch (ParserConfigurationException ex) {
				Debug.error(ex);
				showError(ResourceManager.format(ERR_APP_CONFIG_PARSER, ex, url));
			} catch (IOException ex) {
				showError(ResourceManager.format(ERR_APP_CONFIG_IO, ex, url));
				Debug.error(ex);
			}
		} else {
			URL url;
			// Passing null means only an explicit description parameter selects the
			// description-driven frame; without one, the standard frame is used.
			url = getGuiDescriptionURL(null);
			if (url == null) {
				// Use default methods
				dxfFrame = new DxfFrameSwing(null, getDocumentBase());

				// Full screen console
				Dimension d = getToolkit().getScreenSize();
				// Width and height parameters default to the full screen size.
				dxfFrame.setSize(Settings.getInt(PARAM_FRAME_WIDTH, d.width),
				                 Settings.getInt(PARAM_FRAME_HEIGHT, d.height));

				if (viewColor != null) {
					DxfFrameSwing.setDefaultBackground(viewColor);
				}
				dxfFrame.setVisible(true);

				if (dxfFiles != null) {
					for (String dxfFile: pipePattern.split(dxfFiles)) {
						// The standard frame loads the files itself, without the applet's own
						// layer panel or views.
						dxfFrame.loadFile(dxfFile, false);
					}
				}
			} else {
				// This branch uses the applet's own layer panel and views, as page mode does, but
				// places them in the AppletFrame.
				layerControl = new LayerPanel(null);

				dxfFrame = new AppletFrame(this);

				// Full screen console
				Dimension d = getToolkit().getScreenSize();
				dxfFrame.setSize(Settings.getInt(PARAM_FRAME_WIDTH, d.width),
				                 Settings.getInt(PARAM_FRAME_HEIGHT, d.height));

				dxfFrame.setVisible(true);

				try {
					parseGuiDescription(url.openStream(),
					                    dxfFrame.getContentPane(),
					                    dxfFrame);

					if (viewColor != null) {
						viewContainer.setBackgroundColor(viewColor);
					}

					if (dxfFiles != null) {
						for (String dxfFile: pipePattern.split(dxfFiles)) {
							loadDxfFile(dxfFile);
						}
					}
				} catch (SAXException ex) {
					Debug.error(ex);
					showError(ResourceManager.format(ERR_APP_PARSE_READ, ex, url));
				} catch (ParserConfigurationException ex) {
					Debug.error(ex);
					showError(ResourceManager.format(ERR_APP_CONFIG_PARSER, ex, url));
				} catch (IOException ex) {
					Debug.error(ex);
					showError(ResourceManager.format(ERR_APP_CONFIG_IO, ex, url));
				}
			}

			// The page itself then shows only a centred button that reopens the window through
			// ShowWindowAction.
			LocalizedButton displayButton = new LocalizedButton(BT_DISPLAY_FRAME);

			Box box = Box.createVerticalBox();    // Vertikale Anordnung für Variable Fensterbreite
			Box buttonBox = Box.createHorizontalBox();
			box.add(Box.createVerticalGlue());      // Erst Glue
			box.add(buttonBox);                      // Dann Buttonbox in der Mitte
			box.add(Box.createVerticalGlue());     // Und nochmal Glue

			buttonBox.add(Box.createHorizontalGlue());
			buttonBox.add(displayButton);           // Button kommt in die Buttonbox
			buttonBox.add(Box.createHorizontalGlue());

			getContentPane().add(box);

			displayButton.addActionListener(new ShowWindowAction(this));

			// The close action is only enabled when a separate window exists.
			closeAction.setEnabled(dxfFrame != null);
		}

		// Dump resources
		s = Settings.getString("i18n.dump", (String)null);
		if (s != null) {
			// split at any character other than letters and underscore
			String[] ssLocales = s.split("[^a-zA-Z_]+");
			for (int i = 0, ssLocalesLength = ssLocales.length; i < ssLocalesLength; i++) {
				s = ssLocales[i];
				String[] ss = underscorePattern.split(s);
				// One, two or three underscore parts become language, language plus country, or
				// language, country and variant; any other count is reported and skipped.
				switch (ss.length) {
					case 1:
						ResourceManager.dump(System.out, new Locale(ss[0]));
						break;
					case 2:
						ResourceManager.dump(System.out, new Locale(ss[0], ss[1]));
						break;
					case 3:
						ResourceManager.dump(System.out, new Locale(ss[0], ss[1], ss[2]));
						break;
					default:
						System.out.println("Can't determine locale from: " + s);
						break;
				}
			}
		}

		s = Settings.getString(PARAM_PRINT_MODE, (String)null);
		if (s != null) {
			// An unparsable value leaves printMode null, so the deprecated parameter or the
			// FitView default below still applies.
			printMode = PrintMode.parse(s);
			if (printMode == null) {
				Debug.error("Applet uses invalid value for param %0: \"%1\"", PARAM_PRINT_MODE, s);
			}
		}
		// The deprecated flag only decides the mode when the mode parameter is absent or invalid:
		// true selects FixedScale and false selects FitView.
		if ((s = Settings.getString(PARAM_PRINT_TO_SCALE, (String)null)) != null) {
			Debug.error("Param %0 is deprecated! Use %1 instead.", PARAM_PRINT_TO_SCALE, PARAM_PRINT_MODE);
			if (printMode == null) {
				printMode = Settings.getBoolean(PARAM_PRINT_TO_SCALE, false)
				                   ? PrintMode.FixedScale : PrintMode.FitView;
			}
		}
		// Ensures printMode is non-null once init() has run, which the switch in printView needs.
		if (printMode == null) {
			printMode = PrintMode.FitView;
		}

		Debug.info("init() returns, applet=%0", Integer.toHexString(hashCode()));
	}

	/**
	 * Parses the GUI description with SAX; the handler receives the applet, the container to fill
	 * and the frame, which is null in page mode.
	 */
	private void parseGuiDescription(InputStream in, Container target, JFrame frame)
	throws IOException, ParserConfigurationException, SAXException {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// no external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		final SAXParser parser = factory.newSAXParser();
		parser.parse(in, new DxfAppletXmlHandler(this, target, frame, (byte) 0));
	}

	public Color getProgressReadColor() {
		return progressReadColor;
	}

	public void setProgressReadColor(Color progressReadColor) {
		this.progressReadColor = progressReadColor;
	}

	public Color getProgressWriteColor() {
		return progressWriteColor;
	}

	public void setProgressWriteColor(Color progressWriteColor) {
		this.progressWriteColor = progressWriteColor;
	}

	public void loadDxfFile(String spec) {
		loadDxfFile(spec, false);
	}

	/**
	 * Loading is handed to AppletLoader on the Swing event thread; calls queued during init() run
	 * after it returns, in call order.
	 */
	public void loadDxfFile(String spec, boolean asBackground) {
		final Runnable nextTask = new AppletLoader(this,
		                                           spec,
		                                           asBackground);
		SwingUtilities.invokeLater(nextTask);
	}

	// ===========================================================================
	//  Getter/Setter-Methoden
	// ===========================================================================

	public PrintMode getPrintMode() {
		return printMode;
	}

	public void setPrintMode(PrintMode printMode) {
		// Null is rejected because printView switches on this value.
		if (printMode == null) {
			throw new NullPointerException("printMode may not be null!");
		}
		this.printMode = printMode;
	}

	public Length getModelUnit() {
		return modelUnit;
	}

	public void setModelUnit(Length modelUnit) {
		// Listeners are notified only when the unit actually changes; a null argument throws here
		// because equals is called on it.
		if (!modelUnit.equals(this.modelUnit)) {
			this.modelUnit = modelUnit;
			for (Iterator iter = modelUnitListeners.iterator(); iter.hasNext();) {
				final ModelUnitListener current = (ModelUnitListener)iter.next();
				current.setModelUnit(modelUnit);
			}
		}
	}

	/**
	 * Builds the font and code page setup for one document load. It takes the global font
	 * directories plus an optional extra directory resolved against the document base, uses
	 * "txt.shx" and "arial.ttf" as the default font and big font unless parameters name others,
	 * and passes CP437 as the fallback to CodePage.forName.
	 */
	private FontConfig createLoaderConfig() {

		// Font directories
		final Collection fontDirectories = new LinkedList(DxfFontSettings.INSTANCE.getFontDirectories());
		final String sFontDirectory = getParameter(PARAM_ADDITIONAL_FONTDIR);
		if (sFontDirectory != null) try {
			fontDirectories.add(new URL(getDocumentBase(),
			                                        sFontDirectory).toString());
		} catch (MalformedURLException e) {
			// A malformed directory is logged and skipped, and the load proceeds with the
			// remaining directories.
			Debug.error(e);
		}

		String sDefaultFont = getParameter(PARAM_DEFAULT_FONT);
		if (sDefaultFont == null) {
			sDefaultFont = "txt.shx";
		}

		String sDefaultBigfont = getParameter(PARAM_DEFAULT_BIGFONT);
		if (sDefaultBigfont == null) {
			sDefaultBigfont = "arial.ttf";
		}

		// The resource handler receives the cookies parameter together with the document base.
		return new FontConfig(new ResourceUrlHandler(getDocumentBase(),
		                                              Settings.getString(PARAM_COOKIES, (String)null)),
		                       FontConfig.DEFAULT_MODE,
		                       CodePage.forName(getParameter(PARAM_DEFAULT_CODEPAGE),
		                                         CodePage.CP437),
		                       fontDirectories,
		                       DxfFontSettings.INSTANCE.getFontSubstitutions(),
		                       null,
		                       sDefaultFont,
		                       sDefaultBigfont);
	}

	@Override
	public synchronized void destroy() {
		Debug.info("destroy() starts..., applet=%0, this=%1, frame=%2", hexIdentity(Settings.getApplet()), hexIdentity(this), hexIdentity(dxfFrame));

		// Only frame mode owns a window to close; in page mode the applet also stays registered
		// with Settings.
		if (dxfFrame != null) {
			if (Settings.getApplet() == this) {
				// Cleared only when this instance is the registered applet, so destroying another
				// instance leaves that registration alone.
				Settings.setApplet((Applet)null);
			}

			// ein setVisible erscheint sinnvoll
			dxfFrame.setVisible(false);
			dxfFrame.dispose();
			dxfFrame = null;
		}

		try {
			Debug.info("AppContext: %0 (isDisposed(): %1)", hexIdentity(AppContext.getAppContext()), AppContext.getAppContext().isDisposed());
		} catch (SecurityException ex) {
			Debug.info(ex);
		}

		Debug.info("destroy() ends, applet=%0", Integer.toHexString(hashCode()));
	}

	/**
	 * The hex of hashCode tells applet instances apart in log lines; null prints as <<null>>.
	 */
	private static String hexIdentity(Object o) {
		if (o == null) {
			return "<<null>>";
		} else {
			return Integer.toHexString(o.hashCode());
		}
	}

	private static Dimension parseDimension(String arg) throws SAXException {
		// Exactly two digit groups are required. "800x600" gives 800 by 600, while "800" or
		// "x800x600" throw a SAXException because a leading separator yields an empty first part.
		// A group too large for an int fails in parseInt and is rethrown as a SAXException.
		final String[] ss = digitsPattern.split(arg.trim());
		if (ss.length == 2) {
			try {
				final int w = Integer.parseInt(ss[0]);
				final int h = Integer.parseInt(ss[1]);
				if (w < 0) {
					throw new SAXException("Negative width not allowed for size argument: " + arg);
				}
				if (h < 0) {
					throw new SAXException("Negative height not allowed for size argument: " + arg);
				}
				return new Dimension(w, h);
			} catch (NumberFormatException ex) {
				throw new SAXException("Not a valid size argument: " + arg, ex);
			}
		} else {
			throw new SAXException("Not a valid size argument: " + arg);
		}
	}

	// ===========================================================================
	//  Fehlermeldungsdialog, ...
	// ===========================================================================

	public void showError(final Throwable t) {
		// The message is the localized text for a LocalizedException and getMessage otherwise,
		// falling back to toString when that is null or empty, so the dialog never shows an empty
		// text.
		Debug.error(t);
		repaint();
		String s;
		if (t instanceof LocalizedException) {
			s = ((LocalizedException)t).formatMessage(getLocale());
		} else {
			s = t.getMessage();
		}
		if ((s == null) || (s.length() == 0)) {
			s = t.toString();
		}
		showError(s);
	}

	// Fehlermeldung ausgeben
	public void showError(String s) {
		// In frame mode the window is the parent, so the dialog appears over it; the status key is
		// written only after the modal dialog is dismissed.
		JOptionPane.showMessageDialog(dxfFrame != null ? dxfFrame : this,
		                              s,
		                              ResourceManager.getString("diaError"),
		                              JOptionPane.ERROR_MESSAGE);
		progressShower.writeKey("msgError");
	}

	// ---------------------------------------------------------------------------
	//  Drucken
	// ---------------------------------------------------------------------------

	@Override
	public void printAll(Graphics graphics) {
		// Both variants route to print, so any whole-component print yields the same drawing
		// printout.
		print(graphics);
	}

	@Override
	public void printComponents(Graphics graphics) {
		print(graphics);
	}

	@Override
	public void print(Graphics graphics) {
		// Defaults to true; when the parameter is false, printing is left to the standard
		// component printing.
		if (Settings.getBoolean(PARAM_PRINT_VIEW, true)) {
			Rectangle bounds = graphics.getClipBounds();
			// Without a clip, the applet bounds are used and set as the clip, so drawing stays
			// inside them.
			if (bounds == null) {
				bounds = getBounds();

				// Netscape causes a scaling when using getBounds
				final String sVendor = System.getProperty("java.vendor");
				// For runtimes whose vendor string starts with this prefix, the bounds shrink to
				// three quarters, e.g. 800 by 600 becomes 600 by 450, to offset their scaling.
				if (sVendor != null && sVendor.startsWith("Netscape")) {
					Debug.warn("Netscape print scaling problem workaround");
					bounds.width = 3 * bounds.width / 4;
					bounds.height = 3 * bounds.height / 4;
				}

				graphics.setClip(bounds);
			}

			Debug.message("Print bounds: " + bounds);

			// The whole area is cleared to white first, so the drawing prints on a blank region.
			graphics.setColor(Color.white);
			graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

			// kleiner 2px-Rand
			graphics.setColor(Color.black);
			graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

			// Head line string
			String sHeadLine = Settings.getString(PARAM_PRINT_FONT, "sanserif-plain-10");
			sHeadLine = sHeadLine.trim();
			// An empty font value turns the file name head line off and gives the full height to
			// the drawing; otherwise Font.decode reads family, style and size from a string such
			// as "sanserif-plain-10".
			if (sHeadLine.length() != 0) {
				graphics.setFont(Font.decode(sHeadLine));
				FontMetrics fm = graphics.getFontMetrics();

				String sName = dxfFrame != null ? dxfFrame.getLoadedFileName() : loadedFileName;
				// Before a file has loaded, the head line stays empty.
				if (sName == null) {
					sName = "";
				}
				String shown = sName;
				// Shortens the name from the middle until it fits within the width less 4 pixels.
				// With a 20-character name, i=3 keeps characters 0 to 8, inserts "...", and
				// resumes at character 12, and each further round drops one more character. Each
				// width test measures the text from the previous round, and the loop stops once it
				// fits or i reaches the name length.
				for (int i = 3; i < sName.length(); ++i) {
					final Rectangle2D r = fm.getStringBounds(shown, graphics);
					if (r.getWidth() > bounds.width - 4) {
						final String left = sName.substring(0, sName.length() / 2 - i/2);
						final String right = sName.substring(sName.length() / 2 + (i + 1)/2);
						shown = left + "..." + right;
					} else {
						break;
					}
				}
				// Baseline at the maximum ascent plus 2, so the text sits inside the frame line.
				graphics.drawString(shown, 2, fm.getMaxAscent() + 2);

				// The drawing area starts below the head line: with a font height of 14 and a
				// bounds height of 600 at y 0, y becomes 16 and the height becomes 582.
				bounds.y = fm.getHeight() + 2;
				bounds.height -= bounds.y + 2;
			}

			// A 2-pixel inset on both sides keeps the drawing off the frame line.
			bounds.x += 2;
			bounds.width -= 4;

			boolean isMonochrome = Settings.getBoolean("print.monochrome", false);
			// Page mode paints the view container; frame mode lets the frame paint its current
			// view.
			if (dxfFrame == null) {
				paintPrintContent((Graphics2D)graphics, bounds, isMonochrome);
			} else {
				dxfFrame.paintView((Graphics2D)graphics, bounds, isMonochrome);
			}
		} else {
			super.print(graphics);
		}
	}

	private void paintPrintContent(Graphics2D g2, Rectangle2D bounds, boolean isMonochrome) {
		paintPrintContent(viewContainer, g2, bounds, isMonochrome);
	}

	/**
	 * Paints the print content of view; DxfFrameSwing paints its current view with it too.
	 */
	public static void paintPrintContent(ViewHost view, Graphics2D g2, Rectangle2D bounds, boolean isMonochrome) {
		// zoomTo fits the view to the bounds and returns the paint callback; a null view or a null
		// callback paints nothing.
		if (view != null) {
			DrawCallback callback;
			callback = view.zoomTo(bounds, isMonochrome);
			if (callback != null) {
				// The stroke width is given in points and defaults to 0.3.
				float strokeWidth = Settings.getFloat("print.strokewidth", 0.3f);

				g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

				// The clip together with ClipPainter keeps all output inside the bounds.
				g2.setClip(bounds);
				g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

				final Java2DRenderer dr = new Java2DRenderer(g2, Java2DRenderer.STANDARD);
				callback.draw(new ClipPainter(dr, bounds), null);
			}
		}
	}

	public void printView() {
		// Page mode runs the job here; without a view container the frame's own print routine is
		// used.
		if (viewContainer != null) try {
			PrinterJob printJob = PrinterJob.getPrinterJob();

			boolean isMonochrome = Settings.getBoolean("print.monochrome", false);
			float strokeWidth = Settings.getFloat("print.strokewidth", 0.3f);
			// With the twice-printing workaround on, progress goes to a stroke counter instead of
			// the status panel.
			ValueSink progress = printTwiceWorkaround ? new AppletStrokeCounter(this) : progressShower;

			boolean usesPoints;
			Length modelUnit = null;
			// When usesPoints stays true, DxfPrintable receives a null model unit; otherwise it
			// receives the unit read below.
			switch (printMode) {
				case AlwaysPoints:
					usesPoints = true;
					break;

				case FixedScale:
					usesPoints = false;
					break;

				// FitView switches to unit-based printing as soon as any model unit listener
				// reports that it needs the model unit.
				case FitView:
					usesPoints = true;
					for (Iterator iter = modelUnitListeners.iterator(); iter.hasNext();) {
						final ModelUnitListener current = (ModelUnitListener)iter.next();
						if (current.needsModelUnit()) {
							usesPoints = false;
							break;
						}
					}
					break;

				default:    // in case somebody extends the enumeration
					usesPoints = true;
					break;
			}

			if (!usesPoints) {
				// The model unit parameter defaults to 1 millimetre.
				modelUnit = Settings.getLength(PARAM_MODEL_UNIT_LENGTH, new Length(1.0, LengthUnit2.MILLIMETER));
			}
			Debug.info("Model unit: %0", modelUnit);

			printJob.setPrintable(new DxfPrintable(this,
			                                         modelUnit,
			                                         isMonochrome,
			                                         strokeWidth,
			                                         progress));
			printJob.setJobName("DXF Viewer Applet - " + viewContainer);

			// Set printer name, if present
			PrintService[] printServices;
			// A printer chosen in an earlier dialog is preselected by name; if it is no longer
			// listed or cannot be set, the job keeps its default printer.
			if (printServiceName != null &&
			        (printServices = PrinterJob.lookupPrintServices()) != null) {
				for (int i = 0, printServicesLength = printServices.length; i < printServicesLength; i++) {
					PrintService printService = printServices[i];
					if (printServiceName.equals(printService.getName())) {
						try {
							printJob.setPrintService(printService);
						} catch (PrinterException ex) {
							// in case don't try harder
						}
						break;
					}
				}
			}

			if (printableAreas == null) {
				printableAreas = new PrintableAreas();
				// Each listener may add its own print attributes first; when margins are defined,
				// a printable area computed from the default page is added as well.
				for (Iterator iter = modelUnitListeners.iterator(); iter.hasNext();) {
					final ModelUnitListener current = (ModelUnitListener)iter.next();
					current.addPrintAttributes(printableAreas);
				}

				if (ModelUnitListener.MARGIN_TOP != null) {
					final Length top = ModelUnitListener.MARGIN_TOP;
					final Length left = ModelUnitListener.MARGIN_LEFT;
					final Length bottom = ModelUnitListener.MARGIN_BOTTOM;
					final Length right = ModelUnitListener.MARGIN_RIGHT;
					final PageFormat pf = printJob.defaultPage();
					if (pf != null) {
						final Length pageWidth = new Length(pf.getWidth(), LengthUnit2.POINT);
						final Length pageHeight = new Length(pf.getHeight(), LengthUnit2.POINT);
						// The area starts at the left and top margins and spans the page size less
						// both margins, in millimetres: a 612-point-wide page is 215.9 mm, so left
						// and right margins of 10 mm leave a width of 195.9 mm.
						printableAreas.add(new MediaPrintableArea((float)left.convertTo(LengthUnit2.MILLIMETER),
						                                          (float)top.convertTo(LengthUnit2.MILLIMETER),
						                                          (float)pageWidth.minus(left).minus(right).convertTo(LengthUnit2.MILLIMETER),
						                                          (float)pageHeight.minus(top).minus(bottom).convertTo(LengthUnit2.MILLIMETER),
						                                          MediaPrintableArea.MM));
					}
				}
			}

			// printDialog returns false when the user cancels, and then nothing is printed.
			if (printJob.printDialog(printableAreas)) {
				progressShower.writeKey("msgPrinting");

				for (Iterator iter = modelUnitListeners.iterator(); iter.hasNext();) {
					final ModelUnitListener current = (ModelUnitListener)iter.next();
					current.prepareForPrinting();
				}

				// Remembered so the next dialog preselects this printer.
				printServiceName = printJob.getPrintService().getName();

				AppletPrintTask printTask = new AppletPrintTask(this, printJob);
				printTask.addListener(new AppletPrinter(this));
				// Printing runs on its own minimum-priority thread with AppletPrinter registered
				// as a listener, so the event thread is not blocked.
				Thread printThread = new Thread(printTask);
				printThread.setPriority(Thread.MIN_PRIORITY);
				printThread.start();

			}
		} catch (SecurityException ex) {
			showError(ex);
		} else {
			// Use standard mechanism for DxfFrame
			dxfFrame.printView();
		}
	}

	// ===========================================================================
	//   AppletCallbacks Implementation
	// ===========================================================================
	public void copyViewToClipboard() {
		// Requires page mode, since only then is viewContainer set.
		viewContainer.copyToClipboard();
	}

	public void doSave(final String spec, final String formatName)
	throws IOException {
		// The image is captured from the current view before the overwrite prompt.
		final BufferedImage bi = (BufferedImage)view().getViewport().createImage(0);

		File file = new File(spec);
		// The directory is remembered even if the user then declines to overwrite.
		lastSaveDir = file.getParentFile();

		if (file.exists() && JOptionPane.showConfirmDialog(this,
		                                                   ResourceManager.format("msgAskFileOverwrite", spec),
		                                                   ResourceManager.getString("diaOverwrite", null),
		                                                   JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}

		progressShower.writeFormat("msgSaving", new Object[] {spec});
		progressShower.setColor(progressWriteColor);

		// Only the first writer that ImageIO offers for the format is used; if there is no writer
		// for the name, nothing is written after the saving message.
		for (Iterator i = ImageIO.getImageWritersByFormatName(formatName); i.hasNext();) {
			final ImageWriter w = (ImageWriter)i.next();
			final FileImageOutputStream out = new FileImageOutputStream(file);
			w.setOutput(out);
			w.addIIOWriteProgressListener(new AppletProgressListener(this));
			w.getDefaultWriteParam();

			final ImageWriteTask imageSaveTask = new ImageWriteTask(this, w, bi);
			imageSaveTask.addListener(new ImageSaveTask(this, w, out, spec));

			// The write runs on a separate thread; ImageSaveTask, given the writer, stream and
			// spec, is registered as a listener of the write task.
			final Thread thread = new Thread(imageSaveTask);
			thread.start();

			break;    // take first image writer found
		}
	}

	public File getLastSaveDir() {
		return lastSaveDir;
	}

	public Frame getDialogParentFrame() {
		// Null in page mode, where dialogs have no parent frame.
		return dxfFrame;
	}

	public HitTester getTemporaryPainter() {
		// Page mode only; the viewport must be a HitTester or the cast throws.
		return (HitTester)viewContainer.getViewport();
	}

	/**
	 * Returns null, when Security Manager denies access.
	 */
	public Preferences getPreferences() {
		Preferences up = null;
		try {
			up = Preferences.userNodeForPackage(getClass());
		} catch (SecurityException ex) {
			Debug.warn(ex);
		}
		return up;
	}

	/**
	 * Width divided by height of the view component, e.g. 800 by 600 gives about 1.333; a missing
	 * or zero-sized component gives 1.
	 */
	public double getViewAspectRatio() {
		Component comp;
		double ratio = 1;   // square

		if ((comp = viewContainer.getViewComponent()) != null) {
			Dimension size = comp.getSize();
			if (size != null && size.width > 0 && size.height > 0) {
				ratio = (double)size.width / (double)size.height;
			}
		}
		return ratio;
	}

	public ValueSink getProgressShower() {
		return progressShower;
	}

	public void closeFrame() {
		if (dxfFrame != null) {
			dxfFrame.setVisible(false);
		}
	}

	public void showFrame() {
		if (dxfFrame != null) {
			dxfFrame.setVisible(true);
			dxfFrame.toFront();
		}
	}

	/**
	 * The view the page's calls act on: the view container, or in the standard frame (which has no
	 * view container) the frame's current view.
	 */
	private ViewHost view() {
		// The standard frame has no view container, so the history and search calls act on the
		// frame's current view.
		if (viewContainer == null && dxfFrame instanceof DxfFrameSwing) {
			return ((DxfFrameSwing)dxfFrame).getCurrentView();
		}
		return viewContainer;
	}

	private ViewModel viewModel() {
		return view().getViewModel();
	}

	public void resetView() {
		viewModel().resetView();
	}

	public void goForward() {
		viewModel().undoView();
	}

	public void goBackward() {
		viewModel().redoView();
	}

	public boolean canGoForward() {
		return viewModel().canUndo();
	}

	public boolean canGoBackward() {
		return viewModel().canRedo();
	}

	// ===========================================================================
	//   LayerAccess Implementation
	// ===========================================================================
	public String[] getLayerNames() {
		// Layer access needs the applet's own layer panel; without it these methods warn and
		// return an empty array, false, or nothing.
		if (layerControl != null) {
			return layerControl.getLayerNames();
		} else {
			Debug.warn("No access to layers when using standard DXF Viewer frame!");
			return new String[0];
		}
	}

	public boolean isLayerVisible(String sLayerName) {
		if (layerControl == null) {
			Debug.warn("No access to layers when using standard DXF Viewer frame!");
			return false;
		}
		return layerControl.isLayerVisible(sLayerName);
	}

	public void setLayerVisible(String name, boolean flag) {
		if (layerControl == null) {
			Debug.warn("No access to layers when using standard DXF Viewer frame!");
			return;
		}
		layerControl.setLayerVisible(name, flag);
	}

	// Speichert die aktuelle Ansicht
	public void saveView(String spec) {
		// Saving is queued on the event thread through SaveViewTask.
		final Runnable nextTask = new SaveViewTask(this, spec);
		SwingUtilities.invokeLater(nextTask);
	}

	public int setSearchText(final String text) {
		// Search needs a view whose model is a SelectionTool with a search bar; otherwise a
		// warning is logged and -1 returned.
		if (viewModel() instanceof SelectionTool) {
			final TextSearchBar textSearchBar = ((SelectionTool)viewModel()).getZoomOperation();
			if (textSearchBar != null) {
				textSearchBar.setText(text);
				// After the text is set, the position of the first match found is returned.
				return textSearchBar.findNextAndGetPosition();
			} else {
				Debug.warn("setSearchText(\"%0\") failed: search action not defined!", text);
			}
		} else {
			Debug.warn("setSearchText(\"%0\") failed: search only possible for 2D views!", text);
		}
		return -1;
	}

	public String getSearchText() {
		if (viewModel() instanceof SelectionTool) {
			final TextSearchBar textSearchBar = ((SelectionTool)viewModel()).getZoomOperation();
			if (textSearchBar != null) {
				return textSearchBar.getText();
			}
		}
		return null;
	}


	public int setSearchSettings(boolean isReverse, boolean isCaseSensitive, boolean isWordOnly) {
		if (viewModel() instanceof SelectionTool) {
			final TextSearchBar textSearchBar = ((SelectionTool)viewModel()).getZoomOperation();
			if (textSearchBar != null) {
				// The three flags are set through static calls on TextSearchBar rather than on the
				// instance found; the result is the match count afterwards.
				TextSearchBar.setBackward(isReverse);
				TextSearchBar.setCaseSensitive(isCaseSensitive);
				TextSearchBar.setMatchWord(isWordOnly);
				return textSearchBar.getMatchCount();
			} else {
				Debug.warn("setSearchSettings() failed: search action not defined!");
			}
		} else {
			Debug.warn("setSearchSettings() failed: search only possible for 2D views!");
		}
		return -1;
	}

	public int searchNext() {
		if (viewModel() instanceof SelectionTool) {
			final TextSearchBar textSearchBar = ((SelectionTool)viewModel()).getZoomOperation();
			if (textSearchBar != null) {
				// The result is the search bar's value plus one, so a search bar result of -1
				// comes back as 0, distinct from the -1 returned when search is unavailable.
				return textSearchBar.searchNext() + 1;
			} else {
				Debug.warn("setSearchSettings() failed: search action not defined!");
			}
		} else {
			Debug.warn("setSearchSettings() failed: search only possible for 2D views!");
		}
		return -1;
	}

	public int getNumberOfSearchMatches() {
		if (viewModel() instanceof SelectionTool) {
			final TextSearchBar textSearchBar = ((SelectionTool)viewModel()).getZoomOperation();
			if (textSearchBar != null) {
				return textSearchBar.getMatchCount();
			}
		}
		return -1;
	}

	public int getCurrentMatchIndex() {
		if (viewModel() instanceof SelectionTool) {
			final TextSearchBar textSearchBar = ((SelectionTool)viewModel()).getZoomOperation();
			if (textSearchBar != null) {
				return textSearchBar.getCurrentPosition();
			}
		}
		return -1;
	}

	// ===========================================================================
	//  Applet-Information-Methoden
	// ===========================================================================

	@Override
	public String getAppletInfo() {
		return FULLNAME + " ($Revision: 935 $) by " + MAILTO;
	}

	@Override
	public String[][] getParameterInfo() {
		// Each row gives a parameter name, its value type and a description.
		return new String[][] {
		           {PARAM_DXF_FILE, "URL", "URL of DXF file to display (relative to document base)"},
		           {PARAM_GUI_DESCR, "URL", "URL of GUI description (relative to document base)"},
		           {PARAM_APPLET_INPAGE, "boolean", "Run in page (true) or in a frame (false)"},
		           {PARAM_FRAME_WIDTH, "int", "width of frame if not running in page"},
		           {PARAM_FRAME_HEIGHT, "int", "height of frame if not running in page"},
		           {PARAM_DEFAULT_CODEPAGE, "cp name", "name of fallback codepage if none is defined in the dxf file"},
		           {PARAM_ADDITIONAL_FONTDIR, "URL", "URL of directory with additional fonts (relative to docbase)"},
		           {PARAM_DEFAULT_FONT, "fontname", "Name of font used as a substitute for unknown fonts"},
		           {PARAM_DEFAULT_BIGFONT, "fontname", "Name of font used as a substitute for unknown bigfonts"},
		           {"locale", "ISO code", "Interface language overwrite (currently only de or en)"},
		           {"resourcebase", "class ref", "Additional resource (in jar)"},
		           {"view.bgcolor", "color", "Background colors for views"},
		           {"print.monochrome", "boolean", "Print all lines in black?"},
		           {"print.strokewidth", "float", "Stroke width for printing in points (default is 0.3)"},
		           {"debug.show.window", "boolean", "Show debug window?"},
		           {"debug.print.console", "boolean", "Print debug messages to Java console"},
		           {"debug.mask", "TSWEFLA", "Trace messages, Standard messages, Warnings, Errors, Fatal errors, Log messages, Assertions"},
		           {"print.twice.workaround", "boolean", "Assume PrinterJob is printing each page twice?"},
		       };
	}


	/**
	 * From here on, static methods that take the applet as argument read and set its private
	 * fields.
	 */
	public static ProgressStatusPanel getMainView(DxfApplet arg) {
		return arg.mainView;
	}
	
	public static void loadFromUrl(DxfApplet applet, String spec) throws IOException, 
	                                                                    DxfFileException {
		// A relative spec resolves against the page's document base; an absolute URL is used as
		// given.
		URL src = applet.getDocumentBase();      // If argument is a relative URL, this is the base
		URL url = new URL(src, spec);
		Debug.message("Trying to load file from URL '%0' ...", url);
		InputStream in = url.openStream();

		// Switches the progress bar to the read colour for the duration of the load.
		applet.progressShower.setColor(applet.progressReadColor);

		DxfDocument result = null;
		FontConfig config = applet.createLoaderConfig();
		try {
			// Cleared first and set only after the document parses, so after a failed load no name
			// is held and the print head line stays empty.
			applet.loadedFileName = null;
			result = new DxfDocument(in,
			                          applet.progressShower,
			                          spec,
			                          config);
			applet.loadedFileName = spec;
		} finally {
			try {
				// Close failures are ignored, so they cannot replace an exception thrown by the
				// parse.
				in.close();         // ensure stream is closed
			} catch (IOException ex) {
				// ignore
			}
		}

		Debug.message("Loaded DXF successfully from URL '%0'.", url);

		DxfDocument document = result;

		final LayerSnapshot drawingRenderer;

		// The first existing view wins: the 2D panel, then the 3D factory, then the hybrid view;
		// with none of them, the layer panel receives null.
		if (applet.view2D != null) {
			// 2D-Zeichnung erzeugen
			drawingRenderer = new DrawingRenderer(document,
			                                       null,
			                                       applet.colorSettings.getBackground(),
			                                       applet.colorSettings.getContrastColor(),
			                                       applet.colorSettings.getLineTypes());
			applet.view2D.setSource(drawingRenderer);
		} else if (applet.view3D != null) {
			// 3D-Zeichnung erzeugen
			drawingRenderer = new Drawing3DSource(document,
			                                       null,
			                                       applet.colorSettings.getBackground(),
			                                       applet.colorSettings.getContrastColor());
			applet.view3D.setModel(drawingRenderer);
		} else if (applet.hybridView == null) {
			drawingRenderer = null;
		} else {
			// For hybrid views, we need to determine, whether view is 2D
			boolean is2DView;
			// For the hybrid view, 2D or 3D rendering is chosen from the model space bounding box.
			BoundingBox bbox = document.getModelSpace().getBoundingBox(document);
			// Without a bounding box, or with an extent of zero length, the drawing is treated as
			// 3D.
			if (bbox == null) {
				is2DView = false;
			} else {
				// get relative difference in Z:
				Vector22 v = bbox.getExtent();
				Bounds bounds = new Bounds(v);
				double dLast = bounds.length();
				if (dLast == 0.0) {
					is2DView = false;
				} else {
					// flat if the Z extent is very small relative to the size
					is2DView = Math.abs(v.z / dLast) < FLAT_EPSILON;
				}
			}
			if (is2DView) {
				drawingRenderer = new DrawingRenderer(document,
				                                       null,
				                                       applet.colorSettings.getBackground(),
				                                       applet.colorSettings.getContrastColor(),
				                                       applet.colorSettings.getLineTypes());
			} else {
				drawingRenderer = new Drawing3DSource(document,
				                                       null,
				                                       applet.colorSettings.getBackground(),
				                                       applet.colorSettings.getContrastColor());
			}
			applet.hybridView.setSource(drawingRenderer);
		}

		applet.layerControl.setLayerSnapshot(drawingRenderer);
	}
	
	public static String getTitleFormat(DxfApplet applet) {
		return applet.titleFormat;
	}
	
	/**
	 * "dir/sub/a.dxf" gives "a.dxf", a path without a slash comes back unchanged, and a trailing
	 * slash gives "".
	 */
	public static String getFileName(String path) {
		int slash;
		String dir = null;

		if ((slash = path.lastIndexOf('/')) >= 0) {
			dir = path.substring(slash + 1);
		} else {
			return path;
		}
		return dir;
	}
	
	public static void paintView(DxfApplet applet, 
	                              Graphics2D g2, 
	                              Rectangle2D bounds, 
	                              boolean isMonochrome) {
		applet.paintPrintContent(g2, bounds, isMonochrome);
	}
	
	public static DxfFrame getDxfFrame(DxfApplet applet) {
		return applet.dxfFrame;
	}
	
	public static Map getViewStateFlags() {
		return viewStateFlags;
	}
	
	/**
	 * A null value gives null; a value ColorParser cannot decode raises a SAXException.
	 */
	public static Color parseColor(String value) throws SAXException {
		Color color;
		if (value == null) {
			return null;
		} else if ((color = ColorParser.decode(value)) == null) {
			throw new SAXException("Cannot decode color value: " + value);
		}
		return color;
	}
	
	public static Map getLayerCache(DxfApplet applet) {
		return applet.layerCache;
	}
	
	public static Collection getPendingLoads(DxfApplet applet) {
		return applet.pendingLoads;
	}
	
	public static List getModelUnitListeners(DxfApplet applet) {
		return applet.modelUnitListeners;
	}
	
	public static Map getActionMap(DxfApplet applet) {
		return applet.actionMap;
	}
	
	public static Dimension parseSizeArgument(String arg) throws SAXException {
		final Dimension size = parseDimension(arg);
		return size;
	}
	
	/**
	 * Setters return the value just assigned, as the assignment expression yields it.
	 */
	public static String setTitleFormat(DxfApplet applet, String format) {
		return applet.titleFormat = format;
	}
	
	public static UiResourceMap getDxfPanel(DxfApplet applet) {
		return applet.dxfPanel;
	}
	
	public static UiResourceMap setDxfPanel(DxfApplet applet, UiResourceMap d) {
		return applet.dxfPanel = d;
	}
	
	public static JMenuBar getMenuBar(DxfApplet applet) {
		return applet.menuBar;
	}
	
	public static JMenuBar setMenuBar(DxfApplet applet, JMenuBar mb) {
		return applet.menuBar = mb;
	}
	
	public static Stack getHistoryStack(DxfApplet applet) {
		return applet.historyStack;
	}
	
	public static ProgressStatusPanel setMainView(DxfApplet applet, ProgressStatusPanel mv) {
		return applet.mainView = mv;
	}
	
	public static LayerPanel getLayerControl(DxfApplet applet) {
		return applet.layerControl;
	}
	
	public static ColorSettings getColorSettings(DxfApplet applet) {
		return applet.colorSettings;
	}
	
	public static ItemPicker setViewContainer(DxfApplet applet, ItemPicker c) {
		return applet.viewContainer = c;
	}
	
	public static DrawingPanel setView2D(DxfApplet applet, DrawingPanel v) {
		return applet.view2D = v;
	}
	
	public static ManipulatorViewFactory setView3D(DxfApplet applet, ManipulatorViewFactory v) {
		return applet.view3D = v;
	}
	
	public static ItemPicker getViewContainer(DxfApplet applet) {
		return applet.viewContainer;
	}
	
	public static ViewPanel setHybridView(DxfApplet applet, ViewPanel v) {
		return applet.hybridView = v;
	}
	
	// Splits at commas which are not enclosed in parentheses
	public static String[] splitTopLevelCommas(String input) {
		// Tracks parenthesis depth, so "a, rgb(1,2,3) ,b" gives "a", "rgb(1,2,3)" and "b", each
		// trimmed. An unmatched ')' makes the depth negative, and commas are then kept until it
		// returns to 0.
		Collection result = new LinkedList();
		int depth = 0;
		StringBuilder build = new StringBuilder();
		for (int i = 0, mt = input.length(); i < mt; ++i) {
			char c = input.charAt(i);
			switch (c) {
				case '(':
					++depth;
					build.append(c);
					break;

				case ')':
					--depth;
					build.append(c);
					break;

				case ',':
					if (depth == 0) {
						result.add(build.toString().trim());
						build.setLength(0);
					} else {
						build.append(c);
					}
					break;

				default:
					build.append(c);
			}
		}

		// The last piece is always added, so empty input gives one empty string and "a," gives "a"
		// and "".
		result.add(build.toString().trim());

		return (String[])result.toArray(new String[result.size()]);
	}
	
	public static AppletStatusAdapter getProgressShower2(DxfApplet applet) {
		return applet.progressShower;
	}
	
	public static PrintableAreas getPrintableAreas(DxfApplet applet) {
		return applet.printableAreas;
	}
	
	public static void saveInFormat(DxfApplet applet, String format) {
		// make sure, not running in restricted environment

		try {
			// Reading user.home probes for a security manager restriction; if it is denied, saving
			// is reported as unavailable.
			System.getProperty("user.home");
		} catch (SecurityException ex) {
			applet.showError(ResourceManager.getString(ERR_RESTRICT_NO_SAVE));
			return;
		}

		// The key is built as in init(), so "PNG" finds "savepng".
		final String actionName = "save" + format.toLowerCase();
		Action[] aa = (Action[])applet.actionMap.get(actionName);
		if (aa == null || aa.length <= 0) {
			applet.showError(ResourceManager.format(ERR_NO_SAVE_FORMAT, format.toUpperCase()));
			Debug.error("No action for saving in format '" + format + "'");
		} else {
			// Only the first action is used; a disabled action is logged but not shown to the
			// user.
			Action action = aa[0];
			if (action.isEnabled()) {
				action.actionPerformed(new ActionEvent(applet, 4711, "save"));
			} else {
				Debug.error("Action '" + actionName + "'disabled");
			}
		}
	}


}

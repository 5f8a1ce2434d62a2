package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A unit that displays a list of DXF files.
 */
public final class ViewCardPanel extends JPanel {

    // Register the resource bundle first
    static {
        // Static initializers run in text order, so the bundle is registered before any static
        // field below is set.
        ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.combined.SwingCombiResourceBundle");
    }

    /**
     * The property that defines whether to protocol layer statistics.
     * The default is <b>false</b>.
     */
    static final boolean statsLayer = Settings.getBoolean("stats.layer", false);

    /**
     * The property that defines whether to protocol line statistics.
     * The default is <b>false</b>.
     */
    static final boolean statsLineLength = Settings.getBoolean("stats.linelen", false);

    /**
     * The property that defines whether we always show a 3D view, even for
     * single files.
     * The default is <b>false</b>.
     */
    private static final boolean always3d  = Settings.getBoolean("dxf.tabbed.always_3d", false);

    static final Color successColor = new Color(224, 255, 224);
    static final Color errorColor = new Color(255, 224, 224);


    /**
     * Shared by all panels; setLoader(null) goes back to it.
     */
    private static final DrawingLoader defaultLoader = new DrawingLoader();

    /**
     * The messages panel, used to collect the readers' log information.
     */
    final MessagePanel messagePanel;

    /**
     * The card layout of the outer placement of the components
     * inside this <b>ViewCardPanel</b>.
     */
    final CardLayout cards;

    /**
     * The drawings' display component.
     */
    final PickPanel2 modelsPanel;

    /**
     * The loaded files.
     */
    final List entries = new LinkedList();

    /** The render settings. */
    final RenderSettings model;

    /** The combined view class. */
    ManipulatorViewFactory modelDisplay;

    /**
     * The shape rendering model.
     */
    GroupedLayerModel dataModel;

    /**
     * The statistical view of the loaded files.
     * This component is initially left at <b>null</b>, and created
     * on first call of {@link #showStatistics()}.
     * It is made <b>null</b> if {@link #clearModel()} is called.
     * @see #clearModel()
     * @see #showStatistics()
     */
    JPanel statisticsPanel = null;

    /**
     * Copy of the first collection given to the constructor.
     */
    List layerFilter;

    /** Copy of the second collection given to the constructor. */
    List lineTypeFilter;

    /** The exit action to be assigned to buttons. */
    final Action okAction;

    /** The loader used on loading files. */
    DrawingLoader loader;

    /**
     * Handle of the tab showing this panel.
     */
    TabHandle tabHandle;

    /** Constructor. */
    public ViewCardPanel(RenderSettings model, Collection layerFilter, Collection lineTypeFilter) {
        super();
        loader = defaultLoader;
        this.model = model;
        this.cards = new CardLayout();
        // The card names used by show are "messages", "models" and, once built, "statistics".
        setLayout(cards);
        this.okAction = new OkayAction(this, "btOkay");
        // Stays disabled until a LoadTask finishes reading and converting a file.
        okAction.setEnabled(false);
        messagePanel = new MessagePanel("titleInfo", okAction);
        messagePanel.setBorder(BorderFactory.createEmptyBorder(32, 32, 32, 32));
        add(messagePanel, "messages");
        // PickPanel2 receives the show-text value as it is at construction.
        modelsPanel = new PickPanel2(this.model.isShowText());
        add(modelsPanel, "models");

        // A null filter leaves the field null. Otherwise the panel keeps its own copy, so later
        // changes to the caller's collection are not seen.
        if (layerFilter != null)
            this.layerFilter = new ArrayList(layerFilter);

        if (lineTypeFilter != null)
            this.lineTypeFilter = new ArrayList(lineTypeFilter);
    }

    /**
     * Attach the reference to the container.
     * @param tabHandle A tab handle
     */
    public final void setTabHandle(TabHandle tabHandle) {
        this.tabHandle = tabHandle;
    }

    // ============================ loading ============================

    /**
     * Load a file in a background thread.
     * The file will be loaded asynchronously and added to the model
     * on completion, calling the {@code next} method.
     * @param fileName The file name
     * @param fontConfig A font configuration to be used for text shapes
     * @param sink An error sink to call on errors in the background thread
     * @param next Report after loading. May be null
     */
    public final void loadFile(String fileName, FontConfig fontConfig, ErrorSink sink, Printable2 next) {
        // The message card is shown before the thread starts. The task runs off the calling thread
        // and reports through the callback.
        final Printable2 callback = new LoadCallback(this, next, sink);
        showMessages();
        new Thread(new LoadTask(this, fileName, fontConfig, callback)).start();
    }

    /**
     * Erase the model in the display.
     */
    public final void clearModel() {
        modelDisplay = null;
        modelsPanel.setView(null);
		// Dropping the statistics panel makes the next showStatistics build a fresh one.
		if (statisticsPanel != null) {
			remove(statisticsPanel);
			statisticsPanel = null;
		}
    }

    /**
     * Extract the base name of a file.
     * This can be used by users of the model to create a title from
     * file names without leading path.
     * @param fileName A file name
     * @return The name stripped from directory
     */
    public static String baseName(String fileName) {
        // Cuts after the last '\', '/' or ':'. "C:\dir\a.dxf" and "C:a.dxf" both give "a.dxf", and
        // a name without any of them is returned whole. A null name throws.
        final int ind = Math.max(Math.max(fileName.lastIndexOf('\\'), fileName.lastIndexOf('/')), fileName.lastIndexOf(':'));
        return (ind >= 0) ? fileName.substring(ind + 1) : fileName;
    }

    /** Get the model display. */
    public final ItemPicker getModelDisplay() {
        return modelDisplay;
    }

    /**
     * Does nothing.
     */
    public static void onShow() {
    }

    /**
     * Does nothing.
     */
    public static void onHide() {
    }

    /**
     * Show the message descriptions panel.
     */
    public final void showMessages() {
        cards.show(this, "messages");
    }

    /**
     * Show the models panel.
     */
    public final void showModels() {
        cards.show(this, "models");
    }

    /**
     * Show the statistics panel.
     */
    public final void showStatistics() {
       // Built once and cached until clearModel or a new load drops it. With no entries nothing is
       // built, and CardLayout ignores the unknown "statistics" name, leaving the current card
       // shown.
       if (statisticsPanel == null && !entries.isEmpty()) {
            statisticsPanel = new JPanel(new BorderLayout());

            final Box hBox = Box.createHorizontalBox();

            final Box box = Box.createVerticalBox();
            // Takes a snapshot of entries, which is why each successful load drops this panel.
            final ModelInfoPanel modelPanel = new ModelInfoPanel((LoadedFile[]) entries.toArray(new LoadedFile[entries.size()]));
            final JScrollPane scroller = new JScrollPane(modelPanel);
            box.add(scroller);
            box.add(Box.createVerticalGlue());

            hBox.add(Box.createHorizontalGlue());
            hBox.add(box);
            hBox.add(Box.createHorizontalGlue());
            statisticsPanel.add(hBox);

            final LocalizedLabel label = new LocalizedLabel("titleStatistics", 0);
            label.setFont(new Font("SansSerif", Font.BOLD, 14));
            statisticsPanel.add(label, BorderLayout.NORTH);

            // Now add an okay button at the bottom...
            final Box buttonBar = Box.createHorizontalBox();
            buttonBar.add(Box.createHorizontalGlue());
            final JButton button = new LocalizedButton("btOkay");
            buttonBar.add(button);
            // OK returns to the models card.
            button.addActionListener(new ShowModelsListener(this));
            statisticsPanel.add(buttonBar, BorderLayout.SOUTH);

            statisticsPanel.setBorder(BorderFactory.createEmptyBorder(32, 32, 32, 32));

            add(statisticsPanel, "statistics");
        }
        cards.show(this, "statistics");
    }

    /**
     * Set a new loader.
     * A <b>null</b> parameter will be converted to the default loading
     * code.
     * The loader can then be used to create a
     * DXF document from file names.
     * @param loader The new loading code
     */
    public final void setLoader(DrawingLoader loader) {
        if (loader == null) loader = defaultLoader;
        this.loader = loader;
    }

    /**
     * Get the list of file names.
     * @return The names of files loaded to this panel
     */
    public final String[] getEntryNames() {
        // Every element of entries must be a LoadedFile, or the cast fails.
        final String[] ret = new String[entries.size()];
        for (int i = 0; i < ret.length; i++)
            ret[i] = ((LoadedFile) entries.get(i)).name;
        return ret;
    }

    /**
     * Get the picker component.
     * @return The picker
     */
    public final PickPanel2 getModelsPanel() {
        return modelsPanel;
    }

    /**
     * Fire a property change on the given panel from other classes of this package.
     * The old value is always reported as <b>null</b>.
     */
    static void fireProperty(ViewCardPanel panel, String propertyName, Object oldValue, Object newValue) {
        // The given old value is replaced by null, so Component.firePropertyChange notifies
        // listeners even when the new value equals the previous one.
        panel.firePropertyChange(propertyName, null, newValue);
    }
}

/*
 * Supplies the English texts of the viewer frame as a fixed key-to-text table that
 * ListResourceBundle serves by key. DxfFrameSwing registers this bundle through
 * ResourceManager.addAppResourceBase in its static initializer, then asks for keys such as
 * titleViewer, tiSettings, msgZipNoDrawing and msgChooseZipEntry. Placeholders %0, %1 and so on
 * are filled with call arguments. For example, the frame formats titleViewer with the selected
 * tab's title, so "a.dxf" gives "DXF Viewer a.dxf", and no open tab gives "DXF Viewer " with an
 * empty argument. Keys ending in -NAME, -TTT, -MNEMO or -ACCEL with [ACTION] carry the name,
 * tooltip, mnemonic and accelerator texts of actions and menus.
 */
package de.torrino.dxf.swing;

import java.util.ListResourceBundle;

/**
 * Resources of the viewer frame and of the actions, messages and dialogs it shares with the
 * applet.
 */
public class DxfResourceBundle extends ListResourceBundle {

    /**
     * Keys map to English text; %0, %1, ... are filled with the arguments.
     */
    private static Object[][] contents = {

        // Dialog titles and messages
        {"diaError",                "Error"},
        {"diaOverwrite",            "Overwrite file?"},
        {"msgError",                "An error occurred."},
        {"msgAskFileOverwrite",     "The file %0 exists already. Overwrite it?"},
        {"msgSaving",               "Saving %0 ..."},
        {"msgSavedOk",              "Saved %0."},
        {"msgPrinting",             "Printing ..."},
        {"msgPrintingOk",           "Printing finished."},
        {"headWarning",             "Warning: "},
        {"ttt.memory",              "Memory in use (maximum %0)"},

        // Actions of the applet and the frame
        {"actionCopyToClipboard-NAME[ACTION]",  "Copy to Clipboard"},
        {"actionCopyToClipboard-TTT[ACTION]",   "Copies an image of the view to the clipboard"},
        {"miPrint-NAME[ACTION]",                "Print..."},
        {"miPrint-TTT[ACTION]",                 "Prints the view"},
        {"actionSaveImage-NAME[ACTION]",        "Save as %0..."},
        {"actionSaveImage-TTT[ACTION]",         "Saves an image of the view"},
        {"actionSavePdf-NAME[ACTION]",          "Save as PDF..."},
        {"actionSavePdf-TTT[ACTION]",           "Saves the view as PDF document"},
        {"actionSavePs-NAME[ACTION]",           "Save as PostScript..."},
        {"actionSavePs-TTT[ACTION]",            "Saves the view as PostScript file"},
        {"actionSaveSvg-NAME[ACTION]",          "Save as SVG..."},
        {"actionSaveSvg-TTT[ACTION]",           "Saves the view as SVG image"},

        // Layer panel and projection panel
        {"btLayerInvert",           "Invert"},
        {"btLayerAll",              "All"},
        {"projRotation",            "Rotation (deg)"},
        {"projAxis",                "Show axes"},
        {"projSnap",                "Snap"},

        // Side tabs of the frame
        {"tabLayer-NAME[ACTION]",       "Layers"},
        {"tabViews-NAME[ACTION]",       "Views"},
        {"tabProjection-NAME[ACTION]",  "Projection"},
        {"tabTree-NAME[ACTION]",        "Tree"},
        {"tabDxfTree-NAME[ACTION]",     "DXF"},

        // Frame menus
        {"titleViewer",             "DXF Viewer %0"},
        {"menuFile-NAME[ACTION]",   "File"},
        {"menuFile-MNEMO[ACTION]",  "F"},
        {"menuView-NAME[ACTION]",   "View"},
        {"menuView-MNEMO[ACTION]",  "V"},
        {"menuOptions-NAME[ACTION]",    "Options"},
        {"menuOptions-MNEMO[ACTION]",   "O"},
        {"menuHelp-NAME[ACTION]",   "Help"},
        {"menuHelp-MNEMO[ACTION]",  "H"},
        {"miOpenFile-NAME[ACTION]",     "Open..."},
        {"miOpenFile-TTT[ACTION]",      "Opens a DXF file"},
        {"miOpenFile-ACCEL[ACTION]",    "control O"},
        {"miOpenUrl-NAME[ACTION]",      "Open URL..."},
        {"miOpenUrl-TTT[ACTION]",       "Opens a DXF file given by its URL"},
        {"miOpenZip-NAME[ACTION]",      "Open from ZIP..."},
        {"miOpenZip-TTT[ACTION]",       "Opens a DXF file inside a zip archive"},
        {"miCloseTab-NAME[ACTION]",     "Close Drawing"},
        {"miCloseTab-TTT[ACTION]",      "Closes the drawing shown"},
        {"miExport-NAME[ACTION]",       "Export Settings..."},
        {"miExport-TTT[ACTION]",        "Sets the command used to export drawings"},
        {"miExit-NAME[ACTION]",         "Exit"},
        {"miExit-TTT[ACTION]",          "Closes the viewer"},
        {"miZoomToFit-NAME[ACTION]",    "Fit to Window"},
        {"miResetZoom-NAME[ACTION]",    "Reset Zoom"},
        {"miAllLayers-NAME[ACTION]",    "Show All Layers"},
        {"miSettings-NAME[ACTION]",     "Settings..."},
        {"miSettings-TTT[ACTION]",      "Edits the viewer's preferences"},
        {"miDebugOptions-NAME[ACTION]", "Debug Options..."},
        {"miMemory-NAME[ACTION]",       "Memory..."},
        {"miUpdate-NAME[ACTION]",       "Check for Update..."},
        {"miUpdate-TTT[ACTION]",        "Looks for a newer version of the viewer"},
        {"tiSettings",              "Settings"},
        {"tiExport",                "Export"},
        {"tiDebugOptions",          "Debug Options"},
        {"tiMemory",                "Memory"},
        {"tiOpenZip",               "Open from ZIP"},
        {"msgZipNoDrawing",         "The archive %0 holds no DXF file."},
        {"msgChooseZipEntry",       "Drawing in %0:"},

        // Update check
        {"versionInfoLoadFailure",      "Cannot load the information page %0:\n%1"},
        {"versionUpdateNotPossibleInfo", "Version %0 is available (you have %1), but cannot be installed automatically:"},
        {"versionDownloadTitle",        "New version %0"},
        {"versionDownloadInfo",         "Version %0 is available, you have version %1."},
        {"versionDownloadQuestion",     "Download and install version %0 now?"},
        {"versionDownloadAnswerYes",    "Download"},
        {"versionDownloadAnswerNo",     "Not now"},
        {"versionRestartTitle",         "Version %0 installed"},
        {"versionRestartInfo",          "Version %0 has been downloaded."},
        {"versionRestartQuestion",      "Restart the viewer now to use version %0?"},
        {"versionRestartAnswerYes",     "Restart"},
        {"versionRestartAnswerNo",      "Later"},
        {"versionNeedRestartBaseInfo",  "Version %0 has been downloaded."},
        {"versionNeedRestartExtInfo",   "It will be used after the viewer is restarted."},
        {"versionErrorNotFound",        "Version %0 not found at %2:\n%3"},
        {"versionErrorIO",              "Error while downloading version %0 from %2:\n%3"},
    };

    /**
     * Returns the Object array managed by this bundle.
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        // This returns the shared static array itself, not a copy. ListResourceBundle reads it
        // once, on the first lookup, into its own map, so later changes to the array are not seen
        // by that bundle instance. If two rows used the same key, the later row would replace the
        // earlier one in that map. A row with a null key or null value makes that first lookup
        // throw a NullPointerException.
        return contents;
    }
}

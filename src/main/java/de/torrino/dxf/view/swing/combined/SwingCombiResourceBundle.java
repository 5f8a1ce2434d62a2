/*
 * Holds the base English strings for the combined drawing view: dialog titles and buttons, tree
 * actions, side panel tab hints, pick result and pick setting labels, load progress messages and
 * the labels of the model statistics tables. Some keys follow the -NAME[ACTION], -TTT[ACTION],
 * -ICON[ACTION] pattern for an action's label, description and image path, while the rest are
 * plain keys read by name. Several setting labels have a matching key with Tooltip appended.
 * Placeholders appear only in the load messages: %0 and %1 in msgReadDuration and msgConvDuration,
 * and %0 in err!EmptyModel1.
 */
package de.torrino.dxf.view.swing.combined;

import java.util.ListResourceBundle;

/**
 * Resources of the combined view: drawing tabs, load messages, model statistics, pick results and
 * the side panels.
 */
public class SwingCombiResourceBundle extends ListResourceBundle {

    /**
     * Keys map to English text; %0, %1, ... are filled with the arguments.
     */
    private static Object[][] contents = {

        // Titles and buttons
        {"titleInfo-NAME[ACTION]",          "Loading"},
        {"titleStatistics-NAME[ACTION]",    "Statistics"},
        {"btOkay-NAME[ACTION]",             "OK"},
        {"btOkay-TTT[ACTION]",              "Show the drawings"},
        {"btTreeRefresh",                   "Refresh"},
        {"btTreeReset",                     "Reset"},
        {"expandTreeAction-NAME[ACTION]",   "Expand All"},
        {"expandTreeAction-TTT[ACTION]",    "Expand all nodes of the tree"},
        {"expandTreeAction-ICON[ACTION]",   "/de/torrino/dxf/view/swing/resources/Expand16.png"},
        {"collapseTreeAction-NAME[ACTION]", "Collapse All"},
        {"collapseTreeAction-TTT[ACTION]",  "Collapse all nodes of the tree"},
        {"collapseTreeAction-ICON[ACTION]", "/de/torrino/dxf/view/swing/resources/Collapse16.png"},

        // Tool tips of the side panel tabs (their names are in DxfResourceBundle)
        {"tabLayer-TTT[ACTION]",            "Switch layers on and off"},
        {"tabViews-TTT[ACTION]",            "Choose a standard view or a layout"},
        {"tabProjection-TTT[ACTION]",       "Rotation and projection of the view"},
        {"tabTree-TTT[ACTION]",             "The entries of the view as a tree"},
        {"tabDxfTree-TTT[ACTION]",          "The structure of the DXF files"},

        // Pick results
        {"tabPickResults",                  "Pick Results"},
        {"tabPickResultsTooltip",           "The entities found at the last pick"},
        {"tabPickSettings",                 "Settings"},
        {"tabPickSettingsTooltip",          "Settings of picking"},
        {"ppSelectionColor",                "Selection color"},
        {"ppSelectionColorTooltip",         "Color the chosen pick result is highlighted in"},
        {"ppPickRadius",                    "Pick radius (pixels)"},
        {"ppPickRadiusTooltip",             "How far from an entity a click still picks it"},
        {"USER_SETTINGS",                   "Picking"},
        {"USER_SETTINGSTooltip",            "Settings of picking"},
        {"MULTI_FILE_DISPLAY_SETTINGS",     "Display"},
        {"MULTI_FILE_DISPLAY_SETTINGSTooltip", "Settings of the drawing display"},

        // Load messages
        {"msgReadDuration",                 "Read in %0 ms (%1 s)."},
        {"msgStartingConv",                 "Converting the drawing ..."},
        {"msgConvDuration",                 "Converted in %0 ms (%1 s)."},
        {"msgFinishedConv",                 "Conversion finished."},
        {"err!EmptyModel1",                 "The file %0 contains no drawing."},

        // Model statistics
        {"lbModel",                         "Model"},
        {"lbPaperSpace",                    "Paper Space"},
        {"lbModelEntities",                 "Entities in Model Space"},
        {"lbPaperEntities",                 "Entities in Paper Space"},
        {"lbLayers",                        "Layers"},
        {"infMinPoint",                     "Minimum"},
        {"infMaxPoint",                     "Maximum"},
        {"infExtent",                       "Extent"},
        {"infModelLines",                   "Lines"},
        {"infPaperLines",                   "Lines"},
        {"infLineLength",                   "Total line length"},
        {"infTotal",                        "Total"},
        {"markerUnsupported",               "(not shown)"},
        {"tableHeaderEntity",               "Entity"},
        {"tableHeaderCount",                "Count"},
        {"tableHeaderModelProperty",        "Property"},
        {"tableHeaderModelValue",           "Value"},
        {"tableHeaderX",                    "X"},
        {"tableHeaderY",                    "Y"},
        {"tableHeaderZ",                    "Z"},
        {"tableHeaderComplete",             "All"},
    };

    /**
     * Different keys may share a text, such as infModelLines and infPaperLines both showing Lines.
     * Only a repeated key would collide, and then the later row would replace the earlier one when
     * ListResourceBundle loads the table on its first lookup.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself, and a null key or value in any row would make
        // the first lookup throw NullPointerException. As an example of filling the placeholders,
        // msgConvDuration with the arguments 250 and 0.25 becomes Converted in 250 ms (0.25 s).
        return contents;
    }
}

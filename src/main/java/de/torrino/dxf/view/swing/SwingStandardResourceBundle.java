/*
 * Provides the base English text for the drawing views' toolbar tools and actions, the view
 * buttons, a zoom hint, the text search options and the pick table headers, as one
 * ListResourceBundle. Most actions use three keys sharing a prefix: -NAME[ACTION] for the label,
 * -TTT[ACTION] for a one-sentence description and -ICON[ACTION] for an absolute classpath path to
 * an image. The view buttons have only a name, and the search options and resetRotCenterAction
 * have no icon key. Because the class name has no locale suffix, ResourceBundle.getBundle treats
 * it as the base of its family, so a localized variant that lacks a key falls back here through
 * the parent chain.
 */
package de.torrino.dxf.view.swing;

import java.util.ListResourceBundle;

/**
 * Resources of the views: tools and actions of the 2D and 3D views, text search and pick table.
 */
public class SwingStandardResourceBundle extends ListResourceBundle {

    /**
     * Keys map to English text; %0, %1, ... are filled with the arguments.
     */
    private static Object[][] contents = {

        // Tools and actions
        {"zoomInState-NAME[ACTION]",                "Zoom In"},
        {"zoomInState-TTT[ACTION]",                 "Drag a rectangle to enlarge it to the whole view"},
        {"zoomInState-ICON[ACTION]",                "/de/torrino/dxf/view/swing/resources/ZoomIn16.png"},
        {"zoomOutState-NAME[ACTION]",               "Zoom Out"},
        {"zoomOutState-TTT[ACTION]",                "Drag a rectangle the whole view shrinks into"},
        {"zoomOutState-ICON[ACTION]",               "/de/torrino/dxf/view/swing/resources/ZoomOut16.png"},
        {"panState-NAME[ACTION]",                   "Pan"},
        {"panState-TTT[ACTION]",                    "Drag to move the drawing"},
        {"panState-ICON[ACTION]",                   "/de/torrino/dxf/view/swing/resources/Pan16.png"},
        {"pickState-NAME[ACTION]",                  "Pick"},
        {"pickState-TTT[ACTION]",                   "Click on an entity to show its properties"},
        {"pickState-ICON[ACTION]",                  "/de/torrino/dxf/view/swing/resources/Pick16.png"},
        {"rotateAnyState-NAME[ACTION]",             "Rotate"},
        {"rotateAnyState-TTT[ACTION]",              "Drag around the center to rotate the drawing; drag the center to move it"},
        {"rotateAnyState-ICON[ACTION]",             "/de/torrino/dxf/view/swing/resources/RotateAny16.png"},
        {"perspectiveState-NAME[ACTION]",           "Perspective"},
        {"perspectiveState-TTT[ACTION]",            "Show the model in perspective projection"},
        {"perspectiveState-ICON[ACTION]",           "/de/torrino/dxf/view/swing/resources/Perspective16.png"},
        {"projectionState-NAME[ACTION]",            "Parallel Projection"},
        {"projectionState-TTT[ACTION]",             "Show the model in parallel projection"},
        {"projectionState-ICON[ACTION]",            "/de/torrino/dxf/view/swing/resources/Projection16.png"},
        {"rotateState-NAME[ACTION]",                "Rotate"},
        {"rotateState-TTT[ACTION]",                 "Drag to turn the model"},
        {"rotateState-ICON[ACTION]",                "/de/torrino/dxf/view/swing/resources/Rotate16.png"},
        {"distanceState-NAME[ACTION]",              "Distance"},
        {"distanceState-TTT[ACTION]",               "Drag to change the viewing distance"},
        {"distanceState-ICON[ACTION]",              "/de/torrino/dxf/view/swing/resources/Distance16.png"},
        {"zoomState-NAME[ACTION]",                  "Zoom"},
        {"zoomState-TTT[ACTION]",                   "Drag up to enlarge, down to reduce"},
        {"zoomState-ICON[ACTION]",                  "/de/torrino/dxf/view/swing/resources/Zoom16.png"},
        {"moveState-NAME[ACTION]",                  "Move"},
        {"moveState-TTT[ACTION]",                   "Drag to move the model"},
        {"moveState-ICON[ACTION]",                  "/de/torrino/dxf/view/swing/resources/Move16.png"},
        {"rotateCcwAction-NAME[ACTION]",            "Rotate Left"},
        {"rotateCcwAction-TTT[ACTION]",             "Turn the view a quarter turn counterclockwise"},
        {"rotateCcwAction-ICON[ACTION]",            "/de/torrino/dxf/view/swing/resources/RotateAny16.png"},
        {"rotateCwAction-NAME[ACTION]",             "Rotate Right"},
        {"rotateCwAction-TTT[ACTION]",              "Turn the view a quarter turn clockwise"},
        {"rotateCwAction-ICON[ACTION]",             "/de/torrino/dxf/view/swing/resources/RotateAny16.png"},
        {"fitAction-NAME[ACTION]",                  "Fit"},
        {"fitAction-TTT[ACTION]",                   "Show the whole drawing"},
        {"fitAction-ICON[ACTION]",                  "/de/torrino/dxf/view/swing/resources/Fit16.png"},
        {"backAction-NAME[ACTION]",                 "Previous View"},
        {"backAction-TTT[ACTION]",                  "Go back to the previous view"},
        {"backAction-ICON[ACTION]",                 "/de/torrino/dxf/view/swing/resources/Back16.png"},
        {"forwardAction-NAME[ACTION]",              "Next View"},
        {"forwardAction-TTT[ACTION]",               "Go forward to the next view"},
        {"forwardAction-ICON[ACTION]",              "/de/torrino/dxf/view/swing/resources/Forward16.png"},
        {"resetAction-NAME[ACTION]",                "Reset View"},
        {"resetAction-TTT[ACTION]",                 "Show the whole drawing in the initial view"},
        {"resetAction-ICON[ACTION]",                "/de/torrino/dxf/view/swing/resources/Reset16.png"},
        {"resetRotCenterAction-NAME[ACTION]",       "Reset Rotation Center"},
        {"resetRotCenterAction-TTT[ACTION]",        "Put the rotation center back into the middle of the view"},
        {"textSearchAction-NAME[ACTION]",           "Search"},
        {"textSearchAction-TTT[ACTION]",            "Search text in the drawing"},
        {"textSearchAction-ICON[ACTION]",           "/de/torrino/dxf/view/swing/resources/Search16.png"},

        // View buttons
        {"lbViews-NAME[ACTION]",        "Views"},
        {"lbPrevious-NAME[ACTION]",     "Previous"},
        {"lbNext-NAME[ACTION]",         "Next"},
        {"lbResetViewXY-NAME[ACTION]",  "XY"},
        {"lbResetViewXZ-NAME[ACTION]",  "XZ"},
        {"lbResetViewYZ-NAME[ACTION]",  "YZ"},

        // Messages
        {"msgScaleInfo",            "Drag a rectangle to zoom."},

        // Text search
        {"pmtTextSearchSettings",   "Search Settings"},
        {"ppTextSearchBackward-NAME[ACTION]",       "Search backward"},
        {"ppTextSearchBackward-TTT[ACTION]",        "Go to the previous match instead of the next"},
        {"ppTextSearchCaseSensitive-NAME[ACTION]",  "Match case"},
        {"ppTextSearchCaseSensitive-TTT[ACTION]",   "Tell upper and lower case apart"},
        {"ppTextSearchMatchWord-NAME[ACTION]",      "Whole words only"},
        {"ppTextSearchMatchWord-TTT[ACTION]",       "Find only whole words"},

        // Pick table
        {"tableHeaderProperty",     "Property"},
        {"tableHeaderGroups",       "Group"},
        {"tableHeaderValue",        "Value"},
        {"PickResult.ColorInfo",    "Color"},
        {"PickResult.EffectiveLayer", "Effective Layer"},
        {"PickResult.ModelBoundsMin", "Bounds Minimum"},
        {"PickResult.ModelBoundsMax", "Bounds Maximum"},
        {"PickResult.ModelBoundsExtent", "Bounds Extent"},
    };

    /**
     * ListResourceBundle calls this once per bundle instance, when the first key is looked up, and
     * puts each row into its lookup table. A row whose key or value is null makes that load throw
     * NullPointerException, and a key given twice would keep only the later row. The keys here are
     * all distinct, even where texts or images repeat: rotateAnyState and rotateState both show
     * Rotate, and rotateAnyState, rotateCcwAction and rotateCwAction all point to RotateAny16.png.
     */
    @Override
    protected Object[][] getContents() {
        // The static array itself is returned, so every instance reads the same rows. Because each
        // bundle builds its own lookup table from them on first use, a later change to the array
        // reaches only bundles loaded after it. Icon entries are plain strings like the others,
        // and this bundle loads no images itself.
        return contents;
    }
}

/*
 * Maps the vmVIEW_3 keys of the six face views and four isometric corner views to their English
 * names for a ListResourceBundle.
 */
package de.torrino.dxf.view.standard.spatial;

import java.util.ListResourceBundle;

/**
 * Names of the standard views of the 3D view.
 */
public class ViewStandardSpatialResourceBundle extends ListResourceBundle {

    /**
     * A null key or value in any row makes the bundle's first lookup throw NullPointerException.
     */
    private static Object[][] contents = {
        {"vmVIEW_3TOP",       "Top"},
        {"vmVIEW_3BOTTOM",    "Bottom"},
        {"vmVIEW_3LEFT",      "Left"},
        {"vmVIEW_3RIGHT",     "Right"},
        {"vmVIEW_3FRONT",     "Front"},
        {"vmVIEW_3BACK",      "Back"},
        {"vmVIEW_3SWISO",     "SW Isometric"},
        {"vmVIEW_3SEISO",     "SE Isometric"},
        {"vmVIEW_3NWISO",     "NW Isometric"},
        {"vmVIEW_3NEISO",     "NE Isometric"},
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}

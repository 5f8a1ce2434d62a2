package de.torrino.dxf.model.standard.flat;

import java.util.ListResourceBundle;

/**
 * Resources of the flat (2D) drawing model.
 */
public class ModelStandardFlatResourceBundle extends ListResourceBundle {

    /**
     * Keys map to English text; %0, %1 are the arguments.
     */
    private static Object[][] contents = {
        // warnings while converting
        {"warn!XRefUnsupported", "External reference %0 (%1) is not supported and is not shown."},
    };

    public Object[][] getContents() {
        return contents;
    }
}

/*
 * Supplies the default (English) user-interface strings of the DXF viewer applet as a
 * ListResourceBundle. These cover action labels, dialog error messages, menu entries, frame titles
 * and tab captions, and each is looked up by its string key. ResourceBundle falls back to this
 * class when no locale variant such as the _de or _pt_BR bundle matches, and those variants
 * resolve keys they lack here through the parent chain.
 */
package de.torrino.dxf.applet;

import java.util.ListResourceBundle;

import unnamed.PaperIcons;

/**
 *
 * Ressourcen der DXF-Viewer-Applet-Applikation
 * (Ersatz für die Ressourcendatei)
 *
 */
public class DxfAppletResourceBundle extends ListResourceBundle implements PaperIcons {

    /**
     * Keys must match the calling code's spelling exactly. Entries that share a prefix, such as
     * the four miCloseWindow keys, give one action its label, hint text, one-letter mnemonic and
     * classpath icon path. The %0, %1 and %2 markers stay in the text for the calling code to fill
     * in.
     */
    private static Object[][] contents = {

        // Aktionen
        {"btAppDisplayFrame-NAME[ACTION]",			"Show DXF Viewer window..."},

        //
        // Fehlermeldungen für Dialogbenutzer
        //
        {"errAppParseRead", 	"Syntax error while reading of configuration file %1:\n%0"},
        {"errAppConfigParser",	"Parser configuration problem during prepartion of reading configuration file %1:\n%0"},
        {"errAppConfigIO", 	"I/O error while reading configuration file %1:\n%0"},

        {"errRestrictNoSave",		"Applet is not allowed to write to the local file system!"},
        {"errNoSaveFormat",			"Saving in format %0 is not supported!"},

        // Menüeinträge
        {"miCloseWindow-NAME[ACTION]",		"Close Window"},
        {"miCloseWindow-TTT[ACTION]",		"Hides the model window"},
        {"miCloseWindow-MNEMO[ACTION]",		"C"},
        {"miCloseWindow-ICON[ACTION]",		"/de/torrino/gimmicks/resources/Close16.png"},

        {"menuFile-NAME[ACTION]",		"File"},
        {"menuFile-MNEMO[ACTION]",	"F"},

        {"menuSave-NAME[ACTION]",		"Save"},
        {"menuSave-MNEMO[ACTION]",		"S"},

        // Diverse Beschriftungen
        {"titleFrame",	"DXF Viewer Applet %2: %1"},
        {"titleModel",	"Model"},
        {"titleLayer",	"Layer"},

        // TabPane-Strings
        {"tabLayer",				"Layer"},
        {"tabViews",				"Views"},
        {"tabProjection",			"Projection"},
    };

    /**
     * Returns the Object array managed by this bundle.
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, and ListResourceBundle builds its key lookup
        // from it.
        return contents;
    }
}

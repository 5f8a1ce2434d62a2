/*
 * German version of the applet's user-interface strings, chosen by ResourceBundle for German
 * locales. It uses the same keys as the base bundle, so a lookup by key works the same way and
 * only the returned text differs.
 */
package de.torrino.dxf.applet;

import java.util.ListResourceBundle;

import unnamed.PaperIcons;

/**
 * Ressourcen der DXF-Viewer-Applet-Applikation für deutsche Benutzer
 * (Ersatz für die Ressourcendatei)
 *
 */
public class DxfAppletResourceBundle_de extends ListResourceBundle implements PaperIcons {

    /**
     * The mnemonic letters follow the German words, for example D for Datei and F for Fenster
     * schließen, so they must change whenever a label changes. The icon path and the titleFrame
     * text with its %2 and %1 markers are identical to the base bundle, and tabLayer and
     * titleLayer also keep the English word Layer.
     */
    private static Object[][] contents = {

        // Aktionen
        {"btAppDisplayFrame-NAME[ACTION]",			"DXF-Viewer-Fenster anzeigen..."},

        //
        // Fehlermeldungen für Dialogbenutzer
        //
        {"errAppParseRead", 	"Syntaxfehler beim Lesen der Konfigurationsdatei %1:\n%0"},
        {"errAppConfigParser",	"Parserkonfigurationsproblem beim Lesen der Konfigurationsdatei %1:\n%0"},
        {"errAppConfigIO", 	"Lesefehler beim Lesen der Konfigurationsdatei %1:\n%0"},

        {"errRestrictNoSave",		"Applet hat nicht das Recht, lokale Dateien zu schreiben!"},
        {"errNoSaveFormat",			"Speichern im Format %0 wird nicht unterstützt!"},

        // Menüeinträge
        {"miCloseWindow-NAME[ACTION]",		"Fenster schließen"},
        {"miCloseWindow-TTT[ACTION]",		"Versteckt das Modellfenster"},
        {"miCloseWindow-MNEMO[ACTION]",		"F"},
        {"miCloseWindow-ICON[ACTION]",		"/de/torrino/gimmicks/resources/Close16.png"},

        {"menuFile-NAME[ACTION]",		"Datei"},
        {"menuFile-MNEMO[ACTION]",	"D"},

        {"menuSave-NAME[ACTION]",		"Speichern"},
        {"menuSave-MNEMO[ACTION]",		"S"},

        // Diverse Beschriftungen
        {"titleFrame",	"DXF Viewer Applet %2: %1"},
        {"titleModel",	"Modell"},
        {"titleLayer",	"Layer"},

        // TabPane-Strings
        {"tabLayer",				"Layer"},
        {"tabViews",				"Ansichten"},
        {"tabProjection",			"Projektion"},
    };

    /**
     * Returns the Object array managed by this bundle.
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        // Hands the static table to ListResourceBundle, which builds its key lookup from it.
        return contents;
    }
}

package de.torrino.gimmicks.swing;

import java.util.ListResourceBundle;

/**
 * Resources of the general Swing parts: file filters, settings editors and dialogs.
 */
public class GimmicksSwingResourceBundle extends ListResourceBundle {

    /**
     * Keys map to English text.
     */
    private static Object[][] contents = {

        // file filters; %0 is the extension
        {"nmFileFilter",			"%0 files"},

        // settings editors; %0 is the name of a value
        {"valueNameFormat",			"%0:"},

        // dialog buttons
        {"Ok-NAME[ACTION]",			"OK"},
        {"Cancel-NAME[ACTION]",		"Cancel"},

        // list editor
        {"tbAdd-NAME[ACTION]",		"Add"},
        {"tbAdd-TTT[ACTION]",		"Adds an entry"},
        {"tbDelete-NAME[ACTION]",	"Delete"},
        {"tbDelete-TTT[ACTION]",	"Deletes the selected entry"},
        {"tbChange-NAME[ACTION]",	"Edit"},
        {"tbChange-TTT[ACTION]",	"Edits the selected entry"},
        {"tbUp-NAME[ACTION]",		"Up"},
        {"tbUp-TTT[ACTION]",		"Moves the selected entry up"},
        {"tbDown-NAME[ACTION]",		"Down"},
        {"tbDown-TTT[ACTION]",		"Moves the selected entry down"},

        // URL dialog
        {"tiFontUrl",				"Enter URL"},
        {"lbFontUrl-NAME[ACTION]",	"URL:"},
        {"btFontUrl-NAME[ACTION]",	"Browse..."},

        // export dialog
        {"Select command",			"Select command"},
    };

    /**
     * Returns the Object array managed by this bundle.
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}

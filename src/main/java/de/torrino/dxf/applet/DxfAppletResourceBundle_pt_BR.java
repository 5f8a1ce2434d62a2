/*
 * Brazilian Portuguese user-interface strings for the applet, selected by ResourceBundle for the
 * pt_BR locale. Keys that have no entry here, such as the tab captions, are resolved by
 * ResourceBundle through the parent bundles and end at the base bundle's text.
 */
package de.torrino.dxf.applet;

import java.util.ListResourceBundle;

import unnamed.PaperIcons;

/**
 * Ressourcen der DXF-Viewer-Applet-Applikation für Portugiesisch von Brasilien
 * (Ersatz für die Ressourcendatei)
 */
public class DxfAppletResourceBundle_pt_BR extends ListResourceBundle implements PaperIcons {

    /**
     * A key spelled differently from the base bundle would never be found and would fall through
     * to the parent. Mnemonics follow the Portuguese words, for example A for Arquivo, while the
     * close-window mnemonic keeps C.
     */
    private static Object[][] contents = {

        // Aktionen
        {"btAppDisplayFrame-NAME[ACTION]", "Mostrar janela do Visualizador DXF..."},

        // Fehlermeldungen für Dialogbenutzer
        {"errAppParseRead", "Erro de sintaxe durante a leitura do arquivo de configuração %1:\n%0"},
        {"errAppConfigParser", "Erro durante a preparação da leitura do arquivo de configuração %1:\n%0"},
        {"errAppConfigIO", "Erro de E/S durante a leitura do arquivo de configuração %1:\n%0"},
        {"errRestrictNoSave","Applet não tem permissão para escrever no sistema de arquivos local!"},
        {"errNoSaveFormat","Salvando em formato %0 não suportado!"},

        // Menüeinträge
        {"miCloseWindow-NAME[ACTION]", "Fechar janela"},
        {"miCloseWindow-TTT[ACTION]", "Oculta o modelo de janela"},
        {"miCloseWindow-MNEMO[ACTION]", "C"},
        {"miCloseWindow-ICON[ACTION]", "/de/torrino/gimmicks/resources/Close16.png"},

        {"menuFile-NAME[ACTION]", "Arquivo"},
        {"menuFile-MNEMO[ACTION]", "A"},

        {"menuSave-NAME[ACTION]", "Salvar"},
        {"menuSave-MNEMO[ACTION]", "S"},

        // Diverse Beschriftungen
        {"titleFrame", "Visualizador DXF %2: %1"},
        {"titleModel", "Modelo"},
        {"titleLayer", "Camada"}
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

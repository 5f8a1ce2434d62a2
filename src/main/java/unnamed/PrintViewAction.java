/*
 * Action whose label goes to I18nAction and that, when performed, calls printView on the DxfApplet
 * given at construction.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.event.ActionEvent;

public final class PrintViewAction extends I18nAction {
    private DxfApplet applet;

    public PrintViewAction(DxfApplet dxfApplet, final String s) {
        super(s);
        this.applet = dxfApplet;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        applet.printView();
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

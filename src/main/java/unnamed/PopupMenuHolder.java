package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import javax.swing.JPopupMenu;

/**
 * Class that can provide {@link #getMenu the menu to show}.
 */
public class PopupMenuHolder {

    /**
     * Public and final, so the holder always returns the same menu instance.
     */
    public final JPopupMenu menu;

    public PopupMenuHolder(DxfFrameSwing frame, JPopupMenu menu) {
        this.menu = menu;
    }

    /**
     * @return the popup menu to show when the {@link PopupMenuMouseListener}
     * intercepts a {@link java.awt.event.MouseEvent}.
     */
    public JPopupMenu getMenu() {
        // The result may be null; PopupMenuMouseListener checks for that before showing the menu.
        return menu;
    }
}

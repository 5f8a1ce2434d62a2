/*
 * Constants holding the rotate and paper-orientation icons, loaded from classpath images through
 * Settings.getResource when the interface is first initialised. Interface fields are implicitly
 * public static final.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface PaperIcons {
	Icon rotateIcon = new ImageIcon(Settings.getResource("/de/torrino/gimmicks/resources/RotateAnyA16.png"));
	Icon paperCornerIcon = new ImageIcon(Settings.getResource("/de/torrino/gimmicks/resources/paper_c.png"));
	Icon paperPortraitIcon = new ImageIcon(Settings.getResource("/de/torrino/gimmicks/resources/paper_p.png"));
	Icon paperLandscapeIcon = new ImageIcon(Settings.getResource("/de/torrino/gimmicks/resources/paper_l.png"));
	Icon paperPlIcon = new ImageIcon(Settings.getResource("/de/torrino/gimmicks/resources/paper_pl.png"));
}

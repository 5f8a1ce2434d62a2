package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * This class can be used to show the main window of a {@link de.torrino.dxf.applet.DxfApplet}.
 * If the window is in iconified (minimized) state, it is restored.
 *
 * In addition to the window visibility, the frame is raised and is requested
 * to obtain the keyboard focus.
 */
public final class ShowWindowAction implements ActionListener
{
	private DxfApplet applet;

	/**
	 * Creates a new ShowWindowAction for the given applet.
	 */
	public ShowWindowAction(DxfApplet applet)
	{
		this.applet = applet;
	}


	public final void actionPerformed(ActionEvent e)
	{
		// Shows the frame, restores it from iconified state, raises it, then requests focus, in
		// that order.
		DxfApplet.getDxfFrame(applet).setVisible(true);
		DxfApplet.getDxfFrame(applet).setState(JFrame.NORMAL);
		DxfApplet.getDxfFrame(applet).toFront();
		DxfApplet.getDxfFrame(applet).requestFocus();
	}
}

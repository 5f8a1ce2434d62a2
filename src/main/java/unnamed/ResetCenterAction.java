/*
 * Menu action that moves the rotate tool's center back to the middle of the canvas and redraws.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ResetCenterAction extends I18nAction
{

	private RotateTool tool;


	ResetCenterAction(RotateTool tool, String key)
	{
		super(key);
		this.tool = tool;
	}


	public final void actionPerformed(ActionEvent e)
	{
		// Uses the last canvas size the tool recorded, so 640×480 gives (320, 240).
		tool.center.setLocation(0.5 * tool.canvasSize.width, 0.5 * tool.canvasSize.height);
		tool.drawing.fireTransformChanged(false);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

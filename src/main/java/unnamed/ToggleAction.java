/*
 * Action that flips between activated and deactivated on each event and reports itself persistent.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public abstract class ToggleAction extends LocalizedAction {
	public ToggleAction(String nameKey, String ttt, Icon icon) {
		super(nameKey, ttt, icon);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Each event inverts the activation state.
		if (this.isActivated()) {
			super.deactivate();
		} else {
			this.activate();
		}
	}

	@Override
	public final void deactivate() {
		super.deactivate();
	}

	@Override
	public final boolean isPersistent() {
		return true;
	}
}

/*
 * Button listener that switches its owning panel back to the models card when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowModelsListener implements ActionListener {

	private ViewCardPanel owner;
	
	ShowModelsListener(ViewCardPanel owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		owner.showModels();
	}
}

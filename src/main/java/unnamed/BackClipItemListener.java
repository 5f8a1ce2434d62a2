/*
 * Passes check box changes on to the owner's current model. It writes true when the state change
 * is 1 and false otherwise, and does nothing while no model is attached.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BackClipItemListener implements ItemListener {
   private BackClipCheckBox owner;

   BackClipItemListener(BackClipCheckBox owner) {
      this.owner = owner;
   }

   public final void itemStateChanged(ItemEvent e) {
      if (this.owner.model != null) {
         this.owner.model.setSnapEnabled(e.getStateChange() == 1);
      }

   }
}

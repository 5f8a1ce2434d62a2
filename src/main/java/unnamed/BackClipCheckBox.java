/*
 * Check box that stays in step with a ViewSettings model in both directions. It listens for
 * property changes on the model to update its selected and enabled state, and its item listener
 * writes the checked state back. setModel moves the property listener from the old model to the
 * new one, so only one model drives the box at a time.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class BackClipCheckBox extends LocalizedCheckBox implements PropertyChangeListener {
   ViewSettings model;

   public BackClipCheckBox() {
      super("cbBackclip", false);
      this.addItemListener(new BackClipItemListener(this));
   }

   public final void setModel(ViewSettings model) {
      if (this.model != null) {
         this.model.getChangeSupport().removePropertyChangeListener(this);
      }

      this.model = model;
      if (model != null) {
         model.getChangeSupport().addPropertyChangeListener(this);
         this.setSelected(model.isFilled());
         this.setEnabled(this.model.isSnapEnabled());
      }

      // The box ends up enabled exactly when a model is attached.
      this.setEnabled(model != null);
   }

   public final void propertyChange(PropertyChangeEvent evt) {
      // Each event's new value is cast to Boolean, so these two properties must carry Boolean
      // values.
      if ("ProjectionManipulator.BackClippingEnabled".equals(evt.getPropertyName())) {
         this.setSelected((Boolean)evt.getNewValue());
      } else if ("ProjectionManipulator.ProjectionEnabled".equals(evt.getPropertyName())) {
         this.setEnabled((Boolean)evt.getNewValue());
      }

   }
}

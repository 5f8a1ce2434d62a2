/*
 * Implements a Swing Action whose activation and enabled states are kept in a property map and
 * announced through PropertyChangeSupport. Activation and enabling pass through an optional
 * StateGroup guard that may refuse the change. Once a change is accepted, putInternal stores the
 * value and fires an event. actionPerformed only activates, and subclasses supply execute. As a
 * ToolBarHandler, it adds an ActionToggleButton bound to itself to a toolbar.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JToolBar;

public abstract class ActivatableAction implements Action, ToolBarHandler {
	protected PropertyChangeSupport changeSupport;
	protected Map properties;
	protected StateGroup guard;

	/**
	 * Returns true if the action is already active or if the guard (when set) allows it. Otherwise
	 * it returns false and leaves the state unchanged. A successful activation fires an ACTIVATION
	 * change from FALSE to TRUE.
	 */
	public boolean activate() {
		if (!this.isActivated()) {
			if (this.guard == null || this.guard.isRegisteredEnabled(this)) {
				this.putInternal("ACTIVATION", Boolean.TRUE);
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public boolean isActivated() {
		return (Boolean) this.properties.get("ACTIVATION");
	}

	public void deactivate() {
		if (this.isActivated()) {
			this.putInternal("ACTIVATION", Boolean.FALSE);
		}
	}

	public boolean isPersistent() {
		return false;
	}

	public void onPressed(Component component, int x, int y) {}

	public abstract boolean execute();

	/**
	 * Both state keys are seeded here so that isActivated and isEnabled always find a Boolean to
	 * unbox. The events fired here reach no one, because no listener can be registered yet.
	 */
	public ActivatableAction() {
		this.changeSupport = new PropertyChangeSupport(this);
		this.properties = new HashMap();
		this.putInternal("ACTIVATION", Boolean.FALSE);
		this.putInternal("ENABLE", Boolean.TRUE);
	}

	/**
	 * While the guard is null, activate and setEnabled never meet a veto.
	 */
	void setActivationGuard(StateGroup group) {
		this.guard = group;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}

	public void listenProperty(String propertyKey, PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(propertyKey, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	public void actionPerformed(ActionEvent event) {
		this.activate();
	}

	/**
	 * Does nothing when the state already matches. Otherwise the guard's canDeactivate receives
	 * the requested state and may veto the change.
	 */
	public void setEnabled(boolean enabled) {
		if (this.isEnabled() != enabled) {
			if (this.guard == null || this.guard.canDeactivate(this, enabled)) {
				this.putInternal("ENABLE", enabled ? Boolean.TRUE : Boolean.FALSE);
			}
		}
	}

	public boolean isEnabled() {
		return (Boolean) this.properties.get("ENABLE");
	}

	public Object getValue(String propertyKey) {
		return this.properties.get(propertyKey);
	}

	public void putValue(String propertyKey, Object value) {
		Object oldValue;
		if ((oldValue = this.getValue(propertyKey)) != value || (oldValue != null && !oldValue.equals(value))) {
			this.properties.put(propertyKey, value);
			this.changeSupport.firePropertyChange(propertyKey, oldValue, value);
		}
	}

	/**
	 * Rejects the two state keys so they change only through activate, deactivate and setEnabled.
	 * Other keys are stored and announced only when the old and new values differ by both identity
	 * and equals.
	 */
	protected void setProperty(String propertyKey, Object valueIn) {
		Object oldValue = this.getValue(propertyKey);
		if ("ACTIVATION".equals(propertyKey) || "ENABLE".equals(propertyKey)) {
			throw new RuntimeException("Don't set property " + propertyKey + " via setProperty(). Use dedicated method instead.");
		}
		if (oldValue != valueIn && (valueIn == null || oldValue == null || !valueIn.equals(oldValue))) {
			this.properties.put(propertyKey, valueIn);
			this.changeSupport.firePropertyChange(propertyKey, oldValue, valueIn);
		}
	}

	// stores the value without guard checks and always fires a change event
	void putInternal(String propertyKey, Object value) {
		Object oldValue = this.getValue(propertyKey);
		this.properties.put(propertyKey, value);
		this.changeSupport.firePropertyChange(propertyKey, oldValue, value);
	}

	public void prepare(JToolBar toolBar) {
		toolBar.add(new ActionToggleButton(this));
	}

	/**
	 * Inserts the button at index and returns 1, the number of components added.
	 */
	public int computeOffset(JToolBar toolBar, int index) {
		toolBar.add(new ActionToggleButton(this), null, index);
		return 1;
	}
}

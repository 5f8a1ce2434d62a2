package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Action group.
 * Manages a set of Actions out of which only one may be active.
 */

public final class StateGroup implements PropertyChangeListener
{
	/**
	 * Registered states in registration order; findOtherEnabled scans them in this order.
	 */
	private final List states;

	private ActivatableAction activeState;

	/**
	 * True once any persistent state is registered; only then may the group be left with no active
	 * state.
	 */
	private boolean hasMandatory;

    public StateGroup()
    {
        states = new LinkedList();
        hasMandatory = false;
    }

    /**
	 * Add a state to the group. A non-persistent state added while no state
	 * is active will be activated.
	 * 
	 * @param state
	 *            the state to add.
	 */
    public final void register(ActivatableAction state) {
		// Tell the state who is its group
        state.setActivationGuard(this);

		/*
		 * Add the state. If the state is not persistent and there is not
		 * already an active state, then mark this state as active.
		 */
		states.add(state);
		// Listening starts before activate() below, so the group also receives that ACTIVATION
		// event and finds the state already registered.
		state.addPropertyChangeListener(this);
		if (!state.isPersistent() && activeState == null) {
			state.activate();
			activeState = state;
		} else if (state.isActivated()) { // register an already active state
			activate(state);
		}
		hasMandatory |= state.isPersistent();
	}

    /**
     * Makes state the active one and deactivates the previous one. null is accepted only when the
     * group has a persistent member; any other unregistered state throws.
     */
    private void activate(ActivatableAction state) {
        // Returning early keeps a repeated activation from deactivating the current state.
        if(activeState == state) return;
        if(!states.contains(state) && !(state == null && hasMandatory)) {
            throw new RuntimeException("Trying to activate unregistered state");
        }
        if(activeState != null) {
            activeState.deactivate();
        }
        activeState = state;
    }

    public final List getStates() {
		return Collections.unmodifiableList(states);
	}

	/**
	 * Returns the currently active state.
	 */
    public final ActivatableAction getActiveState() {
		return activeState;
	}

	/**
	 * Returns whether a registered state is enabled.
	 */
    final boolean isRegisteredEnabled(ActivatableAction state) {
        if(states.contains(state)) {
            return state.isEnabled();
        } else {
            throw new RuntimeException("Trying to access unregistered state");
        }
	}

	/**
	 * Tells whether a state may turn itself off. This is always possible
	 * when done explicitly or if any of the other states is enabled.
	 */
    final boolean canDeactivate(ActivatableAction from, boolean explicit) {
        // An implicit deactivation is refused when no other state is enabled; an explicit one
        // always passes.
        if(!explicit && findOtherEnabled(from) == null) return false;
        return true;
    }

    /**
     * Returns the first enabled state other than except, in registration order, or null.
     */
    private ActivatableAction findOtherEnabled(ActivatableAction except) {
        for(Iterator it = states.iterator(); it.hasNext(); ) {
            ActivatableAction consider = (ActivatableAction) it.next();
            if(consider != except && consider.isEnabled()) {
                return consider;
            }
        }
        return null;
    }

    /**
	 * Called when a registered state changes. When a state turns itself on,
	 * the previously active state is turned off.
	 */
  public final void propertyChange(PropertyChangeEvent event) {
		// Process an ACTIVATION property change
		ActivatableAction from = (ActivatableAction) event.getSource();
		if ("ACTIVATION".equals(event.getPropertyName())) {
			if (((Boolean) event.getNewValue()).booleanValue()) {
				// Activation
				activate(from);
			} else {
				// With persistent members the group may be left without
				// an active state.
				if (hasMandatory && from == activeState) {
					// Only the active state's deactivation clears the group; deactivating another
					// member changes nothing.
					activate(null);
				}
			}
		} else if ("ENABLE".equals(event.getPropertyName())) {
			if (!((Boolean) event.getNewValue()).booleanValue()) {
				// Disabling the active state activates another enabled
				// member, unless the group has persistent members.
				if (activeState == from && !hasMandatory) {
					// If no other state is enabled, the disabled state remains the active one.
					ActivatableAction alternative = findOtherEnabled(from);
					if (alternative != null) {
						alternative.activate();
					}
				}
			}
		}
	}
}

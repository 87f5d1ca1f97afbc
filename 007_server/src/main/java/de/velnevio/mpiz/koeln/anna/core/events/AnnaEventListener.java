package de.velnevio.mpiz.koeln.anna.core.events;

import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep;
import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep.State;

/**
 * Told by the server each time a step changes its state.
 */
public interface AnnaEventListener {

	public void stepStateChanged(AbstractAnnaStep<?> step, State state);
}

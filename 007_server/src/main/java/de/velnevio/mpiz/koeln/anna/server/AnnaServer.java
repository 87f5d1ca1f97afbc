package de.velnevio.mpiz.koeln.anna.server;

import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep;
import de.velnevio.mpiz.koeln.anna.core.events.AnnaEventListener;

/**
 * Executes the steps handed to it and tells its listeners of their states.
 */
public interface AnnaServer {

	public void addEventListener(AnnaEventListener listener);

	public void removeEventListener(AnnaEventListener listener);

	public void registerStep(AbstractAnnaStep<?> step);
}

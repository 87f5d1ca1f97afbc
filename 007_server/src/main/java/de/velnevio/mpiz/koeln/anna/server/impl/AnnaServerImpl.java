/*
 * Runs each registered step on a pooled thread and tells every listener of each state change.
 * start publishes the instance as an AnnaServer service, registerStep queues a step's loop, and
 * stop interrupts running steps. Listeners sit in a copy-on-write list, so one can be added or
 * removed while states are reported, with no lock.
 */
package de.velnevio.mpiz.koeln.anna.server.impl;

import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep;
import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep.State;
import de.velnevio.mpiz.koeln.anna.core.events.AnnaEventListener;
import de.velnevio.mpiz.koeln.anna.server.AnnaServer;
import de.velnevio.mpiz.koeln.anna.server.data.DataProxy;

import java.util.Collection;
import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The server and its bundle's activator; each step runs in a thread of its own.
 */
public class AnnaServerImpl implements AnnaServer, BundleActivator {

	// milliseconds between two checks of a step's requirements
	private static final long CHECK_INTERVAL = 100;
	private final Logger logger = Logger.getLogger(getClass().getName());
	private final Collection<AnnaEventListener> listeners = new CopyOnWriteArrayList<AnnaEventListener>();
	/**
	 * Creates threads as needed, so steps never wait for one another, even while one polls its
	 * requirements.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	@Override
	public void start(BundleContext context) throws Exception {
		context.registerService(AnnaServer.class.getName(), this, new Hashtable<String, String>());
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Interrupts the workers; a step sleeping between checks gets an InterruptedException,
		// reported as ERROR, and the loop condition then ends cyclic steps.
		executor.shutdownNow();
	}

	@Override
	public void addEventListener(AnnaEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeEventListener(AnnaEventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void registerStep(final AbstractAnnaStep<?> step) {
		executor.execute(() -> execute(step));
	}

	private <V> void execute(AbstractAnnaStep<V> step) {
		do {
			try {
				final DataProxy<V> proxy = step.getDataProxy();
				if (step.canBeSkipped(proxy)) {
					setState(step, State.SKIPPED);
					// Inside a do-while, continue jumps to the condition, so a cyclic step checks
					// for skipping again on its next pass.
					continue;
				}
				// Polls with no upper limit; a step whose requirements never hold keeps its thread
				// until interrupted.
				while (!step.requirementsSatisfied(proxy)) {
					Thread.sleep(CHECK_INTERVAL);
				}
				setState(step, State.RUNNING);
				// A false result gives ERROR; a throw from run reaches the catch and also gives
				// ERROR, after RUNNING has already been sent.
				setState(step, step.run(proxy) ? State.DONE : State.ERROR);
			} catch (Throwable t) {
				logger.log(Level.WARNING, "step " + step + " failed", t);
				setState(step, State.ERROR);
			}
		} while (step.isCyclic() && !executor.isShutdown());
	}

	private void setState(AbstractAnnaStep<?> step, State state) {
		logger.info("step " + step + ": " + state);
		// Listeners run one after another on the step's own thread, so a slow listener delays the
		// step.
		for (AnnaEventListener listener : listeners) {
			listener.stepStateChanged(step, state);
		}
	}
}

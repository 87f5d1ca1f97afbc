/*
 * Base for pipeline steps started as bundle activators: start runs init and then hands the step to
 * the registered AnnaServer, which calls the abstract methods from its own thread. Subclasses
 * supply the data proxy, the skip and requirement checks, the work itself, and whether to repeat.
 */
package de.velnevio.mpiz.koeln.anna.abstractstep;

import de.ralsavio.commons.osgi.utils.ServiceNotAvailabeException;
import de.ralsavio.commons.osgi.utils.ServiceRetrieverImpl;
import de.velnevio.mpiz.koeln.anna.server.AnnaServer;
import de.velnevio.mpiz.koeln.anna.server.data.DataProxy;
import de.velnevio.mpiz.koeln.anna.step.StepExecutionException;

import java.util.logging.Logger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * A step of the pipeline; once started, it hands itself to the AnnaServer.
 */
public abstract class AbstractAnnaStep<V> implements BundleActivator {

	/**
	 * The server reports SKIPPED alone, or RUNNING followed by DONE or ERROR; ERROR also comes
	 * alone when a check throws.
	 */
	public enum State {
		SKIPPED, RUNNING, DONE, ERROR
	}

	protected final Logger logger = Logger.getLogger(getClass().getName());

	@Override
	public void start(BundleContext context) throws Exception {
		init(context);
		// Throws ServiceNotAvailabeException if no AnnaServer is registered yet, even though init
		// has already run.
		new ServiceRetrieverImpl<>(context, AnnaServer.class).getService().registerStep(this);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// nothing to do
	}

	protected void init(BundleContext context) throws StepExecutionException {
		// nothing to do
	}

	public abstract boolean canBeSkipped(DataProxy<V> proxy) throws Throwable;

	public abstract boolean requirementsSatisfied(DataProxy<V> proxy) throws Throwable;

	public abstract boolean run(DataProxy<V> proxy) throws Throwable;

	public abstract boolean isCyclic();

	public abstract DataProxy<V> getDataProxy() throws ServiceNotAvailabeException;
}

/*
 * Registers subclasses, as OSGi bundles, as event listeners on the AnnaServer service. Start
 * creates the service retriever, looks up the server and adds this listener. Stop removes it and
 * clears the retriever.
 */
package de.velnevio.mpiz.koeln.anna.listener.abstractlistener;

import de.ralsavio.commons.osgi.utils.ServiceNotAvailabeException;
import de.ralsavio.commons.osgi.utils.ServiceRetriever;
import de.ralsavio.commons.osgi.utils.ServiceRetrieverImpl;
import de.velnevio.mpiz.koeln.anna.core.events.AnnaEventListener;
import de.velnevio.mpiz.koeln.anna.server.AnnaServer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class AbstractEventListener implements BundleActivator,
		AnnaEventListener {
	private volatile ServiceRetriever<AnnaServer> retriever;

	@Override
	public void start(BundleContext context) throws Exception {
		retriever = new ServiceRetrieverImpl<>(context, AnnaServer.class);
		AnnaServer server = retriever.getService();
		server.addEventListener(this);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// The server is looked up again here instead of being stored at start.
		getServer().removeEventListener(this);
		retriever = null;
	}
	
	/**
	 * Works only between start and stop, because the retriever is null before start and after
	 * stop.
	 */
	public AnnaServer getServer() throws ServiceNotAvailabeException{
		return retriever.getService();
	}
}

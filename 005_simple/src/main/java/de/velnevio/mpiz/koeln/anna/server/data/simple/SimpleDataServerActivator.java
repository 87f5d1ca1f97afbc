/*
 * Creates one SimpleDataServer when the bundle starts and publishes it in the OSGi service
 * registry.
 */
package de.velnevio.mpiz.koeln.anna.server.data.simple;

import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * the bundle activator for the simple data server bundle
 */
public class SimpleDataServerActivator implements BundleActivator {
	@Override
	public void start(final BundleContext context) throws Exception {
		final SimpleDataServer simpleDataServer = new SimpleDataServer();
		// Registered under the concrete class name only, with empty properties.
		context.registerService(SimpleDataServer.class.getName(),
				simpleDataServer, new Hashtable<String, String>());
	}

	/**
	 * The framework unregisters a stopping bundle's services itself.
	 */
	@Override
	public void stop(final BundleContext context) throws Exception {
		// nothing to do
	}
}

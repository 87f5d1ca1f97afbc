/*
 * Looks up an OSGi service under the name of a given class, either at once or by waiting on a
 * thread of its own. getService reads the current registration and throws
 * ServiceNotAvailabeException when none is found. getServiceDelayed returns a Future whose worker
 * tracks the service until it appears or the timeout ends.
 */
package de.ralsavio.commons.osgi.utils;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Looks the service up under the name of its class.
 */
public class ServiceRetrieverImpl<S> implements ServiceRetriever<S> {

    private final BundleContext context;
    private final Class<S> type;

    public ServiceRetrieverImpl(BundleContext context, Class<S> type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public S getService() throws ServiceNotAvailabeException {
        // A missing registration gives a null reference, and getService can still return null if
        // the service goes away in between, so both cases lead to the same exception.
        final ServiceReference<?> reference = context.getServiceReference(type.getName());
        final Object service = reference == null ? null : context.getService(reference);
        if (service == null) {
            throw new ServiceNotAvailabeException();
        }
        return type.cast(service);
    }

    @Override
    public Future<S> getServiceDelayed(final long timeOut) {
        final FutureTask<S> task = new FutureTask<S>(() -> {
            final ServiceTracker<S, S> tracker = new ServiceTracker<S, S>(context, type.getName(), null);
            tracker.open();
            try {
                // waitForService takes milliseconds and returns null on timeout; the exception
                // thrown then reaches callers of get wrapped in an ExecutionException.
                final S service = tracker.waitForService(timeOut);
                if (service == null) {
                    throw new ServiceNotAvailabeException();
                }
                return service;
            } finally {
                // Closing in finally releases the tracker whether the service was found, the wait
                // timed out or the thread was interrupted.
                tracker.close();
            }
        });
        new Thread(task).start();
        return task;
    }
}

/*
 * Declares a contract for obtaining a service of type S, either immediately or as a Future bounded
 * by a timeout.
 */
package de.ralsavio.commons.osgi.utils;

import java.util.concurrent.Future;

public interface ServiceRetriever<S> {

    public S getService() throws ServiceNotAvailabeException;

    public Future<S> getServiceDelayed(long timeOut) throws ServiceNotAvailabeException;
}

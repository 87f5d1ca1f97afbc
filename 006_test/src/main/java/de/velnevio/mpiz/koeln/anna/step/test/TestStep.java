/*
 * A test pipeline step that logs each callback and gives fixed answers: it can't be skipped, its
 * requirements are always met, its run always succeeds and it is not cyclic. Its data proxy is a
 * SimpleDataServer service found through an OSGi tracker that init opens.
 */
package de.velnevio.mpiz.koeln.anna.step.test;

import de.ralsavio.commons.osgi.utils.ServiceNotAvailabeException;
import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep;
import de.velnevio.mpiz.koeln.anna.data.DataBean;
import de.velnevio.mpiz.koeln.anna.server.data.DataProxy;
import de.velnevio.mpiz.koeln.anna.server.data.simple.SimpleDataServer;
import de.velnevio.mpiz.koeln.anna.step.StepExecutionException;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class TestStep extends AbstractAnnaStep<DataBean> {

    /**
     * Volatile so a tracker set in init is visible to threads that later call getDataProxy or
     * finalize.
     */
    private volatile ServiceTracker tracker;

    @Override
    public boolean canBeSkipped(DataProxy<DataBean> proxy) throws Throwable {
        logger.info("executing method \"canBeSkipped\"");
        return false;
    }

    @Override
    public boolean requirementsSatisfied(DataProxy<DataBean> proxy) throws Throwable {
        logger.info("executing method \"requirementsSatisfied\"");
        return true;
    }

    @Override
    public boolean run(DataProxy<DataBean> proxy) throws Throwable {
        logger.info("executing method \"run\"");
        return true;
    }
    
    @Override
    public boolean isCyclic() {
        return false;
    }

    @Override
    protected void init(BundleContext context) throws StepExecutionException {
        super.init(context);
        tracker = new ServiceTracker(context, SimpleDataServer.class.getName(), null);
        // Until opened, the tracker reports no services, so getDataProxy would throw.
        tracker.open();
    }
    
    @Override
    public DataProxy<DataBean> getDataProxy() throws ServiceNotAvailabeException {
        // getService returns one tracked service, or null when none is registered.
        SimpleDataServer server = (SimpleDataServer)tracker.getService();
        if(server == null) {
            throw new ServiceNotAvailabeException();
        }
        return server;
    }    

    @Override
    protected void finalize() throws Throwable {
        // Closing stops tracking and releases any service references the tracker holds.
        tracker.close();
        tracker = null;
        super.finalize();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
    
}

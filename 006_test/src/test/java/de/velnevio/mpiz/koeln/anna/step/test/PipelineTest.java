/*
 * Starts a real Felix framework with the server registered before each test, then checks the
 * states that steps report to listeners, the shared data server, and immediate versus delayed
 * service lookup. JUnit makes a new instance for each test, so each test gets a fresh framework,
 * which is stopped afterwards.
 */
package de.velnevio.mpiz.koeln.anna.step.test;

import static org.junit.Assert.*;

import de.ralsavio.commons.osgi.utils.ServiceNotAvailabeException;
import de.ralsavio.commons.osgi.utils.ServiceRetrieverImpl;
import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep;
import de.velnevio.mpiz.koeln.anna.abstractstep.AbstractAnnaStep.State;
import de.velnevio.mpiz.koeln.anna.data.DataBean;
import de.velnevio.mpiz.koeln.anna.listener.abstractlistener.AbstractEventListener;
import de.velnevio.mpiz.koeln.anna.server.data.DataProxy;
import de.velnevio.mpiz.koeln.anna.server.data.simple.SimpleDataServer;
import de.velnevio.mpiz.koeln.anna.server.data.simple.SimpleDataServerActivator;
import de.velnevio.mpiz.koeln.anna.server.impl.AnnaServerImpl;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.felix.framework.Felix;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;

public class PipelineTest {

    private final Felix framework = new Felix(new HashMap<String, String>());
    private BundleContext context;

    /**
     * Collects every reported state in a blocking queue so the test thread can wait for events
     * that arrive from the server's worker threads.
     */
    private static class Listener extends AbstractEventListener {
        private final LinkedBlockingQueue<State> states = new LinkedBlockingQueue<State>();

        @Override
        public void stepStateChanged(AbstractAnnaStep<?> step, State state) {
            states.add(state);
        }

        private State next() throws InterruptedException {
            // Returns null after five seconds without an event, so a missing event fails the
            // assertion instead of hanging the test.
            return states.poll(5, TimeUnit.SECONDS);
        }
    }

    @Before
    public void startFramework() throws Exception {
        framework.start();
        context = framework.getBundleContext();
        // Registers the server as a service; steps look it up when they start, so this must come
        // before any TestStep is started.
        new AnnaServerImpl().start(context);
    }

    @After
    public void stopFramework() throws Exception {
        framework.stop();
        // Blocks until the stop has finished, so the next test starts only after this framework is
        // down.
        framework.waitForStop(0);
    }

    @Test
    public void runsTestStepAndTellsListenersUntilTheyStop() throws Exception {
        final Listener listener = new Listener();
        final Listener stopped = new Listener();
        listener.start(context);
        stopped.start(context);
        new TestStep().start(context);
        // With no data server yet, the test expects ERROR without a RUNNING first, the state
        // execute reports when getting the proxy or checking the step throws.
        assertEquals(State.ERROR, listener.next());
        assertEquals(State.ERROR, stopped.next());
        // After this, the second listener must receive nothing more, which the last assertion
        // checks once the second step has reported DONE.
        stopped.stop(context);
        new SimpleDataServerActivator().start(context);
        new TestStep().start(context);
        assertEquals(State.RUNNING, listener.next());
        assertEquals(State.DONE, listener.next());
        assertTrue(stopped.states.isEmpty());
    }

    @Test
    public void dataServerSharesData() throws Exception {
        new SimpleDataServerActivator().start(context);
        final SimpleDataServer server = new ServiceRetrieverImpl<>(context, SimpleDataServer.class).getService();
        server.modifiyData(data -> {
            data.addCustom("name", "first");
            // The same key is set twice; the test expects the later value to win and an unknown
            // key to read as null.
            data.addCustom("name", "second");
        });
        assertEquals("second", server.viewData().getCustom("name"));
        assertNull(server.viewData().getCustom("never added"));
    }

    @Test
    public void retrievesServiceNowOrLater() throws Exception {
        final ServiceRetrieverImpl<SimpleDataServer> retriever = new ServiceRetrieverImpl<>(context, SimpleDataServer.class);
        assertThrows(ServiceNotAvailabeException.class, retriever::getService);
        // Both waits start at once on separate threads; only the 100 ms one runs out before the
        // data server is registered, so its Future fails with that exception as cause.
        final Future<SimpleDataServer> none = retriever.getServiceDelayed(100);
        final Future<SimpleDataServer> later = retriever.getServiceDelayed(5000);
        final ExecutionException e = assertThrows(ExecutionException.class, none::get);
        assertTrue(e.getCause() instanceof ServiceNotAvailabeException);
        new SimpleDataServerActivator().start(context);
        // Both lookups must return the very same registered instance.
        assertSame(retriever.getService(), later.get());
    }

    @Test
    public void serverSkipsWaitsForRequirementsAndFailsOnFalse() throws Exception {
        final Listener listener = new Listener();
        listener.start(context);
        new SimpleDataServerActivator().start(context);
        // Returning true gives SKIPPED alone, because execute jumps to its loop condition without
        // checking requirements or running the step.
        new TestStep() {
            @Override
            public boolean canBeSkipped(DataProxy<DataBean> proxy) {
                return true;
            }
        }.start(context);
        assertEquals(State.SKIPPED, listener.next());
        final AtomicInteger checks = new AtomicInteger();
        new TestStep() {
            @Override
            public boolean requirementsSatisfied(DataProxy<DataBean> proxy) {
                // True only on the third call, so execute sleeps twice, about 200 ms, before
                // reporting RUNNING.
                return checks.incrementAndGet() == 3;
            }

            @Override
            public boolean run(DataProxy<DataBean> proxy) {
                return false;
            }
        }.start(context);
        assertEquals(State.RUNNING, listener.next());
        // RUNNING is sent only after the requirement loop exits, so the count is already 3 when
        // the event arrives.
        assertEquals(3, checks.get());
        assertEquals(State.ERROR, listener.next());
        // The test expects no further state within 300 ms after ERROR.
        assertNull(listener.states.poll(300, TimeUnit.MILLISECONDS));
    }
}

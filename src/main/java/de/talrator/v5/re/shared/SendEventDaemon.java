/*
 * Sends events to an RECore asynchronously. put() queues them, and a single worker thread started
 * by init() takes them one at a time and passes each to core.sendEvent. init must run before run
 * or isShutdown, since both read the scheduler it creates. shutdown() stops the worker by
 * interrupting it and drops queued events, and the worker calls it again itself once it sees the
 * executor shut down.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.interaction.EventDataObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SendEventDaemon implements Runnable {

    /**
     * Unbounded, so put never blocks or rejects; events wait here until the worker takes them.
     */
    private BlockingQueue<EventDataObject> eventQueue = new LinkedBlockingQueue<EventDataObject>();
    private ExecutorService scheduler = null;
    private RECore core = null;
    private Logger logger = null;
    /**
     * Counts events accepted by put, not events actually sent.
     */
    private AtomicLong receivedEvents = new AtomicLong(0);

    //-------------------------------------------------------------------------      
    public SendEventDaemon() {

        logger = Logger.getLogger(getClass().getName());
    }

    //-------------------------------------------------------------------------      
    public int init(RECore c) {

        logger.debug("Initializing SendEventDaemon.");

        // core is assigned before the null check, so a rejected init leaves it null and starts no
        // worker.
        core = c;

        if (c == null) {
            logger.error("Error while initalizing " + this);
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        // A single thread named SendEventDaemon sends the events in the order put queued them.
        scheduler = Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("SendEventDaemon");
                return t;
            }
        });

        scheduler.execute(this);

        logger.debug("Initializing SendEventDaemon...done.");
        return 0;
    }

    //-------------------------------------------------------------------------       
    public int shutdown() {
        logger.debug("Shutting down SendEventDaemon...");

        if (scheduler != null) {
            // shutdownNow interrupts the worker blocked in take(), which ends its loop.
            scheduler.shutdownNow();
        }

        // Queued events that were not sent yet are discarded.
        eventQueue.clear();

        return 0;
    }

    //-------------------------------------------------------------------------      
    public void put(EventDataObject event) {

        if (event != null) {
            // Null events are ignored and not counted.
            eventQueue.offer(event);
            receivedEvents.getAndIncrement();
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void run() {

        try {
            //run as long as shutdown() isn't called
            while (!scheduler.isShutdown()) {
                //blocking while wait for new element
                sendEvent(eventQueue.take());
            }
        } catch (InterruptedException ie) {

            //normally this will be thrown by shutdown
            if (scheduler.isShutdown()) {
                // An interrupt after shutdown leads here, and shutdown runs again, which only
                // repeats the same steps.
                shutdown();
            } else {
                logger.error(ie.getMessage(), ie);
            }
        } catch (Throwable ex) {

            //restart daemon thread, if it was not ended delibertly
            logger.error("Error while running: " + ex.getMessage(), ex);

            if (!scheduler.isShutdown()) {
                logger.info("Try to restart SendEventDaemon");

                // After any other failure the daemon resubmits itself; the single-thread executor
                // starts that new run once this one returns, and the event that failed is not
                // retried.
                scheduler.execute(this);
            }
        }

        if (scheduler.isShutdown()) {
            shutdown();
        }
    }

    //-------------------------------------------------------------------------
    protected int sendEvent(EventDataObject event) {

        // The returned code is not checked by run, so a missing core only shows as a non-zero
        // return here.
        if (core != null) {
            //actually send Event.
            core.sendEvent(event.getEventType(), event.getSID(), event.getCID(), event.getData());
        } else {
            return SSLConstantsIntf.FATAL_ERROR;
        }
        return 0;
    }

    //-------------------------------------------------------------------------
    public boolean isShutdown() {
        return scheduler.isShutdown();
    }

    //-------------------------------------------------------------------------
    public long getNumberOfHandledEvents() {
        return receivedEvents.get();
    }

    //-------------------------------------------------------------------------
    public String toString() {
        return ("[" + Basic.getClassNameAndHash(this) + "]");
    }
}

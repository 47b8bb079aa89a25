/*
 * Holds the one-shot outcome of an SRPC call. The producing side calls done with a reply or except
 * with an exception, and either of those, or cancel, releases the single-count latch that both get
 * methods wait on. Once released, the untimed get reports cancellation first, then a stored
 * exception, then the result.
 */
package de.talrator.v5.shared.networking.srpc;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * Zugriff auf Callrückgabe, Fehler, Exceptions und Timeout
 *
 */
public final class SrpcFuture implements Future<SrpcMessage> {

    private volatile SrpcMessage result = null;

    private volatile boolean cancelled = false;

    private final CountDownLatch countDownLatch;

    private volatile Exception exception = null;

    /**
     * Erzeugt ein neues Future
     */
    public SrpcFuture() {
        // A count of one means the first of done, except or cancel opens the latch and later
        // countdowns change nothing, though a later done or except still overwrites its stored
        // field.
        countDownLatch = new CountDownLatch(1);
    }

    /**
     * Notifiziert, dass eine Rückgabewert verfügbar ist.
     *
     * @param result Rückgabe
     */
    protected void done(final SrpcMessage result) {
        if (null == result) {
            // A null result is still stored and released, so get returns null unless an exception
            // was also set.
            Logger.getLogger(SrpcFuture.class).warn(String.format("ResultMessage is null! Exception is [%s]", exception));
        }
        this.result = result;

        countDownLatch.countDown();
    }

    /**
     * Notifiziert, dass eine {@link Exception} ausgelöst wurde.
     *
     * @param t {@link Exception}
     */
    protected void except(final Exception t) {
        this.exception = t;
        countDownLatch.countDown();
    }

    @Override
    public SrpcMessage get() throws InterruptedException, ExecutionException {
        countDownLatch.await();
        if (cancelled) {
            throw new CancellationException();
        }
        // Only InterruptedException and ExecutionException are rethrown as they are, and any other
        // exception is wrapped, so callers see an ExecutionException.
        if (null != exception) {
            if (exception instanceof InterruptedException) {
                throw (InterruptedException) exception;
            } else if (exception instanceof ExecutionException) {
                throw (ExecutionException) exception;
            } else {
                throw new ExecutionException(exception);
            }
        }
        return result;
    }

    @Override
    public SrpcMessage get(final long time, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // notimeout is false when the wait ran out, but a stored exception is still reported
        // first, and a TimeoutException passed to except is rethrown unchanged.
        final boolean notimeout = countDownLatch.await(time, unit);
        if (null != exception) {
            if (exception instanceof InterruptedException) {
                throw (InterruptedException) exception;
            } else if (exception instanceof ExecutionException) {
                throw (ExecutionException) exception;
            } else if (exception instanceof TimeoutException) {
                throw (TimeoutException) exception;
            } else {
                throw new ExecutionException(exception);
            }
        } else if (!notimeout) {
            throw new TimeoutException("No response in custom timeout.");
        }

        return result;
    }

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        // Returns false once done, except or an earlier cancel has opened the latch, and
        // mayInterruptIfRunning is ignored.
        if (isDone()) {
            return false;
        } else {
            cancelled = true;
            countDownLatch.countDown();
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        // A count of zero means done, except or cancel has already been called.
        return countDownLatch.getCount() == 0;
    }
}

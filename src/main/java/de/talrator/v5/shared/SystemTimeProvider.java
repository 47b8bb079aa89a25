package de.talrator.v5.shared;

/** Encapsulates access to the system clock. */
public interface SystemTimeProvider {

    /**
     * Returns the current time in milliseconds.
     */
    long currentTimeMillis();

    /**
     * Returns the current value of the running Java Virtual Machine's high-resolution time source,
     * in nanoseconds.
     */
    long nanoTime();

    /**
     * Causes the execution of the current thread to stop for the specified amount of milliseconds.
     *
     * @see java.lang.Thread#sleep(long)
     * @throws InterruptedException
     *           if any other thread interrupted this sleeping thread
     */
    void sleep(long millis) throws InterruptedException;

}

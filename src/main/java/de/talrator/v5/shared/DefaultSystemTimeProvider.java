/*
 * Passes wall-clock reads, elapsed-time readings and sleeps straight to the JVM's System and
 * Thread calls.
 */
package de.talrator.v5.shared;

/** Gives the real system clock: the default SystemTimeProvider. */
public class DefaultSystemTimeProvider implements SystemTimeProvider {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long nanoTime() {
        // nanoTime values only make sense as differences between readings, never as a time of day.
        return System.nanoTime();
    }

    @Override
    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

}

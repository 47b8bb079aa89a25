/*
 * Tracks the largest amount by which the time between two calls exceeds the frame interval
 * expected from the current frame rate. Each valid call compares the time since the previous call
 * with 1000/fps ms, where fps comes from the frame count since the last statistic timestamp. The
 * maximum falls back to zero once it has not been raised for 20 seconds, and getMaxVideoJitter
 * reports its absolute value.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;

public final class JitterCalculator {

    private static final long RESET_VALUE = TimeUnit.SECONDS.toMillis(20);

    private long timeStampLastVideoPaket = Long.MIN_VALUE;
    private long lastMaxJitterValueTimestamp = System.currentTimeMillis();
    private long maxJitterValue = 0;

    public void calculateJitter(long now, long timestampOfLastStatisticFrame, long receivedVideoFrames)
            throws TalraTorException {

        if (now >= 0 && timestampOfLastStatisticFrame >= 0 && now > timestampOfLastStatisticFrame
                && receivedVideoFrames > 0) {

            // The first valid call only records the time, since there is no earlier packet to
            // measure from.
            if (timeStampLastVideoPaket != Long.MIN_VALUE) {

                // Check if the current max Jitter value is older than (RESET_VALUE) - if yes:
                // set MaxJitterValue to 0
                if (lastMaxJitterValueTimestamp + RESET_VALUE < now) {
                    maxJitterValue = 0;
                }

                long packetDistance = now - timeStampLastVideoPaket; // in ms
                double fpsVideoPerSecond = calculateFps(now, timestampOfLastStatisticFrame, receivedVideoFrames);

                // Example: 25 frames over 1000 ms give 25 fps, so 40 ms are expected; a packet 70
                // ms after the previous one gives 30 ms, which replaces any smaller maximum.
                if (fpsVideoPerSecond == 0
                        || (long) (packetDistance - (1000 / fpsVideoPerSecond)) > maxJitterValue) {

                    if (fpsVideoPerSecond != 0) {
                        maxJitterValue = (long) (packetDistance - (1000 / fpsVideoPerSecond)); // in ms
                    } else {
                        maxJitterValue = 0;
                    }

                    lastMaxJitterValueTimestamp = now;

                }
            }

            timeStampLastVideoPaket = now;

        } else if (!(now == timestampOfLastStatisticFrame) && (!(receivedVideoFrames == 0))) {

            throw new TalraTorException(-20002, "Parameter are not valid [1:"
                    + now + "|2:" + timestampOfLastStatisticFrame + "|3:" + receivedVideoFrames + "]");

        } else {

            timeStampLastVideoPaket = now;
        }
    }

    private double calculateFps(long now, long timestampOfLastStatisticFrame, long receivedVideoFrames) {
        final long realDistance = now - timestampOfLastStatisticFrame; // in ms
        // Converts the statistic span from ms to seconds, narrowed to float.
        final float factor = (float) (realDistance / 1000.000);
        final double fpsVideoPerSecond = (double) receivedVideoFrames / factor;
        return fpsVideoPerSecond;
    }

    public long getMaxVideoJitter() {
        return Math.abs(maxJitterValue);
    }
}

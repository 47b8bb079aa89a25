package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.TimeUnit;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The Class JitterCalculator.
 */
public final class JitterCalculator {

  /** The Constant RESET_VALUE. */
  private static final long RESET_VALUE = TimeUnit.SECONDS.toMillis(20);

  /** The time stamp last video paket. */
  private long timeStampLastVideoPaket = Long.MIN_VALUE;

  /** The last max jitter value timestamp. */
  private long lastMaxJitterValueTimestamp = System.currentTimeMillis();

  /** The max jitter value. */
  private long maxJitterValue = 0;

  /**
   * <p>
   * Calculate Jitter in milliseconds. Internal: A new maxValue in MillSecs is calculated if MaxJitterTimer RESET-Value is
   * exceeded or actual jitter is greater than MaxJitterValue
   * </p>
   *
   * @param videoPaketReached the video paket reached
   * @param lastStatisticFrameTimestamp the last statistic frame timestamp
   * @param currentFrameCount the current frame count
   * @throws TalraTorException the see tec exception
   */
  public final void calculateJitter(long videoPaketReached, long lastStatisticFrameTimestamp, long currentFrameCount) throws TalraTorException {
    // Valid input has the packet time after the statistic start and at least one counted frame, so
    // calculateFps never divides by zero or a negative time span.
    boolean parameterAreValid = videoPaketReached >= 0
        && lastStatisticFrameTimestamp >= 0
        && videoPaketReached > lastStatisticFrameTimestamp
        && currentFrameCount > 0;
    if (!parameterAreValid) {
      // Only if there is not a valid StartParameter it throws exception!
      // Otherwise it will try to work with given parameters
      boolean parameterAreInvalid = videoPaketReached != lastStatisticFrameTimestamp && currentFrameCount != Long.valueOf(0);
      // Equal timestamps or a zero frame count count as a start condition and only store the
      // packet time; any other invalid set throws with code -20002.
      if (parameterAreInvalid)
        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter are not valid [1:" + videoPaketReached + "|2:"
            + lastStatisticFrameTimestamp + "|3:" + currentFrameCount + "]");
      this.timeStampLastVideoPaket = videoPaketReached;
      return;
    }

    // The first valid call only records the packet time, because there is no earlier packet to
    // measure a gap from.
    if (this.timeStampLastVideoPaket != Long.MIN_VALUE) {
      // Cyclic Jitterreset
      if (this.lastMaxJitterValueTimestamp + RESET_VALUE < videoPaketReached) {
        // After 20 s without a new maximum the old one is dropped, so the next positive gap
        // becomes the new maximum.
        this.maxJitterValue = 0;
      }
      long jitter2Calc = (videoPaketReached - this.timeStampLastVideoPaket);
      double fpsVideoPerSecond = calculateFps(videoPaketReached, lastStatisticFrameTimestamp, currentFrameCount);
      // Publish and reset jitter if exceeding
      if (fpsVideoPerSecond == 0 || (long) ((jitter2Calc) - (1000D / fpsVideoPerSecond)) > this.maxJitterValue) {
        // Example: a 140 ms gap at 25 fps stores 140 - 40 = 100 ms.
        if (fpsVideoPerSecond != 0) {
          // Calc jitter in milliseconds
          this.maxJitterValue = (long) ((jitter2Calc) - (1000D / fpsVideoPerSecond));
        } else {
          this.maxJitterValue = 0;
        }
        this.lastMaxJitterValueTimestamp = videoPaketReached;
      }
    }

    // Stored on every valid call so the next gap is measured from this packet.
    this.timeStampLastVideoPaket = videoPaketReached;
  }

  /**
   * <p>
   * Calculate Video fps (calculated frames per second to have a hint about additional video quality)
   * </p>
   *
   * @param timeStampActualFrame the time stamp actual frame
   * @param lastStatisticFrameTimestamp the last statistic frame timestamp
   * @param currentFrameCount the current frame count
   * @return the double
   */
  private double calculateFps(long timeStampActualFrame, long lastStatisticFrameTimestamp, long currentFrameCount) {
    // Calc duration between packages
    long realDistance = timeStampActualFrame - lastStatisticFrameTimestamp;
    // Convert in seconds
    float factor = (float) (realDistance / 1000D);
    // Calculated fps = number of frames between two packages / realDistance in seconds
    double fpsVideoPerSecond = (currentFrameCount / factor);
    // Example: 50 frames between 1000 and 3000 ms give 50 / 2.0 = 25 fps; the seconds value is
    // narrowed to float first.
    return fpsVideoPerSecond;
  }

  /**
   * <p>
   * Return the calculated maxVideoJitter
   * </p>
   *
   * @return the max video jitter
   */
  public final long getMaxVideoJitter() {
    return Math.abs(this.maxJitterValue);
  }
}

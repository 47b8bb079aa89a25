/*
 * Starts and stops motion-triggered alarm recording of a video service, optionally limited to a
 * configured time range. With hardware motion detection, recording starts only if the range is
 * current at that moment. With server-side detection and a configured range, one background task
 * is scheduled for the range start. That task then polls each second and starts recording whenever
 * the range is current and none is running. shutdown and checkAndStopMotionRecording end the
 * polling.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.shared.SystemTimeProvider;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MotionRecordingHandler {

	/**
	 * About a hundred years in milliseconds, used as the post-alarm when no time range limits
	 * server-triggered recording.
	 */
	private final static long DEFAULT_RECORDONMOTION_POSTALARM = TimeUnit.DAYS.toMillis(36500);

	private final TimerangeCnf recordOnMotionTimerange;
	private final VideoSourceCnf videoSourceCnf;
	private final VideoSrv videoSrv;
	private final SystemTimeProvider systemTimeProvider;
	/**
	 * Not final because shutdown terminates the executor, and the server-triggered path replaces
	 * it with a new one before scheduling again.
	 */
	private ScheduledExecutorService futureRecordOnMotion = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Guards the polling task: only the caller that switches it from false to true schedules one,
	 * and the loop runs while it stays true.
	 */
	private final AtomicBoolean isRecordOnMotionActive = new AtomicBoolean(false);
	private final Logger logger;
	private ScheduledFuture<?> futureTask = null;

	public MotionRecordingHandler(final TimerangeCnf recordOnMotionTimerange, final VideoSourceCnf videoSourceCnf, final VideoSrv videoSrv,
			final SystemTimeProvider systemTimeProvider) {
		this.recordOnMotionTimerange = recordOnMotionTimerange;
		this.videoSourceCnf = videoSourceCnf;
		this.videoSrv = videoSrv;
		this.systemTimeProvider = systemTimeProvider;
		this.logger = LogManager.getLogger(this.getClass().getName());
	}

	public final void checkAndStartMotionRecording(final boolean isHardwareMotionDetection, final boolean forceRecalculationPreAlarm)
			throws ConfigurationException {
		final long preAlarm = this.videoSourceCnf.getRecordOnMotionPreAlarm();
		final long postAlarm = this.videoSourceCnf.getRecordOnMotionPostAlarm();
		final long timeNow = this.systemTimeProvider.currentTimeMillis();

		if (isHardwareMotionDetection) {
			this.checkAndStartDeviceTriggeredMotionRecording(preAlarm, postAlarm, timeNow, forceRecalculationPreAlarm);
		} else {
			this.checkAndStartServerTriggeredMotionRecording(preAlarm, postAlarm, timeNow, forceRecalculationPreAlarm);
		}
	}

	/**
	 * stops the recurring timerange check and stops the alarm recording, using the configured post alarm time if set
	 * 
	 * @throws ConfigurationException
	 */
	public final void checkAndStopMotionRecording() throws ConfigurationException {
		// Polling stops first so it cannot start a new recording after the stop below.
		this.shutdown();
		final long postAlarm = this.videoSourceCnf.getRecordOnMotionPostAlarm();
		// A positive post-alarm is passed on to the record-on-motion stop; zero or less calls
		// stopAlarmRecording instead.
		if (postAlarm > 0) {
			this.videoSrv.getRecordingHandler().stopRecordOnMotionAlarmRecording(postAlarm);
		} else {
			this.videoSrv.getRecordingHandler().stopAlarmRecording();
		}
	}

	public final void shutdown() {
		// The flag is cleared before cancel so that the loop, woken by the interrupt, sees false
		// and exits instead of sleeping again.
		this.isRecordOnMotionActive.compareAndSet(true, false);
		if (this.futureTask != null) {
			this.futureTask.cancel(true);
		}
		this.futureRecordOnMotion.shutdown();
	}

	/**
	 * checks if drop in motion is within the configured timerange and starts alarmrecording
	 * 
	 * @param preAlarm
	 * @param postAlarm
	 * @param timeNow
	 * @param forceRecalculationPreAlarm
	 */
	private void checkAndStartDeviceTriggeredMotionRecording(final long preAlarm, final long postAlarm, final long timeNow,
			final boolean forceRecalculationPreAlarm) {
		// A non-negative expiration time counts as the range being current. Recording then starts
		// at once with the configured post-alarm, and no polling is set up.
		if (this.recordOnMotionTimerange.getExpirationTime(timeNow) >= 0) {
			this.videoSrv.getRecordingHandler().startAlarmRecording(preAlarm, postAlarm, true, forceRecalculationPreAlarm);
		}
	}

	/**
	 * starts a recurring check on a timerange, if configured
	 * 
	 * @param preAlarm
	 * @param postAlarm
	 * @param timeNow
	 * @param forceRecalculationPreAlarm
	 * @throws ConfigurationException
	 */
	private void checkAndStartServerTriggeredMotionRecording(final long preAlarm, final long postAlarm, final long timeNow,
			final boolean forceRecalculationPreAlarm) throws ConfigurationException {
		// Without a time range id, recording starts at once with the hundred-year default
		// post-alarm in place of the configured one.
		if (!this.isTimerangeConfigured()) {
			this.videoSrv.getRecordingHandler().startAlarmRecording(preAlarm, MotionRecordingHandler.DEFAULT_RECORDONMOTION_POSTALARM, true,
					forceRecalculationPreAlarm);
		} else {
			final long schedulingTime = this.calculateSchedulingTime(timeNow);
			if (this.isRecordOnMotionActive.compareAndSet(false, true)) {
				if (this.futureRecordOnMotion.isShutdown()) {
					this.futureRecordOnMotion = Executors.newSingleThreadScheduledExecutor();
				}
				this.futureTask = this.futureRecordOnMotion.schedule(() -> {
					while (MotionRecordingHandler.this.isRecordOnMotionActive.get()) {
						final long expirationTime = MotionRecordingHandler.this.recordOnMotionTimerange
								.getExpirationTime(MotionRecordingHandler.this.systemTimeProvider.currentTimeMillis());
						if (expirationTime >= 0 && !MotionRecordingHandler.this.videoSrv.getRecordingHandler().isAlarmRecordingActive()) { 
							// The configured post-alarm is added to the expiration time returned
							// for now, and the sum is passed as the recording's post-alarm.
							final long recordOnMotionExpirationTime = expirationTime + postAlarm;
							MotionRecordingHandler.this.videoSrv.getRecordingHandler().startAlarmRecording(preAlarm, recordOnMotionExpirationTime, true,
									forceRecalculationPreAlarm);
						}

						try {
							Thread.sleep(TimeUnit.SECONDS.toMillis(1));
						} catch (final InterruptedException interruptedException) {
							MotionRecordingHandler.this.logger.debug("Thread " + interruptedException.getMessage());
						}
					}
				}, schedulingTime, TimeUnit.MILLISECONDS);
			}
		}

	}

	/**
	 * Calculate the time to start the recurring timerange check
	 * 
	 * @param timeNow
	 * @return
	 * @throws ConfigurationException
	 */
	private long calculateSchedulingTime(final long timeNow) throws ConfigurationException {
		long scheduleRecordOnMotion = 0L;

		final long expirationTime = this.recordOnMotionTimerange.getExpirationTime(timeNow);
		// A negative result is used as a delay by its absolute value, so -60000 delays the first
		// check by 60000 ms. Zero or more starts polling at once.
		if (expirationTime < 0) {
			scheduleRecordOnMotion = Math.abs(expirationTime);
		}
		return scheduleRecordOnMotion;
	}

	private boolean isTimerangeConfigured() throws ConfigurationException {
		// An id of -1 or below means no time range is configured.
		return this.videoSourceCnf.getRecordOnMotionTimeRangeId() > -1;
	}

}

package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.SystemTimeProvider;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.shared.SSLConstantsIntf;

public class StatusPtzUserAgent {
	private static final int OVERLAY_TIMEOUT = 5000;

	private final PtzControlStatus ptzControlStatus;
	private final ScheduledExecutorService schedulerService;
	private final SystemTimeProvider systemTimeProvider;
	private ScheduledFuture<?> scheduledFuture = null;

	/**
	 * -1 lets the first call pass the one-second check.
	 */
	private long lastSendStatus = -1;
	private String lastUser = null;

	public StatusPtzUserAgent(final PtzControlStatus ptzControlStatus) throws TalraTorException {
		this(ptzControlStatus, new DefaultSystemTimeProvider());
	}

	protected StatusPtzUserAgent(final PtzControlStatus ptzControlStatus, final SystemTimeProvider systemTimeProvider) throws TalraTorException {
		this.ptzControlStatus = ptzControlStatus;
		if ((this.ptzControlStatus != null) && (systemTimeProvider != null)) {
			this.systemTimeProvider = systemTimeProvider;
			this.schedulerService = Executors.newSingleThreadScheduledExecutor();
		} else {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Required arguments null");
		}
	}

	/**
	 * triggers a new timer to clear the status ptz user with a default timeout of 5 sec
	 * 
	 * @param userName to display in a overlay
	 */
	public void invoke(final String userName) {
		this.invoke(userName, OVERLAY_TIMEOUT);
	}

	/**
	 * triggers a new timer to clear the status ptz user
	 * 
	 * @param userName to display in the client overlay
	 * @param timeoutInMillis for the ptz information overlay
	 */
	public void invoke(final String userName, final long timeoutInMillis) {
		// After shutdown, scheduling would be rejected, so calls do nothing.
		if (this.schedulerService.isShutdown()) {
			return;
		}
		if (userName == null) {
			return;
		}

		// Sends the same user again at most once per second, but a different user at once.
		// Example: sent at 10000; the same user at 10800 is dropped, at 11001 it is sent. A
		// dropped call does not restart the clear timer.
		if (((this.systemTimeProvider.currentTimeMillis() - TimeUnit.SECONDS.toMillis(1)) > this.lastSendStatus) || (!userName.equals(this.lastUser))) {
			this.ptzControlStatus.sendStatusPTZUser(userName);
			this.clearStatusPtzUserAfterTimeout(timeoutInMillis);
			this.lastSendStatus = this.systemTimeProvider.currentTimeMillis();
			this.lastUser = userName;
		}
	}

	/**
	 * clears any old timers and create a new timer to clear the status ptz user with
	 * the given timeout
	 * 
	 * @param timeout
	 */
	private void clearStatusPtzUserAfterTimeout(final long timeout) {
		// Keeps at most one pending clear. Each accepted call restarts the countdown, so the
		// overlay stays up while calls keep arriving.
		if ((this.scheduledFuture != null) && (!this.scheduledFuture.isCancelled())) {
			this.scheduledFuture.cancel(true);
		}

		this.scheduledFuture = this.schedulerService.schedule(() -> {
			// An empty name clears the PTZ user overlay.
			StatusPtzUserAgent.this.ptzControlStatus.sendStatusPTZUser("");
		}, timeout, TimeUnit.MILLISECONDS);
	}

	public void shutdown() {
		// Also drops a pending clear, so the last sent user is not cleared by this agent.
		this.schedulerService.shutdownNow();
	}
}

/*
 * Keeps a current JWT and renews it in the background shortly before it expires. init stores the
 * refresher and the initial token, then schedules the first task from that token's expiry.
 * RefreshTimerTask renews the current token and GetNewTokenTimerTask fetches a new one; a success
 * stores the result and schedules the next task from the new expiry, and a failure reschedules
 * after the retry delay. The token is volatile because the timer thread writes it while getToken
 * reads it from other threads.
 */
package de.talrator.v5.shared.token;

import de.talrator.v5.shared.util.TalraTorException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;

/**
 * Implementation of the {@link TokenManager}
 */
public class TokenManagerImpl implements TokenManager {

	private volatile String token;
	private Timer timer;
	private JwtConsumer jwtConsumer;
	private TokenRefresher refreshToken;
	/**
	 * Refresh is scheduled this long before expiry; setDelayTimer changes both delays, but only
	 * for tasks scheduled after the call.
	 */
	private long delayTimeBeforeExpired = TimeUnit.MINUTES.toMillis(30);
	private long delayTimeAfterRefreshFailed = TimeUnit.MINUTES.toMillis(1);
	private final Logger logger = Logger.getLogger(this.getClass().getName());

	@Override
	public void init(String initialToken, TokenRefresher refreshToken) {
		this.refreshToken = refreshToken;
		// Claims are read without checking the signature; only the expiration time is used.
		jwtConsumer = new JwtConsumerBuilder().setSkipSignatureVerification().build();
		token = initialToken;

		timer = new Timer();
		startTimerFirst();
	}

	@Override
	public String getToken() {
		return token;
	}

	private long getExpirationDate() throws MalformedClaimException, InvalidJwtException {
		JwtClaims jwtClaims = jwtConsumer.processToClaims(token);
		return jwtClaims.getExpirationTime().getValue();
	}

	public void setDelayTimer(long delayTimeBeforeExpired, long delayTimeAfterRefreshFailed) {
		this.delayTimeBeforeExpired = delayTimeBeforeExpired;
		this.delayTimeAfterRefreshFailed = delayTimeAfterRefreshFailed;
	}

	private long getDelayTime() throws InvalidJwtException, MalformedClaimException {
		long now = new Date().getTime();
		// The exp claim is in seconds and is converted to milliseconds to compare with now.
		// Example: expiry 12:00, lead 30 min, now 11:00 gives a delay of 30 minutes; at 11:45 the
		// refresh point has passed, so the delay is 0.
		long expirationDate = TimeUnit.SECONDS.toMillis(getExpirationDate());
		long refreshStart = expirationDate - delayTimeBeforeExpired;

		// refresh immediately if the refresh point has already passed
		return Math.max(0L, refreshStart - now);
	}

	private void startTimerFirst() {
		try {
			startTimer(new RefreshTimerTask(), getDelayTime());
		}
		catch (InvalidJwtException | MalformedClaimException ex) {
			logger.error("Current token is invalid.");
			// A token that cannot be parsed, or lacks an expiry, cannot be renewed, so a new token
			// is requested after the retry delay.
			startTimer(new GetNewTokenTimerTask(), delayTimeAfterRefreshFailed);
		}
	}

	private void startTimer(TimerTask task, long delay) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
		long now = new Date().getTime();
		logger.info("Token will be refreshed at: " + sdf.format(new Date(now + delay)));

		// One Timer runs every task on a single thread, so refreshes never overlap.
		timer.schedule(task, delay);
	}

	private class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				String newToken = refreshToken.refreshToken(token);
				token = newToken;
				startTimerFirst();
			}
			catch (TalraTorException ex) {
				// Two specific error codes mean the token itself was rejected, so a new one is
				// fetched; any other failure retries the refresh with the same token.
				if (isTokenIssue(ex)) {
					startTimer(new GetNewTokenTimerTask(), delayTimeAfterRefreshFailed);
				}
				else {
					startTimer(new RefreshTimerTask(), delayTimeAfterRefreshFailed);
				}
			}
		}

		private boolean isTokenIssue(TalraTorException exeption) {
			if (exeption == null) {
				throw new IllegalArgumentException("Exception must not be null");
			}
			return (-50501 == exeption.getErrorCode()
					|| -50502 == exeption.getErrorCode());
		}
	}

	private class GetNewTokenTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				String newToken = refreshToken.getNewToken();
				token = newToken;
				startTimerFirst();
			}
			catch (TalraTorException ex) {
				logger.error("Can't get a new token: " + ex.getMessage());
				// This schedules directly rather than through startTimer, so no next refresh time
				// is logged.
				timer.schedule(new RefreshTimerTask(), delayTimeAfterRefreshFailed);
			}
		}

	}
}

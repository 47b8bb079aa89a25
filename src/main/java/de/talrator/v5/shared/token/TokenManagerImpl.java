/*
 * Keeps a current access token and renews it on a background Timer ahead of its JWT exp claim.
 * init stores the token and starts a chain of one-shot tasks. A successful refresh or fetch
 * reschedules from the new token's expiry, while a failure retries after a fixed pause. The
 * refresh path hands the old token to the TokenRefresher; the fetch path asks it for a fresh one.
 */
package de.talrator.v5.shared.token;

import de.talrator.v5.shared.util.TalraTorException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;

/**
 * TokenManager based on key from token. Token has expiration time, and will be refreshed
 * using refreshToken object 2 minutes before expire. If token acuired is already expired it will
 * be refresh rigth now instead of 2 minutes top expire
 */
public class TokenManagerImpl implements TokenManager {
    /**
     * Volatile because timer tasks replace it on the Timer thread while getToken is read from
     * other threads.
     */
    private volatile String token;
    private Timer timer;
    private JwtConsumer jwtConsumer;
    private TokenRefresher refreshToken;
    /**
     * Lead time subtracted from exp; the pause below applies after any failed renewal.
     */
    private long delayTimeBeforeExpired = TimeUnit.MINUTES.toMillis(2);
    private long delayTimeAfterRefreshFailed = TimeUnit.SECONDS.toMillis(20);
    private final Logger logger = LogManager.getLogger(getClass().getName());

    @Override
    public void init(String currentToken, TokenRefresher refreshToken) {
        this.refreshToken = refreshToken;

        // Claims are parsed here only to read exp; a processToClaims failure, such as an
        // unparsable token, sends startTimerFirst into its fetch-new-token path.
        jwtConsumer = new JwtConsumerBuilder()
                .setSkipSignatureVerification() // skip signature verification
                .build();

        this.token = currentToken;
        // A new Timer on each init, since a cancelled Timer cannot schedule again.
        timer = new Timer();
        startTimerFirst();
    }

    @Override
    public void shutdown() {
        if (timer != null) {
            // Only drops pending tasks; token is not cleared, so getToken keeps returning the last
            // value.
            timer.cancel();
        }
    }

    @Override
    public String getToken() {
        return token;
    }

    private long getExpirationDate() throws MalformedClaimException, InvalidJwtException {
        JwtClaims jwtClaims = jwtConsumer.processToClaims(token);
        return jwtClaims.getExpirationTime().getValue();
    }


    /**
     * Both values are read at each scheduling, so calling this after init affects only later
     * schedules.
     */
    protected void setDelayTimer(long timeBeforeExpired, long timerRepeatAfterError) {
        this.delayTimeBeforeExpired = timeBeforeExpired;
        this.delayTimeAfterRefreshFailed = timerRepeatAfterError;
    }

    private long getDelayTime() throws InvalidJwtException, MalformedClaimException {
        long now = new Date().getTime();
        // exp is in epoch seconds; with exp 10 minutes ahead, refreshStart is 8 minutes ahead,
        // giving a delay of 480000 ms.
        long expirationDate = TimeUnit.SECONDS.toMillis(getExpirationDate());
        long refreshStart = expirationDate - delayTimeBeforeExpired;
        // refresh immediately if the refresh point already lies in the past
        return Math.max(0, refreshStart - now);
    }

    private void startTimerFirst() {
        try {
            startTimer(new RefreshTimerTask(), getDelayTime());
        } catch (InvalidJwtException | MalformedClaimException ex) {
            logger.error("Current token is invalid.");
            startTimer(new GetNewTokenTimerTask(), delayTimeAfterRefreshFailed);
        }
    }

    private void startTimer(TimerTask task, long delay) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        long now = new Date().getTime();
        logger.info("Token will be refreshed at: " + sdf.format(new Date(now + delay)));
        timer.schedule(task, delay);
    }

    private class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                String newToken = refreshToken.refreshToken(token);
                token = newToken;
                startTimerFirst();
            } catch(TalraTorException ex) {
                // -50501 and -50502 are the codes TokenValueProviderImpl uses for invalid and
                // expired tokens, so a brand-new token is fetched; any other error retries the
                // refresh with the same token.
                if (isTokenIssue(ex)) {
                    startTimer(new GetNewTokenTimerTask(), delayTimeAfterRefreshFailed);
                } else {
                    startTimer(new RefreshTimerTask(), delayTimeAfterRefreshFailed);
                }
            }
        }
        private boolean isTokenIssue(TalraTorException exeption) {
            if (exeption == null) {
                throw new IllegalArgumentException("Exception must not be null");
            }
            return exeption.getErrorCode() == -50501 ||
                    exeption.getErrorCode() == -50502;
        }
    }

    private class GetNewTokenTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                String newToken = refreshToken.getNewToken();
                token = newToken;
                startTimerFirst();
            } catch (TalraTorException ex) {
                logger.error("Can't get a new token: " + ex.getMessage());
                // Falls back to refreshing the unchanged token after the pause; scheduled
                // directly, so no planned-time line is logged.
                timer.schedule(new RefreshTimerTask(), delayTimeAfterRefreshFailed);
            }
        }
    }
}

/*
 * Counts failed SRTP authentications for one stream and reports them to the VideoProfileHandler as
 * status codes. A failure run logs and sends an error status on its first failure and then on
 * every 10000th one. The next success after a report sends status 0 once and starts the count
 * again.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SrtpAuthenticationHandler
{
    private final Logger logger;
    private final VideoProfileHandler listener;

    /**
     * Checked before it is incremented, so counts 0, 10000 and 20000 report: the 1st, 10001st and
     * 20001st failures.
     */
    private int srtpUnauthenticatedPacketCounter = 0;
    private boolean srtpAuthenticationErrorStatusSet;

    public SrtpAuthenticationHandler(VideoProfileHandler listener)
    {
        this.logger = LogManager.getLogger(getClass().getName());
        this.listener = listener;
    }

    public void authenticationFailed()
    {
        // report only every 10000th failed packet
        if (this.srtpUnauthenticatedPacketCounter++ % 10_000 == 0)
        {
            logger.error("SRTP authentication failed for " + this);
            this.listener.sendStatusService(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
            // Later reports leave this true; authenticationSuccessful clears it only once.
            this.srtpAuthenticationErrorStatusSet = true;
        }
    }

    public void authenticationSuccessful()
    {
        // Only a success after a reported failure clears the status. Resetting the counter makes
        // the next failure report at once.
        if (this.srtpAuthenticationErrorStatusSet)
        {
            this.srtpUnauthenticatedPacketCounter = 0;
            this.listener.sendStatusService(0);
            this.srtpAuthenticationErrorStatusSet = false;
        }
    }
}

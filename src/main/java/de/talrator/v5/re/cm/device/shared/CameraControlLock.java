/*
 * Tracks which client holds the camera control and until when, so that other clients are refused
 * while the lock is alive. lock stores the user, the client ID and an absolute expiry time.
 * isControlGranted lets the holder renew that expiry and grants any other client only when no live
 * lock exists. unlock resets all three fields to their unset values.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

//-----------------------------------------------------------------------------
// Klasse zum Locken der Kamerasteuerung im Video Monitor
//-----------------------------------------------------------------------------

public class CameraControlLock
    {

    private final static String CLASS_NAME = "de.talrator.v5.re.cm.shared.VideoSrv.CameraControlLock";

    private String userName = "<unknown>";
    private long clientId = -1;
    private long timeoutTime = -1;
    private boolean clientHasLock = false;

    private final Logger logger = LogManager.getLogger(this.getClass().getName());

    //-------------------------------------------------------------------------
    // Herausfinden, ob der Client >clientID< ein Recht auf die CameraControl hat
    // Prüft, ob das Lock noch "lebt" und erneuert das Lock gegebenenfalls
    //-------------------------------------------------------------------------

    public boolean isControlGranted (long clientID, long timeout)
        {
        // The holder is always granted, and its expiry moves to now plus timeout, so a client that
        // keeps asking keeps the lock. This match happens even when the lock has already expired.
        if (this.clientId == clientID)
            {
            this.clientHasLock = true;

            this.timeoutTime = System.currentTimeMillis() + timeout;

            return true;

            }

        // For any other client clientHasLock is reset, and control is granted only when no lock is
        // alive. Example: a lock set at 1000 with timeout 5000 expires at 6000, so another client
        // asking at 3000 is refused; at 6000 or later it is granted, since islocked is then false.
        this.clientHasLock = false;

        //-------------------------------------------------------------------------
        // Locked and not timed out gleich nicht erteilt
        //-------------------------------------------------------------------------

        return ! this.islocked() || this.isTimedOut();

        }

    //-------------------------------------------------------------------------
    // Das Lock auf diesen Client setzen
    //-------------------------------------------------------------------------

    public void lock (String userName, long clientID, long timeout)
        {
        // Overwrites any existing lock without checking who holds it, and leaves clientHasLock
        // unchanged. timeout is relative in milliseconds and is stored as an absolute time.
        this.userName = userName;
        this.clientId = clientID;
        this.timeoutTime = System.currentTimeMillis() + timeout;

        }

    public void unlock()
        {
        // An expiry of -1 makes both islocked and isTimedOut false, so every client is granted
        // afterwards.
        this.userName = "<unknown>";
        this.clientId = -1;
        this.timeoutTime = -1;
        }

    // Unlocks me
    public void unlock (VideoServiceClientRequestHandler videoServiceClientRequestHandler)
        {
        // A mismatch is only logged; the lock is released no matter who calls.
        if (this.clientId != videoServiceClientRequestHandler.getClientID())
            {
            this.logger.error("Lock for camera control of " + this + " not held by [" + videoServiceClientRequestHandler + "]");
            }
        this.unlock();

        }

    //-------------------------------------------------------------------------
    // Klärt, ob die Zeit abgelaufen ist und ob das Lock gesetzt ist
    //-------------------------------------------------------------------------

    public boolean isTimedOut ()
        {
        // The timeoutTime > 0 check keeps the unset value -1 from counting as expired.
        return (this.timeoutTime > 0) && (this.timeoutTime < System.currentTimeMillis());

        }

    public boolean islocked ()
        {
        // A lock is alive only strictly before its expiry; after unlock it is never alive.
        return this.timeoutTime > System.currentTimeMillis ();

        }

    //-------------------------------------------------------------------------
    // GET
    //-------------------------------------------------------------------------

    public String getUsername()
        {
        return this.userName;
        }

    public long getClientId()
        {
        return this.clientId;
        }

    public long getTimeoutTime()
        {
        return this.timeoutTime;
        }

    public boolean getClientHasLock()
        {
        // Set only by isControlGranted, so it tells whether the last client checked there was the
        // holder, not whether lock was called.
        return this.clientHasLock;
        }

    public String toString ()
        {
        // After unlock, the Timeout part shows new Date(-1), one millisecond before the epoch.
        String sThis = "de.talrator.v5.re.cm.shared.VideoSrv.CameraControlLock" + "@" + Integer.toHexString(this.hashCode());

        return      "["
                  + sThis.substring(sThis.lastIndexOf('.')+1)
                  + ", Username=["
                  + this.userName
                  + "]"
                  + ", ClientID=["
                  + Basic.longToFormattedString (this.clientId)
                  + "], Timeout=["
                  + new Date (this.timeoutTime)
                  + "]";
        }

    }

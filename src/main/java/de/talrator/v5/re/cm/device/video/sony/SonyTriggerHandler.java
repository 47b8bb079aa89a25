package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Handler class for server push trigger access to Sony network cameras.
 */
public final class SonyTriggerHandler extends GenericEventTriggerHandler implements HttpServerPushListenerIntf
{

    private static final String CLASS_NAME = SonyTriggerHandler.class.getName();
    /** The polling interval in seconds */
    private static final int DEFAULT_POLLING_INTERVAL = 1;

    private NetworkParameter networkParameter;

    /**
     * Null whenever no push connection is running; run() creates a new one on its next pass after
     * this is cleared.
     */
    private HttpServerPushHandler httpServerPushHandlerTrigger;

    /** Name of the tampering event, acts as key and as event name */
    private static final String EVENTNAME_TAMPERING = "Tampering";
    /** Enable tampering events. */
    private static final String URL_TAMPERING_ENABLE = "/command/tamper.cgi?TamperingFunc=on";
    /** Clear tampering status. */
    private static final String URL_TAMPERING_CLEAR = "/command/tamper.cgi?TamperingStatusClear=on";
    /** URL to get alarm data */
    private static final String URL_ALARMDATA = "/command/alarmdata.cgi?interval="+DEFAULT_POLLING_INTERVAL;
    /**
     * Constructor
     * @param motionRecording the mr for which to watch events
     */
    public SonyTriggerHandler(MotionRecording motionRecording)
    {
        super(motionRecording);
    }

    /**
     * {@inheritDoc}
     */
    public final void run()
    {
        try
        {
             networkParameter = device.getDeviceCnf().getNetworkParameter();
             // allow enough time for the camera to deliver the complete http response
             networkParameter.setSoTimeout(8000);
             networkParameter.setIgnoreSoTimeout(false);
        }
        catch (ConfigurationException configurationException)
        {
            logger.error("Starting ServerPushHandler for Events failed. Device="+device, configurationException);
            // Without network parameters the thread ends and no alarm polling takes place.
            return;
        }

        // before we get started, we may need to configure tampering on the camera
        try
        {
            if(this.isTamperingActivated())
            {
                // Enabling comes before clearing so the camera starts with a reset tampering
                // status.
                NetworkHelper.readGetRequest(networkParameter, URL_TAMPERING_ENABLE, Integer.MAX_VALUE, false, null, true);
                NetworkHelper.readGetRequest(networkParameter, URL_TAMPERING_CLEAR, Integer.MAX_VALUE, false, null, true);
            }
        }
        catch (TalraTorException talratorException)
        {
            // Tampering setup failures are only logged; alarm polling still starts.
            logger.warn("Couldn't configure tampering on camera, tampering might not work: " + talratorException.getMessage() + ", Device="+device);
        }
        catch (ConfigurationException configurationException)
        {
            logger.warn("Couldn't configure tampering on camera, tampering might not work: " + configurationException.getMessage() + ", Device="+device);
        }

        while (!isShutdown())
        {
            synchronized (this)
            {
                if (httpServerPushHandlerTrigger == null && !isShutdown())
                {
                    httpServerPushHandlerTrigger = new HttpServerPushHandler();
                    int errorCode = httpServerPushHandlerTrigger.init(this, networkParameter, URL_ALARMDATA);
                    if (errorCode == 0)
                    {
                        httpServerPushHandlerTrigger.startServerPush(true);
                    }
                    else
                    {
                        logger.error("Error [" + errorCode + "] with " + httpServerPushHandlerTrigger);
                        // Dropping the failed handler makes the next loop pass retry init after the
                        // one-second sleep instead of giving up.
                        httpServerPushHandlerTrigger = null;
                    }
                }
            }

            // give the camera and our app some time to rest
            try
            {
                // An interrupt only shortens the pause; the loop ends only through isShutdown().
                Thread.sleep(1000);
            }
            catch (java.lang.InterruptedException interruptedException)
            {
                // all good if we are interrupted
            }
        }
        synchronized (this)
        {
            if (httpServerPushHandlerTrigger != null)
            {
                httpServerPushHandlerTrigger.shutdown();
                httpServerPushHandlerTrigger = null;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void deliverContent(HttpServerPushContent httpServerPushContent)
    {
        try
        {
            // A fresh map per push keeps values from an earlier push from firing events again.
            Map<String,String> content = new HashMap<String,String>();
            Tools.parseParameters (content, new String(httpServerPushContent.getContentBody()));
            for(GenericEventTriggerCnf event : genericEventTriggerCnfs)
            {
                if(event == null || !event.isEnabled()) continue;
                String eventType = event.getGenericEventTriggerType();
                // An event fires only when its type is present with the exact value "1"; a missing
                // key or any other value is ignored.
                if (content.containsKey(eventType) && content.get(eventType).equals("1"))
                {
                    forwardTrigger(event);
                    // The camera's tampering status is cleared only after the trigger was
                    // forwarded, so the next tampering can be reported again.
                    if(eventType.equals(EVENTNAME_TAMPERING))
                    {
                        try
                        {
                            // the tampering event has been forwarded, so we can clear the tampering status of the camera
                            NetworkHelper.readGetRequest(networkParameter, URL_TAMPERING_CLEAR, Integer.MAX_VALUE, false, null, true);
                        }
                        catch (TalraTorException talratorException)
                        {
                            // Failure here is only logged; the remaining configured events in this
                            // push are still checked.
                            logger.warn("Couldn't clear tampering status of camera, tampering might be triggered again. Device="+device);
                        }
                    }
                }
            }
        }
        catch (ConfigurationException configurationException)
        {
            // A configuration error ends evaluation of this push; later pushes are evaluated
            // again.
            logger.error("Reading configuration from "+device+" failed", configurationException);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final int shutdown()
    {
        // quickly return if already down, otherwise execute needed steps the shutdown the whole thing
        if (isShutdown())
        {
            // Repeated calls do nothing once shut down.
            return 0;
        }
        synchronized (this)
        {
            if (httpServerPushHandlerTrigger != null)
            {
                httpServerPushHandlerTrigger.shutdown();
                httpServerPushHandlerTrigger = null;
            }
        }
        // The push connection is closed before the base shutdown so it is not left open.
        super.shutdown();
        return 0;
    }

    /**
     * It may happen that errors will be occur in this serverpush handler.
     * In this case the serverpush object will be shutdown.
     *
     * @param status   major status
     */
    public final void sendStatusService(int status)
    {
        if (isShutdown())
        {
            // We are already in the shutdown mode.
            return;
        }

        // A status of 0 leaves the connection running; only nonzero values tear it down.
        if (status != 0)
        {
            if (httpServerPushHandlerTrigger != null)
            {
                httpServerPushHandlerTrigger.shutdown();
                httpServerPushHandlerTrigger = null;
            }
        }
    }

    /**
     * If network problems were occurred then this method will be called.
     * The current method notifies this triggerhandler.
     */
    public final void notifyForNetworkProblems()
    {
        // Any nonzero status drops the current push connection, so a network problem leads to a
        // fresh connection about one second later.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    /**
     * This helper method is used to check if we need to enable tampering events on a camera,
     * basically we do it as soon as any of the tampering events is activated
     *
     * @return true if tampering is used, false otherwise
     * @throws ConfigurationException
     */
    private boolean isTamperingActivated() throws ConfigurationException
    {
        for(GenericEventTriggerCnf event : genericEventTriggerCnfs)
        {
            if(event==null || !event.isEnabled()) continue;
            String eventType = event.getGenericEventTriggerType();
            // The name match is case sensitive; disabled and null entries never enable tampering.
            if(eventType.equals(EVENTNAME_TAMPERING))
            {
                return true;
            }
        }
        return false;
    }
}

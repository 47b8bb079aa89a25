/*
 * Sets up motion and tamper detection for a Hikvision-style camera and turns its pushed alert
 * events into calls on the owning HardwareMotionDetection. init stores that listener, tries to
 * register a VMD event trigger and to read the motion detection settings, and warns when the
 * shelter alarm is off. It then opens an HTTP server push stream on the alert URL with this object
 * as receiver. deliverContent parses each pushed XML body: an active motion alarm calls
 * evaluateWindow(0), and an active shelter alarm triggers tampering evaluation and a tampering
 * event at most once per 10 s. Stream status errors go to the listener, and shutdown closes the
 * stream.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class HikvisionMotionDetectionHandler extends MotionDetectionHandler
        implements HttpServerPushListenerIntf
{
    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.hikvision.HikvisionMotionDetectionHandler";

    /**
     * Created in init, and shut down and cleared in shutdown.
     */
    private HttpServerPushHandler httpServerPushHandler = null;
    /**
     * The device's network parameters, handed to the push handler after a 10 s socket timeout is
     * set on them.
     */
    private NetworkParameter networkParameter = null;

    private HikvisionDevice hikvisionDevice;
    /**
     * Time of the last tampering event sent, in epoch milliseconds; it starts at 0, so the first
     * shelter alarm always passes the 10 s throttle.
     */
    private long lastTamperingEventSent;
    /**
     * Set when a tampering event is sent, and cleared by a later non-shelter event that arrives
     * more than 5 s after it.
     */
    private boolean tamperingStatus = false;

    public HikvisionDevice getHikvisionDevice()
    {
        // Needs listener, which init sets; called before init, this throws a NullPointerException.
        if(hikvisionDevice == null)
            hikvisionDevice = (HikvisionDevice) listener.getVideoSrv().getDevice();
        return hikvisionDevice;
    }

    public HikvisionMotionDetectionHandler()
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * A new builder per parse, with external general and parameter entities and external DTD
     * loading turned off, so parsing does not resolve outside entities or load an external DTD.
     */
    private static SAXBuilder createSaxBuilder()
    {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }


    /**
     * Init the handler.
     *
     * @param hardwareMotionDetection motion detection
     * @return errorcode || 0 if everything was just fine ;-)
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
    {
        StringBuilder sb = new StringBuilder();
        boolean motionWorks = false;
        this.listener = hardwareMotionDetection;
        // Without a listener, nothing is configured and the SSL missing-argument code is returned.
        if(this.listener == null)
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        String url;
        try
        {
            // Fetched inside the first try; if this line throws, networkParameter stays null and
            // the push setup below fails into its Exception catch with ERR_CM_ARG_INVALID.
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            url = "/Event/triggers/";

            // Two device types use trigger and notification id 2; all others use id 1.
            int id = 1;
            if(getHikvisionDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_572
               || getHikvisionDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_57A)
                id = 2;
            sb.append("<EventTrigger>");
            sb.append("<id>").append(id).append("</id>");
            sb.append("<eventType>VMD</eventType>");
            sb.append("<eventDescription>VMD Event is detected.</eventDescription>");
            sb.append("<EventTriggerNotificationList>");
            sb.append("<EventTriggerNotification>");
            sb.append("<id>").append(id).append("</id>");
            sb.append("<notificationMethod>email</notificationMethod>");
            sb.append("<notificationRecurrence>beginning</notificationRecurrence>");
            sb.append("</EventTriggerNotification>");
            sb.append("</EventTriggerNotificationList>");
            sb.append("</EventTrigger>");
            getHikvisionDevice().getHttpHandler().readPutRequest(url, sb.toString());
            // A successful PUT alone is enough for motionWorks; a failure falls through to the
            // second probe.
            motionWorks = true;
        }
        catch(Exception ex)
        {
            // No worries, if there was an exception on this way, let's try another possibility :-)
        }
        try
        {
            // Second probe: any response that parses sets motionWorks, even when enabled is false,
            // which is only logged.
            url = "/MotionDetection/1";
            String xmlString = getHikvisionDevice().getHttpHandler().readGetRequest(url);
            // drop everything up to and including the first '>' and everything after the last '>'
            xmlString = xmlString.substring(xmlString.indexOf(">") + 1, xmlString.lastIndexOf(">") + 1);

            ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());

            Document alarmData = createSaxBuilder().build(bais);
            Element root = alarmData.getRootElement();
            Namespace ns = root.getNamespace();
            Element enabled = root.getChild("enabled", ns);
            if(enabled != null)
            {
                if(enabled.getText().equals("false"))
                {
                    logger.error("Exception while starting Motion detection for " + this
                                 + ". Please make sure motion detection is enabled.");
                }
            }
            motionWorks = true;
        }
        catch(Exception ex)
        {
            // motionWorks stays false if both attempts failed
        }
        // Only when both the trigger PUT and the settings read failed does init stop here, before
        // the tampering check and the push stream.
        if(!motionWorks)
        {
            logger.error("Error while testing connectivity to motion detection for " + this.listener.getVideoSrv());
            return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
        }
        // init Tampering Detection
        try
        {
            // The channel in the URL is the video source's server entry number, e.g. 1 gives
            // /Video/inputs/channels/1/shelterAlarm. The check is a plain text match on the exact
            // tag, and a missing or disabled shelter alarm only logs a warning while init goes on.
            String shelterAlarmString = getHikvisionDevice().getHttpHandler()
                    .readGetRequest("/Video/inputs/channels/"
                                    + listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo()
                                    + "/shelterAlarm");
            if(!shelterAlarmString.contains("<enabled>true</enabled>"))
                logger.warn("Tampering not enabled on " + listener + ". Please enable Tampering on Device.");
        }
        catch(ConfigurationException | TalraTorException ex)
        {
            logger.error("Exception while checking for Tampering Detection on " + listener, ex);
        }

        int errorCode;
        url = "/Event/notification/alertStream";

        try
        {
            try
            {
                // The 10 s socket timeout is set on networkParameter before the push handler's
                // init receives it.
                networkParameter.setSoTimeout(10 * 1000);
                httpServerPushHandler = new HttpServerPushHandler();
                // The result is the push handler's init code when that fails, and otherwise
                // startServerPush's code; 0 means the stream was started.
                if((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0)
                    logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
                else
                    errorCode = httpServerPushHandler.startServerPush(true);
            }
            catch(Exception e)
            {
                logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(", e);
                errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }
        catch(Throwable ex)
        {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }
        return errorCode;
    }

    /**
     * Shuts this handler down.
     *
     * @return errorcode or 0 if there was no error
     */
    @Override
    public int shutdown()
    {
        // When startShutdown returns true, the method returns 0 at once without touching the push
        // handler or the base class.
        if(startShutdown(CLASS_NAME))
            return 0;

        // The push handler is shut down and cleared before the base class shutdown runs.
        if(this.httpServerPushHandler != null)
        {
            this.httpServerPushHandler.shutdown();
            this.httpServerPushHandler = null;
        }
        super.shutdown();
        return 0;
    }

    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public void sendStatusService(int statusCode)
    {
        // After shutdown, statuses are ignored; while running, only a non-zero code makes the
        // listener handle network problems.
        if(isShutdown(CLASS_NAME))
            return;

        if(statusCode != 0)
            this.listener.notifyForNetworkProblems();
    }

    @Override
    public void notifyForNetworkProblems()
    {
        // Routed through sendStatusService with a non-zero code, so the listener is told unless
        // this handler is shut down.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent)
    {
        byte[] content = httpServerPushContent.getContentBody();
        // Bodies without content are ignored; each body is parsed as one XML document whose root
        // holds eventDescription and eventState in the root's own namespace.
        if(content != null)
        {
            try
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(content);

                Document alarmData = createSaxBuilder().build(bais);
                Element root = alarmData.getRootElement();
                Namespace ns = root.getNamespace();
                Element eventDescription = root.getChild("eventDescription", ns);
                // Motion matching is case-sensitive: the description must be exactly Motion alarm
                // and the state exactly active.
                if(eventDescription != null && eventDescription.getText().equals("Motion alarm"))
                {
                    Element eventState = root.getChild("eventState", ns);
                    if(eventState != null && eventState.getText().equals("active"))
                    {
                        if(listener != null)
                        {
                            listener.evaluateWindow(0);
                        }
                    }
                }

                eventDescription = root.getChild("eventDescription", ns);
                // Tampering matching ignores case, so ShelterAlarm alarm and shelteralarm alarm
                // both match, as do Active and active.
                if(eventDescription != null && eventDescription.getText().toLowerCase().equals("shelteralarm alarm"))
                {
                    Element eventState = root.getChild("eventState", ns);
                    if(eventState != null && eventState.getText().toLowerCase().equals("active"))
                    {
                        // Needs tampering enabled on the video source and more than 10 s since the
                        // last sent event: with one sent at t, a repeat at t + 8000 ms is dropped
                        // and one at t + 10001 ms is sent.
                        if(listener != null
                           && listener.getVideoSrv().getVideoSourceCnf().isEnableTampering()
                           && System.currentTimeMillis() > lastTamperingEventSent + 10 * 1e3)
                        {
                            // The timestamp is stored before evaluation and sending, so a failure
                            // there still starts a new 10 s throttle window.
                            lastTamperingEventSent = System.currentTimeMillis();
                            ((LiveCameraSrv) listener.getVideoSrv()).evaluateTampering();
                            listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
                            tamperingStatus = true;
                        }
                    }
                }
                else if(tamperingStatus && System.currentTimeMillis() > lastTamperingEventSent + 5 * 1e3)
                //just wait a while before saying there is no tampering again
                {
                    // Reached only for events other than a shelter alarm, so an inactive shelter
                    // alarm does not clear the flag; a motion event arriving 6 s after the last
                    // tampering event does.
                    tamperingStatus = false;
                }
            }
            catch(ConfigurationException ex)
            {
                // Configuration errors from the tampering path and XML or I/O errors are logged
                // separately; other runtime exceptions leave the method.
                logger.error("Exception while reading motion detection or tampering data: " + ex.getMessage());
            }
            catch(JDOMException | IOException ex)
            {
                logger.error("Exception while reading motion detection data: " + ex.getMessage());
            }
        }
    }
}

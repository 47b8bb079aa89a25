/*
 * Listens to an Axis camera's RTSP event metadata stream, in place of the HTTP server push its
 * superclass opens, and turns ONVIF notification messages into motion windows, tampering alarms
 * and video loss events. init reuses the superclass's host resolution and motion check, then
 * builds RTSPStreamSettings with video off and metadata routed to this object, and starts the RTSP
 * handler. processData receives each metadata packet; motion windows go to
 * listener.evaluateWindow, while tampering and channel connect changes go to the video source and
 * its core, throttled by this object's timestamp fields. Status codes and network errors reach the
 * listener through sendStatusService, and shutdown stops the RTSP handler before the superclass
 * shutdown runs.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * RTSP motion detection handler for Axis.
 */
public class AxisRTSPMotionDetectionHandler extends AxisMotionDetectionHandler implements RTSPHandlerIntf
{
    /** Classname for logging */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.AxisRTSPMotionDetectionHandler";

    /**
     * RTSP session taken from the stream settings in init; shutdown stops it and sets it to null
     * so a later call skips it.
     */
    private RTSPHandlerSuper rtspHandler = null;
    /**
     * Time in ms of the last tampering event sent; with Long.MIN_VALUE, Long.MIN_VALUE + 10000 is
     * still far below the current time, so the first tampering event always passes the 10 second
     * check.
     */
    private long lastTamperingEventSent = Long.MIN_VALUE;
    /**
     * Start in ms of the current video loss, or Long.MIN_VALUE while the channel is connected;
     * sendVideoLossEvent uses it both as the loss flag and as the start of the 5 second wait.
     */
    private long videoLossSince = Long.MIN_VALUE;
    /**
     * Marks that the alarm for the current loss was raised, so later disconnected messages of the
     * same loss raise no second alarm; it is reset when a new loss starts.
     */
    private boolean videoLossAlarmTriggered = false;
    /**
     * Time in ms of the last video loss event sent to the core; it starts at 0, so the first check
     * against 0 + 5000 passes.
     */
    private long lastVideoLossEventSent;

    /**
     * Creates logger for {@link AxisRTSPMotionDetectionHandler}.
     */
    public AxisRTSPMotionDetectionHandler()
    {
        // The superclass constructor sets its own logger; it is replaced here so log lines carry
        // this class's name.
        super();
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.talrator.v5.re.cm.device.video.axis.AxisMotionDetectionHandler#init(de.talrator.v5.re.cm.device.shared.
     * motiondetection.HardwareMotionDetection)
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
    {
        int errorCode;

        // The listener must be set first, because initialMDCheckAndGroupInitialization reaches the
        // device and its configuration through it.
        listener = hardwareMotionDetection;
        if (listener == null)
        {
            // A null listener ends init with this error before any request reaches the camera.
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }

        // Resolves the host, creates networkParameter and fills the detection groups; a non-zero
        // code, such as motion detection disabled on the camera or a failed request, stops init
        // before any RTSP session opens.
        if ((errorCode = initialMDCheckAndGroupInitialization()) != 0)
        {
            return errorCode;
        }

        try
        {

            // The host comes from the networkParameter created in the check above, so the resolved
            // host is used; the port is not in the URL but passed to init as 554.
            String rtspUrl = "rtsp://" + networkParameter.getHost() + "/axis-media/media.amp?video=0&event=on";

            final RTSPStreamSettings rtspStreamSettings = new RTSPStreamSettings();
            // Set before rtspStreamSettings.init, which receives networkParameter.getSoTimeout(),
            // so the stream uses 10000 ms.
            networkParameter.setSoTimeout(10000);

            // This object is passed as the RTSP callback, so onNetworkError, setSSRCfromRTSP and
            // sendDescribeResponse are called on it; transport is RTP over UDP unicast.
            rtspStreamSettings.init(this, networkParameter, 554, rtspUrl, false,
                    TransmissionType.RTP_OVER_UDP_UNICAST, networkParameter.getSoTimeout());

            // Video is disabled and metadata is routed to this object, so the stream serves only
            // the event packets that processData parses.
            rtspStreamSettings.setIsVideoEnabled(false);
            rtspStreamSettings.enableMetadata(this);
            rtspStreamSettings.setMetadataTimeout(0);
            // The device's keepAliveResponse flag decides whether keep-alives are used for
            // timeouts.
            boolean keepAliveResponse = ((AxisDevice)listener.getVideoSrv().getDevice()).keepAliveResponse;
            rtspStreamSettings.setKeepAliveForTimeouts(keepAliveResponse);

            // Kept in a field so shutdown can stop the session later.
            rtspHandler = rtspStreamSettings.getRTSPHandler();

            /** Setup listener */
            if ((errorCode = rtspHandler.start()) != 0)
            {
                // A failed start is logged and its code returned; rtspHandler stays assigned, so
                // shutdown still calls its shutdown.
                logger.error("Starting RTSP Handler failed with errorCode: " + errorCode + " for " + this);
            }
        }
        catch (Exception e)
        {
            logger.error("Reading configuration from failed " + listener.getVideoSrv().getDevice(), e);
            // Any Exception during setup maps to ERR_CM_ARG_INVALID; this catch comes first, so
            // only non-Exception throwables reach the next one.
            errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        catch (Throwable ex)
        {
            logger.error(ex, ex);
            // Errors and other throwables are logged and map to ERR_CM_SERVERPUSHSTREAM_CLOSED.
            errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }

        return errorCode;
    }

    @Override
    public int shutdown()
    {
        // A true result from startShutdown ends the call with 0 before any cleanup.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        if (rtspHandler != null)
        {
            // The RTSP session is stopped before super.shutdown, which clears the groups; the
            // superclass push handler is never created by this class's init.
            rtspHandler.shutdown();
            rtspHandler = null;
        }
        super.shutdown();
        return 0;
    }

    /**
     * Sends status service to the HW layer in case of an error.
     * 
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#sendStatusService(int)
     */
    @Override
    public void sendStatusService(int statusCode)
    {
        // For asynchronous shutdown logic entry check is needed
        if (isShutdown(CLASS_NAME))
        {
            // Once shut down, status codes are dropped, so late callbacks from the stream don't
            // reach the listener.
            return;
        }
        // Zero means no problem and is ignored; any other code is logged with the source's content
        // name and forwarded to listener.notifyForNetworkProblems.
        if (statusCode != 0)
        {
            logger.error(Basic.generateIndentedMultiLineLog(new String[] {"Problems with motion detection of camera ["
                    + listener.getVideoSrv().getContentName() + "]"}));

            /** additional error handling */
            listener.notifyForNetworkProblems();
        }

    }

    /**
     * Parses the metadata packet (a 12 byte header followed by an ONVIF metadata XML document) and forwards motion,
     * tampering and video loss events.
     * <p>
     * Example payload:
     * 
     * <pre>
     * &lt;tt:MetadataStream xmlns:tt="http://www.onvif.org/ver10/schema"&gt;
     *  &lt;tt:Event&gt;
     *   &lt;wsnt:NotificationMessage xmlns:wsnt="http://docs.oasis-open.org/wsn/b-2"&gt;
     *    &lt;wsnt:Message&gt;
     *     &lt;tt:Message&gt;
     *      &lt;tt:Source&gt;&lt;tt:SimpleItem Name="Window" Value="0"/&gt;&lt;/tt:Source&gt;
     *      &lt;tt:Data&gt;&lt;tt:SimpleItem Name="Motion" Value="1"/&gt;&lt;/tt:Data&gt;
     *     &lt;/tt:Message&gt;
     *    &lt;/wsnt:Message&gt;
     *   &lt;/wsnt:NotificationMessage&gt;
     *  &lt;/tt:Event&gt;
     * &lt;/tt:MetadataStream&gt;
     * </pre>
     */
    @Override
    public void processData(byte[] bytes)
    {
        // skip the 12 byte header in front of the XML payload
        byte[] content = Arrays.copyOfRange(bytes, 12, bytes.length);

        // Reads the payload without its header; SAXBuilder parses from this stream, not from
        // contentString.
        ByteArrayInputStream bais = new ByteArrayInputStream(content);
        String contentString = null;
        try
        {
            // Decoded with the platform default charset for the check and for logging only.
            contentString = new String(content);
            if (logger.isDebugEnabled())
            {
                logger.info("Metadata content String: " + contentString);
            }

            // Only payloads that start with '<' are parsed; any other payload is dropped silently.
            if (contentString.startsWith("<"))
            {
                // parse XML without resolving external entities or DTDs
                SAXBuilder saxBuilder = new SAXBuilder();
                // External general and parameter entities and external DTD loading are turned off
                // before parsing.
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Malformed XML raises JDOMException or IOException, caught at the end, so the
                // whole packet is dropped.
                Document document = saxBuilder.build(bais);
                // get root element (MetadataStream)
                Element root = document.getRootElement();
                // Each lookup uses the namespace of the element just found, so the code follows
                // whatever namespace the camera uses at each level instead of a fixed URI.
                Namespace onvifNamespace = root.getNamespace();
                Element event = root.getChild("Event", onvifNamespace);

                if (event != null)
                {
                    onvifNamespace = event.getNamespace();

                    // iterate over all children
                    List eventChildren = event.getChildren();
                    // A packet may carry several notification messages; each Element child named
                    // NotificationMessage is handled in turn and anything else is skipped.
                    for (Object eventChild : eventChildren)
                    {

                        // various event information related elements
                        if (eventChild instanceof Element)
                        {
                            Element notificationMessage = (Element)eventChild;
                            if (notificationMessage.getName().equals("NotificationMessage"))
                            {
                                // this type of messages contains the motion detection messages we are searching for
                                Namespace oasisNamespace = notificationMessage.getNamespace();
                                // The outer Message is looked up in the NotificationMessage
                                // namespace (wsnt in the example), the inner one in the namespace
                                // taken from Event (tt).
                                Element message = notificationMessage.getChild("Message", oasisNamespace);
                                if (message != null)
                                {
                                    // should be one tag named "MESSAGE"
                                    Element message2 = message.getChild("Message", onvifNamespace);
                                    if (message2 != null)
                                    {
                                        // With these defaults a message without Data or SimpleItem
                                        // matches none of the branches below and is ignored.
                                        boolean eventTriggered = false;
                                        String eventName = "";

                                        onvifNamespace = message2.getNamespace();
                                        Element dataElement = message2.getChild("Data", onvifNamespace);
                                        if (dataElement != null)
                                        {
                                            onvifNamespace = dataElement.getNamespace();
                                            Element simpleItem = dataElement.getChild("SimpleItem", onvifNamespace);

                                            if (simpleItem != null)
                                            {
                                                onvifNamespace = simpleItem.getNamespace();

                                                // get Name of simpleItem
                                                // handled "Names": Motion, Tampering, Connected
                                                // - "Motion" means motion detection event
                                                // - "Connected" is sent when a channel is lost or gained
                                                // - "Tampering" is sent when the camera view was tampered with
                                                Attribute name = simpleItem.getAttribute("Name");
                                                // The Data SimpleItem name picks the branch below,
                                                // compared case-insensitively.
                                                eventName = name.getValue();
                                                
                                                // value of simple Item (Triggered or not)
                                                Attribute value = simpleItem.getAttribute("Value");
                                                // Only the exact value "1" counts as triggered; "0"
                                                // or "true" both give false.
                                                eventTriggered = value.getValue().equals("1");
                                            }
                                        }

                                        // get Source
                                        // for example: <tt:Source><tt:SimpleItem Name="Window" Value="0"/></tt:Source>
                                        if (eventTriggered && eventName.toLowerCase().equals("motion"))
                                        {
                                            // For the example payload, Motion=1 with Window=0
                                            // leads to evaluateWindow(0); the window number is
                                            // passed as sent, without a check against the
                                            // superclass's group list.
                                            Element sources = message2.getChild("Source", onvifNamespace);
                                            if (sources != null)
                                            {
                                                Element simpleItem = sources.getChild("SimpleItem", onvifNamespace);
                                                if (simpleItem != null)
                                                {
                                                    Attribute sourceName = simpleItem.getAttribute("Name");
                                                    String nameTxt = sourceName.getValue();

                                                    if (nameTxt.toLowerCase().equals("window"))
                                                    {
                                                        // now get Value
                                                        Attribute sourceValue = simpleItem.getAttribute("Value");
                                                        String windowNr = sourceValue.getValue();

                                                        // A non-numeric window value throws
                                                        // NumberFormatException, caught at the end, which
                                                        // drops the rest of the packet.
                                                        int windowNumber = Integer.parseInt(windowNr);
                                                        if (listener != null)
                                                        {
                                                            listener.evaluateWindow(windowNumber);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                        else if (eventName.toLowerCase().equals("tampering"))
                                        {
                                            // A tampering message with value 0 is ignored; there
                                            // is no tampering-cleared handling.
                                            if (eventTriggered)
                                            {
                                                sendTamperingAlarm();
                                            }
                                        }
                                        else if (eventName.toLowerCase().equals("connected"))
                                        {
                                            // get Source
                                            Element sources = message2.getChild("Source", onvifNamespace);
                                            if (sources != null)
                                            {
                                                Element simpleItem = sources.getChild("SimpleItem", onvifNamespace);
                                                if (simpleItem != null)
                                                {
                                                    Attribute sourceName = simpleItem.getAttribute("Name");
                                                    String nameTxt = sourceName.getValue();

                                                    // check if channel event
                                                    if (nameTxt.toLowerCase().equals("channel"))
                                                    {
                                                        // now get Channel
                                                        Attribute sourceValue = simpleItem.getAttribute("Value");
                                                        String channelNr = sourceValue.getValue();

                                                        // Same parsing as the window number; a non-numeric
                                                        // channel also ends the packet through the outer
                                                        // catch.
                                                        int channelNumber = Integer.parseInt(channelNr);
                                                        // The channel is compared with getServerEntryNo
                                                        // itself, while the superclass matches ImageSource
                                                        // against getServerEntryNo() - 1; entry 1 means
                                                        // channel 1 here and ImageSource=0 there.
                                                        if (super.listener != null)
                                                        {
                                                            // only the channel of this video source is relevant
                                                            if (channelNumber == super.listener.getVideoSrv()
                                                                    .getVideoSourceCnf().getServerEntryNo())
                                                            {
                                                                // Here eventTriggered means connected: value 1
                                                                // reports a regained channel, value 0 a lost one.
                                                                sendVideoLossEvent(eventTriggered);
                                                                if (!eventTriggered)
                                                                {
                                                                    logger.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>Video Loss detected on channel number "
                                                                            + channelNumber);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (ConfigurationException | NumberFormatException | JDOMException | IOException e)
        {
            // Config, number, XML and IO failures are logged with the raw content and end
            // processing of this packet; other runtime exceptions are not caught here.
            logger.warn("Execption [" + e.getMessage() + "] while processing alarm data for " + this, e);
            logger.warn("Metadata Content-String: " + (null == contentString ? "null" : contentString));
        }

    }

    @Override
    public void onNetworkError(int nErrorNr)
    {
        sendStatusService(DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED);
    }

    @Override
    public void setSSRCfromRTSP(String ssrc)
    {
    // Nothing to do here.
    }

    @Override
    public void sendDescribeResponse(RTSPResponse describeResponse)
    {
    // nothing to do here.
    }

    /**
     * Send to camera service
     */
    private void sendTamperingAlarm()
    {
        try
        {
            // Nothing is sent unless tampering is enabled in the video source configuration.
            if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering())
            {

                // At most one event per 10 seconds: with one sent at t=0, one at t=4000 is
                // dropped, at t=10000 still dropped (strict >), at t=10001 sent.
                if ((System.currentTimeMillis() > (lastTamperingEventSent + 10000)))
                {
                    lastTamperingEventSent = System.currentTimeMillis();
                    ((LiveCameraSrv)listener.getVideoSrv()).evaluateTampering();
                    listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
                }
            }
        }
        catch (ConfigurationException ce)
        {
            // A configuration error is only logged; no tampering event is sent for this message.
            logger.error("Error evaluating tampering flag for " + this, ce);
        }
    }

    /**
     * Check if connection to logical channel is lost or gained and sending an alarm in case.
     * 
     * @param connected
     *            true when channel connect gained i.e. logical channel became connected
     */
    private void sendVideoLossEvent(boolean connected)
    {
        try
        {
            // Loss handling runs only when video loss is enabled for the source; otherwise
            // videoLossSince never leaves Long.MIN_VALUE and a reconnect sends nothing.
            if (!connected) // channel is not connected now
            {
                if (super.listener.getVideoSrv().getVideoSourceCnf().isEnableVideoloss())
                {
                    // The first disconnected message of a loss records its start and clears the
                    // triggered flag, so each new loss can raise one alarm.
                    if (this.videoLossSince == Long.MIN_VALUE)
                    {
                        logger.info("Video loss detected for: " + this);
                        this.videoLossSince = System.currentTimeMillis();
                        this.videoLossAlarmTriggered = false;
                    }
                    // The alarm needs a later disconnected message more than 5000 ms after the
                    // start: loss at t=0 records the start, t=3000 does nothing, t=6000 raises the
                    // alarm, t=9000 does nothing; a single message never raises it.
                    if (videoLossSince != Long.MIN_VALUE && (System
                            .currentTimeMillis() > (this.videoLossSince + 5000L))
                            && !this.videoLossAlarmTriggered)
                    {
                        this.videoLossAlarmTriggered = true;
                        logger.info("Videoloss for longer than 5sec. Trigger alarm!");
                        // trigger Alarm
                        ((LiveCameraSrv)listener.getVideoSrv()).evaluateVideoLoss();
                        // check if event transmission time has arrived
                        if ((System.currentTimeMillis() > (this.lastVideoLossEventSent + 5000L)))
                        {
                            // Send video loss event
                            this.lastVideoLossEventSent = System.currentTimeMillis();
                            // The core event is throttled separately to one per 5000 ms, measured
                            // across losses, while evaluateVideoLoss runs for every alarm.
                            listener.getVideoSrv().getCore().sendVideoLossEvent(listener.getVideoSrv());
                        }
                    }
                }
            }
            else if (this.videoLossSince != Long.MIN_VALUE) // channel is connected and videoloss was active
            {
                // A reconnect after an active loss clears the start and sends "false" for
                // CAMERA_VIDEOLOSS_STATUS; a reconnect with no active loss does nothing.
                logger.info("Video gain detected for: " + this);
                this.videoLossSince = Long.MIN_VALUE;
                listener.getVideoSrv().getCore().sendOPCEvent("false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS,
                                listener.getVideoSrv().getEntityID());
            }
        }
        catch (ConfigurationException ex)
        {
            // A configuration error is logged with its message only, and the loss state stays as
            // it was when the error occurred.
            logger.error("Exception while sending Video Loss event for " + this + " , " + ex.getMessage());
        }
    }

}

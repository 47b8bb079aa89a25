package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisAPIVersion;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Motion detection using HTTP server push. The motion detection is based on HttpServerPush and reads the motion data
 * lines sent by the camera.
 */
public class AxisMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf
{
    /** Network parameter with Host and Port of the camera */
    protected NetworkParameter networkParameter = null;
    /** Holds the detection groups which belong to this cm. */
    private List<Integer> groups = new ArrayList<>();
    /** Classname for logging */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.axis.AxisMotionDetectionHandler";
    /** Receives the motion data pushed by the camera */
    private HttpServerPushHandler httpServerPushHandler;

    /**
     * Sets the inherited logger to this class name; the RTSP subclass calls this constructor and
     * then replaces the logger with its own.
     */
    public AxisMotionDetectionHandler()
    {
        super();
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Calls the superclass methods and does initializations
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
    {
        int errorCode;

        // The listener must be set before the group check, which reads the video source and device
        // through it. A null listener returns -20003 before anything else runs.
        listener = hardwareMotionDetection;
        if (listener == null)
        {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }

        // This check also creates networkParameter, which is null until then, so it must run
        // before the timeout is set below.
        if ((errorCode = initialMDCheckAndGroupInitialization()) != 0)
        {
            return errorCode;
        }

        // Create Motion Detection Listener
        String get = "/axis-cgi/motion/motiondata.cgi";

        try
        {
            // The 10000 ms socket timeout is set on networkParameter before the push handler
            // receives it.
            networkParameter.setSoTimeout(10000);
            httpServerPushHandler = new HttpServerPushHandler();

            /** Setup listener */
            if ((errorCode = httpServerPushHandler.init(this, networkParameter, get)) != 0)
            {
                // If the push handler fails to initialise, the error is logged and returned, and
                // the push is never started.
                logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
            }
            else
            {
                /** Start Listener thread */
                errorCode = httpServerPushHandler.startServerPush(true);
            }
        }
        catch (Exception e)
        {
            // Any exception, including one thrown after the handler field was assigned, becomes
            // -21601. shutdown still stops a handler that was already assigned.
            logger.error("Error reading configuration from " + listener.getVideoSrv().getDevice(), e);
            errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        return errorCode;
    }

    /**
     * Sends a test request to the camera to check if motion detection is on and initializes the group fields
     * 
     * @return The error code or 0
     */
    protected int initialMDCheckAndGroupInitialization()
    {
        // Returns 0 on success. Groups are appended to the list, never reset here.
        int errorCode = 0;
        try
        {
            // Resolve Host Name
            String resolvedHost =
                    new LteHostResolver(listener.getVideoSrv().getDevice().getCore().getLTESupportConfiguration())
                            .resolve(((AxisDevice)listener.getVideoSrv().getDevice()).getAxisNetworkParameter()
                                    .getHost());
            ((AxisDevice)listener.getVideoSrv().getDevice()).getAxisNetworkParameter().setHost(resolvedHost);
            // The resolved host has already been written back into the device's own parameter, so
            // both carry it from here on.
            networkParameter = NetworkParameterFactory.createNetworkParameter(((AxisDevice)listener.getVideoSrv()
                    .getDevice()).getAxisNetworkParameter());

            // Test if motion detection is activated in the camera
            String request;
            // VERSION_2 cameras are queried under the operator path. All other versions use the
            // plain path.
            if (((AxisDevice)listener.getVideoSrv().getDevice()).getAxisAPIVersion() == AxisAPIVersion.VERSION_2)
            {
                request = "/axis-cgi/operator/param.cgi?action=list&group=Motion";
            }
            else
            {
                request = "/axis-cgi/param.cgi?action=list&group=Motion";
            }
            String responseAsString =
                    ((AxisDevice)listener.getVideoSrv().getDevice()).getHttpHandler().readGetRequest(request);

            // A reply without "root" is taken as motion detection being off. The method returns
            // -21664 and leaves groups empty.
            if (!responseAsString.contains("root"))
            {
                logger.warn("Motion Detection on camera DISABLED for " + listener.getVideoSrv());
                logger.warn("Enable it on the camera or disable motion detection windows in the Cayuga system.");
                errorCode = DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
            }
            else
            {
                // Find the corresponding motion group
                String[] lines = responseAsString.split("\n");
                for (String line : lines)
                {
                    if (line != null)
                    {
                        // only the groups of this video source's image source are relevant
                        if (line.contains("ImageSource="
                                + (listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo() - 1)))
                        {
                            // Example: "root.Motion.M3.ImageSource=0" splits into "" and
                            // "3.ImageSource=0", and the digits before the first dot give group 3.
                            // A part with no dot makes substring throw, and the catch below turns
                            // that into -20053.
                            String[] lineParts = line.split("root.Motion.M");
                            if (lineParts.length >= 2)
                            {
                                groups.add(Integer.parseInt(lineParts[1].substring(0, lineParts[1].indexOf("."))));
                            }

                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Error while tesing motion detection for " + listener.getVideoSrv(), e);
            errorCode = SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
        }
        return errorCode;
    }

    /**
     * Performs the shutdown. Intended for shutdown during runtime, e. g. camera changes. It stops the HTTP server push
     * handler and clears the list of groups
     * 
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#shutdown()
     */
    @Override
    public int shutdown()
    {
        // If startShutdown returns true, the method returns at once and leaves the handler and
        // groups untouched.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        if (httpServerPushHandler != null)
        {
            httpServerPushHandler.shutdown();
            httpServerPushHandler = null;
        }
        // groups is null after this point; deliverContent tests for null before using it.
        if (groups != null)
        {
            groups.clear();
            groups = null;
        }
        // The superclass shutdown runs last, after this class's resources are released.
        super.shutdown();
        return 0;

    }

    /**
     * Prevents after shutdown is called other methods of the current instance to be executed, depending on the shutdown
     * thread's status.
     * 
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#isShutdown()
     */
    @Override
    public final boolean isShutdown()
    {
        // The method is final and always checks under this class's name, even on a subclass
        // instance.
        return isShutdown(CLASS_NAME);
    }

    /**
     * Sends status service to the HW layer in case of an error.
     * 
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#sendStatusService(int)
     */
    @Override
    public void sendStatusService(int nStatusCode)
    {
        // For asynchronous shutdown logic entry check is needed
        if (isShutdown(CLASS_NAME))
        {
            return;
        }
        // A status of 0 is ignored; any other value notifies the listener.
        if (nStatusCode != 0)
        {
            listener.notifyForNetworkProblems();
        }
    }

    @Override
    public void notifyForNetworkProblems()
    {
        // Routing through sendStatusService applies the shutdown check first, and a subclass
        // override of it is used. -21650 is nonzero, so the listener is always notified unless the
        // handler is shut down.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#deliverContent(de.talrator.v5.re.
     * cm.device.shared.net.httpserverpush.HttpServerPushContent)
     */
    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent)
    {
        byte[] content;

        // The flag is cleared after each report, so every line is judged on its own.
        boolean hasDetected = false;

        // process package data - try to find the group
        content = httpServerPushContent.getContentBody();
        if (content != null)
        {
            // Split content into lines and then parse the lines
            String[] windows = new String(content).split("\r\n");
            for (int i = 0; i < windows.length; i++)
            {
                // Parse the line
                windows[i] = windows[i].substring(windows[i].indexOf("=") + 1);
                // Example: "a=2;b=40;c=30" gives group 2, level 40 and threshold 30. That is
                // motion, since 40 >= 30.
                String[] partsOfDetection = windows[i].split(";");
                
                if (partsOfDetection.length != 3)
                {
                    // Lines that do not have exactly three parts are discarded. Those starting
                    // with "--" are skipped without logging.
                    if (partsOfDetection.length > 0 && !partsOfDetection[0].startsWith("--"))
                    {
                        logger.error("Wrong content line format. Discarding for " + listener.getVideoSrv());
                    }
                }
                else
                {
                    int group;
                    try
                    {
                        group = Integer.parseInt(partsOfDetection[0].substring(partsOfDetection[0].indexOf("=") + 1));
                        int level = Integer.parseInt(partsOfDetection[1].substring(partsOfDetection[1].indexOf("=") + 1));
                        int threshold = Integer.parseInt(partsOfDetection[2].substring(partsOfDetection[2].indexOf("=") + 1));

                        // Only groups found during init count. After shutdown, groups is null and
                        // nothing is reported.
                        if (this.groups != null && this.groups.contains(group))
                        {
                            // A level equal to the threshold counts as motion.
                            if (level >= threshold)
                            {
                                logger.debug("We have motion for group " + group + " for " + listener.getVideoSrv());
                                hasDetected = true;
                            }
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                        logger.error("Error while converting number for " + listener.getVideoSrv());
                        // Cannot continue with this parsing step - continue with next loop step
                        continue;
                    }
                    // Valid parts to evaluate
                    if (hasDetected)
                    {
                        hasDetected = false;
                        // Send to parent the window for which motion was detected
                        if (listener != null)
                        {
                            // The reported window is the detected group number.
                            listener.evaluateWindow(group);
                        }
                    }
                }
            }
        }
    }
}

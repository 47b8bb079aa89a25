package de.talrator.v5.re.cm.device.video.iqinvision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class handles the communication to the iQinVision Motion Detection Server
 * It provides the Motion Data to the Motion Detection part.
 * 
 */
public class IQinVisionMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf
{
    /**
     * Name for logging
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionMotionDetectionHandler";
    
    /**
     * Settings for login
     */
    private NetworkParameter networkParameter = null;
    
    /**
     * Http Content Listener for Http Server Push
     */
    private HttpServerPushHandler httpServerPushHandler = null;
    
    /**
     * Flag showing with which type of motion data we are working
     */
    private boolean isServerPush = true;
    
    /**
     * Flag showing that motion detection data is embedded in stream
     */
    private boolean hasEmbeddedMotionData = false;
    
    /**
     * Time stamp for last event concerning motion detection problems
     */
    private long lastMDProblemEventSent = Long.MIN_VALUE;

    
    /**
     * Constructor
     */
    public IQinVisionMotionDetectionHandler()
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }
    
    
    /**
     * Initializes the handler
     * @param hardwareMotionDetection Link to handler to be notified of detected motion
     * @return Error code, 0 on success
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection)
    {
        byte[] result = null;
        int errorCode = 0;
        String url = null;
        
        // The listener field is assigned before the null check, so a null argument leaves it null
        // and init returns -20003 without contacting the camera.
        listener = hardwareMotionDetection;
        
        if (hardwareMotionDetection == null)
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        
        //check for existing configuration
        try
        {
            // Any exception in this block, including a failed lookup in this chain, ends init with
            // -20053.
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            
            //Ensure that MD is enabled on camera
            if ((result = NetworkHelper.readGetRequest(networkParameter, "/set.oid?OidTR1.3.19=ENABLED", Integer.MAX_VALUE)) == null)
            {
                // A null reply means the enable request failed, so init stops before any window is
                // checked.
                logger.warn("Could not enable motion detection. Enable it on the camera or disable motion detection windows in TalraTor 5 system.");
                return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
            }
            
            //MotionDetection configured
            if ((new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.1", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 && 
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.2", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 &&
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.3", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 &&
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.4", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 &&
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.5", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 &&
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.6", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 &&
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.7", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1 &&
                    (new String(NetworkHelper.readGetRequest(networkParameter, "/get.oid?1.11.1.7.8", Integer.MAX_VALUE))).toLowerCase().indexOf("enabled") == -1)
            {
                // Reached only when none of windows 1.11.1.7.1 to .8 reports "enabled"
                // (case-insensitive). The checks short-circuit, so the first enabled window ends
                // the requests. A null reply makes new String throw, which the catch below turns
                // into -20053.
                logger.warn("Motion Detection on camera DISABLED for " + listener.getVideoSrv());
                logger.warn("Try to enable one motion detection window");
                
                // Only the first window is enabled. On success init goes on as if it had been
                // configured.
                if ((result = NetworkHelper.readGetRequest(networkParameter, "/set.oid?OidTR1.11.1.7.1=ENABLED", Integer.MAX_VALUE)) == null)
                { 
                    logger.warn("Could not enable motion detection window. Enable it on the camera or disable motion detection windows in TalraTor 5 system.");
                    return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Error while testing connectivity to motion detection for " + listener.getVideoSrv(), e);
            return SSLConstantsIntf.ERR_SSL_AUTHENTICATION_FAILED;
        }
        
        //Check which of both motion data types to use
        isServerPush = checkForMotionDataStream(networkParameter);
        
        // An interrupt during this pause restores the thread's interrupt status and ends init
        // before the motion data handling is started.
        try
        {
            //short pause before starting the motion data handling
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }
        
        try
        {
            if (isServerPush)
            {
                url = "/now.motiondata";
                
                try
                {
                    //Initialize Handler and start thread
                    httpServerPushHandler = new HttpServerPushHandler();
                    // startServerPush runs only when init returned 0. Either call's code becomes
                    // the return value.
                    if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0)
                        logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
                    else
                        errorCode = httpServerPushHandler.startServerPush(true);
                }
                catch (Exception e)
                {
                    logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(", e);
                    errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
                }
            }
            else
            {
                //use embedded motion data
                
                //Check if embedded motion data is supported
                hasEmbeddedMotionData = checkForEmbeddedMotionData(networkParameter);
                        
                //Send log warning if update needed.
                if (!hasEmbeddedMotionData)
                {
                    // This path only warns. errorCode stays 0, so init still reports success when
                    // embedded data is unsupported.
                    logger.warn(
                           "Camera has insufficient firmware version for " + listener.getVideoSrv());
                    logger.warn("Update the camera to latest firmware.");
                }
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
     * Check whether motion data stream is available
     * @param networkParameter Settings related to network communication like user name, password, etc.
     * @return false if the camera answers the motion data request with "not found", otherwise true
     */
    public boolean checkForMotionDataStream(NetworkParameter networkParameter)
    {
        // Only an HTTP 404 selects embedded mode. A null reply or any other failure is logged and
        // server push is still used.
        boolean ret = true;
        String url = "/now.motiondata";
        byte[] result;
        
        try
        {
            if ((result = NetworkHelper.readGetRequest(networkParameter, url, 256)) == null)
            {
                logger.error("Error while checking for motion data settings for " + listener.getVideoSrv());
            }
        }
        catch(TalraTorException ex)
        {
            if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND)
            {
                ret = false;
            }
            else
            {
                logger.error("Exception while checking for motion data settings for " + listener.getVideoSrv() + ex);
            }
        }
        
        return ret;
    }
    
    
    /**
     * Checks whether motion detection data is embedded in camera stream
     * @param networkParameter Settings related to network communication like user name, password, etc.
     * @return true if the camera model supports embedded motion data
     */
    public boolean checkForEmbeddedMotionData(NetworkParameter networkParameter)
    {
        boolean ret = false;
        String url = "/get.oid?2.8";
        byte[] result;
        String cameraName;
        
        try
        {
            if ((result = NetworkHelper.readGetRequest(networkParameter, url, 256)) == null)
            {
                logger.error("Error while checking camera model for " + listener.getVideoSrv());
            }
            else
            {
                // Embedded motion data is accepted only if the model string contains one of these
                // substrings.
                cameraName = new String(result);
                if (cameraName.indexOf("IQ04") != -1 || cameraName.indexOf("IQD4") != -1 || 
                        cameraName.indexOf("IQ54") != -1 || cameraName.indexOf("IQD3") != -1 ||
                        cameraName.indexOf("IQM3") != -1 || cameraName.indexOf("IQ73") != -1 ||
                         cameraName.indexOf("IQ83") != -1 || cameraName.indexOf("IQA3") != -1 ||
                          cameraName.indexOf("IQM5") != -1)
                {
                    ret = true;
                }
                else
                {
                    // Logs at most once per 60000 ms. lastMDProblemEventSent starts at
                    // Long.MIN_VALUE, and Long.MIN_VALUE + 60000 does not overflow, so the first
                    // unsupported check always logs.
                    if (System.currentTimeMillis() > lastMDProblemEventSent + 60000)
                    {
                        lastMDProblemEventSent = System.currentTimeMillis();
                        
                        logger.error(Basic.generateIndentedMultiLineLog(new String[]{
                            "Problems with motion detection of camera [" + listener.getVideoSrv().getContentName() + "]",
                            "Please make sure that your firmware is up to date."}));
                    }
                }
            }
        }
        catch(TalraTorException ex)
        {
            logger.error("Exception while checking camera model for " + listener.getVideoSrv() + ex);
        }
        
        return ret;
    }
    

    /**
     * Stops all server push threads
     * @return 0
     */
    @Override
    public int shutdown()
    {
        // When startShutdown returns true, nothing is torn down again.
        if (startShutdown(CLASS_NAME))
            return 0;
        
        if (httpServerPushHandler != null)
        {
            httpServerPushHandler.shutdown();
            // Cleared so a later pass does not stop the same handler twice.
            httpServerPushHandler = null;
        }
        
        super.shutdown();
        
        return 0;
    }

    
    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    
    /**
     * Deliver status service event.
     * @param nStatusCode 0 if ok; otherwise error code
     */
    @Override
    public void sendStatusService(int nStatusCode)
    {
        if (isShutdown(CLASS_NAME))
            return;
        
        // Only nonzero codes reach the listener, and the code itself is not passed on.
        if (nStatusCode != 0)
        {
            listener.notifyForNetworkProblems();
        }
    }


    /**
     * Deliver Network problems from server push
     */
    @Override
    public void notifyForNetworkProblems()
    {
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }


    /**
     * Handles a message resulting from motion detection
     * @param httpServerPushContent Recieved Http Server Push Content
     */
    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent)
    {
        boolean hasDetected = false;
        byte[] content;
        int level;
        int threshold;
        String[] windows;
        String[] partsOfDetection;
        
        // The mode is fixed by init. In server push mode, embedded headers are ignored.
        if (isServerPush)
        {
            // handle motion data
            content = httpServerPushContent.getContentBody();
            
            if (content.length != 0)
            {
                // One CRLF line per window. The window index is the line position i, not the digit
                // in the prefix. Example: "motion0=x;a=12;b=10" becomes "x;a=12;b=10", giving
                // level 12 and threshold 10, so window 0 is evaluated.
                windows = new String(content).split("\r\n");

                // check which window has detected something
                for (int i = 0; i < windows.length; i++)
                {
                    //Remove "motion" string with something like: motion0=
                    windows[i] = windows[i].substring(windows[i].indexOf("=") + 1);
                    partsOfDetection = windows[i].split(";");

                    if (partsOfDetection.length == 3)
                    {
                        try
                        {
                            // A part without "=" gives indexOf -1 + 1 = 0, so the whole part is
                            // parsed.
                            level =     Integer.parseInt(partsOfDetection[1].substring((partsOfDetection[1].indexOf("=") + 1)));
                            threshold = Integer.parseInt(partsOfDetection[2].substring((partsOfDetection[2].indexOf("=") + 1)));
                            
                            // Equal level and threshold counts as motion.
                            if (level >= threshold)
                                hasDetected = true;
                        }
                        catch(NumberFormatException nfe)
                        {
                            logger.error("Error while converting number for " + listener.getVideoSrv());
                            // An unparsable line is skipped. The remaining lines are still
                            // evaluated.
                            continue;
                        }

                        if (hasDetected)
                        {
                            if (listener != null)
                                listener.evaluateWindow(i);
                            
                            // Reset per line so one window's detection does not trigger the
                            // following windows.
                            hasDetected = false;
                        }   
                    }
                    else
                    {
                        logger.error("Wrong content line format. Discarding for " + listener.getVideoSrv());
                    }
                } //end of for   
            } //end of if
        }
        else
        {
            //check embedded motion
            if (hasEmbeddedMotionData)
            {
                // The embedded path only knows "motion or not" from the header, so it always
                // reports window 0.
                String header = httpServerPushContent.getContentHeader();
                if (header != null && header.indexOf("trigger=motion") >= 0)
                {
                    hasDetected = true;
                    if (listener != null)
                        listener.evaluateWindow(0);
                }
            }
        }
    }
}

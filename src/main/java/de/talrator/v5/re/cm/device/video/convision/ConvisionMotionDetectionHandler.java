/*
 * Checks over HTTP that motion detection is enabled on the camera, trying once to switch it on if
 * it is off, and only then starts a thread that polls the camera's motion state for one channel
 * over a persistent HTTP connection. Each polled response is scanned for the motion line, and a
 * hit makes the listener evaluate window 0. Connection errors are passed to the listener as
 * network problems. init must succeed before run, because run reads the listener and network
 * parameters it sets, and shutdown stops the connection before the base shutdown.
 */
package de.talrator.v5.re.cm.device.video.convision;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionHandler;
import de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class ConvisionMotionDetectionHandler extends MotionDetectionHandler
                                            implements  Runnable, HttpPersistentConnectionListenerIntf {

    private static final String                     CLASS_NAME                      = "de.talrator.v5.re.cm.device.video.convision.ConvisionMotionDetectionHandler";

    /**
     * Thread that executes run(); it is created and started only at the end of a successful init.
     */
    private Thread                                  myThread                        = null;

    private NetworkParameter                        networkParameter                = null;
    /**
     * Created in run and shut down and cleared in shutdown.
     */
    private HttpPersistentConnectionHandler         httpPersistentConnectionHandler = null;


    /**
     * Constructor for ConvisionMotionDetectionHandler.
     */
    public ConvisionMotionDetectionHandler() {
        super();
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Method init.
     * @param hardwareMotionDetection HardwareMotionDetection<? extends MotionDetectionHandler>
     * @return int
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#init(HardwareMotionDetection<? extends MotionDetectionHandler>)
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {

        // The listener is stored before the null check, so a null argument returns the
        // missing-argument code without reading the device or starting the thread.
        this.listener = hardwareMotionDetection;
        if (listener == null)
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;

        try {
            this.networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            // This 5000 ms timeout stays on the same parameter object that run later hands to the
            // persistent connection.
            networkParameter.setSoTimeout(5000);

            //test for motion detection on device
            String request = "/httpapi/ReadParam?action=readpage&page=video";
            byte[] response = NetworkHelper.readGetRequest(networkParameter, request, Integer.MAX_VALUE, true);
            //is motion detection enabled ?
            if (!new String(response).contains("VID_MOTIONENABLE=1"))    {
                logger.warn("Motion Detection on camera DISABLED for " + listener.getVideoSrv());
                //try to enable motion detection
                logger.warn("Trying to enable Motion Detection...");
                request = "/httpapi/WriteParam?action=writeparam&VID_MOTIONENABLE=1";
                byte[] response2 = NetworkHelper.readGetRequest(networkParameter, request, Integer.MAX_VALUE);
                // A null reply or a reply without the substring "ok" anywhere counts as failure.
                if ( (response2 == null)
                     || (new String(response2).indexOf("ok")==-1) )    {
                    logger.warn("Could not enable Motion Detection on camera. Enable it on the camera or disable motion detection windows in TalraTor 5 system.");
                    // Returning here means the polling thread is never started.
                    return DMConstantsIntf.ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED;
                }
            }
        } catch (TalraTorException ex) {
            // Only TalraTorException is reported to the video server's status service; any other
            // exception just returns -20001.
            listener.getVideoSrv().sendStatusService(ex.getErrorCode());
            logger.error("Error while doing MD test request for " + listener.getVideoSrv());
            return ex.getErrorCode();
        } catch (Exception ex) {
            logger.error("Error while doing MD test request for " + listener.getVideoSrv(), ex);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }

        // The thread is named after toString, so it shows the handler and its video server.
        myThread = new Thread(this, this.toString());
        myThread.start();
        return 0;
    }

    /**
     * Method shutdown.
     * @return int
     * @see de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler#shutdown()
     */
    @Override
    public int shutdown() {

        // When startShutdown returns true, shutdown returns 0 at once without touching the
        // connection or the base class.
        if (startShutdown(CLASS_NAME))    {
            return 0;
        }

        if (httpPersistentConnectionHandler != null)    {
            httpPersistentConnectionHandler.shutdown();
            httpPersistentConnectionHandler = null;
        }

        super.shutdown();
        return 0;
    }

    /**
     * Method run.
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Passed to the connection handler as the interval between polls.
        int TIME_FOR_ITERATION = 500;  //500 ms
        int channelNumber = 0;
        // If the configuration cannot be read the channel stays 0; with server entry 2 the URL
        // ends in GIS_MOTION2=0.
        try {channelNumber  = listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo();} catch (ConfigurationException e2)  {;}
        String motionDetectionURL = "/httpapi/GetState?action=getinput&GIS_MOTION"+channelNumber+"=0";
        httpPersistentConnectionHandler = new HttpPersistentConnectionHandler();
        // Registering this object as listener routes polled data to deliverContent and errors to
        // sendStatusService.
        httpPersistentConnectionHandler.init(this, networkParameter, motionDetectionURL, TIME_FOR_ITERATION);
        int errorCode;
        // A start failure is only logged here; no status is sent from run.
        if ((errorCode=httpPersistentConnectionHandler.startPersistentConnection(true)) != 0)    {
            logger.error("Error while reading HTTP persistent connection data for " + this + ", Errorcode: " + errorCode);
        }
    }

    /**
     * Method toString.
     * @return String
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Yields e.g. "[ ConvisionMotionDetectionHandler@1b6d3586, [ <video server> ] ]", the
        // class name cut after the last dot.
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[ " + sThis.substring(sThis.lastIndexOf('.')+1) + ", [ " + (listener==null ? "" : listener.getVideoSrv()) + " ] ]";
    }

/*
 * HTTP Pull handling
 */

    /**
     * Method deliverContent.
     * @param httpPersistentConnectionContent byte[]
     * @see de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionListenerIntf#deliverContent(byte[])
     */
    @Override
    public void deliverContent(byte[] httpPersistentConnectionContent) {
        // The content is decoded with the platform default charset and split on CRLF.
        String[] linesOfDetectionData = (new String(httpPersistentConnectionContent)).split("\r\n");
        boolean hasDetected = false;
        for (int i=0; i<linesOfDetectionData.length; i++)   {
            if (linesOfDetectionData[i].contains("GIS_MOTION"))    {
                // "=1" is tested before "=0", so a line holding both counts as motion; a
                // GIS_MOTION line with neither is skipped and the search goes on.
                if (linesOfDetectionData[i].contains("=1"))    {
                    hasDetected = true;
                }    else if (linesOfDetectionData[i].contains("=0"))    {
                    hasDetected = false;
                }   else {
                    continue;
                }
                //send detection result to detection service
                if (hasDetected)    {
                    hasDetected = false;
                    // For a line such as GIS_MOTION0=1, window 0 is always the one evaluated,
                    // whatever the channel.
                    listener.evaluateWindow(0);
                }
                // Only the first GIS_MOTION line carrying =1 or =0 decides; later lines are
                // ignored.
                break;
            }
        }
    }

    /**
     * Method sendStatusService.
     * @param statusCode int
     * @see de.talrator.v5.re.cm.device.shared.net.HttpPersistentConnectionListenerIntf#sendStatusService(int)
     */
    @Override
    public void sendStatusService(int statusCode) {
        // A status of 0 is ignored; any other value is logged and reported as a network problem.
        if (statusCode!=0)    {
            logger.error("Error while retrieving Motion Detection data over HTTP for " + this);
            listener.notifyForNetworkProblems();
        }
    }

}

/*
 * Sets up a Sony camera or video server for JPEG or MJPEG delivery by sending HTTP GET requests to
 * its CGI commands, then receives the stream through an HttpServerPushHandler on a thread of its
 * own. init chooses one of four setup routines from the source's entity type or the device type.
 * Each routine writes its result to the shared errorCode field and stores the stream path in
 * serverPushURL, which run later passes to the handler. The routine for the newer models also
 * records streamNumber and isPalFormat, which setImageParameters reuses, so later frame-rate
 * changes apply to the stream chosen during init. Shutdown goes through startShutdown and stops
 * the push handler before the base class, and network problems reported by the handler lead to a
 * status message followed by a shutdown.
 */
package de.talrator.v5.re.cm.device.video.sony.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Acts both as the JPEG video source client and as the listener that the server push handler calls
 * back with status codes and network problems.
 */
public class SonyJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {
    /**
     * Passed as the key to the base class helpers for the run-finished flag and for startShutdown.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.jpeg.SonyJPEGVideoSourceClient";
    
    
    /**
     * Created in run, so it stays null until the thread has started; shutdown checks for that.
     */
    private HttpServerPushHandler httpServerPushHandler = null;
    /**
     * Stream index on the camera, replaced in handleSony_5Gen by the stream for the listener's
     * dynamic video profile; it names the ImageCodec and FrameRate parameters, e.g. FrameRate2 for
     * stream 2.
     */
    private int streamNumber = 1;
    /**
     * Set in handleSony_5Gen from the camera server; when true and no listed model matches, the
     * frame-rate list with 12 and 16 but without 10, 15 and 30 is used.
     */
    private boolean isPalFormat = false;
    
    /* error code variable that might be set in (handle functions) */
    private int errorCode = 0;
    
    /* server push URL */
    private String serverPushURL;
    
    
    
    
    /**
     * @see de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient#isRunFinished()
     * 
     */
    @Override
    protected boolean isRunFinished() {
        // Reads the flag that run sets to false on entry and to true once the push has ended.
        return super.isRunFinished(CLASS_NAME);
    }
    
    
    /**
     * @see de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient#init()
     * 
     */
    @Override
    public int init() {
        // Base initialization must succeed first; its code is kept in errorCode, so each setup
        // routine below starts with the field at 0.
        if ((errorCode = super.init(false)) != 0) {   
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        
        try {
            // Divides highestFramerate by 1000, rounding up: 12500 gives (12500+999)/1000 = 13,
            // 25000 gives 25, and 1 gives 1.
            long fps = (highestFramerate+999L)/1000L;
                        
            // Session id from the low 32 bits of the current time in milliseconds, written in hex
            // with at most eight digits; the routines that take it send it as the sid parameter.
            String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
            long entityType = super.getVideoSrv().getEntityType();
            // Checked first, so a source whose entity type is in this list uses handleSony even if
            // its device type would match a later branch.
            if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF40P
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF70P
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF50P
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DF80P
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CM120
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DM110
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DM160
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS20
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DS10
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_DS60
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS50P
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RX550P) {
                errorCode = handleSony(fps, talraTorID);
            } else if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704) {
                errorCode = handleSony_Vx(fps, talraTorID);
            } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RS4xP_8xP
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RH124_164
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH220
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex520
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex521
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex550
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex580
                    || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_EB520_EM520_EM521
                    || getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EP104_154
                    || getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101
                    || getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104
                    || getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154
                    ) {
            	errorCode=handleSony_5Gen(fps);
            } else {
            	// Every type not matched above falls through to this routine, which itself picks
            	// among the older RZ, P and CS models.
            	errorCode=handleSony_RZx_Px_CSx(fps, talraTorID);
            }
            
            // On a failed setup no thread is started, so nothing is streamed.
            if (errorCode != 0) {
                logger.error("Error while initializing " + this + ", error code: " + errorCode);
                return errorCode;
            }
            // The thread runs run(), which opens the server push at serverPushURL; it is named
            // after this client's string form.
            myThread = new Thread(this, toString());
            myThread.start();
        } catch (Throwable t) {
            // Any throwable, such as a failing cast in handleSony_5Gen, is only logged; the method
            // then returns whatever errorCode holds at that moment.
            logger.error(t,t);
        }
        return errorCode;
    }
    
    
    /**
     * @see java.lang.Runnable#run()
     * 
     */
    @Override
    public void run() {
        // Marks the run as not finished, so isRunFinished reports false while the push is active.
        super.setRunFinished(CLASS_NAME, false);
        try {
            boolean asynchronous = false;
            // A new handler is made on each run; it calls back sendStatusService and
            // notifyForNetworkProblems on this object.
            httpServerPushHandler = new HttpServerPushHandler();
            // Sets a 5 second socket timeout for the push, replacing the 10 second value
            // handleSony_5Gen leaves on the same parameter object.
            networkParameter.setSoTimeout(5000);
            // If the handler's init fails, the push is not started, but the method still goes on
            // to mark the run finished and shut down.
            if ((errorCode = httpServerPushHandler.init(this, networkParameter, serverPushURL)) != 0) {
                logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
            } else {
                // Passes false for asynchronous; once this call returns, the run is marked
                // finished and the client shuts itself down.
                errorCode = httpServerPushHandler.startServerPush(asynchronous);
            }
        } catch (Exception e) {
            // An exception leaves through this return, so the run-finished flag stays false and
            // shutdown is not called from here.
            logger.error("Starting serverpush for " + getVideoSrv().getDevice() + " failed.", e);
            errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
            return;
        }
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }
    
    
    /**
     * Configures a Sony video server channel for JPEG and sets the server push URL.
     * 
     * @param fps
     * @param talraTorID
     * 
     * @return error code
     * 
     */
    private int handleSony_Vx(long fps, String talraTorID) {
        StringBuffer sbURL =  new StringBuffer(256);
        // Default camera address, replaced by the PTZ address from the source configuration.
        int camID = 1;
        long entityType = super.getVideoSrv().getEntityType();
        
        try {
            // A failure reading the configuration ends the setup with ERR_SSL_UNKNOWN before any
            // request is sent.
            camID = getVideoSrv().getVideoSourceCnf().getPtzAddress();
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Reading configuration from " + super.getVideoSrv() + " failed :-(");
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
        
        // The source's entity type chooses the system.cgi command: for this type Cam<n>Protocol=99
        // is sent, otherwise Cam<n>ID gets the PTZ address minus one, e.g. channel 2 with PTZ
        // address 3 gives /command/system.cgi?Cam2ID=2.
        if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_OTHER_STAND_CCTV) {
            sbURL.append("/command/system.cgi?");
            sbURL.append("Cam");
            sbURL.append(videoSourceNr);
            sbURL.append("Protocol=99");
        } else {
            sbURL.append("/command/system.cgi?");
            sbURL.append("Cam");
            sbURL.append(videoSourceNr);
            sbURL.append("ID=");
            sbURL.append(camID-1);
        }
        
        // Each setStreamParameter call also queries the camera settings; the first failure ends
        // the setup with its code.
        if ((errorCode = setStreamParameter(sbURL.toString())) != 0) {
            logger.error("Setting stream parameter failed with error [" + errorCode + "] :-(");
            return errorCode;
        }
        
        sbURL = new StringBuffer();
        sbURL.append("/command/videoset.cgi?sid=");
        sbURL.append(talraTorID);
        sbURL.append("&ChannelNO=");
        sbURL.append(videoSourceNr);
        // Width selects the image size code: 720 gives 0, 640 gives 1, and any other width gives
        // 2.
        if (width == 720) {
            sbURL.append("&ImageSize=0");
        } else if (width == 640) {
            sbURL.append("&ImageSize=1");
        } else {
            sbURL.append("&ImageSize=2");
        }
        
        if ((errorCode = setStreamParameter(sbURL.toString())) != 0) {
            logger.error("Setting stream parameter failed with error [" + errorCode + "]");
            return errorCode;
        }
        
        sbURL =  new StringBuffer(256);
        // Date and time take precedence over the title when both are set; with neither, OSD part 1
        // is switched off with available=0.
        if (useDateTime) {
            sbURL.append("/command/osd.cgi?ChannelNo=");
            sbURL.append(videoSourceNr);
            sbURL.append("&partno=1&available=1&TextMode=1");
        } else if (useTitle) {
            sbURL.append("/command/osd.cgi?ChannelNo=");
            sbURL.append(videoSourceNr);
            sbURL.append("&partno=1&available=1&TextMode=0&text=");
            sbURL.append(title);
        } else {
            sbURL.append("/command/osd.cgi?ChannelNo=");
            sbURL.append(videoSourceNr);
            sbURL.append("&partno=1&available=0");
        }
        
        if ((errorCode = setStreamParameter(sbURL.toString())) != 0) {
            logger.error("Setting title/date failed with error [" + errorCode + "]");
            return errorCode;
        }
        
        
        // Tools.convertToCameraValues turns the requested rate into one of these values.
        int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 12, 25};
        fps = Tools.convertToCameraValues(allowedValues, (int)fps);
        // A rate of 25 is sent as 0, both in JpFrameRate and in the speed of the push URL.
        fps = fps == 25 ? 0 : fps;
        sbURL =  new StringBuffer(256);
        sbURL.append("/command/videoselect.cgi?sid=");
        sbURL.append(talraTorID);
        sbURL.append("&ChannelNO=");
        sbURL.append(videoSourceNr);
        sbURL.append("&ImageCodec=0");
        sbURL.append("&JpQuality=");
        // Maps quality 0 to 100000 onto 10 down to 1: 100000 gives 0/10001+1 = 1, 50000 gives 4+1
        // = 5, and 0 gives 9+1 = 10, so higher quality gives a lower number.
        sbURL.append(((100000-quality)/10001)+1);
        sbURL.append("&JpFrameRate=");
        sbURL.append(fps);
        
        // The same videoselect request is sent here and by the two calls that follow; each send is
        // followed by the camera inquiry and stops the setup on error.
        if ((errorCode = setStreamParameter(sbURL.toString())) != 0) {
            logger.error("Setting stream parameter failed with error [" + errorCode + "]");
            return errorCode;
        }
        
        
        if ((errorCode = setStreamParameter(sbURL.toString())) != 0) {
            logger.error("Setting stream parameter failed with error [" + errorCode + "]");
            return errorCode;
        }
        
        if ((errorCode = setStreamParameter(sbURL.toString())) != 0) {
            logger.error("Setting stream parameter failed with error [" + errorCode + "]");
            return errorCode;
        }
        
        // Push path for the configured channel, e.g. channel 1 at 8 fps gives
        // /command/image.cgi?ChannelNO=1&speed=8.
        serverPushURL =  "/command/image.cgi?ChannelNO=" + videoSourceNr + "&speed=" + fps;
        
        return errorCode;
    }
    
    
    /**
     * Configures JPEG image size and quality for older camera models and sets the server push URL.
     * 
     * @param fps
     * @param talraTorID
     * 
     * @return error code
     * 
     */
    private int handleSony_RZx_Px_CSx(long fps, String talraTorID) {
        StringBuilder sbURL = new StringBuilder(256);
        
        
        // These five models take ImageSize as width,2 and a JpQuality of 1 to 5: quality 100000
        // gives 1, 50000 gives 50000/20001+1 = 3, and 0 gives 100000/20001+1 = 5.
        if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ25P ||
                super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1 ||
                super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS10 ||
                super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS11 ||
                super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5) {
            sbURL.append("/command/camera.cgi?sid=");
            sbURL.append(talraTorID);
            sbURL.append("&ImageCodec=jpeg");
            sbURL.append("&ImageSize=");
            sbURL.append(width);
            sbURL.append(",2");
            sbURL.append("&JpQuality=");
            sbURL.append(((100000-quality)/20001)+1);
        } else {
            // CS3 uses a fixed ImageSize=8 with the width in ImageSizeOption and an inverted
            // Quality of 1 to 10.
            if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CS3) {
                sbURL.append("/command/camera.cgi?sid=");
                sbURL.append(talraTorID);
                sbURL.append("&ImageSize=8");
                sbURL.append("&ImageSizeOption=");
                sbURL.append(width);
                sbURL.append(",0");
                sbURL.append("&Quality=");
                sbURL.append(((100000-quality)/10001)+1);
            } else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ50P) {
                sbURL.append("/command/camera.cgi?sid=");
                sbURL.append(talraTorID);
                sbURL.append("&ImageCodec=jpeg");
                sbURL.append("&JpImageSize=").append(width).append(",2");
                sbURL.append("&JpQuality=");
                sbURL.append((quality/10001) + 1);
            } else {
                // Only widths 736, 640, 320 and 160 have a size code; any other width leaves
                // imageSize empty, so no JpImageSize parameter is sent.
                String imageSize = "";
                if (width == 736) {
                    imageSize = "&JpImageSize=0";
                } else if (width == 640) {
                    imageSize = "&JpImageSize=3";
                } else if (width == 320) {
                    imageSize = "&JpImageSize=6";
                } else if (width == 160) {
                    imageSize = "&JpImageSize=7";
                }
                sbURL.append("/command/camera.cgi?sid=");
                sbURL.append(talraTorID);
                sbURL.append("&ImageCodec=jpeg");
                sbURL.append(imageSize);
                sbURL.append("&Quality=");
                sbURL.append(((100000-quality)/10001)+1);
            }
        }
        
        
        String url = sbURL.toString();
        
        try {
            // A single request sets the JPEG parameters; unlike setStreamParameter, no inquiry
            // follows and there is no shutdown check.
            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
        } catch (TalraTorException ex) {
            // The error code carried by the exception becomes the setup result, and serverPushURL
            // is not set.
            logger.error("Setting stream parameter failed with error [" + ex.getMessage() + "] :-(");
            return ex.getErrorCode();
        }
        
        StringBuilder sb = new StringBuilder(256);
        
        // RZ50P streams from /image with only the speed; every other model here also passes the
        // session id as sid.
        if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ50P) {
            sb.append("/image?speed=");
            sb.append(fps);
        } else {
            sb.append("/image?sid=");
            sb.append(talraTorID);
            sb.append("&speed=");
            sb.append(fps);
        }
        
        serverPushURL =  sb.toString();
        
        // Returns the field, which is still 0 here because init calls this only after super.init
        // returned 0.
        return errorCode;
    }
    
    
    /**
     * Configures JPEG image size and quality and sets the server push URL.
     * 
     * @param fps
     * @param talraTorID
     * 
     * @return error code
     * 
     */
    private int handleSony(long fps, String talraTorID) {
        // One camera.cgi request sets codec, size as width,2 and the inverted JpQuality of 1 to
        // 10; e.g. width 640 and quality 80000 give JpImageSize=640,2&JpQuality=2, since
        // 20000/10001+1 = 2.
        StringBuilder sbURL = new StringBuilder(256);
        sbURL.append("/command/camera.cgi?sid=");
        sbURL.append(talraTorID);
        sbURL.append("&ImageCodec=jpeg");
        sbURL.append("&JpImageSize=");
        sbURL.append(width);
        sbURL.append(",2");
        sbURL.append("&JpQuality=");
        sbURL.append(((100000-quality)/10001)+1);
        
        String url = sbURL.toString();
        
        try {
            NetworkHelper.readGetRequest(networkParameter, url, Integer.MIN_VALUE);
        } catch (TalraTorException e) {
            // On failure the exception's error code is logged and returned, and serverPushURL is
            // not set.
            logger.error("Setting stream parameter failed with error [" + e.getErrorCode() + "]", e);
            return e.getErrorCode();
        }
        
        // The push path carries only the rate, with no session id or channel.
        serverPushURL =  "/image?speed=" + fps;
        
        return errorCode;
    }
    
    
    /**
     * setup device for MJPEG stream
     * 
     * @param nFPS
     * 
     * @return error code
     */
    private int handleSony_5Gen(long nFPS) {
        // Resets the shared error code before the setup steps below write to it.
        errorCode = 0;
        int fps = 0;
        
        long entityType = super.getVideoSrv().getEntityType();
        
        networkParameter.setSoTimeout(5000);
        
        // The cast throws ClassCastException for any other server class; init's catch then logs
        // it.
        SonyCameraSrv sonyCameraSrv = (SonyCameraSrv)getVideoSrv();
        try {
            isPalFormat = sonyCameraSrv.isPalFormat();
            // The stream number comes from the listener's dynamic video profile and decides which
            // ImageCodec and FrameRate parameters are read and written.
            streamNumber = sonyCameraSrv.getStreamNumber(listener.getDynamicVideoProfileID());
        } catch (TalraTorException ex) {
            logger.error("Exception while getting stream number for " + this);
            return ex.getErrorCode();
        }
        
        try {
            // The inquiry and codec switch run with a 10 second timeout, which stays in effect for
            // the frame-rate request below; run later sets 5 seconds.
            networkParameter.setSoTimeout(10000);
            byte[] result;
            // Switches the codec only if the camera answered and the answer lacks
            // ImageCodec<n>="jpeg"; for stream 2 it looks for ImageCodec2="jpeg" and otherwise
            // sends ImageCodec2=jpeg. A null answer skips the switch.
            if ((result = NetworkHelper.readGetRequest(networkParameter,
                    "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, false,
                    new StringBuilder().append("ImageCodec").append(streamNumber).toString())) != null &&
                    !new String(result).contains("ImageCodec" + streamNumber + "=\"jpeg\"")) {
                logger.info("Changing codec: setting MJPEG for stream " + streamNumber);
                NetworkHelper.readGetRequest(networkParameter,
                        "/command/camera.cgi?ImageCodec" + streamNumber + "=jpeg",
                        Integer.MAX_VALUE, false, null, true);
                // After the switch the settings are read again before the pause.
                NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
                
                Thread.sleep(1000);    // short pause after switching the codec
            }
        } catch (InterruptedException e) {
        } catch (TalraTorException ex) {
            // A failed inquiry or codec switch ends the setup with the exception's code.
            logger.info("Exception occured while retrieving camera setup: " + ex.getMessage());
            return ex.getErrorCode();
        }
        
        StringBuilder sbURL = new StringBuilder(256);
        sbURL.append("/command/camera.cgi?JpQuality=");
        // Here quality rises with the number: 45000 gives 45000/10001+1 = 5, and 100000 gives 10.
        sbURL.append((quality/10001) + 1);
        
        // Each model group has its own list of allowed rates; models outside the listed groups use
        // the PAL list when isPalFormat is set and the default list otherwise.
        if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH220 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex580 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_EB520_EM520_EM521) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 16, 20, 25, 30};
            fps = Tools.convertToCameraValues(allowedValues, (int)nFPS);
        } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex550) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 16, 20, 25};
            fps = Tools.convertToCameraValues(allowedValues, (int)nFPS);
        } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex520 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 15, 20, 25, 30};
            fps = Tools.convertToCameraValues(allowedValues, (int)nFPS);
        } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex521) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 12, 16, 20, 25};
            fps = Tools.convertToCameraValues(allowedValues, (int)nFPS);
        } else if (isPalFormat) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 12, 16, 20, 25};
            fps = Tools.convertToCameraValues(allowedValues, (int)nFPS);
        } else {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 15, 20, 25, 30};
            fps = Tools.convertToCameraValues(allowedValues, (int)nFPS);
        }
        
        // A mapped 30 becomes 25 at widths of 1920 and up, while lower rates pass unchanged.
        if (width >= 1920) {
            // cap the frame rate at 25 for widths of 1920 and above
            fps = fps > 25 ? 25 : fps;
        }
        
        // The rate goes to the selected stream, e.g. stream 1, quality 45000 and 15 fps give
        // /command/camera.cgi?JpQuality=5&FrameRate1=15.
        sbURL.append("&FrameRate");
        sbURL.append(streamNumber);
        sbURL.append("=");
        sbURL.append(fps);
        
        
        String url = sbURL.toString();
        
        try {
            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false, null, true);
        } catch (TalraTorException ex) {
            logger.error("Exception while setting stream parameters for " + this + " : " + ex.getMessage());
            return ex.getErrorCode();
        }
        
        // The push path carries no rate, because the frame rate was already set on the camera
        // above.
        serverPushURL = "/mjpeg";
        
        return errorCode;
    }
    
    
    /**
     * Sends the given parameter URL to the device, followed by a camera inquiry.
     * 
     * @param url
     * 
     * @return error code
     * 
     */
    private int setStreamParameter(String url) {
        // While shutting down, no request is sent and 0 is returned, so callers treat the step as
        // done and carry on.
        if (isShutdown()) {
            logger.warn(this + " is already shutting down!");
            return 0;
        }
        
        // Both requests share this try, so a failure in the inquiry is reported the same way as a
        // failure in the parameter request.
        try {
            // Set Stream parameter
            NetworkHelper.readGetRequest(networkParameter, url, 200);
            
            // query the camera settings afterwards
            NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
        } catch (TalraTorException ex) {
            // log and return the error code
            logger.error(ex, ex);
            return ex.getErrorCode();
        } catch (Throwable ex) {
            logger.error(ex, ex);
            // Any failure other than TalraTorException is reported with this fixed code.
            int statusCode = DMConstantsIntf.ERR_CM_HTTP_GET_REQUEST_FAILED;
            // Logs the device's host and port along with the fixed error code.
            logger.error(this + " cannot establish connection to [" + host + ":" + port + "]");
            return statusCode;
        }
        
        return 0;
    }
    
    
    /**
     * get current quality used for stream in milli percent
     * 
     * @return quality in milli percent
     */
    public long getMilliCompression() {
        // Returns quality as stored, the value the setup routines scale into the camera's quality
        // numbers.
        return quality;
    }
    
    
    /**
     * @see de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient#shutdown()
     * 
     */
    @Override
    public int shutdown() {
        // If startShutdown returns true, returns 0 at once without stopping the handler or calling
        // the base shutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        
        // The handler is null until run has created it.
        if(httpServerPushHandler != null) {
            httpServerPushHandler.shutdown();
        }
        
        // The base shutdown comes last, after the push handler is stopped.
        return super.shutdown();
    }
    
    
    /**
     * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#sendStatusService(int)
     * 
     */
    @Override
    public void sendStatusService(int nStatusCode) {
        // Status codes from the push handler are dropped once shutdown has begun; otherwise they
        // are forwarded to the listener.
        if (isShutdown()) {
            return;
        }
        
        listener.sendStatusService(nStatusCode);
    }
    
    
    /**
     * @see de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf#notifyForNetworkProblems()
     * 
     */
    @Override
    public void notifyForNetworkProblems() {
        if (isShutdown()) {
            return;
        }
        
        // Reports ERR_CM_NETWORK to the listener and then shuts the client down, which also stops
        // the push handler.
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
        shutdown();
    }
    
    /**
     * Change image parameter of the stream
     * 
     * @param fps
     * 
     * @return error code
     */
    public int setImageParameters(int fps) {
        // Resets the shared error code, which then holds the result of this call.
        errorCode = 0;
        int framerate = fps;
        
        // Uses streamNumber and isPalFormat from handleSony_5Gen, which hold 1 and false until
        // that routine has run.
        long entityType = super.getVideoSrv().getEntityType();
        
        // Only these three models get the list with 12 and 16 that also contains 10, 15 and 30;
        // other models, such as the Ex5xx types, use the xH list, the PAL list or the default
        // list.
        if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 16, 20, 25, 30};
            framerate = Tools.convertToCameraValues(allowedValues, framerate);
        } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 15, 20, 25, 30};
            framerate = Tools.convertToCameraValues(allowedValues, framerate);
        } else if (isPalFormat) {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 12, 16, 20, 25};
            framerate = Tools.convertToCameraValues(allowedValues, framerate);
        } else {
            int[] allowedValues = {1, 2, 3, 4, 5, 6, 8, 10, 15, 20, 25, 30};
            framerate = Tools.convertToCameraValues(allowedValues, framerate);
        }
        
        // Only the frame rate is sent; there is no quality parameter and no 25 fps cap for wide
        // images here.
        StringBuilder sbURL = new StringBuilder(256);
        sbURL.append("/command/camera.cgi?FrameRate");
        sbURL.append(streamNumber).append("=");
        sbURL.append(framerate);
        
        String url = sbURL.toString();
        
        try {
            NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false, null, true);
            
            // query the current settings afterwards
            NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
        } catch (TalraTorException ex) {
            logger.error("Exception while setting stream parameters for " + this + ": " + ex.getMessage());
            // The error is stored in the field, and the method returns it after the catch.
            errorCode = ex.getErrorCode();
        }
        
        return errorCode;
    }
    
}

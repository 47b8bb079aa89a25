package de.talrator.v5.re.cm.device.video.iqinvision;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Video source client for iQinVision cameras streaming via RTSP.
 * Also evaluates motion detection data embedded in the stream.
 */
@SuppressWarnings("SSBSpotBugsModule_FBWarnings")
public class IQinVisionVideoSourceClient extends StreamingVideoSourceClientRTSP 
{
    /**
     * Name used for this class for shutdown handling
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionH264VideoSourceClient";
    
       
    /**
     * Stores the string of parameters for the request
     */
    private StringBuilder parameterString = new StringBuilder(256);


    /**
     * Device used to set the RTSP port
     */
    private IQinVisionDevice iqInvisionDevice;
    /**
     * Two dimensional array with one row per line of the camera's OID table.
     * Contains all OID numbers with values, ranges coded values and other information.
     * Initially filled within method init with values coming from the camera.
     */
    private String[][] oidTable;
    /**
     * 1 or 2, needed for all parameters concerning each stream
     */
    private int streamID;
    
    /**
     * Enables access to the specific iQinVision methods
     */
    private IQinVisionCameraSrv iqInvisionCameraSrv;
    
    
    /**
     * Array which stores the allowed frame rate values of the camera
     * in reverse order of the camera's list.
     * Unit is 1/1000 f.p.s.
     */
    private long[] allowedIntValues;
    
    
    /*
    * {@inheritDoc}
    */
    @Override
    public int init()
    {
        String[] allowedFramerates;
        //string necessary for setting the frame rate
        double fpsValue;
        String fpsValueAsString;
        String startUrl;
        
        iqInvisionDevice = (IQinVisionDevice) getVideoSrv().getDevice();
        if ((errorCode = super.init()) != 0)
        {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
     
        // This timeout is also handed to RTSPStreamSettings below through getSoTimeout.
        networkParameter.setSoTimeout(5000); //Apply longer timeout for iqInvision devices
        
        //always set the global parameters
        if ((errorCode = ((IQinVisionDevice) getVideoSrv().getDevice()).
                setGlobalParameters(networkParameter, rotationAngle)) != 0)
        {
            logger.error("Could not set RTSP port");
            return errorCode;
        }

        //Request web page for oidTable.html - necessary to access parameters
        try
        {
            // The HTML table is flattened into cells. Tags become "<>", &nbsp; is removed, doubled
            // separators collapse in one pass, and separators at line ends are dropped. Example:
            // "<td>A</td><td>B</td>" inside a line gives cells ["A", "B"]. Three adjacent tags
            // leave one empty cell.
            String oidString = new String(NetworkHelper.readGetRequest(networkParameter, "/oidtable.html",
                Integer.MAX_VALUE));
            String newOidString = oidString.replaceAll("\\<.*?>", "<>").replaceAll("&nbsp;", "")
                .replace("<><>", "<>").replace("<>\r\n", "\r\n").replace("\r\n<>", "\r\n");
            String[] oidLines = newOidString.split("\r\n");
            
            oidTable = new String[oidLines.length][];
            for (int i = 0; i < oidLines.length; i++)
            {
                oidTable[i] = oidLines[i].split("<>");
            }
            
            //use this access to all values from now on
            if (iqInvisionCameraSrv == null)
            {
                // The service reference is taken once and kept for later init and shutdown calls.
                iqInvisionCameraSrv = (IQinVisionCameraSrv) (getVideoSrv());
            }
            
        }
        catch (TalraTorException ex)
        {
            // A failure here logs and aborts init with the exception's error code.
            logger.error("Exception while reading camera parameters for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
         
        //Set supported RTSP port
        try
        {
            //compare the camera's RTSP port (OID 1.17.3.1) with the configured one
            if (Integer.parseInt(iqInvisionCameraSrv.getActualOidValue("1.17.3.1", oidTable)) !=
                listener.getVideoSourceParameter().getRtspPort())
            {
                // The port is written only when it differs from the configured one. The reboot
                // request follows only when setRTSPPort returns 0.
                if ((errorCode = iqInvisionDevice.setRTSPPort(
                    networkParameter, listener.getVideoSourceParameter().getRtspPort())) ==
                        0)
                {
                    //send 'reboot' to activate settings
                    NetworkHelper.readGetRequest(networkParameter, "/set.oid?OidTR2.11=1", Integer.MIN_VALUE);
                }
                else
                {
                    logger.error("Could not set RTSP port");
                    return errorCode;
                }
            }
        }
        catch (TalraTorException ex)
        {
            // A TalraTorException aborts init with its own code. Any other exception, such as a
            // non-numeric port value, only logs and init continues.
            logger.error("Exception while rebooting camera for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
        catch (Exception ex)
        {
            logger.error("Exception while setting RTSP Port for " + this + ": " + ex.getMessage());
        }
         
        //set frame rate          
        //unit of request values for frame rate is f.p.s.!!!

        //get allowed values from the OidTable
        allowedFramerates = iqInvisionCameraSrv.getPossibleOidValues
            ("1.17.2.19.3." + streamID, oidTable);
            
        //Convert to the unit necessary for the conversion methods
        allowedIntValues = new long[allowedFramerates.length];
        //used for ordering values descending
        for (int i = 0; i < allowedIntValues.length; i++)
        {
            // Values are stored in reverse list order, in 1/1000 f.p.s. Example: a list
            // "30,15,7.5" gives [7500, 15000, 30000].
            allowedIntValues[allowedIntValues.length - 1 - i] = 
                (long)(Double.parseDouble(allowedFramerates[i]) * 1000);
        }
        //returns one of the framerate values of the supported values
        fpsValue = Tools.convertToCameraValues
            (allowedIntValues, fps) / 1000d;
            
        //strip a trailing .0 from the frame rate
        fpsValueAsString = "" + fpsValue;
        // Example: a chosen value of 15000 gives 15.0 and is sent as "15". 7500 gives "7.5" and is
        // left unchanged.
        if (fpsValueAsString.endsWith(".0"))
        {
            fpsValueAsString = fpsValueAsString.substring
                (0, fpsValueAsString.length() - 2);
        }

        //Set parameters for the stream
        //frame rate
        parameterString.setLength(0);
        parameterString.append("OidTR1.17.2.19.3.").append(streamID).append("=").append(fpsValueAsString);
 
        //Encoding / Compression
        if (videoCodec == Codec.H264)
        {
            // The line below divides the bandwidth field itself. Example: 2097152 becomes 2048
            // kbit.
            parameterString.append("&OidTR1.17.2.19.1.").append(streamID).append("=h264");

            // h264 specific settings
            //convert bandwith from bit to kbit
            bandwidth /= 1024;

            //VBR, CBR
            if (isConstantBitrateUsed)
            {
                parameterString.append("&OidTR1.17.2.19.4.").append(streamID).append("=cbr");
            }
            else
            {
                parameterString.append("&OidTR1.17.2.19.4.").append(streamID).append("=vbr");
            }
            
            //bandwidth
            parameterString.append("&OidTR1.17.2.19.5.").append(streamID).append("=").append(bandwidth);
        }
        else
        {
            //set JPEG for this stream
            parameterString.append("&OidTR1.17.2.19.1.").append(streamID).append("=jpeg");
        }
        
        //Set Overlays
        
        //Date / Time
        parameterString.append("&OidSB1.2.9.1.8.1=%22").append(useDateTime ? "enabled" : "disabled").append("%22"); 
        
        //Camera Title
        if (useTitle)
        {
            // With useTitle set but a blank title, the title overlay is not touched. Otherwise an
            // empty quoted value (%22%22) clears it.
            if (this.title != null && this.title.trim().length() > 0) {
                parameterString.append("&OidTB1.2.9.1.9.2=%22").append(title).append("%22");
            }
        }
        else
        {
            parameterString.append("&OidTB1.2.9.1.9.2=%22%22");
        }
         
        //write set audio to pstring
        if (isAudioEnabled)
        {
            // Audio is only ever enabled here, never disabled.
            parameterString.append("&OidTR1.9.5=enabled");
        }
        
        
        // All stream settings go in one request. The second request applies them, so it must come
        // after.
        startUrl = "/set.oid?" + parameterString;
        try
        {
            // Input of parameters
            NetworkHelper.readGetRequest(networkParameter, startUrl, Integer.MAX_VALUE);
            
            // apply settings
            NetworkHelper.readGetRequest(networkParameter, "/set.oid?OidTB1.17.2.15=1", Integer.MAX_VALUE);
        }
        catch (TalraTorException ex)
        {
            // An "unauthorized" message maps to -21665. Every other failure maps to -21601.
            if (ex.getMessage().toLowerCase().indexOf("unauthorized") >= 0)
            {
                logger.error("Authorization NOT successful");
                return DMConstantsIntf.ERR_CM_RTSP_UNAUTHORIZED;
            }
            else
            {
                logger.error("Error setting parameters for " + this);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }
           
        //Setting up of RTSP stream
        try
        {
            //url for MJPEG and H264
            rtspUrl = "rtsp://" + getHost() + "/stream" + streamID;
            
            //Special handling for certain device types
            if (getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30 || 
                    getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31 || 
                    getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED32)
            {
                //check for MJPEG
                if (videoCodec == Codec.MJPEG)
                {
                    // For these three device types, MJPEG uses /now.jpg. Other codecs use
                    // /now.mp4, high resolution for stream 1 and low otherwise.
                    rtspUrl = "rtsp://" + getHost() +  "/now.jpg";
                }
                else //for H264 and MPEG4
                {
                    if (streamID == 1)
                    {
                        //get high resolution stream
                        rtspUrl = "rtsp://" + getHost() +  "/now.mp4?res=high";
                    }
                    else
                    {
                        //get low resolution stream
                        rtspUrl = "rtsp://" + getHost() +  "/now.mp4?res=low";
                    }
                }
            }
            
            rtspSettings = new RTSPStreamSettings();
            if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, 
                    listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID,
                    networkParameter.getSoTimeout(), isAudioEnabled, 4,
                    rtspUrl)) != 0)
            {
                logger.error("Error while initializing RTSP Settings for " + getVideoSrv());
                return errorCode;
            }
            // Resolution checking is switched on before the handler is taken and started.
            rtspSettings.setCheckResolution(true, resolution);
            rtspHandler = rtspSettings.getRTSPHandler();
                
            //Start RTSP Handler
            if ((errorCode = rtspHandler.start()) != 0)
            {
                logger.error("Error while starting RTSP Streaming for " + getVideoSrv());
                return errorCode;
            }
        }
        catch (TalraTorException ex)
        {
            logger.error("Exception while starting RTSP handling for " + getVideoSrv() + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
        catch(Exception ex)
        {
            // Non-TalraTor exceptions end init with -20001.
            logger.warn("Could not initialize rtspSettings for " + this);
            logger.warn(ex, ex);
            return ERR_SSL_UNKNOWN;
        }
        
        logger.info("init done for" + getVideoSrv());
        return 0;
    }

    
    /**
     * Shuts down this Client and also removes the configuration of the stream
     * @return Error code, 0 on success
     */
    @Override
    public synchronized int shutdown()
    {    
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }
        
        // Fetched here too, because init may have returned before the service was cached.
        if (iqInvisionCameraSrv == null)
        {
            iqInvisionCameraSrv = (IQinVisionCameraSrv) (getVideoSrv());
        }
        // remove the stream from the camera service
        if (iqInvisionCameraSrv != null)
            iqInvisionCameraSrv.removeStream(streamID);
        
        return super.shutdown();
    }

   
    /**
     * Is called whenever a RTSP error occurs.
     * @param error Error code
     */
    @Override
    public void onNetworkError(int error)
    {
        // The guard stops a second error from reporting and shutting down again.
        if (isShutdown())
            return;
        
        logger.warn("Shutting down : " + error);
        // The error is reported before shutdown, while the listener is still in use.
        getListener().sendStatusService(error);        
        shutdown();
    }
    
    
    /**
     * Handles both RTP data and motion detection data embedded in the stream.
     * @param data payload data, either RTP data or motion detection data
     */
    @Override
    public void processData(byte[] data) 
    {
        int startIndex;
        int endIndex;
        byte[] motionDataByteArray;
        String[] motionDataArray;
        int windowNumber;
        
        // Bit 1 must be set and Bit 2 must be set for iQinVision Motion Detection data
        if (data.length > 12 &&
                (data[12] & 0x06) == 0x06 &&
                Basic.indexOfByteArray(data, "motion".getBytes(), 0) != -1 && 
                getVideoSrv() != null && 
                getVideoSrv().getHardwareMotionDetection() != null &&
                ((IQinVisionCameraSrv) getVideoSrv()).getMotionDetectionStream() == streamID)
        {
            // Reached only when byte 12 has both 0x06 bits set, the payload contains "motion",
            // hardware motion detection exists and this stream is the camera's motion detection
            // stream. endIndex is the next 0x02 byte after startIndex.
            startIndex = Basic.indexOfByteArray(data, "motion".getBytes(), 0, false);
            //Position of following byte 0x02
            endIndex = startIndex < 0 ? -1 :
                Basic.indexOfByteArray(data, Basic.hexStringToByteArray("02"), startIndex, true);
            
            if (startIndex >= 0 && endIndex >= startIndex && endIndex <= data.length)
            {
                //extract the motion data
                motionDataByteArray = Arrays.copyOfRange(data, startIndex, endIndex);
                // Space-separated tokens. Example: tokens "motion", "1" and "3" evaluate windows 0
                // and 2; non-numeric tokens are skipped.
                motionDataArray = (new String(motionDataByteArray)).split(" ");
                
                for (int i = 0; i < motionDataArray.length; i ++)
                {
                    try
                    {
                        windowNumber = Integer.parseInt(motionDataArray[i]);
                        // Only numbers 1 to 4 are accepted, mapped to windows 0 to 3.
                        if (windowNumber > 0 && windowNumber < 5)
                        {
                            ((IQinVisionHardwareMotionDetection) 
                                    getVideoSrv().getHardwareMotionDetection()).evaluateWindow(windowNumber - 1);
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                        //string is not a number
                    }
                }
            }
        }
        
        // The packet is always passed on as RTP, even when it carried motion data.
        processRtpData(data);
    }
    
    
    /**
     * Returns true if this client has been shut down.
     * @return true if shut down
     */
    @Override
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    
    /**
     * Sets the number of the stream, which can be 1 or 2
     * @param streamID number of stream
     */
    public void setStreamID(int streamID)
    {
        // init uses streamID in OIDs and RTSP URLs, so it must be set before init. Otherwise 0 is
        // used.
        this.streamID = streamID;
    }
    
    
    @Override
    public void sendStatusService(int errorCode){
        listener.sendStatusService(errorCode);
    }
}

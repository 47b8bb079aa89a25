package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Refinement of {@link MotionDetectionHandler} for Norbain
 * 
 */
public class NorbainMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf 
{
    /** For logging */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.norbain.NorbainMotionDetectionHandler";
    
    /** Cached fields for performance */
    private NetworkParameter networkParameter = null;
    private NorbainDevice norbainDevice = null;
    private long lastVideoLossEventSent = 0;
    
    private HttpServerPushHandler httpServerPushHandler = null;
    
    /**
     * Refined constructor (logger)
     */
    public NorbainMotionDetectionHandler() 
    {
        super();
                
        this.logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Initialize {@link NorbainMotionDetectionHandler}
     * @param hardwareMotionDetection - {@link HardwareMotionDetection} who wants to get 
     *                                  messages when MD takes place
     * @return 0 == succces, otherwise an error code
     */
    @Override
    public final int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) 
    {
        int errorCode = 0;
        // The listener is stored before the null check, so a null argument leaves listener null
        // and returns -20003.
        listener = hardwareMotionDetection;
        
        if (hardwareMotionDetection == null)
        {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }
        
        try
        {
            NorbainCameraSrv norbainCameraSrv = (NorbainCameraSrv) this.listener.getVideoSrv();
            networkParameter = norbainCameraSrv.getDevice().getDeviceCnf().getNetworkParameter();
            
            // The motion request is sent unless only video loss is enabled. The loss request is
            // sent for device type 204903 with video loss configured.
            if (!norbainCameraSrv.onlyVideoLossEnabled())
            {
                // Enable motion detection
                final String motionEnableUrl = "/event/motion.php?app=set&motion1_enable=1";
                byte[] motionResult = NetworkHelper.readGetRequest(networkParameter, motionEnableUrl, Integer.MAX_VALUE);
            
                logger.info(motionResult);
            }
            if (norbainCameraSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_ENCODER 
                    && norbainCameraSrv.getVideoSourceCnf().isEnableVideoloss())
            {
                // Enable video loss detection for device type 204903 if it is configured
                final String lossEnableUrl = "/event/loss.php?app=set&vloss1_enable=1";
                byte[] lossResult = NetworkHelper.readGetRequest(networkParameter, lossEnableUrl, Integer.MAX_VALUE);
            
                logger.info(lossResult);
            }
            
            // We do not need to be restarted if shutdown has been called or got reason for normal terminatio
            super.setRunFinished(CLASS_NAME, false);
            
            try
            {
                // For push requests we must have a socket connection of our own
                norbainDevice = (NorbainDevice) norbainCameraSrv.getDevice();
                
                String streamId = "1";
                // Model B reports on stream 0, so both the URL here and the regex in
                // deliverContent must use the same id.
                if (norbainDevice.getNorbainModel() == NorbainModel.B) 
                { 
                    streamId = "0";
                }

                String url = "/stream/event_stream.php?ch=1&strm=" + streamId;
                
                if (!norbainCameraSrv.onlyVideoLossEnabled())
                {
                    url += "&motion=1";
                }
                
                // Unlike the enable request above, vloss is requested whenever type 204903 has
                // video loss configured. Example URL:
                // /stream/event_stream.php?ch=1&strm=1&motion=1&vloss=1.
                if (norbainCameraSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_NORBAIN_VK2_ENCODER 
                        && norbainCameraSrv.getVideoSourceCnf().isEnableVideoloss())
                {
                    url += "&vloss=1";
                }
                
                boolean bAsynchronous = true; // execute MD triggers not in loop
                httpServerPushHandler = new HttpServerPushHandler(); 
                
                if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0)
                {
                    logger.error("Error [" + errorCode + "]with " + httpServerPushHandler);
                }
                else if ((errorCode = httpServerPushHandler.startServerPush(bAsynchronous)) != 0)
                {
                    logger.warn("ServerPush of " + httpServerPushHandler + " terminated with error [" + errorCode + "]");
                }
            }
            catch (Throwable throwable)
            {
                logger.error("Trouble with MDHandler of " + listener.getVideoSrv());
                logger.error(throwable, throwable);
                // Exceptions from the outer block are logged, and init returns -21651 as well.
                errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
            }
        }
        catch (Exception exception)
        {
            logger.warn("MD could not be initialized");
            logger.warn(exception);
            errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }
        
        // Return code 
        return errorCode;
    }

    @Override
    public final void notifyForNetworkProblems() 
    {
        logger.info("Network problem signaled for " + listener.getVideoSrv());
    }

    @Override
    public final void deliverContent(HttpServerPushContent hspContent) 
    {
        byte[] content = hspContent.getContentBody();
        String body = new String(content);
        
        if (body.contains("motion=1"))
        {
            // Stream 0 is used for Norbain B
            String streamId = "1";
            
            if (norbainDevice.getNorbainModel() == NorbainModel.B) 
            { 
                streamId = "0";
            }
            // Every region reported with motion is evaluated
            final String regex = "ch1_strm" + streamId + "_rgn([\\p{Digit}]+)=1";
            String result = "";
            Pattern pattern = Pattern.compile(regex);
            
            Matcher matcher = pattern.matcher(body);
            
            while (matcher.find())
            {
                result = matcher.group(1);
                listener.evaluateWindow(Integer.parseInt(result) - 1);
            }
        }
        
        // Sends at most one video loss event per 5000 ms. The first one is always sent because the
        // last send time starts at 0.
        if (body.contains("vloss=1") && (System.currentTimeMillis() > (this.lastVideoLossEventSent + 5000)))
        {
            this.lastVideoLossEventSent = System.currentTimeMillis();
            
            listener.getVideoSrv().getCore().sendVideoLossEvent(listener.getVideoSrv());
        }
    }

    @Override
    public final void sendStatusService(int nStatusCode) 
    {
        // Any error status is reported as a network problem
        if (nStatusCode != 0)
        {
            // Any nonzero status is forwarded to the listener, and 0 is ignored.
            listener.notifyForNetworkProblems();        
        }
    }

    @Override
    public final boolean isShutdown() 
    {
        // Always reports running, independent of shutdown().
        return false;
    }
    
    @Override
    public final int shutdown()
    {
        if (httpServerPushHandler != null)
        {
            httpServerPushHandler.shutdown();
        }
        
        return (super.shutdown());
    }
}

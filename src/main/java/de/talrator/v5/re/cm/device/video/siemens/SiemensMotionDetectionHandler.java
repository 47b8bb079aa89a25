/*
 * Motion detection handler for the camera, driven by the owning HardwareMotionDetection. init
 * stores that owner as listener and takes the network parameters from its device. It then makes
 * sure the camera's motion detection OID 40.2.1 no longer reads "1", writing 2 and reading it back
 * once. After that, processMotionDetection forwards each detection to the listener as window 0.
 * shutdown goes through the shared startShutdown guard keyed by CLASS_NAME.
 */
package de.talrator.v5.re.cm.device.video.siemens;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;

public class SiemensMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf
{
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.SiemensMotionDetectionHandler";
    
    private NetworkParameter networkParameter = null;
        
        
    public SiemensMotionDetectionHandler() 
    {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> dev) 
    {
        // listener is assigned before the null check, so a null dev also clears any earlier
        // listener before init returns the missing-argument code.
        listener = dev;

        if(dev == null)
        {
            return(ERR_SSL_MISSING_MANDATORY_ARG);
        }

        try
        {
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
        }
        catch(ConfigurationException ex) 
        {
            // Without network parameters the camera cannot be queried, so init fails here.
            logger.error("Exception while getting Network Parameters: " + ex);
            return(ERR_SSL_MISSING_MANDATORY_ARG);
        }
        
        // The cast requires the video server's device to be a SiemensDevice; any other type throws
        // ClassCastException here, outside both try blocks.
        SiemensDevice siemensDevice = (SiemensDevice)listener.getVideoSrv().getDevice();
        
        try
        {
            // check if motion detection is enabled on camera...
            String isdisabled = siemensDevice.getOidValue(networkParameter, "40.99.1", "40.2.1");
            // The value of 40.2.1 is queried through 40.99.1, and "1" is handled as disabled; any
            // other reply leaves the camera untouched.
            if(isdisabled.equals("1"))
            {
                // disable is on, enable it:
                logger.warn("Motion Detection on Camera is DISABLED for " + this);
                logger.info("Trying to enable Motion Detection...");
                
                String urlString = "/cgi-bin/set?40.2.1=2";
                // A null reply to the set request is only logged; the re-read below decides what
                // gets reported.
                byte[] retval = NetworkHelper.readGetRequest(networkParameter, urlString, Integer.MAX_VALUE);
                if(retval == null)
                {
                    logger.error("Could not enable Motion Detection on camera for " + this);
                }
                // check again if it worked!
                isdisabled = siemensDevice.getOidValue(networkParameter, "40.99.1", "40.2.1");
                if(isdisabled.equals("1"))
                {
                    logger.error("Could not enable Motion Detection on camera for " + this);
                }    
            }
        }
        catch(TalraTorException ex)
        {            
            logger.warn("Exception occured while trying to activate Motion Detection on camera for " +this+ " : " +ex.getMessage());
            // A failing camera request makes init return the exception's own error code instead of
            // 0.
            return(ex.getErrorCode());
        }
                
                
        return(0);
    }


    @Override
    public int shutdown() 
    {         
      // When startShutdown reports true, this returns 0 at once and super.shutdown is not called;
      // otherwise the base shutdown runs and the result is 0 in both cases.
      if(startShutdown(CLASS_NAME))
      {
         return(0);
      }   
        
      super.shutdown();
      
      return(0);
    }        

    public void processMotionDetection() 
    {
        // Before init, or after init with a null dev, there is no listener and detections are
        // dropped.
        if(listener != null)
        {
            listener.evaluateWindow(0);
        }
    }
          
   @Override 
   public void notifyForNetworkProblems()
   {
      // Only logs, unlike the hardware detection's variant, which forwards. It dereferences
      // listener, so it needs an earlier init with a non-null dev.
      logger.info("Network problem signaled for " + this.listener.getVideoSrv());
   }

   @Override
   public boolean isShutdown()
   {
      throw(new UnsupportedOperationException("Not supported yet."));
   }

   @Override
   public void deliverContent(HttpServerPushContent content) {}

   @Override
   public void sendStatusService(int nStatusCode) {}     

}

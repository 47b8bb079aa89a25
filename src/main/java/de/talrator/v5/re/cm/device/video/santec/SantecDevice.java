/*
 * Prepares a video server's camera once through setGlobalParameters, which reads a CRLF-separated
 * key=value configuration dump with getCameraConfiguration and sends parameter updates for motion
 * detection, the RTSP port and RTSP authentication only where the dump differs from the wanted
 * state. The globalParametersSet flag turns later calls into no-ops once every step has succeeded.
 * The type checks group device types: SantecCameraControl uses isIpxIpnDevice to choose between
 * the uapi and nvc CGI paths. IO goes through a SantecIOHandler, and no device or camera
 * definitions are read from the device.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SantecDevice extends VideoServer {

   /**
    * Per-instance flag, false until one setGlobalParameters call gets through every step; nothing
    * shown resets it.
    */
   private boolean globalParametersSet = false;

   public SantecDevice() {
      super();
   }

   public int setGlobalParameters(final NetworkParameter networkParameter,
                                  final int videoSourceNr,
                                  final int streamNumber,
                                  final String cameraConfiguration,
                                  final int rtspPort) {
     // The flag is set once a call has succeeded. Later calls then return 0 without contacting
     // the camera; after a failed call they try again.
     if (globalParametersSet) {
        return 0;
     }
     StringBuffer url = null;
     byte[] result = null;

      // Accepts 554 or any port from 1024 up.
      if (networkParameter==null || rtspPort<=0 || (rtspPort!=554 && rtspPort<1024)) {
        logger.error("Invalid customized RTSP port: " + rtspPort + ". Valid values 554,1024..65535");
        // Port 80 or 0 ends here with the flag still false, while 554 and 8554 pass.
        return DMConstantsIntf.ERR_CM_ARG_INVALID;
     }
     logger.info("Using RTSP port: " + rtspPort);

      try {
	 // Motion Detection Enable
         boolean mdActive = getCameraConfiguration("MD.enable", cameraConfiguration).equals("yes");
	 
	 // A dump without the MD.enable key reads as "1", not "yes", so the enable request is sent
	 // then too.
	 if (!mdActive)
	 {
	   url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=MD&enable=yes");
           result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);

            // A null response counts as failure and returns before the flag is set, so the next
            // call repeats every step from the start.
            if(result == null) {
               logger.error("Error while enabling Motion Detection" + " for " + this);
	       return DMConstantsIntf.ERR_CM_ARG_INVALID;
	    }
	 }
	 
         // A missing port key reads as "1". That differs from any valid rtspPort, so the port
         // update is sent.
         final int rtspPortOnCamera = Integer.parseInt(getCameraConfiguration("Server.RTSP.S0.port", cameraConfiguration));
	 
         // Compare RTSP Port
         if (rtspPort != rtspPortOnCamera) {
           url = new StringBuffer(
		    "/nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0"
                  + "&enable=yes"
                  + "&port="+rtspPort
            );
	    result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);

	    if (result == null) {
	       logger.error("Error while resetting codec for " + this);
               return DMConstantsIntf.ERR_CM_ARG_INVALID;
	    }
	 }

	 
	// Enable RTSP Authentication
         final boolean isAuthEnabled = !getCameraConfiguration("Server.RTSP.S0.Authen.enable", cameraConfiguration).equals("no") &&
				 !getCameraConfiguration("Server.RTSP.S0.Authen.type", cameraConfiguration).equals("basic") &&
	   		 getCameraConfiguration("Server.RTSP.S0.Authen.privilege", cameraConfiguration).equals("administrator");

         if (!isAuthEnabled) {
	    // enable
            url = new StringBuffer(
		    "/nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0.Authen"
                  + "&enable=yes"
		  + "&type=digest"
                  + "&privilege=administrator"
            );
	    result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
            if (result == null) { 
		logger.error("Error while resetting codec for " + this);
	        return DMConstantsIntf.ERR_CM_ARG_INVALID;
	    }
	 }
      } catch (final TalraTorException e) {
	logger.error("Exception while setting codec for " + this, e);
        return e.getErrorCode();
      }

      globalParametersSet = true;
      return 0;
   }

   @Override
   protected IOHandler createIOHandler(){
      return new SantecIOHandler();
   }

   @Override
   protected boolean isSupportingIO() {
      return true;
   }

   /**
    * Expects "key=value" lines separated by CRLF. Lines with no '=', an empty value or more than
    * one '=' are skipped. Returns "1" when the key is not found, and callers rely on that default.
    */
   public String getCameraConfiguration(String configurationName, String configurationData) {
      final String[] configuration = configurationData.split("\r\n");
      for (final String configuration1 : configuration) {
         final String[] configurationLine = configuration1.split("=");
         // The first line whose key matches exactly is used, so a later duplicate key is ignored.
         if (configurationLine.length==2) {
            if (configurationLine[0].equals(configurationName)) {
               return configurationLine[1];
            }
         }
      }
      return "1";
   }

   public final boolean isIpxIpnDevice()
   {
      // True for two device types, which SantecCameraControl routes to the uapi paths and drives
      // with discrete zoom and iris steps.
      return (getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_UDP_JPG_IPE2102HD_IPN2102HD_IPN3102HD_IPN3502HD_IPN6602HD || getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_RIVA_JPG_RCxx02HD);
   }

   @Override
   protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature,
                                                            final String manufacturer,
                                                            final String name,
                                                            final String comments)
   throws TalraTorException {
      // Always null, so no device definition is derived from the signature, manufacturer, name or
      // comments.
      return null;
   }


   @Override
   protected VideoCameraDefinition getVideoCameraDefinitionFromDevice()
   throws TalraTorException {
      return null;
   }

   public boolean is4000LEncoder() {
      // True for three of the six device types that SantecCameraControl addresses with PTZ id 1
      // instead of the configured PTZ address.
      return (        getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_UDP_JPG_NVC4000L 
            || getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_RIVA_JPG_RE4000L
            || getDeviceType().longValue()==EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_4
      );
   }
}

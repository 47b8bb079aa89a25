/*
 * Provides the live camera service for these cameras: it builds and initializes an
 * AbusVideoSourceClient for a video profile, hands out a camera control that does nothing, and
 * rejects snapshot requests. Creating a video client either returns an initialized client or shuts
 * down the client that failed and throws.
 */
package de.talrator.v5.re.cm.device.video.abus;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class AbusCameraSrv extends LiveCameraSrv {

//------------------------------------------------------------------------------
//--- implementation of the CameraSrv functionality
//------------------------------------------------------------------------------ 

  @Override
  public CameraControl createCameraControl(Long nEntityType) {
    // nEntityType is ignored; every call returns a new no-op control.
    return new DoNothingCameraControl();
  }//createCameraControl

//------------------------------------------------------------------------------  
//--- implementation of the de.talrator.v5.re.cm.device.shared.FrameSendServiceIntf
//------------------------------------------------------------------------------

  @Override
  public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
    VideoSourceClient videoSourceClient = null;
    
    try {
      videoSourceClient = new AbusVideoSourceClient();
      int errorCode;

      if ((errorCode = videoSourceClient.init(core, this,listener)) != 0) {
        // An HTTP 404 from init is reported as ERR_CM_TCP_NOT_REACHABLE, and any other non-zero
        // code becomes the exception code itself, e.g. 401 stays 401.
        if (errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode()) {
          throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
        } else {
          throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
        }//if - else
      }//if
      return videoSourceClient;
    } catch (TalraTorException talratorEx) {
      // Only a TalraTorException from init or the checks above reaches here, so the client already
      // exists; it is shut down before rethrowing so the caller never receives it.
      videoSourceClient.shutdown();
      throw talratorEx;
    }//try - catch

  }//createVideoSourceClient

//------------------------------------------------------------------------------

  @Override
  public ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException {
    // Snapshots are not offered; every call throws with ERR_SSL_NOT_IMPLEMENTED_YET.
    throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED");
  }//getJpegSnapshot

//------------------------------------------------------------------------------  

}//AbusCameraSrv

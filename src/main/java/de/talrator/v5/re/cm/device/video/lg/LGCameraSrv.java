/*
 * Supplies the LG-specific parts of a live camera service: an LGCameraControl for pan, tilt and
 * zoom, and LGVideoSourceClient instances for video. createVideoSourceClient initialises each
 * client. For one device type it may also start an LGHardwareMotionDetection for videoloss, when
 * no hardware motion detection is installed and no entities of the listed type are enabled.
 * videoLossEnabled records that this happened, so it is set up only once, and onlyVideoLossEnabled
 * reports it.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * LGCameraSrv.java
 * Live camera service for LG devices. It creates the camera control and
 * the video source clients and starts the videoloss handling if needed.
 * 
 */
public class LGCameraSrv extends LiveCameraSrv
{
	/**
	 * @uml.property  name="lgHardwareMotionDetection"
	 * @uml.associationEnd  
	 */
	private LGHardwareMotionDetection lgHardwareMotionDetection = null;
  /**
	 * @uml.property  name="videoLossEnabled"
	 */
  private boolean videoLossEnabled = false;
	
   /***********************************************************************************************************************/
   @Override
   public CameraControl createCameraControl(Long entityType)
   {
       // The entity type is not used; the same control class serves every LG device.
       return new LGCameraControl();
   }

   
   /***********************************************************************************************************************/
   @Override
   public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException
   {
   		int errorCode = 0;
       VideoSourceClient videoSourceClient = null;
       
       logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");
       
       try
       {
           videoSourceClient = new LGVideoSourceClient();
           // The client is initialised with the core, this service and the profile listener; on a
           // non-zero code it is shut down before the exception is thrown.
           if ((errorCode = videoSourceClient.init(core, this, listener)) != 0)
           {
               videoSourceClient.shutdown();
               videoSourceClient = null;
              
               logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
               
               // HTTP 404 is reported as ERR_CM_TCP_NOT_REACHABLE; any other code becomes the
               // exception's error code unchanged.
               if(errorCode == HTTPStatusCode.HTTP_NOT_FOUND.getStatusCode())
                  throw new TalraTorException(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE, "Initializing [VideoSourceClient] for " 
                                                                        + this + " failed with error [" + errorCode + "]");
               else
                  throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " 
                                                     + this + " failed with error [" + errorCode + "]");
           }
           else if(device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_LG_JPG_LVS311)
           {
              // install motion detection only if not available!
              if(getHardwareMotionDetection() == null)
              {
                  // check if hardware motion detection entities are enabled ...
                  long[] nTypeList = {9808L};
                  // Asks the device for entities enabled for this entity ID with a type from
                  // nTypeList.
                  Entity[] entities = device.getEnabledEntities(new long[] {getEntityID()}, nTypeList);

                  // ... only if none are enabled, start the videoloss part!
                  final boolean motionDetectionDisabled = (entities.length == 0);   
                  // Videoloss starts only once per service, and only when none of those entities
                  // are enabled.
                  if(!videoLossEnabled && motionDetectionDisabled)
                  {
                     logger.info("No hardware motion detection entities enabled."
                                  + " Start videoloss for " + this);
                     final LGHardwareMotionDetectionCnf lgHardwareMotionDetectionCnf 
                                     = new LGHardwareMotionDetectionCnf();
                     HardwareMotionDetectionCnf[]  hardwareMotionDetectionCnf 
                                     = new HardwareMotionDetectionCnf[] {lgHardwareMotionDetectionCnf};

                     lgHardwareMotionDetection = new LGHardwareMotionDetection();
                     // The detection is given this service and a one-element configuration array.
                     lgHardwareMotionDetection.init(this, hardwareMotionDetectionCnf);  
                     videoLossEnabled = true; 
                  }
               }
           }
       }
       catch (TalraTorException talratorEx)
       {
          // TalraTorExceptions, including the ones thrown above, are passed on unwrapped. The client
          // has already been shut down in that case.
          throw talratorEx;
       }
       catch (java.lang.Throwable ex)
       {
           // For any other failure the client is shut down if it was created, and ERR_SSL_UNKNOWN
           // is thrown.
           if (videoSourceClient != null)
           {
               videoSourceClient.shutdown();
               videoSourceClient = null;
           }
           logger.error(ex, ex);
           logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
           
           throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, 
                                     "Creating [VideoSourceClient] for " + this + " failed");
       }
       return videoSourceClient;
   }


   /***********************************************************************************************************************/
   @Override
   public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException
   {
   	// Snapshots are not offered; every call throws ERR_SSL_NOT_IMPLEMENTED_YET.
   	throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, 
   								"NOT YET IMPLEMENTED :-(");
   }


  /**
   * True once createVideoSourceClient has started videoloss handling in this service.
   */
  public final boolean onlyVideoLossEnabled()
  {
    return videoLossEnabled;
  } 
}

/*
 * Runs one camera's basic video profile. It holds a standard and an alarm parameter set and picks
 * between them by the camera's current video mode. Incoming frames go to the video buffer, then to
 * live readers (or once to a multicast gateway), then to the recording writer. checkFramerate
 * turns the highest framerate wanted by recording and live readers into a per-device framerate
 * update, or restarts the connection through discard() when it cannot update it. The
 * optional...Discarding methods do the same per device family and share SPC_SEMAPHORE so they do
 * not overlap. init must run first: it stores both parameter sets, sets the edge storage marker
 * and can start a background thread that asks for playback clients at configured sync times.
 */
package de.talrator.v5.re.cm.device.shared.videoprofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClientFactory;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.acutvista.AcutvistaCameraSrv;
import de.talrator.v5.re.cm.device.video.acutvista.jpeg.AcutvistaJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsVideoSourceClient;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsVideoSourceClient400;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionVideoSourceClientCGI;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionVideoSourceClientISAPI;
import de.talrator.v5.re.cm.device.video.ids.IdsVideoSourceClient;
import de.talrator.v5.re.cm.device.video.iqinvision.jpeg.IQinVisionJPEGSingleImageVideoSourceClient;
import de.talrator.v5.re.cm.device.video.lumenera.LumeneraCameraSrv;
import de.talrator.v5.re.cm.device.video.lumenera.jpeg.LumeneraJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixCameraSrv;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixVideoSourceClient;
import de.talrator.v5.re.cm.device.video.pelco.jpeg.PelcoJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;
import de.talrator.v5.re.cm.device.video.samsung.SamsungVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.jpeg.SamsungJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.santec.SantecCameraSrv;
import de.talrator.v5.re.cm.device.video.santec.SantecVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD1;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD2;
import de.talrator.v5.re.cm.device.video.siemens.SiemensCameraSrv;
import de.talrator.v5.re.cm.device.video.siemens.SiemensVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siemens.jpeg.SiemensJPEGVideoSourceClient_1345;
import de.talrator.v5.re.cm.device.video.siqura.jpeg.SiquraJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv;
import de.talrator.v5.re.cm.device.video.sony.jpeg.SonyJPEGVideoSourceClient;
import de.talrator.v5.re.cm.shared.communication.LiveReader;
import de.talrator.v5.re.cm.shared.communication.NetworkClientReaderSubscriber;
import de.talrator.v5.re.cm.shared.sql.DataObjectEdgeStorageMarker;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageMode;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.SynchronizationTime;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.shared.Day;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Runnable is the body of the sync-time thread started in init. NetworkClientReaderSubscriber is
 * the entry point (notify) for frames that are passed on to the camera's audio output.
 */
public final class BasicVideoProfileHandler extends VideoProfileHandler implements Runnable, NetworkClientReaderSubscriber {

   /**
    * Used as the name of the sync-time thread and as the key passed to setRunFinished in shutdown.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.BasicVideoProfileHandler";

   /**
    * Last framerate that checkFramerate acted on, in the same thousandths scale that its debug log
    * splits into whole and three-digit parts. Starting at 0 means the first nonzero demand counts
    * as a change.
    */
   private long actualFramerate = 0;
   /**
    * Set while checkFramerate runs so that an overlapping call returns at once instead of pushing
    * the framerate to the device a second time. Cleared again at the end of checkFramerate.
    */
   private boolean checkingFramerateActive = false;
   /**
    * Set by init and returned by getVideoSourceParameter while the camera's video mode is
    * "standard". Null until init has run.
    */
   private VideoSourceParameter standardVideoSourceParameter = null;
   /**
    * Set by init and returned by getVideoSourceParameter while the camera's video mode is "alarm".
    */
   private VideoSourceParameter alarmVideoSourceParameter = null;

   /**
    * Lock shared by every optional...Discarding method, so only one of them at a time compares or
    * updates the device client.
    */
   private final Object SPC_SEMAPHORE = new Object();
   
   /**
    * The single gap-filling playback client. It is created lazily by
    * providePlaybackVideoSourceClient, reused while it is not shut down, and cleared in
    * shutdownPlaybackVideoSourceClients.
    */
   private PlaybackVideoSourceClient gapFillingPlaybackVideoSourceClient;
   /**
    * Every import-mode playback client created by providePlaybackVideoSourceClient is added here,
    * one per request, so shutdown can stop them all.
    */
   private final List<PlaybackVideoSourceClient> fullImportPlaybackVideoSourceClients = new ArrayList<>();
   /**
    * Edge storage settings captured by init. The sync-time loop in run reads their sync times from
    * here and does not read the configuration again.
    */
   private EdgeStorageParameter edgeStorageParameter;
   /**
    * Background thread running run(). Started by init only when edge storage is enabled and sync
    * times exist.
    */
   private Thread thread;

   /**
    * Steps run in a fixed order: base init, store and check both parameter sets, optional
    * multicast gateway, initial edge storage marker, edge storage thread and check on start.
    * Returns 0 on success, the base class's code if super.init fails, ERR_CM_ARG_INVALID for a
    * missing parameter set, and ERR_CM_UNKNOWN for multicast or edge storage setup errors.
    */
   public int init(Core _core, LiveCameraSrv _cameraSrv, VideoSourceParameter _standardVideoSourceParameter, VideoSourceParameter _alarmVideoSourceParameter, int dynamicVideoProfileID)
      {
      int errorCode;
      // A nonzero code from super.init is logged and passed back unchanged, and nothing else is
      // set up.
      if ((errorCode = super.init(_core, _cameraSrv, dynamicVideoProfileID)) != 0)
         {
         logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
         return errorCode;
         }
      // The field is assigned before the null test, so a null standard set is still stored even
      // though init then fails.
      this.standardVideoSourceParameter = _standardVideoSourceParameter;
      if (_standardVideoSourceParameter == null)
         {
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
         }
      this.alarmVideoSourceParameter = _alarmVideoSourceParameter;
      if (_alarmVideoSourceParameter == null)
         {
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
         }

      // Create MulticastGateway
      try
         {
         // The configuration comes from whichever parameter set matches the camera's mode right
         // now. A mode other than standard or alarm throws, and the outer catch turns that into
         // ERR_CM_UNKNOWN.
         String[] multicastConfiguration = getVideoSourceParameter().getMulticastConfiguration();
         if (multicastConfiguration != null)
            {
            // The array holds address, port and an optional TTL. For a two-element array with port
            // "5000", reading index 2 throws, the inner catch keeps ttl at 1, and the gateway
            // opens on port 5000.
            String address = multicastConfiguration[0];
            // A port that is not numeric throws NumberFormatException. It reaches the outer catch
            // and init returns ERR_CM_UNKNOWN.
            int port = Integer.parseInt(multicastConfiguration[1]);
            int ttl = 1;
            try
               {
               ttl = Integer.parseInt(multicastConfiguration[2]);
               }
            catch (Throwable e)
               { // keep default TTL if not available
               }
            // An IllegalArgumentException from the gateway constructor is rethrown with address
            // and port in the message so the outer handler logs where setup failed.
            try
               {
               multicastGateway = new MulticastGateway(_core, cameraSrv.getEntityID(), address, port, ttl);
               logger.info("MulticastGateway created: " + multicastGateway + " / " + cameraSrv);
               }
            catch (IllegalArgumentException e)
               {
               throw new Exception("Establishing Multicast gateway at [" + multicastConfiguration[0] + ":" + multicastConfiguration[1] + "] failed: " + e.getMessage());
               }
            }
         }
      catch (Throwable ex)
         {
         logger.error(ex, ex);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
         }
      
      try
         {
         // Each camera entity id keeps an edge storage marker in the SQL store. It is seeded with
         // the current time only when no marker or no timestamp exists, so an existing marker is
         // never moved back here.
         long videoSourceId = cameraSrv.getEntityID();
         long currentTime = System.currentTimeMillis();
         DataObjectEdgeStorageMarker dataObjectEdgeStorageMarker = core.getSqlDatabaseHandler().getMarker(videoSourceId);
         if (dataObjectEdgeStorageMarker == null || dataObjectEdgeStorageMarker.getTimestamp() == null)
            {
            core.getSqlDatabaseHandler().setMarker(new DataObjectEdgeStorageMarker(videoSourceId, currentTime));
            logger.info("Initial marker set to " + new Date(currentTime) + " for " + videoSourceId);
            }
         }
      catch (Throwable throwable)
         {
         // life cycle continues; do NOT stop
         logger.warn("Could not set (initial) marker for " + this + " Exception: " + throwable);
         }
      
      // init PlaybackVideoSourceClient for sync times || check on start
      try
         {
         // The sync thread and the check on start both use the edge storage settings of the
         // parameter set active at this moment.
         VideoSourceParameter videoSourceParameter = getVideoSourceParameter();
         if (videoSourceParameter != null)
            {
            edgeStorageParameter = videoSourceParameter.getEdgeStorageParameter();
            // sync times
            if (edgeStorageParameter.isEnabled() && edgeStorageParameter.getSynchronizationTimes().length > 0)
               { // start thread for cyclic check of sync times
               logger.info("START THREAD FOR EDGE STORAGE SYNC TIMES for " + this);
               // The thread runs this object's run() and polls the sync times until the profile is
               // shut down.
               thread = new Thread(this, CLASS_NAME);
               thread.start();
               }
            // The check on start hands a playback client to the edge storage handler at once.
            // checkEdgeStorageOnDeviceStart does the same thing after a 30 second delay.
            if (edgeStorageParameter != null && edgeStorageParameter.isEnabled() && edgeStorageParameter.isCheckOnDeviceStart())
               {
               // The result can be null, for example when gap filling is not allowed, and it is
               // passed to the handler as it is.
               PlaybackVideoSourceClient localPlaybackVideoSourceClient = providePlaybackVideoSourceClient(false);
               core.getEdgeStorageHandler().addPlaybackVideoSourceClient(localPlaybackVideoSourceClient);
               }
            } 
         }
      catch(Throwable throwable)
         {
         // Any error here, including one from starting the thread, makes init fail with
         // ERR_CM_UNKNOWN after the multicast gateway and marker have already been set up.
         logger.error("Error while initializing cyclic check for sync times for PlaybackVideoSourceClient for " + cameraSrv, throwable);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
         }
      return 0;
      }

   @Override
   public int checkEdgeStorageOnDeviceStart()
      {
      try
         {
         VideoSourceParameter videoSourceParameter = getVideoSourceParameter();
         if (videoSourceParameter != null)
            {
            EdgeStorageParameter tempEdgeStorageParameter = videoSourceParameter.getEdgeStorageParameter();
            // check on start
            if (tempEdgeStorageParameter.isEnabled() && tempEdgeStorageParameter.isCheckOnDeviceStart())
               {
               logger.info("DO CHECK ON START FOR EDGE STORAGE for " + this);
               final long timestampStart = System.currentTimeMillis();
               final Thread t = new Thread(new Runnable()
                  {
                  @Override
                  public void run()
                     {
                     // The deadline is fixed from timestampStart, so an interrupt only cuts one 10
                     // ms sleep short and the thread still waits the full 30 seconds.
                     while (System.currentTimeMillis() < timestampStart + TimeUnit.SECONDS.toMillis(30))
                        {
                        // wait until 30 seconds have passed since start
                        try
                           {
                           Thread.sleep(10);
                           }
                        catch (final InterruptedException e)
                           {
                           // do nothing
                           }
                        }

                     // The same call path as in init, so gap-filling mode reuses an existing live
                     // gap-filling client, while import mode creates and tracks a new client.
                     PlaybackVideoSourceClient localPlaybackVideoSourceClient = providePlaybackVideoSourceClient(false);
                     core.getEdgeStorageHandler().addPlaybackVideoSourceClient(localPlaybackVideoSourceClient);
                     }
                  }, "CheckEdgeStorageOnDeviceStart for " + toString());
               t.start();
               }
            }
         else
            {
            return DMConstantsIntf.ERR_CM_UNKNOWN;
            }
         }
      catch(Throwable throwable)
         {
         logger.error("Error while initializing EdgeStorage/adding local PlaybackVideoSourceClient to EdgeStorageHandler on device start for " + cameraSrv, throwable);
         return DMConstantsIntf.ERR_CM_UNKNOWN;
         }
      return 0;
      }

   /**
    * Under SPC_SEMAPHORE, restarts the connection when there is no client, when the client is shut
    * down, or when the client's framerate differs from getHighestFramerate(). Otherwise it pushes
    * the quality and image size that the camera configuration holds for the given videoMode.
    * Exceptions are logged and rethrown as a RuntimeException carrying only the message.
    */
   public void optionalMobotixDiscarding(MobotixCameraSrv mobotixCameraSrv, String videoMode)
      {

      // Does nothing once the core is shutting down. With a null core the check is skipped and the
      // method goes on.
      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {
         try
            {
            long highestFramerate = getHighestFramerate();

            // The cast comes before the null test, and casting null succeeds. A client of another
            // class throws ClassCastException, which surfaces as the RuntimeException below.
            MobotixVideoSourceClient mobotixVideoSourceClient = ((MobotixVideoSourceClient) videoSourceClient);
            if (videoSourceClient == null || videoSourceClient.isShutdown() || mobotixVideoSourceClient.getFramerate() != highestFramerate)
               {
               discard();
               }
            else
               {
               // Quality and size are read for the videoMode argument from the camera
               // configuration, not from the active parameter set.
               Integer milliCompression = mobotixCameraSrv.getVideoSourceCnf().getQuality(videoMode);
               int[] imgSize = mobotixCameraSrv.getVideoSourceCnf().getImageSize(videoMode);

               int errorCode;
               if ((errorCode = mobotixVideoSourceClient.setImageParameter(null, milliCompression, imgSize)) != 0)
                  {
                  logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                  }
               }
            }
         catch (Exception ex)
            {
            logger.error(ex, ex);
            throw new RuntimeException(ex.getMessage());
            }
         } // synchronized
      }

   /**
    * Under SPC_SEMAPHORE, restarts the connection when there is no live client or when the
    * client's width or height differs from the active parameter set. Otherwise it pushes the
    * highest framerate and the configured quality. Exceptions are only logged at warn level, never
    * rethrown.
    */
   public void optionalSantecDiscarding(SantecCameraSrv santecCameraSrv, String videoMode)
      {
      int errorCode = 0;

      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {

         try
            {
            SantecVideoSourceClient santecVideoSourceClient = ((SantecVideoSourceClient) videoSourceClient);

            if (videoSourceClient == null || videoSourceClient.isShutdown())
               {
               discard();
               }
            else
               {
               long frameRate = getHighestFramerate();
               // Image size is a two-element array, width at index 0 and height at index 1, from
               // the set chosen by the current mode.
               int width = getVideoSourceParameter().getImageSize()[0];
               int heigth = getVideoSourceParameter().getImageSize()[1];
               int widthOnCamera = santecVideoSourceClient.getWidth();
               int heightOnCamera = santecVideoSourceClient.getHeight();
               long milliCompression = getVideoSourceParameter().getQuality();

               if (videoSourceClient == null || videoSourceClient.isShutdown() || (width != widthOnCamera) || (heigth != heightOnCamera))
                  {
                  discard();
                  }
               else
                  {
                  // Framerate and quality are passed in the scales the parameter set and
                  // getHighestFramerate use, with no conversion.
                  if ((errorCode = santecVideoSourceClient.setImageParameter(frameRate, milliCompression)) != 0)
                     {
                     logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                     }
                  }

               }
            }
         catch (Exception ex)
            {
            // errorCode is still 0 here unless setImageParameter returned a code before the
            // failure, so the logged code does not identify the exception.
            logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
            }
         } // synchronized
      }

   /**
    * Under SPC_SEMAPHORE, compares quality, width and height of the active parameter set with what
    * the client reports. Any difference, a missing client or a shut-down client leads to
    * discard(). Otherwise the server push restarts at the highest framerate. The outer try also
    * catches failures outside the lock, so nothing propagates to the caller.
    */
   public void optionalSanyoHD1Discarding(SanyoCameraSrv sanyoCameraSrv, String videoMode)
      {
      try {
      int errorCode = 0;

      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {

         try
            {
            // A null or non-matching client fails at the getters or the cast below, and the inner
            // catch logs it instead of discarding.
            SanyoJPEGVideoSourceClient_HD1 sanyoJPEGVideoSourceClient_HD1 = (SanyoJPEGVideoSourceClient_HD1) videoSourceClient;

            long milliCompression = getVideoSourceParameter().getQuality();
            int width = getVideoSourceParameter().getImageSize()[0];
            int heigth = getVideoSourceParameter().getImageSize()[1];
            long milliCompressionOnCamera = sanyoJPEGVideoSourceClient_HD1.getMilliCompression();
            int widthOnCamera = sanyoJPEGVideoSourceClient_HD1.getWidth();
            int heightOnCamera = sanyoJPEGVideoSourceClient_HD1.getHeight();

            if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera) || (width != widthOnCamera) || (heigth != heightOnCamera))
               {
               discard();
               }
            else
               {
               long frameRate = getHighestFramerate();

               // The framerate is passed in the thousandths scale, cast from long to int.
               if ((errorCode = sanyoJPEGVideoSourceClient_HD1.restartServerPush((int) frameRate)) != 0)
                  {
                  logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                  }
               }
            }
         catch (Exception ex)
            {
            logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
            }
         } // synchronized
      } catch(Exception ex) {
         logger.warn("Setting stream parameter failed: " + ex);
      }
      }

   /**
    * Same rule as the first server-push variant, except that the highest framerate is computed
    * before the comparison, so it is evaluated even when the connection is then discarded.
    */
   public void optionalSanyoHD2Discarding(SanyoCameraSrv sanyoCameraSrv, String videoMode)
      {

      try {
      
      int errorCode = 0;

      if (core != null && core.isShutdown())
         {
         return;
         }
      
      synchronized (SPC_SEMAPHORE)
         {

         try
            {
            SanyoJPEGVideoSourceClient_HD2 sanyoJPEGVideoSourceClient_HD2 = (SanyoJPEGVideoSourceClient_HD2) videoSourceClient;

            long milliCompression = getVideoSourceParameter().getQuality();
            int width = getVideoSourceParameter().getImageSize()[0];
            int heigth = getVideoSourceParameter().getImageSize()[1];

            long milliCompressionOnCamera = sanyoJPEGVideoSourceClient_HD2.getMilliCompression();
            int widthOnCamera = sanyoJPEGVideoSourceClient_HD2.getWidth();
            int heightOnCamera = sanyoJPEGVideoSourceClient_HD2.getHeight();

            long frameRate = getHighestFramerate();

            // Any difference in quality or size counts as a mismatch that the server push cannot
            // fix, so the connection is restarted.
            if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera) || (width != widthOnCamera) || (heigth != heightOnCamera))
               {
               discard();
               }
            else
               {
               if ((errorCode = sanyoJPEGVideoSourceClient_HD2.restartServerPush((int) frameRate)) != 0)
                  {
                  logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                  }
               }
            }
         catch (Exception ex)
            {
            logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
            }
         } // synchronized
      } catch(Exception ex) {
         logger.warn("Setting stream parameter failed: " + ex);
      }
      }

   /**
    * Under SPC_SEMAPHORE, restarts the connection when there is no live client or when demand is
    * below 1000, which the debug log in checkFramerate prints as under 1.000. Otherwise the raw
    * demand is pushed to the client. All exceptions are only logged.
    */
   public void optionalSiemensDiscarding(SiemensCameraSrv siemensCameraSrv, String videoMode)
      {
      try {
      int errorCode = 0;

      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {

         try
            {
            SiemensJPEGVideoSourceClient_1345 siemensJPEGVideoSourceClient = (SiemensJPEGVideoSourceClient_1345) videoSourceClient;

            // getHighestFramerate is called here and again below, so the value checked and the
            // value sent can differ if readers change in between.
            if (videoSourceClient == null || videoSourceClient.isShutdown() || (getHighestFramerate() < 1000))
               {
               discard();
               }
            else
               {
               long frameRate = getHighestFramerate();

               if ((errorCode = siemensJPEGVideoSourceClient.setImageParameter(frameRate)) != 0)
                  {
                  logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                  }
               }
            }
         catch (Exception ex)
            {
            logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
            }
         } // synchronized
      } catch(Exception ex) {
         logger.warn("Setting stream parameter failed: " + ex);
      }
      }

   /**
    * Under SPC_SEMAPHORE, converts demand to whole frames per second and restarts the connection
    * when that is 0. Otherwise it compares quality and size with the client, restarting on a
    * mismatch and else pushing the whole-number rate. Exceptions are logged and rethrown as
    * RuntimeException.
    */
   public void optionalSonyDiscarding(SonyCameraSrv sonyCameraSrv, String videoMode)
      {
      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {
         try
            {
            // The cast applies before the division, so for example 12500 becomes 12 and 800
            // becomes 0, and 0 leads to discard().
            int fps = ((int) getHighestFramerate() / 1000);
            if (fps > 0)
               {
               SonyJPEGVideoSourceClient sonyJPEGVideoSourceClient = (SonyJPEGVideoSourceClient) videoSourceClient;

               long milliCompression = getVideoSourceParameter().getQuality();
               int width = getVideoSourceParameter().getImageSize()[0];
               int heigth = getVideoSourceParameter().getImageSize()[1];

               long milliCompressionOnCamera = sonyJPEGVideoSourceClient.getMilliCompression();
               long widthOnCamera = sonyJPEGVideoSourceClient.getWidth();
               long heightOnCamera = sonyJPEGVideoSourceClient.getHeight();

               // The client's width and height come back as long values and are compared with the
               // int parameter values after widening.
               if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera) || (width != widthOnCamera) || (heigth != heightOnCamera))
                  {
                  discard();
                  }
               else
                  {
                  int errorCode;
                  if ((errorCode = sonyJPEGVideoSourceClient.setImageParameters(fps)) != 0)
                     {
                     logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                     }
                  }
               }
            else
               {
               discard();
               }
            }
         catch (Exception ex)
            {
            logger.error(ex, ex);
            throw new RuntimeException(ex.getMessage());
            }
         } // synchronized
      }

   /**
    * Under SPC_SEMAPHORE, handles two client classes. The JPEG client is compared on quality only
    * and is then sent framerate, width and height. The other client is compared on quality and
    * size and is then sent the framerate alone. For both, a zero framerate restarts the
    * connection. Exceptions are logged and rethrown as RuntimeException.
    */
   public void optionalSamsungDiscarding(SamsungCameraSrv samsungCameraSrv, String videoMode)
      {

      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {
         try
            {
            // instanceof is false for null, so a null client takes neither branch and the method
            // leaves the connection untouched. A client of any other class is also left as is.
            if (videoSourceClient instanceof SamsungJPEGVideoSourceClient)
               { // JPEG
               SamsungJPEGVideoSourceClient samsungJPEGVideoSourceClient = (SamsungJPEGVideoSourceClient) videoSourceClient;

               long milliCompression = getVideoSourceParameter().getQuality();
               int width = getVideoSourceParameter().getImageSize()[0];
               int heigth = getVideoSourceParameter().getImageSize()[1];
               long milliCompressionOnCamera = samsungJPEGVideoSourceClient.getMilliCompression();

               // Size is not compared on this branch, because width and height are sent with the
               // update below.
               if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera))
                  {
                  discard();
                  }
               else
                  {
                  // Unlike the whole-seconds variants, the full thousandths value is cast to int
                  // and passed, so 12500 stays 12500.
                  int fps = ((int) getHighestFramerate());
                  if (fps > 0)
                     {
                     int errorCode;
                     if ((errorCode = samsungJPEGVideoSourceClient.setImageParameters(fps, width, heigth)) != 0)
                        {
                        logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                        }
                     } // (fps > 0)
                  else
                     {
                     discard();
                     }
                  }
               }
            else
               {
               // Only quality and size differences force a restart here. The framerate alone is
               // then changed in place.
               if (videoSourceClient instanceof SamsungVideoSourceClient)
                  {
                  SamsungVideoSourceClient samsungVideoSourceClient = (SamsungVideoSourceClient) videoSourceClient;
                  long milliCompression = getVideoSourceParameter().getQuality();
                  long milliCompressionOnCamera = samsungVideoSourceClient.getMilliCompression();
                  int width = getVideoSourceParameter().getImageSize()[0];
                  int heigth = getVideoSourceParameter().getImageSize()[1];
                  int widthOnCamera = samsungVideoSourceClient.getWidth();
                  int heightOnCamera = samsungVideoSourceClient.getHeight();

                  if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera) || (width != widthOnCamera) || (heigth != heightOnCamera))
                     {
                     discard();
                     }
                  else
                     {
                     int fps = ((int) getHighestFramerate());
                     if (fps > 0)
                        {
                        int errorCode;
                        if ((errorCode = samsungVideoSourceClient.setImageParameters(fps)) != 0)
                           {
                           logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                           }
                        } // (fps > 0)
                     else
                        {
                        discard();
                        }
                     }
                  } // instanceof SamsungVideoSourceClient
               }
            }
         catch (Exception ex)
            {
            logger.error(ex, ex);
            throw new RuntimeException(ex.getMessage());
            }
         } // synced

      }

   /**
    * Under SPC_SEMAPHORE, restarts the connection when there is no live client. Otherwise it
    * pushes highest framerate, quality and image size, with quality and size read from the camera
    * configuration for the given videoMode. Exceptions are logged and rethrown as
    * RuntimeException.
    */
   public void optionalLumeneraDiscarding(LumeneraCameraSrv lumeneraCameraSrv, String videoMode)
      {
      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {
         try
            {
            LumeneraJPEGVideoSourceClient lumeneraVideoSourceClient = ((LumeneraJPEGVideoSourceClient) videoSourceClient);
            if (videoSourceClient == null || videoSourceClient.isShutdown())
               {
               discard();
               }
            else
               {
               // Autoboxed to Long to match the setter, which also takes boxed quality and an int
               // array for the size.
               Long highestFramerate = getHighestFramerate();
               Integer milliCompression = lumeneraCameraSrv.getVideoSourceCnf().getQuality(videoMode);
               int[] imgageSize = lumeneraCameraSrv.getVideoSourceCnf().getImageSize(videoMode);

               int errorCode;
               if ((errorCode = lumeneraVideoSourceClient.setImageParameter(highestFramerate, milliCompression, imgageSize)) != 0)
                  {
                  logger.warn("Setting stream parameter of " + lumeneraCameraSrv + " failed with error [" + errorCode + "]");
                  }
               }
            }
         catch (Exception ex)
            {
            logger.error(ex, ex);
            throw new RuntimeException(ex.getMessage());
            }
         } // synchronized
      }

   /**
    * Under SPC_SEMAPHORE, compares quality and size of the active parameter set with the client
    * and restarts the connection on any difference. Otherwise only the framerate changes, as an
    * int in thousandths. Exceptions are only logged, with errorCode still 0 unless changeFramerate
    * returned before the failure.
    */
   public void optionalAcutvistaDiscarding(AcutvistaCameraSrv acutvistaCameraSrv, String videoMode)
      {
      int errorCode = 0;

      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {
         try
            {
            AcutvistaJPEGVideoSourceClient acutvistaJPEGVideoSourceClient = (AcutvistaJPEGVideoSourceClient) videoSourceClient;

            long milliCompression = getVideoSourceParameter().getQuality();
            int width = getVideoSourceParameter().getImageSize()[0];
            int heigth = getVideoSourceParameter().getImageSize()[1];

            long milliCompressionOnCamera = acutvistaJPEGVideoSourceClient.getMilliCompression();
            int widthOnCamera = acutvistaJPEGVideoSourceClient.getWidth();
            int heightOnCamera = acutvistaJPEGVideoSourceClient.getHeight();

            if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera) || (width != widthOnCamera) || (heigth != heightOnCamera))
               {
               discard();
               }
            else
               {
               if ((errorCode = acutvistaJPEGVideoSourceClient.changeFramerate((int) getHighestFramerate())) != 0)
                  {
                  logger.warn("Setting new framerate failed with error [" + errorCode + "]");
                  }
               }
            }
         catch (Exception ex)
            {
            logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
            }
         }
      }

   /**
    * Under SPC_SEMAPHORE, compares quality and size and restarts the connection on a mismatch.
    * Otherwise it converts demand to whole frames per second (25000 gives 25) and pushes it, or
    * restarts when that rounds to 0. Exceptions are logged and rethrown as RuntimeException.
    */
   public void optionalHikvisionDiscarding(HikvisionCameraSrv hikvisionCameraSrv, String videoMode)
      {

      if (core != null && core.isShutdown())
         {
         return;
         }

      synchronized (SPC_SEMAPHORE)
         {
         try
            {

            // The cast comes before any null test. A null client reaches the getters below and the
            // resulting exception is rethrown as RuntimeException.
            HikvisionVideoSourceClientISAPI hikvisionVideoSourceClient = (HikvisionVideoSourceClientISAPI) videoSourceClient;

            long milliCompression = getVideoSourceParameter().getQuality();
            int width = getVideoSourceParameter().getImageSize()[0];
            int heigth = getVideoSourceParameter().getImageSize()[1];

            long milliCompressionOnCamera = hikvisionVideoSourceClient.getMilliCompression();
            int widthOnCamera = hikvisionVideoSourceClient.getWidth();
            int heightOnCamera = hikvisionVideoSourceClient.getHeight();

            if (videoSourceClient == null || videoSourceClient.isShutdown() || (milliCompression != milliCompressionOnCamera) || (width != widthOnCamera) || (heigth != heightOnCamera))
               {
               discard();
               }
            else
               {
               int errorCode;

               int fps = ((int) getHighestFramerate() / 1000);
               if (fps > 0)
                  {
                  if ((errorCode = hikvisionVideoSourceClient.setCameraParameters(fps)) != 0)
                     {
                     logger.warn("Setting stream parameter failed with error [" + errorCode + "]");
                     }
                  }
               else
                  {
                  discard();
                  }

               }

            }
         catch (Exception ex)
            {
            logger.error(ex, ex);
            throw new RuntimeException(ex.getMessage());
            }
         } // synchronized
      }

   /**
    * Steps, in order: drop the frame after shutdown, copy it into the video buffer, warn about a
    * suspicious header, send it to live readers or the multicast gateway, then send it to the
    * recording writer. Each of the two delivery steps logs a warning when it takes longer than one
    * second.
    */
   @Override
   public void deliverFrame(ContentFrame contentFrame, boolean hasRTPTimestamp)
      {

      // default: shutdown check
      if (isShutdown())
         {
         return;
         }

      // specific: core in shutdown
      if (core != null && core.isShutdown() && cameraSrv != null)
         {
         cameraSrv.shutdown();
         return;
         }

      // This local variable shadows the field. The codec stays null when no client exists, and
      // that null codec is handed to the buffer.
      VideoSourceClient videoSourceClient = getVideoSourceClient();
      Codec videoCodec = null;
      if (videoSourceClient != null)
         {
         videoCodec = videoSourceClient.videoCodec;
         }

      if (contentFrame != null)
         {
         // The buffer gets its own clone, so later changes by readers or the archive writer do not
         // reach the buffered copy.
         super.addToVideoBuffer(videoCodec, (ContentFrame) contentFrame.clone());
         }

      // For media types 0, 33 or 35, reads the first four data bytes as one int. A result of zero
      // only logs a warning, and the frame is still delivered.
      if (contentFrame != null && (contentFrame.getMediatype() == 0 || contentFrame.getMediatype() == 33 || contentFrame.getMediatype() == 35) && Basic.byteArrayToInt4(contentFrame.getData(), 0, 4) == 0)
         {
         logger.warn("Suspicious frame header with zero bytes for " + contentFrame);
         }

      try
         {
         long ts = System.currentTimeMillis();

         // check for MulticastHandling
         if (super.multicastGateway != null)
            {
            LiveReader[] liveReaders = cameraSrv.getLiveReaders(this);
            if (liveReaders.length > 0)
               {
               super.multicastGateway.sendContentFrame(contentFrame);
               }
            }
         else
            {
            // Without a gateway, each reader is served directly. Shut-down readers are removed
            // through the camera service while the local array is walked, and one reader's
            // exception is logged without stopping delivery to the rest.
            LiveReader[] liveReaders = cameraSrv.getLiveReaders(this);
            for (LiveReader liveReader : liveReaders)
               {
               if (liveReader.isShutdown())
                  {
                  cameraSrv.removeLiveReader(liveReader);
                  }
               else
                  {
                  try
                     {
                     liveReader.deliverFrameToLive(contentFrame);
                     }
                  catch (Throwable ex)
                     {
                     logger.warn("Trouble with LiveReader " + liveReader, ex);
                     }
                  }
               }
            }

         long duration = System.currentTimeMillis() - ts;
         if (duration > 1000l)
            {
            logger.warn("Latency to deliver Frame to LiveReaders: [" + Basic.longToFormattedString(duration) + " ms] for " + getLiveCameraSrv().getDevice());
            }

         // handle recording
         ts = System.currentTimeMillis();
         // Frames reach the archive only while the recording handler asks for a nonzero framerate.
         if (cameraSrv.getRecordingHandler().getFramerate() > 0)
            {
            // clone frame if it is also delivered to live readers
            if (contentFrame != null && !contentFrame.isFullVideoFrame() && cameraSrv.getLiveReaders(this).length > 0)
               {
               cameraSrv.getRecordingHandler().getDatabaseWriter().deliverFrameToArchive((ContentFrame) contentFrame.clone(), hasRTPTimestamp);
               }
            else
               {
               cameraSrv.getRecordingHandler().getDatabaseWriter().deliverFrameToArchive(contentFrame, hasRTPTimestamp);
               }
            }
         duration = System.currentTimeMillis() - ts;
         if (duration > 1000l)
            {
            logger.warn("Latency to deliver Frame to MDB: [" + Basic.longToFormattedString(duration) + " ms] for " + getLiveCameraSrv().getDevice());
            }
         }
      catch (Exception ex)
         {
         // An exception from either step is logged, and the frame is not passed to the remaining
         // targets.
         logger.error("Problems while delivering frames to LiveReaders/MDB for " + this, ex);
         }
      }

   @Override
   public void checkFramerate()
      {

      // default: shutdown check
      if (isShutdown() || (core != null && core.isShutdown()))
         {
         return;
         }

      // specific: prevent from being interrupted
      if (checkingFramerateActive)
         {
         return;
         }

      checkingFramerateActive = true;

      try
         {
         long highestFramerate = getHighestFramerate();

         // The Framerate that was set and the highest framerate differ:
         if (actualFramerate != highestFramerate)
            {
            if (logger.isDebugEnabled())
               {
               logger.info("Different framerates wanted: ActualFramerate=[" + (actualFramerate / 1000l) + "." + String.format("%03d", actualFramerate % 1000) + "], HighestFramerate=[" + (highestFramerate / 1000l) + "." + String.format("%03d", highestFramerate % 1000) + "]), CameraService=" + cameraSrv);
               }

            // Stored before the device is touched, so a failed push is not retried on the next
            // call unless demand changes again or the recovery step below restarts the connection.
            actualFramerate = highestFramerate;

            // With no live client there is nothing to update, and discard() restarts the
            // connection with the new demand.
            if (videoSourceClient == null || videoSourceClient.isShutdown())
               {
               discard();
               }
            else
               {
               // Reset camera framerate if client is connected to device:
               if ((cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1673_D) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1650_D) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7160) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7162))
                  {
                  if (actualFramerate == 0)
                     {
                     discard();
                     }
                  }
               else if ((cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED30) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED31) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED32))
                  {
                  if (videoSourceClient instanceof IQinVisionJPEGSingleImageVideoSourceClient)
                     {
                     ((IQinVisionJPEGSingleImageVideoSourceClient) videoSourceClient).changeFramerate(getHighestFramerate());
                     }
                  else
                     {
                     discard();
                     }
                  }
               else if ((cameraSrv.getEntityType() < 219500L) || (cameraSrv.getEntityType() > 219599L))
                  {
                  // Within 214500 to 214599, types below 214502 that are not the named constant
                  // take the first branch, where only 214501 sets the framerate (through the 400
                  // client) and 214500 gets no action. The named constant and 214502 to 214599 use
                  // the other client class.
                  if ((cameraSrv.getEntityType() >= 214500L) && (cameraSrv.getEntityType() <= 214599L))
                     {
                     if ((cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_210) && (cameraSrv.getEntityType() < 214502L) && (cameraSrv.getEntityType() < 214503L))
                        {
                        if (cameraSrv.getEntityType() >= 214501L)
                           {
                           try
                              {
                              int errorCode;
                              if ((errorCode = ((AmericanDynamicsVideoSourceClient400) videoSourceClient).changeFramerate(getHighestFramerate())) != 0)
                                 {
                                 logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                 }
                              } // try
                           catch (Throwable ex)
                              {
                              logger.error(ex, ex);
                              throw new RuntimeException(ex.getMessage());
                              }
                           }
                        }
                     else
                        {
                        try
                           {
                           int errorCode;
                           if ((errorCode = ((AmericanDynamicsVideoSourceClient) videoSourceClient).changeFramerate(getHighestFramerate())) != 0)
                              {
                              logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                              }
                           } // try
                        catch (Throwable ex)
                           {
                           logger.error(ex, ex);
                           throw new RuntimeException(ex.getMessage());
                           }
                        }
                     }
                  else if (((cameraSrv.getEntityType() < 2142L) || (cameraSrv.getEntityType() > 2241L)) && ((cameraSrv.getEntityType() < 214100L) || (cameraSrv.getEntityType() > 214199L) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1526V_K1585V_K1586V_K1526T_K0589T_K0589T) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K0779P_K1779P_DynaColor)))
                     {
                     // Types from 214000 to 214099 set the framerate on their client, passing the
                     // raw thousandths value.
                     if ((cameraSrv.getEntityType() >= 214000L) && (cameraSrv.getEntityType() <= 214099L))
                        {
                        // Follows: IDS Camera
                        try
                           {
                           int errorCode;
                           if ((errorCode = ((IdsVideoSourceClient) videoSourceClient).changeFramerate(getHighestFramerate())) != 0)
                              {
                              logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                              }
                           } // try
                        catch (Throwable ex)
                           {
                           logger.error(ex, ex);
                           throw new RuntimeException(ex.getMessage());
                           }
                        }
                     else if ((cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM_OLD) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM_OLD_PTZ) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_SISTORE_CX) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_FLIR_PT_SERIES) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_CANON_JPG_GENERIC))
                        {
                        // Types from 219700 to 219799, and non-MPEG types from 213700 to 213799,
                        // skip the chain with no action.
                        if (((cameraSrv.getEntityType() < 219700L) || (cameraSrv.getEntityType() > 219799L)) && (cameraSrv.isMPEG() || (cameraSrv.getEntityType() < 213700L) || (cameraSrv.getEntityType() > 213799L)))
                           {
                           // Siemens
                           if ((cameraSrv.getDevice().getDeviceType() >= 202201L) && (cameraSrv.getDevice().getDeviceType() <= 202300L) && (cameraSrv.getDevice().getDeviceType() != EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCIMx1315))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((SiemensVideoSourceClient) videoSourceClient).setFramerate((int) getHighestFramerate())) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    discard();
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Hikvision CGI with more than one video source
                           else if (!cameraSrv.isMPEG() && (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_HIKVISION_GENERIC) && cameraSrv.getDevice().getNumberOfVideoSources() > 1)
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((HikvisionVideoSourceClientCGI) videoSourceClient).setCameraParameters(getHighestFramerate())) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Hikvision ISAPI
                           else if (((!cameraSrv.isMPEG()) && (cameraSrv.getEntityType() >= 210400L) && (cameraSrv.getEntityType() <= 210499L)) || ((cameraSrv.getEntityType() >= 214400L) && (cameraSrv.getEntityType() <= 214499L)))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((HikvisionVideoSourceClientISAPI) videoSourceClient).setCameraParameters(getHighestFramerate())) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Pelco JPEG (ANY)
                           else if ((!cameraSrv.isMPEG()) && (cameraSrv.getEntityType() >= 210801L) && (cameraSrv.getEntityType() <= 210900L))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((PelcoJPEGVideoSourceClient) videoSourceClient).setImageParameter(getHighestFramerate())) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Lumenera
                           else if ((cameraSrv.getEntityType() >= 211400L) && (cameraSrv.getEntityType() <= 211499L))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((LumeneraJPEGVideoSourceClient) videoSourceClient).setImageParameter(highestFramerate, null, null)) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Mobotix
                           else if ((cameraSrv.getEntityType() >= 210200L) && (cameraSrv.getEntityType() <= 210299L) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_3MP) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_IT) && (cameraSrv.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_SEC))
                              {
                              if (highestFramerate > 0)
                                 {
                                 try
                                    {
                                    int errorCode;
                                    if ((errorCode = ((MobotixVideoSourceClient) videoSourceClient).setImageParameter(highestFramerate, null, null)) != 0)
                                       {
                                       logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                       }
                                    } // try
                                 catch (Throwable ex)
                                    {
                                    logger.error(ex, ex);
                                    throw new RuntimeException(ex.getMessage());
                                    }
                                 } // framerate gt 0
                              else
                                 {
                                 discard();
                                 }
                              }
                           // Santec
                           else if (((cameraSrv.getDevice().getDeviceType() >= 202500L) && (cameraSrv.getDevice().getDeviceType() <= 202599L)) || ((cameraSrv.getDevice().getDeviceType() >= 203400L) && (cameraSrv.getDevice().getDeviceType() <= 203499L)))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((SantecVideoSourceClient) videoSourceClient).setImageParameter(highestFramerate, getVideoSourceParameter().getQuality())) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Sanyo HD1
                           else if (!cameraSrv.isMPEG() && (highestFramerate >= 1000) && ((cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300N)))
                              {
                              try
                                 {
                                 int framerate = (int) highestFramerate;

                                 int errorCode;
                                 if ((errorCode = (((SanyoJPEGVideoSourceClient_HD1) videoSourceClient).restartServerPush(framerate))) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Sanyo HD2
                           else if (!cameraSrv.isMPEG() && (highestFramerate >= 1000) && ((cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400N) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600N)))
                              {
                              // Same threshold as the previous branch, for the second list of
                              // types and the second client class.
                              try
                                 {
                                 int framerate = (int) highestFramerate;

                                 int errorCode;
                                 if ((errorCode = (((SanyoJPEGVideoSourceClient_HD2) videoSourceClient).restartServerPush(framerate))) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Siemens JPEG
                           else if (!cameraSrv.isMPEG() && (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIx1345))
                              {
                              try
                                 {
                                 long framerate = highestFramerate;
                                 int errorCode;
                                 if ((errorCode = ((SiemensJPEGVideoSourceClient_1345) videoSourceClient).setImageParameter(framerate)) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Sony, JPEG (ANY)
                           else if (!cameraSrv.isMPEG() && ((cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RH124_164) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RH124_164) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RS4xP_8xP) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex520) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex521) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex550) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex580) || (cameraSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 || cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 || cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 || cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EP104_154)))
                              {
                              try
                                 {
                                 int errorCode;

                                 int framerate = (int) highestFramerate / 1000;
                                 if (framerate > 0)
                                    {
                                    if ((errorCode = (((SonyJPEGVideoSourceClient) videoSourceClient).setImageParameters(framerate))) != 0)
                                       {
                                       logger.warn("Setting framerate of " + cameraSrv + " failed with error [" + errorCode + "]");
                                       }
                                    } // framerate > 0
                                 else
                                    {
                                    discard();
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Samsung, JPEG (ANY)
                           else if (!cameraSrv.isMPEG() && (((cameraSrv.getEntityType() >= 211800L) && (cameraSrv.getEntityType() < 211900L)) || ((cameraSrv.getDevice().getDeviceType() >= 201800L) && (cameraSrv.getDevice().getDeviceType() < 201900L))))
                              {
                              try
                                 {
                                 int framerate = (int) highestFramerate;

                                 if (framerate > 0)
                                    {
                                    int errorCode;
                                    if ((errorCode = ((SamsungJPEGVideoSourceClient) videoSourceClient).setImageParameters(framerate)) != 0)
                                       {
                                       logger.warn("Setting framerate of " + cameraSrv + " failed with error [" + errorCode + "]");
                                       }
                                    }
                                 else
                                    {
                                    discard();
                                    }
                                 } // try
                              catch (ClassCastException ex)
                                 {
                                 // Samsung but not JPEG
                                 logger.info("Samsung camera " + this + " does not support setting framerate on the fly. Will shut down and restart ");
                                 discard();
                                 }
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Acutvista
                           else if (!cameraSrv.isMPEG() && (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_ACUTVISTA_JPG_6000A))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((AcutvistaJPEGVideoSourceClient) videoSourceClient).changeFramerate((int) highestFramerate)) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           // Siqura
                           else if (!cameraSrv.isMPEG() && ((cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_60E) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_64E) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_68E) || (cameraSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_xSD_620_622_626)))
                              {
                              try
                                 {
                                 int errorCode;
                                 if ((errorCode = ((SiquraJPEGVideoSourceClient) videoSourceClient).setFramerate((int) highestFramerate)) != 0)
                                    {
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                    }
                                 } // try
                              catch (Throwable ex)
                                 {
                                 logger.error(ex, ex);
                                 throw new RuntimeException(ex.getMessage());
                                 }
                              }
                           else
                              {
                              // in all other cases: restart the connection
                              discard();
                              }
                           }
                        }
                     else if (actualFramerate == 0)
                        {
                        discard();
                        }
                     }
                  }
               } // videoSourceClient != null

            } // framerate different

         // recover a broken connection by discarding
         if (actualFramerate > 0 && (videoSourceClient == null || videoSourceClient.isShutdown()))
            {
            try
               {
               Thread.sleep(10000);
               }
            catch (InterruptedException e)
               {
               }
            logger.info("Recover broken camera connection of " + this + " ...");
            discard();
            }
         } // try
      catch (Throwable ex)
         {
         // Only the message is logged, so a RuntimeException from a branch does not reach the
         // caller.
         logger.warn(this + ": " + ex.getMessage());
         }

      // Placed after the catch, so a caught error does not leave the guard set and block later
      // checks.
      checkingFramerateActive = false;
      }

   @Override
   public long getHighestFramerate()
      {
      try
         {

         // Check if in GAP filling or FULL import mode 
         if (cameraSrv.isEdgeStorage() && videoSourceClient instanceof PlaybackVideoSourceClient)
            {
            return 1;
            }

         long framerateRecordingHandler = cameraSrv.getRecordingHandler().getFramerate();
         long highestFramerate = framerateRecordingHandler;
         LiveReader[] liveReaders = cameraSrv.getLiveReaders(this);

         for (LiveReader liveReader : liveReaders)
            {
            // Limit JPEG streams to the framerate of the video profile even if the LiveReader has higher framerate
            long readerFramerate = (int) liveReader.getJpegFramerate();
            if (!super.isMPEG() && ((cameraSrv.limitJpegFramerateToVideoProfile())))
               {
               readerFramerate = Math.min(readerFramerate, getVideoSourceParameter().getFramerate());
               }

            // Shut-down readers are skipped. Because highestFramerate starts at the recording
            // value, readers only raise the result.
            if (!liveReader.isShutdown() && readerFramerate > highestFramerate)
               {
               highestFramerate = readerFramerate;
               }
            }

         // There are two types of MPEG streams:
         // - fixed framerate for the MPEG stream (framerateRecordingHandler == VideoSourceParameter.getFramerate())
         // - separate framerates for MPEG stream and recording (framerateRecordingHandler != VideoSourceParameter.getFramerate())
         if (super.isMPEG())
            {
            // With any demand or permanent fetching, MPEG returns the recording framerate when it
            // is nonzero and differs from the profile. Otherwise it returns the profile framerate.
            // For example, recording 0 and a reader at 10000 with a profile of 25000 give 25000,
            // and recording 5000 gives 5000.
            if (highestFramerate > 0 || getVideoSourceParameter().isFetchPermanently())
               {
               if (framerateRecordingHandler > 0 && framerateRecordingHandler != getVideoSourceParameter().getFramerate())
                  {
                  return framerateRecordingHandler;
                  }
               else
                  {
                  return getVideoSourceParameter().getFramerate();
                  }
               }
            return 0;
            }

         if (highestFramerate > 0)
            {
            return highestFramerate;
            }

         // Without any demand, a non-MPEG stream still runs at the profile framerate when
         // permanent fetching is set, and otherwise at 0.
         if (getVideoSourceParameter().isFetchPermanently())
            {
            return getVideoSourceParameter().getFramerate();
            }

         return 0;
         }
      catch (Throwable ex)
         {
         // Rethrown with the message only. checkFramerate and the optional...Discarding methods
         // catch it in their own handlers.
         logger.error(ex, ex);
         throw new RuntimeException(ex.getMessage());
         }
      }

   @Override
   public boolean isStandardVideoProfile()
      {
      return false;
      }

   @Override
   public String getVideoProfileName()
      {
      return "Basic";
      }

   /**
    * Returns the parameter set for the given mode name, with "standard" and "alarm" matched
    * ignoring case. Any other name throws RuntimeException and a null name throws
    * NullPointerException. Before init both sets are null, so null is returned.
    */
   public VideoSourceParameter getVideoSourceParameter(String videoMode)
      {
      // Local variables:
      VideoSourceParameter videoSourceParameter = null;

      // Check whether given mode is "standard" mode:
      if (videoMode.equalsIgnoreCase("standard"))
         {
         // Take standard video source parameter:
         videoSourceParameter = this.standardVideoSourceParameter;
         }
      else
         {
         // Check whether given mode is "alarm" mode:
         if (videoMode.equalsIgnoreCase("alarm"))
            {
            // Take alarm video source parameter:
            videoSourceParameter = this.alarmVideoSourceParameter;
            }
         else
            {
            // Any other mode is not allowed:
            throw new RuntimeException("Video mode [" + videoMode + "] invalid");
            }
         }

      return videoSourceParameter;
      }

   @Override
   public VideoSourceParameter getVideoSourceParameter()
      {

      // Local variables:
      VideoSourceParameter videoSourceParameter = null;

      // Get the actual video mode:
      String actualVideoMode = super.cameraSrv.getVideoMode();

      // Check whether given mode is "standard" mode:
      if (actualVideoMode.equalsIgnoreCase("standard"))
         {
         // Take standard video source parameter:
         videoSourceParameter = this.standardVideoSourceParameter;
         }
      else
         {
         // Check whether given mode is "alarm" mode:
         if (actualVideoMode.equalsIgnoreCase("alarm"))
            {
            // Take alarm video source parameter:
            videoSourceParameter = this.alarmVideoSourceParameter;
            }
         else
            {
            // Any other mode is not allowed:
            throw new RuntimeException("Actual video mode [" + actualVideoMode + "] invalid");
            }
         }

      // returning the (actual) VideoSourceParameter based on the actual videoMode
      return videoSourceParameter;
      }
   

    @Override
    public void notify(ContentFrame receivedContentFrame) {
        try {
            if (cameraSrv.getAudioOutServer() != null) {
                cameraSrv.getAudioOutServer().offer(MediaFrame.deserialize(receivedContentFrame.getData()));
            }
        } catch (TalraTorException ex) {
            logger.error("Error while deserializing ContentFrame: " + ex.getMessage());
        }
    }
    
   @Override
   public int shutdown()
      {
         // Do here specific release
         setRunFinished(CLASS_NAME, false);
         shutdownPlaybackVideoSourceClients();
         return super.shutdown();
      }

      /**
       * The gap-filling client is shut down and its field cleared, so the next provide call
       * creates a new one. Import clients are shut down one by one but stay in the list.
       */
      private void shutdownPlaybackVideoSourceClients()
         {
         if (gapFillingPlaybackVideoSourceClient != null)
            {
            if (logger.isDebugEnabled())
               {
               logger.info("Discarding " + gapFillingPlaybackVideoSourceClient + " for " + this);
               }
            gapFillingPlaybackVideoSourceClient.shutdown();
            gapFillingPlaybackVideoSourceClient = null;
            }
         if (fullImportPlaybackVideoSourceClients != null && fullImportPlaybackVideoSourceClients.size() > 0)
            {
            if (logger.isDebugEnabled())
               {
               logger.info("Discarding " + fullImportPlaybackVideoSourceClients.size() + " PlaybackVideoSourceClients for " + this);
               }
            for (PlaybackVideoSourceClient playbackVideoSourceClient : fullImportPlaybackVideoSourceClients)
               {
               if (playbackVideoSourceClient != null)
                  {
                  playbackVideoSourceClient.shutdown();
                  playbackVideoSourceClient = null;
                  }
               }
            }
         }

      /**
       * Returns a playback client for the edge storage mode of the active parameter set. Gap
       * filling reuses one lazily created client, while import creates and tracks a new client on
       * every call. Null is returned when creation fails, when gap filling is not allowed, for any
       * other mode, or on a ConfigurationException. manualTrigger is only passed on to the
       * factory.
       */
      public final PlaybackVideoSourceClient providePlaybackVideoSourceClient(boolean manualTrigger)
         {
         try
            {
            VideoSourceParameter videoSourceParameter = getVideoSourceParameter();
            EdgeStorageParameter tempEdgeStorageParameter = videoSourceParameter.getEdgeStorageParameter();

            // differentiate between GAP FILLING and IMPORT
            if (tempEdgeStorageParameter.getEdgeStorageMode() == EdgeStorageMode.GAP_FILLING)
               { // GAP FILLING
               if (gapFillingPlaybackVideoSourceClient == null || gapFillingPlaybackVideoSourceClient.isShutdown() == true)
                  { // LAZY init Gap Filling PlaybackVideoSourceClient
                  try
                     {
                     // Cleared first so that a failed creation leaves null instead of the old
                     // shut-down client, and the next call tries again.
                     gapFillingPlaybackVideoSourceClient = null; // set to null in case initialization fails and a new initialization is executed
                     // Creation is allowed only when the core's entity id equals the device
                     // configuration's REID parsed as a long. A non-numeric REID throws, and the
                     // catch below leaves the client null.
                     boolean notInFailoverMode = core.getDmCnfMgr().getEntityID() == Long.parseLong(getLiveCameraSrv().getDevice().getDeviceCnf().getREID());
                     // The client is created only if edge storage is enabled and recording is on
                     // in the "Standard" mode, whatever the current mode is. Otherwise the field
                     // stays null and null is returned.
                     if (tempEdgeStorageParameter.isEnabled() && notInFailoverMode && getVideoSourceParameter().isRecordingEnabled("Standard"))
                        {
                        gapFillingPlaybackVideoSourceClient = PlaybackVideoSourceClientFactory.createPlaybackVideoSourceClient(getLiveCameraSrv().getEntityType(), tempEdgeStorageParameter, core, getLiveCameraSrv(), this, manualTrigger);
                        }
                     }
                  catch (Throwable throwable)
                     {
                     logger.error("Exception while creating or initalizing GapFilling PlaybackVideoSource client for " + this, throwable);
                     }
                  } // LAZY init Gap Filling PlaybackVideoSourceClient

               return gapFillingPlaybackVideoSourceClient;
               }
            else if (tempEdgeStorageParameter.getEdgeStorageMode() == EdgeStorageMode.IMPORT)
               { // IMPORT
               try
                  { // (re-)init always new
                  // Import always creates a new client, even when earlier import clients are still
                  // running.
                  PlaybackVideoSourceClient playbackVideoSourceClient = PlaybackVideoSourceClientFactory
                        .createPlaybackVideoSourceClient(getLiveCameraSrv().getEntityType(), tempEdgeStorageParameter, core, getLiveCameraSrv(), this, manualTrigger);
                  fullImportPlaybackVideoSourceClients.add(playbackVideoSourceClient); // keep track
                  return playbackVideoSourceClient;
                  }
               catch (Throwable throwable)
                  {
                  logger.error("Exception while creating or initalizing FullImport PlaybackVideoSource client for " + this, throwable);
                  return null;
                  }
               } // IMPORT
            }
         catch (ConfigurationException configurationException)
            {
            logger.error("Exception while reading EdgeStorage configuration for " + this, configurationException);
            return null;
            }

         return null;
         }

      @Override
      public final void run()
         {
         // Do here specific release
         setRunFinished("de.talrator.v5.re.cm.device.shared.PlaybackVideoSourceClient", false);

         // check on schedule
         long oneMinute = TimeUnit.SECONDS.toMillis(60);
         long currentTime = System.currentTimeMillis();

         while (isShutdown() == false)
            { // check sync times

            // run check
            if (System.currentTimeMillis() / oneMinute != currentTime / oneMinute)
               {
               currentTime = System.currentTimeMillis();

               // check whether at least one time stamp matches up
               Calendar calendar = Calendar.getInstance(); // default calendar
               // A fresh Calendar each pass gives the current weekday and time. The sync times
               // come from the settings captured in init.
               for (SynchronizationTime synchronizationTime : edgeStorageParameter.getSynchronizationTimes())
                  {
                  // day of week matches OR day is a holiday
                  if (isHoliday(calendar, synchronizationTime) || Day.convertJavaValue(calendar.get(Calendar.DAY_OF_WEEK)) == synchronizationTime.getDay().DAYOFWEEK())
                     {
                     // The sync time's timestamp is turned into milliseconds and compared with the
                     // current time at minute granularity.
                     long timeMillis = PlaybackVideoSourceClient.calculateTimeMillis(synchronizationTime.getTimeStamp());
                     // Both values are divided by 60000, so they match whenever they fall in the
                     // same minute, whatever the seconds.
                     if (timeMillis / oneMinute == calendar.getTimeInMillis() / oneMinute)
                        {
                        logger.info("Edge storage syncronization time matched for " + this);
                        // The provided client can be null, for example when gap filling is not
                        // allowed, and it is passed on as it is.
                        core.getEdgeStorageHandler().addPlaybackVideoSourceClient(providePlaybackVideoSourceClient(false));
                        }
                     }
                  } // check whether at least one time stamp matches up
               }
            try
               {
               Thread.sleep(500);
               }
            catch (InterruptedException e)
               {
               // do nothing
               }
            }
         // Reached only after isShutdown() turns true. The run is then marked finished and
         // shutdown() is called again from this thread.
         setRunFinished("de.talrator.v5.re.cm.device.shared.PlaybackVideoSourceClient", true);
         shutdown();
         }

   /**
    * True only for a sync time whose day is HOLIDAY and when at least one of its calendar ids
    * names a calendar that marks the given moment as a holiday. An empty calendar list gives
    * false, and so does any other day type.
    */
   private boolean isHoliday(Calendar calendar, SynchronizationTime synchronizationTime)
      {
      if (synchronizationTime.getDay() == Day.HOLIDAY)
         {
         return synchronizationTime.getCalendarIds().stream()
               .anyMatch(selectedCalendar ->
                  core.getWorkCenterCalendarRepository().get(selectedCalendar).isHoliday(calendar.getTimeInMillis()));
         }
      return false;
      }
}

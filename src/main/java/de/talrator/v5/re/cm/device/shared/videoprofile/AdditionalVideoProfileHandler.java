/*
 * Manages one additional video profile of a camera service, defined by a VideoSourceParameter.
 * init runs the base initialisation, stores the parameter and, if a multicast configuration is
 * present, creates a multicast gateway. deliverFrame then handles every incoming frame: it buffers
 * a clone, sends the frame to live readers over multicast or unicast, and optionally passes it to
 * the additional recording's database writer. checkFramerate compares the wanted rate from
 * getHighestFramerate with the last applied rate in actualFramerate. On a change it pushes the new
 * rate to a client chosen by entity or device type range, or calls discard(), and after a 10
 * second wait it also calls discard() when frames are wanted but the client is gone.
 */
package de.talrator.v5.re.cm.device.shared.videoprofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionVideoSourceClientISAPI;
import de.talrator.v5.re.cm.device.video.iqinvision.jpeg.IQinVisionJPEGSingleImageVideoSourceClient;
import de.talrator.v5.re.cm.device.video.lumenera.jpeg.LumeneraJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.SamsungVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.jpeg.SamsungJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.santec.SantecVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD1;
import de.talrator.v5.re.cm.device.video.sanyo.jpeg.SanyoJPEGVideoSourceClient_HD2;
import de.talrator.v5.re.cm.device.video.siemens.SiemensVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siqura.jpeg.SiquraJPEGVideoSourceClient;
import de.talrator.v5.re.cm.shared.communication.LiveReader;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Framerates in this class are in thousandths of a frame per second: the log in checkFramerate
 * prints value/1000 with three decimals, so 12500 appears as 12.500.
 */
public class AdditionalVideoProfileHandler extends VideoProfileHandler
{
  /**
   * Set by init even when null, but init then fails; isStandardVideoProfile and
   * getVideoProfileName dereference it without a null check.
   */
  private VideoSourceParameter videoSourceParameter = null;
  /**
   * When true, getHighestFramerate forces the profile framerate and deliverFrame also archives
   * every frame through the additional recording handler.
   */
  private boolean additionalRecording = false;

  /**
   * Returns 0 on success, the base class error code if super.init fails, ERR_CM_ARG_INVALID for a
   * null parameter, or ERR_CM_UNKNOWN if building the multicast gateway throws.
   */
  public int init(Core core, LiveCameraSrv cameraSrv, VideoSourceParameter videoSourceParameter, int dynamicVideoProfileID)
  {
    int errorCode;
    if ((errorCode = super.init(core, cameraSrv, dynamicVideoProfileID)) != 0)
    {
      logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
      return errorCode;
    }
    this.videoSourceParameter = videoSourceParameter;
    // The field is assigned before this check, so a failed init still leaves it set to null.
    if (videoSourceParameter == null)
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    logger.info(this + " initialized");

    try
    {
      // Create multicast gateway (if necessary)
      String[] multicastConfiguration = getVideoSourceParameter().getMulticastConfiguration();
      // The configuration array is read positionally: [0] address, [1] port, [2] optional TTL.
      if (multicastConfiguration != null)
      {
        String address = multicastConfiguration[0];
        // A non-numeric port throws NumberFormatException outside the inner try; the outer catch
        // logs it and init returns ERR_CM_UNKNOWN.
        int port = Integer.parseInt(multicastConfiguration[1]);
        int ttl = 1;
        // A missing third element or a non-numeric TTL is ignored, so the TTL stays 1.
        try { ttl = Integer.parseInt(multicastConfiguration[2]); } catch (Throwable ignored) { }
        try
        {
          multicastGateway = new MulticastGateway(core, this.cameraSrv.getEntityID(), address, port, ttl);
          logger.info("MulticastGateway created: " + multicastGateway + " / " + this.cameraSrv);
        }
        catch (IllegalArgumentException ex)
        {
          // Rethrows with the configured address and port in the message so the outer catch logs
          // which endpoint failed; init then returns ERR_CM_UNKNOWN.
          throw new Exception("Establishing Multicast gateway at [" + multicastConfiguration[0] + ":" + multicastConfiguration[1] + "] failed: " + ex.getMessage());
        }
      }
    }
    catch (Throwable ex)
    {
      logger.error(ex, ex);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    return 0;
  }

  @Override
  public void deliverFrame(ContentFrame contentFrame, boolean hasRTPTimestamp)
  {
    // Once the core is shutting down, the first frame to arrive shuts down the whole camera
    // service instead of being delivered.
    if (isShutdown()) return;
    if ((core != null) && core.isShutdown() && (cameraSrv != null))
    {
      cameraSrv.shutdown();
      return;
    }

    // The codec is taken from the current client when one exists; otherwise null is passed to the
    // buffer.
    VideoSourceClient videoSourceClient = getVideoSourceClient();
    Codec videoCodec = null;
    if (videoSourceClient != null) videoCodec = videoSourceClient.videoCodec;

    // Put next content frame to Cyclic Buffer
    if (contentFrame != null)
      super.addToVideoBuffer(videoCodec, (ContentFrame)contentFrame.clone());

    // Sanity check for AVIF headers consisting of zero bytes
    if (contentFrame != null)
      if ((contentFrame.getMediatype() == 0) || (contentFrame.getMediatype() == 33) || (contentFrame.getMediatype() == 35))
        if (Basic.byteArrayToInt4(contentFrame.getData(), 0, 4) == 0)
          logger.warn("Suspicious header with zero bytes for " + contentFrame);

    // Deliver to live readers
    try
    {
      // The timestamp brackets only the live and multicast delivery; a run longer than 1000 ms is
      // logged at fatal level.
      long ts = System.currentTimeMillis();
      // With a gateway, the frame is sent once to the multicast group, and only while at least one
      // live reader is registered; individual readers are not called.
      if (super.multicastGateway != null)
      {
        // Use Multicast Gateway
        LiveReader[] liveReaders = cameraSrv.getLiveReaders(this);
        if (liveReaders.length > 0)
          super.multicastGateway.sendContentFrame(contentFrame);
      }
      else
      {
        // Standard unicast way
        LiveReader[] liveReaders = cameraSrv.getLiveReaders(this);
        // Each reader is handled on its own: shut-down readers are removed from the camera
        // service, and an exception from one reader is logged without stopping delivery to the
        // rest.
        for (LiveReader liveReader : liveReaders)
        {
          if (liveReader.isShutdown())
            cameraSrv.removeLiveReader(liveReader);
          else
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
      long duration = System.currentTimeMillis() - ts;
      if (duration > 1000)
        logger.fatal("Latency=[" + Basic.longToFormattedString(duration) + " ms]");
      // A partial (non-full) frame gets a clone for the archive while live readers exist, since
      // the same object was just handed to them; in every other case the original frame goes to
      // the archive.
      if (getAdditionalRecording())
      {
        // Deliver to additional recording
        if ((contentFrame != null) && !contentFrame.isFullVideoFrame() && (cameraSrv.getLiveReaders(this).length > 0))
          cameraSrv.getAdditionalRecordingHandler().getDatabaseWriter().deliverFrameToArchive((ContentFrame)contentFrame.clone(), hasRTPTimestamp);
        else
          cameraSrv.getAdditionalRecordingHandler().getDatabaseWriter().deliverFrameToArchive(contentFrame, hasRTPTimestamp);
      }
    }
    catch (Exception ex)
    {
      // Any exception from reader lookup, multicast sending or archiving ends up here and is only
      // logged, so the frame is lost for the remaining targets.
      logger.error("Problems while delivering frames to LiveReaders for " + this, ex);
    }
  }

  /**
   * Last framerate pushed to the device; 0 means no frames are wanted. checkFramerate compares it
   * with getHighestFramerate to detect changes.
   */
  private long actualFramerate = 0;
  /**
   * Makes a call return at once while an earlier call is still running, including during the 10
   * second reconnect sleep. The outer catch ensures the flag is cleared at the end.
   */
  private boolean checkingFramerateActive = false;
  @Override
  public void checkFramerate()
  {
    if (isShutdown()) return;
    if ((core != null) && core.isShutdown()) return;

    if (checkingFramerateActive) return;
    checkingFramerateActive = true;

    try
    {
      // With the rate unchanged, the device branches are skipped and only the reconnect check
      // below runs.
      long highestFramerate = getHighestFramerate();
      if (actualFramerate != highestFramerate)
      {
        logger.info("Different framerates wanted: ActualFramerate=[" + (actualFramerate / 1000) + "." + String.format("%03d", actualFramerate % 1000) + "], HighestFramerate=[" + (highestFramerate / 1000) + "." + String.format("%03d", highestFramerate % 1000) + "]), CameraService=" + cameraSrv);
        actualFramerate = highestFramerate;
        // Without a live client the new rate cannot be sent, so discard() is called instead.
        if ((videoSourceClient == null) || videoSourceClient.isShutdown())
          discard();
        else
        {
          // For these three entity types only the single-image client can take a rate change in
          // place, and getHighestFramerate is called again here. Any other client type is
          // discarded.
          if ((cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED30) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED31) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED32))
          {
            if (videoSourceClient instanceof IQinVisionJPEGSingleImageVideoSourceClient)
              ((IQinVisionJPEGSingleImageVideoSourceClient)videoSourceClient).changeFramerate(getHighestFramerate());
            else
              discard();
          }
          else
                if ((cameraSrv.getEntityType() >= 210200L) && (cameraSrv.getEntityType() <= 210299L))
                {
                  // In entity range 210200–210299, a positive rate is sent to the client. Zero
                  // means no frames are wanted, so discard() is called. A failed cast or call is
                  // logged and rethrown, then reported by the outer catch.
                  if (highestFramerate > 0)
                    try
                    {
                      int errorCode;
                      if ((errorCode = ((MobotixVideoSourceClient)videoSourceClient).setImageParameter(highestFramerate, null, null)) != 0)
                        logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "] :-(");
                    }
                    catch (Throwable ex)
                    {
                      logger.error(ex, ex);
                      throw new RuntimeException(ex.getMessage());
                    }
                  else
                    discard();
                }
                else
                  if ((cameraSrv.getEntityType() >= 211400L) && (cameraSrv.getEntityType() <= 211499L))
                  {
                    // In entity range 211400–211499 the rate is sent even when it is zero; this
                    // branch never calls discard().
                    try
                    {
                      int errorCode;
                      if ((errorCode = ((LumeneraJPEGVideoSourceClient)videoSourceClient).setImageParameter(highestFramerate, null, null)) != 0)
                        logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                    }
                    catch (Throwable ex)
                    {
                      logger.error(ex, ex);
                      throw new RuntimeException(ex.getMessage());
                    }
                  }
                  else
                    if ((videoSourceParameter.getMediaCodec() == Codec.MJPEG) && (((cameraSrv.getEntityType() >= 211800L) && (cameraSrv.getEntityType() < 211900L)) || ((cameraSrv.getDevice().getDeviceType() >= 201800L) && (cameraSrv.getDevice().getDeviceType() < 201900L))))
                    {
                      // MJPEG profiles in entity range 211800–211899 or device range 201800–201899
                      // fall here. A positive rate goes to whichever of the two client types
                      // matches, another client type gets nothing, and zero calls discard().
                      try
                      {
                        int errorCode;
                        int framerate = (int)highestFramerate;
                        if (framerate > 0)
                        {
                          if (videoSourceClient instanceof SamsungJPEGVideoSourceClient)
                          {
                            if ((errorCode = ((SamsungJPEGVideoSourceClient)videoSourceClient).setImageParameters(framerate)) != 0)
                              logger.warn("Setting framerate of " + cameraSrv + " failed with error [" + errorCode + "]");
                          }
                          else
                            if (videoSourceClient instanceof SamsungVideoSourceClient)
                            {
                              if ((errorCode = ((SamsungVideoSourceClient)videoSourceClient).setImageParameters(framerate)) != 0)
                                logger.warn("Setting framerate of " + cameraSrv + " failed with error [" + errorCode + "]");
                            }
                        }
                        else
                          discard();
                      }
                      catch (Throwable ex)
                      {
                        logger.error(ex, ex);
                        throw new RuntimeException(ex.getMessage());
                      }
                    }
                    else
                      if (!cameraSrv.isMPEG() && (highestFramerate >= 1000) && ((cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100N) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300N) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100N) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300N)))
                      {
                        // Framerate changes take effect by restarting the server push session
                        try
                        {
                          // For the first Sanyo entity group, with a rate of at least 1000 (1.000
                          // fps) on a non-MPEG service, the server push is restarted with the new
                          // rate.
                          int errorCode;
                          int framerate = (int)highestFramerate;
                          SanyoJPEGVideoSourceClient_HD1 sanyoJpegVideoSourceClient_hd1 = (SanyoJPEGVideoSourceClient_HD1)videoSourceClient;
                          if ((errorCode = sanyoJpegVideoSourceClient_hd1.restartServerPush(framerate)) != 0)
                            logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                        }
                        catch (Throwable ex)
                        {
                          logger.error(ex, ex);
                          throw new RuntimeException(ex.getMessage());
                        }
                      }
                      else
                        if (!cameraSrv.isMPEG() && (highestFramerate >= 1000) && ((cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500N) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500N) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400N) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600) || (cameraSrv.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600N)))
                        {
                          // Same restart for the second entity group, through the other client
                          // class.
                          try
                          {
                            int errorCode;
                            int framerate = (int)highestFramerate;
                            SanyoJPEGVideoSourceClient_HD2 sanyoJpegVideoSourceClient_hd2 = (SanyoJPEGVideoSourceClient_HD2)videoSourceClient;
                            if ((errorCode = sanyoJpegVideoSourceClient_hd2.restartServerPush(framerate)) != 0)
                              logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                          }
                          catch (Throwable ex)
                          {
                            logger.error(ex, ex);
                            throw new RuntimeException(ex.getMessage());
                          }
                        }
                        else
                          if (!cameraSrv.isMPEG() && ((cameraSrv.getDevice().getDeviceType() >= 203200L) && (cameraSrv.getDevice().getDeviceType() <= 203299L)))
                          {
                            // Device range 203200–203299 sends the rate only for the three listed
                            // device types. Other devices in the range do nothing and are not
                            // discarded.
                            long deviceType = cameraSrv.getDevice().getDeviceType();
                            if ((deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_60E)||(deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_64E)||(deviceType == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_68E))
                            {
                              try
                              {
                                int errorCode;
                                if ((errorCode = ((SiquraJPEGVideoSourceClient)videoSourceClient).setFramerate((int)highestFramerate)) != 0)
                                  logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                              }
                              catch (Throwable ex)
                              {
                                logger.error(ex, ex);
                                throw new RuntimeException(ex.getMessage());
                              }
                            }
                          }
                          else
                            if (!isMPEG() && (((cameraSrv.getEntityType() >= 210400L) && (cameraSrv.getEntityType() <= 210499L)) || ((cameraSrv.getEntityType() >= 214400L) && (cameraSrv.getEntityType() <= 214499L))))
                            {
                              // This branch checks the handler's own isMPEG() rather than
                              // cameraSrv.isMPEG(), and covers entity ranges 210400–210499 and
                              // 214400–214499.
                              try
                              {
                                int errorCode;
                                if ((errorCode = ((HikvisionVideoSourceClientISAPI)videoSourceClient).setCameraParameters((int)highestFramerate)) != 0)
                                  logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "] :-(");
                              }
                              catch (Throwable ex)
                              {
                                logger.error(ex, ex);
                                throw new RuntimeException(ex.getMessage());
                              }
                            }
                            else
                              if ((cameraSrv.getDevice().getDeviceType() >= 203400L) && (cameraSrv.getDevice().getDeviceType() <= 203499L))
                              {
                                try
                                {
                                  int errorCode;
                                  // actualFramerate already equals highestFramerate after the
                                  // assignment above, and the profile quality is sent along with
                                  // it.
                                  if ((errorCode = ((SantecVideoSourceClient)videoSourceClient).setImageParameter(actualFramerate, getVideoSourceParameter().getQuality())) != 0)
                                    logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                }
                                catch (Throwable ex)
                                {
                                  logger.error(ex, ex);
                                  throw new RuntimeException(ex.getMessage());
                                }
                              }
                              else
                                if ((cameraSrv.getEntityType() >= 212200L) && (cameraSrv.getEntityType() <= 212299L))
                                {
                                  try
                                  {
                                    int errorCode;
                                    // Entity range 212200–212299 sends the rate as an int. Entity
                                    // and device types matching no branch are discarded.
                                    if ((errorCode = ((SiemensVideoSourceClient)videoSourceClient).setFramerate((int)highestFramerate)) != 0)
                                      logger.warn("Setting stream parameter of " + cameraSrv + " failed with error [" + errorCode + "]");
                                  }
                                  catch (Throwable ex)
                                  {
                                    logger.error(ex, ex);
                                    throw new RuntimeException(ex.getMessage());
                                  }
                                }
                                else
                                  discard();
        }
      }

      // Frames are wanted but the connection is broken: try to reconnect
      if ((actualFramerate > 0) && ((videoSourceClient == null) || videoSourceClient.isShutdown()))
      {
        // Wait before reconnecting
        try { Thread.sleep(10000); } catch (InterruptedException ignored) {}

        // Reached when a positive rate is wanted but the client is missing or shut down. The 10
        // second sleep above blocks this thread and keeps checkingFramerateActive set meanwhile.
        logger.info("Recover broken camera connection of " + this + " ...");
        discard();
      }
    }
    catch (Throwable ex)
    {
      // Also catches RuntimeExceptions rethrown by the device branches, so the method itself never
      // throws and the flag below is always cleared.
      logger.warn(this + ": " + ex.getMessage());
    }

    checkingFramerateActive = false;
  }

  @Override
  public long getHighestFramerate()
  {
    // Result: for MPEG, the profile rate if anything wants frames or the profile fetches
    // permanently. For JPEG, the highest reader rate, else the profile rate when fetching
    // permanently, else 0. Example: JPEG readers at 5000 and 12500 with no limit give 12500.
    try
    {
      long profileFramerate = getVideoSourceParameter().getFramerate();
      long highestFramerate = 0;
      LiveReader[] liveReaders = cameraSrv.getLiveReaders(this);
      // If JPEG rates are limited to the profile, the first reader, shut down or not, sets the
      // profile rate and ends the loop. So the profile rate is used only when at least one reader
      // is registered.
      for (LiveReader liveReader : liveReaders)
        if (!isMPEG() && cameraSrv.limitJpegFramerateToVideoProfile())
        {
          highestFramerate = profileFramerate;
          break;
        }
        else
          if (!liveReader.isShutdown() && (liveReader.getJpegFramerate() > highestFramerate))
            highestFramerate = (int)liveReader.getJpegFramerate();
      // Additional recording overrides the reader-based value with the profile rate, so recording
      // keeps getting frames even with no readers.
      if (getAdditionalRecording())
        highestFramerate = profileFramerate;

      if (isMPEG())
        // MPEGs always fixed framerate (determined from videoprofile)
        if ((highestFramerate > 0) || getVideoSourceParameter().isFetchPermanently())
          return profileFramerate;
        else
          return 0;
      else
        if (highestFramerate > 0)
          return highestFramerate;
        else
          if (getVideoSourceParameter().isFetchPermanently())
            // JPEGs fetched permanently without live readers use the videoprofile framerate
            return profileFramerate;
          else
            return 0;
    }
    catch (Throwable ex)
    {
      // Failures, such as a null parameter, are logged and rethrown as RuntimeException carrying
      // only the message; checkFramerate's outer catch turns them into a warning.
      logger.error(ex, ex);
      throw new RuntimeException(ex.getMessage());
    }
  }

  @Override
  public boolean isStandardVideoProfile()
  {
    try
    {
      // A ConfigurationException from the parameter is rethrown unchecked, so callers get no
      // checked exception and the cause is reduced to its message.
      return videoSourceParameter.isStandardProfile();
    }
    catch (ConfigurationException cex)
    {
      throw new RuntimeException(cex.getMessage());
    }
  }

  @Override
  public String getVideoProfileName()
  {
    return videoSourceParameter.getVideoProfileName();
  }

  @Override
  public VideoSourceParameter getVideoSourceParameter()
  {
    return videoSourceParameter;
  }

  @Override
  public int checkEdgeStorageOnDeviceStart()
  {
    // This profile type does no edge storage check and always reports success.
    return 0;
  }

  public final boolean getAdditionalRecording()
  {
    return additionalRecording;
  }

  public final void setAdditionalRecording(boolean additionalRecording)
  {
    this.additionalRecording = additionalRecording;
  }
}

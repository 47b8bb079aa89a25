package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for clients that receive media from one device video source. init( Core, VideoSrv,
 * VideoProfileHandler ) must succeed before frames are delivered, because deliverFrame uses the
 * core and video service without null checks.
 */
public abstract class VideoSourceClient extends Basic
{
  public final static String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.VideoSourceClient";

  /**
   * Synchronization
   */
  public final Object Semaphore = new Object();

  /**
   * Video codec
   */
  public Codec videoCodec = Codec.UNKNOWN;

  /**
   * Logger
   */
  protected Logger logger = null;

  /**
   * Core
   */
  protected Core core = null;

  /**
   * Listener for the frames from the streams
   */
  protected VideoProfileHandler listener = null;

  protected VideoSrv videoSrv = null;

  /**
   * API of the device.
   */
  protected String api = null;

  /**
   * Host of the device.
   */
  protected String host = null;

  /**
   * Checks whether this client has been shut down.
   * 
   * @return true if the client has shut down, else false.
   */
  @Override
  public abstract boolean isShutdown();

  /**
   * Port of the device.
   */
  protected int port = -1;

  /**
   * true, if a authorization could be obtained
   */
  protected boolean authorization = false;

  /**
   * NetworkParameter
   */
  protected NetworkParameter networkParameter = null;

  /**
   * last after this object configured quiet event
   */
  protected long lastVideoLossEventSent = Long.MIN_VALUE;

  /**
   * last after this object configured tampering event
   */
  protected long lastTamperingEventSent = Long.MIN_VALUE;

  protected long lastCannotCreateDeviceEventSent = Long.MIN_VALUE;

  /**
   * Videosource number for multi channel cameras
   */
  protected int videoSourceNr = Integer.MIN_VALUE;

  /**
   * Rotation angle in degree
   */
  protected int rotationAngle = 0;

  /**
   * Defines whether timestamp should be displayed
   */
  protected boolean useDateTime = false;

  /**
   * Defined whether the following title should be displayed
   */
  protected boolean useTitle = false;

  /**
   * The title shown in the video, URL encoded
   */
  protected String title = null;

  /**
   * Quality, 0 .. 100000, 1/1000 percentage
   */
  protected int quality = Integer.MIN_VALUE;

  /**
   * Compression, 0 .. 100000, 1/1000 percentage
   */
  protected int compression = Integer.MIN_VALUE;

  /**
   * Resolution tag from the configuration.
   */
  protected String resolutionTag = null;

  /**
   * Video size (number of horizontal and vertical pixels).
   */
  protected int[] resolution = null;
  protected int width = Integer.MIN_VALUE;
  protected int height = Integer.MIN_VALUE;

  /**
   * Statistical data
   */
  protected SourceStatistics sourceStatistics;

  /**
   * Debug mode
   */
  protected boolean printDebug = false;

  /**
   * True when first deliver of the connector
   */
  protected boolean firstDeliver = true;

  private final long tsStartup = System.currentTimeMillis();
  /**
   * Holds the last server timestamp handed out, and is strictly increasing once set.
   */
  private long timestampLastContentFrame = -1;
  private long lastSystemTime = -1;
  private boolean hasRTPTimestamp = false;

  /**
   * history of received paket numbers
   */
  private final LinkedHashMap<Integer, Object> paketHistory = new LRULinkedHashMap<Integer, Object>();
  private final ReentrantReadWriteLock paketHistoryLock = new ReentrantReadWriteLock();

  /**
   * This is true if the media streaming starts, otherwise false
   */
  private boolean firstCall = true;

  public VideoSourceClient()
  {
    super();
    // The logger is named after the concrete subclass, not this base class.
    logger = LogManager.getLogger( this.getClass().getName() );
    sourceStatistics = new SourceStatistics();
  }

  protected int init()
  {
    int result = 0;
    printDebug = false;

    try
    {
      videoSourceNr = listener.getVideoSourceParameter().getServerEntryNo();
      videoCodec = listener.getVideoSourceParameter().getMediaCodec();
      // image rotation is configured in millidegrees, kept here in degrees
      rotationAngle = listener.getVideoSourceParameter().getImageRotation() / 1000;
      useTitle = listener.getVideoSourceParameter().useTitle();

      title = listener.getVideoSourceParameter().getTitle();
      if ( title != null )
      {
        title = URLEncoder.encode( title.trim(), "UTF-8" );
      }

      useDateTime = listener.getVideoSourceParameter().isTimeDateEnabled();
      quality = listener.getVideoSourceParameter().getQuality();
      // Compression is the complement of quality: quality 75000 gives compression 25000. Both must
      // stay within 0 .. 100000, which the checks below enforce.
      compression = 1000 * 100 - quality;
      resolutionTag = listener.getVideoSourceParameter().getResolution();
      resolution = listener.getVideoSourceParameter().getImageSize();
      if ( ( resolution != null ) && ( resolution.length == 2 ) )
      {
        width = resolution[0];
        height = resolution[1];
      }
      else
      {
        // Not returned at once, so the codec, quality and compression checks can still fail first.
        // In that case width and height keep Integer.MIN_VALUE.
        result = -21601;
      }
    }
    catch ( Exception ex )
    {
      logger.error( "Reading configuration from " + getVideoSrv() + " failed", ex );
      return -21601;
    }

    if ( videoCodec == Codec.UNKNOWN )
    {
      return -21601;
    }
    if ( ( quality < 0 ) || ( quality > 100 * 1000 ) )
    {
      logger.error( "Quality contains invalid value '" + quality + "' for " + this );
      return -21601;
    }
    if ( ( compression < 0 ) || ( compression > 100 * 1000 ) )
    {
      logger.error( "Compression contains invalid value '" + compression + "' for " + this );
      return -21601;
    }
    return result;
  }

  public final int init( Core core, VideoSrv videoSrv, VideoProfileHandler listener )
  {

    // Each argument is stored before its null check. The first null stops the method, and later
    // fields keep their previous values.
    this.core = core;
    if ( core == null )
    {
      logger.error( "Argument [Core] is null" );
      return -21601;
    }

    this.videoSrv = videoSrv;
    if ( videoSrv == null )
    {
      logger.error( "Argument [Device] is null" );
      return -21601;
    }

    this.listener = listener;
    if ( listener == null )
    {
      logger.error( "Argument [Listener] is null" );
      return -21601;
    }

    try
    {
      // prefer the SSL port if one is configured
      api = getVideoSrv().getDevice().getDeviceCnf().getAPI();
      host = getVideoSrv().getDevice().getDeviceCnf().getHardwareHost();
      int httpPort = getVideoSrv().getDevice().getDeviceCnf().getHTTPport();
      int httpsPort = getVideoSrv().getDevice().getDeviceCnf().getSSLport();
      // A zero or negative SSL port falls back to HTTP: SSL 443 with HTTP 80 gives 443, and SSL 0
      // gives 80.
      port = httpsPort > 0 ? httpsPort : httpPort;
      networkParameter = getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
    }
    catch ( Exception ex )
    {
      logger.error( "Reading configuration from " + getVideoSrv().getDevice() + " failed", ex );
      return -21601;
    }

    // The subclass-overridable init() runs only after the device configuration has been read.
    return init();
  }

  protected Core getCore()
  {
    return core;
  }

  public VideoSrv getVideoSrv()
  {
    return videoSrv;
  }

  /**
   * Returns the elapsed time since the object from this class is considered as started / online.
   */
  public long getLifetime()
  {
    return System.currentTimeMillis() - tsStartup;
  }

  public String getHost()
  {
    return host;
  }

  public int getPort()
  {
    return port;
  }

  /**
   * deliver video or audio frame to i.e. the connectors - server timestamp created
   * 
   * @param mediaType
   * @param mediaFrame
   */
  protected void deliverFrameCreateServerTimestamp( int mediaType, MediaFrame mediaFrame )
  {
    deliverFrame( mediaType, mediaFrame, Long.MIN_VALUE );
  }

  /**
   * deliver video or audio frame to i.e. the connectors - video timestamp respected if != {@link Long.MIN_VALUE}
   * 
   * @param mediaType
   * @param mediaFrame
   * @param startTime
   *          timestamp of the frame, or Long.MIN_VALUE to use the server timestamp
   */
  protected void deliverFrame( int mediaType, MediaFrame mediaFrame, long startTime )
  {

    /* Check for rtp timestamp */
    if ( ( startTime != Long.MIN_VALUE ) && !hasRTPTimestamp )
    {
      // Latches true once any frame carries its own timestamp and is never reset.
      hasRTPTimestamp = true;
    }

    // The status is sent once, before the length filter, so it is sent even if the first frame is
    // null or too short.
    if ( firstDeliver )
    {
      if ( listener != null )
      {
        listener.sendStatusService( 0 );
      }
      firstDeliver = false;
    }

    // Frames of 20 bytes or fewer are neither counted nor delivered.
    if ( ( mediaFrame == null ) || ( mediaFrame.getLength() <= 20 ) )
    {
      return;
    }

    // Media type 16 is audio; every other type is counted as video.
    if ( mediaType == 16 )
    {
      getCore().getDeviceManagerStatistic().incrementGrabbedAudioFrames();
    }
    else
    {
      getCore().getDeviceManagerStatistic().incrementGrabbedVideoFrames();
    }
    getCore().getDeviceManagerStatistic().incrementGrabbedData( mediaFrame.getLength() );

    // The connection-resolved event is sent only once per instance.
    if ( firstCall )
    {
      firstCall = false;
      logger.info( "Media streaming started for " + getVideoSrv() );
      getVideoSrv().getDevice().sendResolvedConnectionEvent( getVideoSrv().getEntityID() );
    }
    // start statistic recording

    createAndSendStatisticalData( mediaType, mediaFrame );

    if ( listener != null )
    {
      // Statistics are still counted and sent while the stream is disabled; only the media frame
      // is withheld.
      if ( ( videoSrv != null ) && videoSrv.isStreamDisabled() )
      {
        return;
      }

      // cf is null when the system clock was seen going backwards.
      ContentFrame cf = createContentFrame( mediaType, mediaFrame.getData(), startTime );
      listener.deliverFrame( cf, hasRTPTimestamp );
      if ( logger.isDebugEnabled() )
      {
        if ( mediaType == 16 )
        {
          logger.info( "Delivered audio frame type: " + cf + ",length: " + mediaFrame.getLength() + ". Stream running since " + new Date( tsStartup ).toString() + " for " + this );
        }
        else
        {
          logger.info( "Delivered video frame type: " + cf + ",length: " + mediaFrame.getLength() + " ,resolution: " + width + "x" + height + ". Stream running since " + new Date( tsStartup ).toString() + " for " + this );
        }
      }
    }
  }

  /**
   * create and send statistical data
   */
  private void createAndSendStatisticalData( int mediaType, MediaFrame mediaFrame )
  {

    // Subtracted from each frame length. Because frames under 21 bytes are filtered out earlier,
    // the counted amount is at least 5.
    int offset = 16;

    if ( mediaType == 16 )
    {
      sourceStatistics.incrementReceivedAudioFrames();
      sourceStatistics.incrementReceivedAudioData( mediaFrame.getLength() - offset );
    }
    else
    {
      sourceStatistics.incrementReceivedVideoFrames();
      sourceStatistics.incrementReceivedVideoData( mediaFrame.getLength() - offset );
    }

    // Computed for every frame but sent only with video statistics.
    long packetLossRatio = calculatePacketLossRatio();

    // send video statistic data only
    if ( mediaType != 16 )
    {
      // At most one statistics frame (type 65, server timestamp) is sent per second.
      if ( sourceStatistics.isLastStatisticsOlderThanOneSecond() )
      { // One second elapsed
        if ( listener != null )
        {
          try
          {
            ContentFrame contentFrame = createContentFrame( 65, sourceStatistics.getStatisticalData( packetLossRatio ), Long.MIN_VALUE );
            listener.deliverFrame( contentFrame, false );
          }
          catch ( UnsupportedEncodingException e )
          {
            // cannot occur
          }
        }
      }
    }

  }

  /**
   * calculates currently lost packets
   * 
   * @return estimated packet loss ratio in 1/1000 percent
   */
  private long calculatePacketLossRatio()
  {
    long packetLossRatio = 0;

    if ( !paketHistory.isEmpty() )
    {
      try
      {
        Integer[] history = null;
        // NOTE: paketHistory is locked since writers remove old entries
        // while the keys are being copied
        paketHistoryLock.readLock().lock();
        try
        {
          // Keys are copied under the read lock because checkForPacketLoss clears and adds entries
          // under the write lock.
          history = paketHistory.keySet().toArray( new Integer[] {} );
        }
        finally
        {
          paketHistoryLock.readLock().unlock();
        }

        // History keys are in insertion order, so for 10, 11, 13, 14 this gives 14 - 10 - 3 = 1
        // lost packet. A negative result, as from out-of-order arrival, leaves the ratio at 0.
        int estimatedLostPackets = history[history.length - 1] - history[0] - ( history.length - 1 );
        if ( estimatedLostPackets >= 0 )
        {
          // Result is in 1/1000 percent: 1 lost out of 4 received plus 1 lost gives 100 * 1 * 1000
          // / 5 = 20000, meaning 20 percent.
          packetLossRatio = 100L * estimatedLostPackets * 1000L / ( history.length + estimatedLostPackets );
        }
      }
      catch ( ConcurrentModificationException cme )
      {
        // while this error shouldnt occur, we wont abort statistics creation here
        if ( logger.isDebugEnabled() )
        {
          logger.warn( cme.getMessage() + " occurred. Ignore, cause not crucial for " + this );
        }
      }
    }

    return packetLossRatio;
  }

  /**
   * check for lost packets
   */
  protected final void checkForPacketLoss( byte[] data )
  {
    // TODO handle overflows at 2^16

    if ( data != null && data.length >= 4 )
    {
      // Bytes 2 and 3 are read as an unsigned 16-bit sequence number (0 to 65535), because the two
      // high bytes are zero. A value of 0, including one reached by counting past 65535, empties
      // the history.
      int receivedSequenceNumber = Basic.byteArrayToInt4( new byte[] { 0, 0, data[2], data[3] } );
      // remember sequence number
      paketHistoryLock.writeLock().lock();
      try
      {
        if ( receivedSequenceNumber == 0 )
        {
          // new connection
          paketHistory.clear();
        }
        paketHistory.put( receivedSequenceNumber, null );
      }
      finally
      {
        paketHistoryLock.writeLock().unlock();
      }
    }
  }

  /**
   * creates a ContentFrame out of given parameters
   * 
   * If the parameter startTime is equals Long.MIN_VALUE, then the server timestamps will be used.
   * 
   * @return created ContentFrame, null on error
   */
  protected ContentFrame createContentFrame( int mediatype, byte[] frame, long startTime )
  {
    ContentFrame contentFrame = null;
    try
    {
      boolean isServerTimeChanged = isServerTimeChangedAndCreateServerTimestamp();
      if ( !isServerTimeChanged )
      {
        if ( startTime != Long.MIN_VALUE )
        {
          contentFrame = new ContentFrame( mediatype, 0, startTime, startTime, frame );
        }
        else
        {
          contentFrame = new ContentFrame( mediatype, 0, timestampLastContentFrame, timestampLastContentFrame, frame );
        }
      }
    }
    catch ( Throwable ex )
    {
      logger.error( ex, ex );
    }

    return contentFrame;
  }

  /**
   * Returns true if the system clock moved backwards since the last call, and false otherwise.
   * Also advances timestampLastContentFrame so that it is strictly increasing even when the clock
   * has not moved.
   */
  private boolean isServerTimeChangedAndCreateServerTimestamp()
  {
    // Serialised so that concurrent callers never get the same timestamp.
    synchronized ( Semaphore )
    {
      long currentSystemTime = System.currentTimeMillis();

      // -1 means no frame has been stamped yet.
      if ( timestampLastContentFrame < 0 )
      {
        // very first frame: start one millisecond in the past
        timestampLastContentFrame = currentSystemTime - 1;
        lastSystemTime = currentSystemTime;
      }

      long gap = currentSystemTime - timestampLastContentFrame;
      if ( gap > 0 )
      {
        // the clock has increased
        timestampLastContentFrame = currentSystemTime;
      }
      else
      {
        // Clock unchanged or behind: last 1000 and now 1000 gives 1001, then 1002; a later now of
        // 1005 gives 1005.
        timestampLastContentFrame++;
      }

      // now for server time
      long systemTimeGap = currentSystemTime - lastSystemTime;
      // lastSystemTime is not updated here, so every call keeps returning true until the clock
      // passes the last value it had before going back.
      if ( systemTimeGap < 0 )
      {
        logger.error( "System time has changed for [" + Basic.longToFormattedString( -systemTimeGap ) + " ms]" );
        return true;
      }
      lastSystemTime = currentSystemTime;
      return false;
    }
  }

  public VideoProfileHandler getListener()
  {
    return listener;
  }

  public int getVideoSourceNr()
  {
    return videoSourceNr;
  }

  public int getRotationAngle()
  {
    return rotationAngle;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public long getLastVideoLossEventSent()
  {
    return lastVideoLossEventSent;
  }

  public void setLastVideoLossEventSent( long lastVideoLossEventSent )
  {
    this.lastVideoLossEventSent = lastVideoLossEventSent;
  }

  public long getLastTamperingEventSent()
  {
    return lastTamperingEventSent;
  }

  public void setLastTamperingEventSent( long lastTamperingEventSent )
  {
    this.lastTamperingEventSent = lastTamperingEventSent;
  }

  public void publishRTSPUrl( String rtspUrl )
  {
    try
    {
      if ( core != null )
      {
        Integer[] classifications = listener.getVideoSourceParameter().getClassifications();
        if ( listener.isStandardVideoProfile() )
        {
          // Key format is "<serviceID>:-1" for the standard profile and
          // "<serviceID>:<classification>" for each classification.
          core.storeRTSPInformation( getVideoSrv().getServiceID() + ":-1", rtspUrl );
        }

        if ( classifications != null && classifications.length > 0 )
        {
          for ( Integer classification : classifications )
          {
            String tmp = getVideoSrv().getServiceID() + ":" + classification;
            core.storeRTSPInformation( tmp, rtspUrl );
          }
        }
        else
        {
          // no classification available: store the URL for the standard profile
          logger.warn( "No video classification available, so storing it with classification [0]!" );
          core.storeRTSPInformation( getVideoSrv().getServiceID() + ":-1", rtspUrl );
        }
      }
    }
    catch ( ConfigurationException ce )
    {
      logger.error( "Error reading classification for Barco shortcut. Go on anyway." );
    }
  }
  
}

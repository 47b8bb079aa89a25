/*
 * Configures the camera's second encoder channel with HTTP GET requests, then receives its MPEG-4
 * stream by HTTP server push and hands each pushed part to the streaming base class as a media
 * frame. init reads resolution, I-frame distance, bandwidth and frame rate for the current video
 * mode and clamps or maps them to camera values. It then writes and saves them, and only after
 * that opens the push connection with itself as listener. The push handler then calls
 * deliverContent for each part, which tracks width and height from I-frames. sendStatusService and
 * notifyForNetworkProblems pass status on to the listener, and the latter also ends with shutdown,
 * which runs once and releases the push handler.
 */
package de.talrator.v5.re.cm.device.video.jvc.mpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClient;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * JVCMPEGVideoSourceClient.java
 * This class receives MPEG4 frame data from a videoserver via HTTP server push
 * and delivers them via the {@link StreamingVideoSourceClient} base class.
 * 
 */
public class JVCMPEGVideoSourceClient extends StreamingVideoSourceClient implements HttpServerPushListenerIntf
{

    /**
     * @uml.property  name="CLASS_NAME"
     */
    private static final String CLASS_NAME = JVCMPEGVideoSourceClient.class.getName();

    /**
     * @uml.property  name="fpsValue"
     */
    private String fpsValue = "30";
    
    /**
     * @uml.property  name="url"
     */
    private StringBuffer url = new StringBuffer();

    /**
     * @uml.property  name="httpServerPushHandler"
     * @uml.associationEnd  multiplicity="(1 1)"
     */
    private HttpServerPushHandler httpServerPushHandler = null;


    /*************************************************************************/
    @Override
    public int init()
    {
        // Becomes true when a separate system.mode request was sent and the URL was reset, so the
        // bitrate parameter must then be appended without a leading '&'.
        boolean newSetting = false;
        logger.info("init started for" + getVideoSrv());

        try
        {
            // All values come from the video source configuration for the current video mode; any
            // exception while reading them ends init with ERR_CM_ARG_INVALID.
            videoSourceNr = getVideoSrv().getVideoSourceCnf().getServerEntryNo();
            int[] resolution = getVideoSrv().getVideoSourceCnf().getImageSize(
                            getVideoSrv().getVideoMode());
            // The image size must have exactly two entries, width then height.
            if (resolution == null || resolution.length != 2) return DMConstantsIntf.ERR_CM_ARG_INVALID;
            width = resolution[0];
            height = resolution[1];
            iFrameDistMS = getVideoSrv().getVideoSourceCnf().getIFrameDistance(
                            getVideoSrv().getVideoMode());
            bandwidth = getVideoSrv().getVideoSourceCnf().getBandWidth(
                            getVideoSrv().getVideoMode());
            fps = getVideoSrv().getVideoSourceCnf().getFramerate(
                            getVideoSrv().getVideoMode());
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
            logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        try
        {
            // adjust the parameter to valid values [64000bps = 64kbit/s, 8000000bps = 8mbit/s]
            bandwidth = (bandwidth < 64000) ? 64000 : bandwidth;
            // For example 10000 becomes 64000 and 12000000 becomes 8000000; values in between are
            // kept.
            bandwidth = (bandwidth > 8000000) ? 8000000 : bandwidth;

            if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_X35U
                            || getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_X235U)
            {
               // these models select the resolution via a system mode pattern, sent separately
               url.append("/api/param?system.mode=");
               // A width of 640 selects pattern1 and 320 selects pattern2; for any other width the
               // error is logged and the request is still sent without a pattern.
               if(width == 640)
                  url.append("pattern1");
               else if(width == 320)
                  url.append("pattern2");
               else
                  logger.error("Value '" + width + "' not supported for " + getVideoSrv());
               NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
               newSetting = true;
               // The URL is restarted here so the encoder parameters below go out in a second
               // request.
               url = new StringBuffer("/api/param?");
            }
            else
            {
               // A width of 640 maps to vga; every other width maps to qvga.
               url.append("/api/param?encode(2).framesize=");
               if(width == 640)
                  url.append("vga");
               else
                  url.append("qvga");
            }

            // The configured rate is divided by 1000, so a configured 25000 becomes 25.
            fps = fps / 1000;
            double def = fps;

            // Maps the rate to one of the camera's settings by range, for example 12 gives "10",
            // 13 gives "15", 25 gives "25" and 28 gives "30".
            if (def <= 4) fpsValue = "1";
            else if (def > 4 && def <= 8) fpsValue = "7.5";
            else if (def > 8 && def <= 12) fpsValue = "10";
            else if (def > 12 && def <= 20) fpsValue = "15";
            else if (def > 20 && def <= 27) fpsValue = "25";
            else fpsValue = "30";

            try
            {
                // For example fpsValue "25" and an iFrameDistMS of 2000 give 25 * 2 = 50 frames
                // before the value is matched against allowedValues; if parsing fails iFrameDist
                // keeps its previous value.
                iFrameDist = Math.round(Float.parseFloat(fpsValue)
                                * (iFrameDistMS / 1000));
                final long[] allowedValues = {30, 60, 120, 150, 180, 210, 240};
                iFrameDist = Tools.convertToCameraValues(allowedValues, iFrameDist);
            }
            catch (NumberFormatException ex)
            {}

            // The first parameter after "?" takes no separator; after "framesize=..." it needs
            // '&'.
            if(newSetting)
               url.append("encode(2).bitrate=");
            else
               url.append("&encode(2).bitrate=");
            url.append(bandwidth);
            url.append("&encode(2).iframeinterval=");
            url.append(iFrameDist);
            url.append("&encode(2).framerate=");
            url.append(fpsValue);

            // Write parameters for video channel2 to camera
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);

            // and save it
            NetworkHelper.readGetRequest(networkParameter
                            , "/api/param?encode(2).status=save", Integer.MAX_VALUE);
        }
        catch (TalraTorException se)
        {
            logger.error("Setting/adjusting parameters from " + getVideoSrv().getDevice() + " failed :-(", se);
            // The exception's error code is returned to the caller as it is.
            if (se.getErrorCode() == -21657) return -21657;
            else return se.getErrorCode();
        }
        catch (java.lang.Throwable ex)
        {
            // Any other failure while writing the parameters is reported as ERR_CM_ARG_INVALID.
            logger.error("Setting/adjusting parameters from " + getVideoSrv().getDevice() + " failed :-(", ex);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // start receiving video data via server push ...
        url = new StringBuffer("/api/video?encode=mpeg4&boundary=on&ptz_info=off");
        try
        {
            final boolean bAsynchronous = true;

            httpServerPushHandler = new HttpServerPushHandler();
            // The timeout is set on the shared networkParameter before the push handler is
            // initialised with it.
            networkParameter.setSoTimeout(5000);
            // This object is registered as the listener that receives content and status
            // callbacks. A non-zero code is logged and kept in errorCode, but init still returns
            // 0.
            errorCode = httpServerPushHandler.init(this, networkParameter, url.toString());
            if (errorCode != 0)
            {
                logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
            }
            else
            {
                // The result of starting the push is also only stored in errorCode.
                errorCode = httpServerPushHandler.startServerPush(bAsynchronous);
            }
        }
        catch (Exception e)
        {
            logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        logger.info("init done for" + getVideoSrv());
        return 0;
    }

    /**
     * shutdown
     * Shutdown routine, close all locked resources, delete all 
     * allocated memory and exit threads. The Garbage Collector 
     * will clean up the rest.
     */
    @Override
    public synchronized int shutdown()
    {
        // avoid multiple shutdown executions ...
        if (startShutdown(CLASS_NAME)) return 0;

        // the first one, too late for anything ...
        fpsValue = null;
        // Reached only on the first call, because startShutdown returns true for any later call.
        url = null;

        // The handler is null if init never got as far as creating it.
        if (httpServerPushHandler != null)
        {
            httpServerPushHandler.shutdown();
            httpServerPushHandler = null;
        }

        logger.info("shutdown done for " + getVideoSrv());
        return 0;
    }


    /*************************************************************************/
    @Override
    public void sendStatusService(final int nStatusCode)
    {
        // Status codes are passed straight through to the listener.
        listener.sendStatusService(nStatusCode);
    }


    /*************************************************************************/
    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent)
    {
        byte[] contentData = httpServerPushContent.getContentBody();
        // A negative media type means the part was not recognised, and it is dropped without a
        // frame.
        final int mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(contentData);
        if (mediaType >= 0)
        {
            // I-frames carry the current resolution
            if(mediaType == 33)
            {
                // A null result keeps the previous width and height, so later frames carry the
                // last known size.
                final int[] currentResolution = StreamingHelperMpeg4.extractMPEG4Part2Resolution(contentData);
                if(currentResolution != null)
                {
                    width = currentResolution[0];
                    height = currentResolution[1];
                }
            }
            try
            {
                // The header uses the current width and height; a TalraTorException only drops
                // this frame and is logged.
                MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(
                                                Codec.MPEG4, width, height, contentData);
                deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
            }
            catch (TalraTorException ex)
            {
                logger.error("Exception while creating and delivering media frame"
                                + " for " + this + " : " + ex.getMessage());
            }
        }
    }


    /*************************************************************************/
    @Override
    public final boolean isShutdown()
    {
        // Uses the same CLASS_NAME key that shutdown passes to startShutdown.
        return isShutdown(CLASS_NAME);
    }


   /**
    * notifyForNetworkProblems
    * Call this method when a network problem occur.
    */
    @Override
    public void notifyForNetworkProblems()
    {
        // The status goes out first, then the listener notification, and the client shuts itself
        // down last.
        sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);

        // send notification for further handling to the listener
        listener.notifyForNetworkProblems();

        // note: here the videosource client shuts itself down
        shutdown();
    }


}

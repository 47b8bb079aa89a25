/*
 * Drives a camera over HTTP in one of two API styles, chosen per device by isCGIDevice: CGI paths
 * without a prefix, or ISAPI paths under /ISAPI. createVideoSourceClient builds the matching video
 * source client, keeps the profile handler for later use and may start tampering detection.
 * setModelInformation then reads the resolutions each stream advertises and records which stream
 * number, 1 or 2, serves each video profile; getStreamNumber reads that back. setGlobalParameters
 * writes the date/time and title overlays, clears the channel name and sets image rotation, once
 * per instance and one caller at a time. Most HTTP failures are logged rather than thrown, so
 * setup carries on with camera values or built-in fallbacks.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ImageChannel;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * Extends LiveCameraSrv, which calls the overridden hooks initLive, createVideoSourceClient,
 * createCameraControl, createNewGenericEventTriggerHandler and createAudioOutServer.
 */
public class HikvisionCameraSrv extends LiveCameraSrv {

    /**
     * Set true only after a full setGlobalParameters run. Later calls then return 0 at once and
     * send nothing to the camera.
     */
    private boolean globalParametersSet                      = false;
    /**
     * Filled by createVideoSourceClient or, if still null, by setModelInformation. It keeps its
     * old value when reading the configuration fails.
     */
    private NetworkParameter networkParameter;
    /**
     * Guards createVideoSourceClient so tampering detection is started at most once per instance,
     * even when the client is created again.
     */
    private boolean tamperingEnabled                         = false;
    /**
     * Volatile so a reset from another thread is seen. It is true only after setModelInformation
     * ran with a real width and height.
     */
    private volatile boolean modelInformationAlreadySet      = false;
    /**
     * Defaults to true and is cleared by setModelInformation for one device type; nothing here
     * sets it back.
     */
    private boolean audioOverRtsp                            = true;
    /**
     * Maps a dynamic video profile ID to a camera stream number, 1 for main and 2 for sub. Entries
     * are overwritten by later matches and never removed, not even by resetModelInformation.
     */
    private final Map<Integer, Integer> streams              = new HashMap<>();
    /**
     * Profile handler from the most recent createVideoSourceClient call. setModelInformation maps
     * this profile and at most one other, and maps nothing while this is null.
     */
    private VideoProfileHandler listener;
    /**
     * One permit, so setGlobalParameters runs never overlap. Acquiring it can throw
     * InterruptedException before anything is sent.
     */
    private final Semaphore semaphore                        = new Semaphore(1);
    /**
     * Cached by getHikvisionDevice; the other methods cast device directly instead of using this
     * cache.
     */
    private HikvisionDevice hikvisionDevice                  = null;

    @Override
    public int initLive() throws UnknownHostException, ConfigurationException {

        // The base class initializes first and its error code is returned unchanged; the edge
        // storage check below only logs and cannot change it.
        final int errorCode = super.initLive();
        final EdgeStorageParameter edgeStorageParameter = getVideoSourceCnf().getEdgeStorageParameter();

        if( edgeStorageParameter != null && edgeStorageParameter.isEnabled() ) {
            // Readiness is checked for the channel given by the configured server entry number,
            // and the result is only logged.
            logger.info( getHikvisionDevice().checkEdgeStorageReady( getVideoSourceCnf().getServerEntryNo() ) );
        }

        return errorCode;
    }

    private HikvisionDevice getHikvisionDevice() {
        // Cached on first use. When device is not a HikvisionDevice the field stays null and null
        // is returned.
        if( hikvisionDevice == null && device instanceof HikvisionDevice ) {
            hikvisionDevice = (HikvisionDevice) device;
        }
        return hikvisionDevice;
    }

    @Override
    public CameraControl createCameraControl( final Long entityType ) {
        // The entity type is ignored; every call returns a new control object.
        return new HikvisionCameraControl();
    }

    @Override
    public VideoSourceClient createVideoSourceClient( final Core core, final VideoProfileHandler listener ) throws TalraTorException {
        // Stored before anything can fail, so setModelInformation uses this handler even if client
        // creation below throws.
        this.listener = listener;

        VideoSourceClient videoSourceClient = null;

        try {
            // A configuration failure is only logged, and networkParameter keeps whatever it held
            // before.
            networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
        }
        catch( final ConfigurationException ex ) {
            logger.error( "Exception reading network parameters for " + this + ": " + ex.getMessage() );
        }

        logger.info( "Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ..." );

        try {
            final HikvisionDevice hikvisionDevice = (HikvisionDevice) device;

            // The API style the device reports picks the client class. Both classes get the same
            // core, this service and listener in init.
            if( hikvisionDevice.isCGIDevice() ) {
                logger.info( "API Supported: CGI for " + this );
                videoSourceClient = new HikvisionVideoSourceClientCGI();
            }
            else {
                logger.info( "API Supported: ISAPI for " + this );
                videoSourceClient = new HikvisionVideoSourceClientISAPI();
            }

            final int errorCode;
            // Any non-zero init result counts as failure: the half-built client is shut down and
            // the code is carried in the thrown exception, so a client that failed init is never
            // returned.
            if( (errorCode
                    = videoSourceClient.init( core, this, listener )) != 0 )
            {
                videoSourceClient.shutdown();
                videoSourceClient = null;

                logger.error( "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(" );
                throw new TalraTorException( errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]" );
            }
        }
        catch( final TalraTorException talratorEx ) {
            throw talratorEx;
        }

        // Start tampering detection when no hardware motion detection entity is enabled
        try {
            // Tampering starts only when three things hold: the video source configuration asks
            // for it, none of this entity's enabled entities has type 9808, and this instance has
            // not started it before.
            if( getVideoSourceCnf().isEnableTampering() ) {
                final long[] typeList = {9808L};
                final Entity[] entities = this.device.getEnabledEntities( new long[] {getEntityID()}, typeList );
                if( !tamperingEnabled && entities.length == 0 ) {
                    logger.info( "No hardware motion detection entities enabled. Start tampering for " + this );
                    // A single default configuration is passed, so detection runs with whatever
                    // HikvisionHardwareMotionDetectionCnf sets up on its own.
                    final HikvisionHardwareMotionDetectionCnf hikvisionHardwareMotionDetectionCnf = new HikvisionHardwareMotionDetectionCnf();
                    final HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf = {hikvisionHardwareMotionDetectionCnf};
                    this.hardwareMotionDetection = new HikvisionHardwareMotionDetection();
                    this.hardwareMotionDetection.init( this, hardwareMotionDetectionCnf );
                    // Set only after init succeeds. If init throws, the flag stays false and a
                    // later call tries again.
                    tamperingEnabled = true;
                }
            }
        }
        catch( final Throwable ex ) {
            videoSourceClient.shutdown();
            videoSourceClient = null;
            logger.error( ex, ex );
            logger.error( "Creating [VideoSourceClient] for " + this + " failed :-(" );
            throw new TalraTorException( ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed" );
        }

        return videoSourceClient;
    }

    @Override
    public ContentFrame getJpegSnapshot( final Integer[] resolution ) throws TalraTorException {
        // Always throws ERR_SSL_NOT_IMPLEMENTED_YET, whatever resolution is asked for, so callers
        // must handle the exception.
        throw new TalraTorException( ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(" );
    }

    /**
     * Writes display settings to the camera in four steps: date/time overlay, title text overlay,
     * channel name, then rotation. Each overlay step first GETs the current XML, copies position
     * and style values from it, uses fixed defaults where a value is missing, then PUTs a new
     * body. An HTTP failure in one step is logged and the next step still runs, and the method
     * returns 0 whenever it returns normally.
     */
    public int setGlobalParameters( final boolean useTitle, final String title, final boolean displayDateTime, final int rotationAngle ) throws ConfigurationException,
            UnsupportedEncodingException,
            TalraTorException,
            InterruptedException
    {
        // Acquired before the try, so the finally only releases a permit that was really taken.
        semaphore.acquire();

        try {
            // This early return still passes through finally, so the permit is released.
            if( globalParametersSet ) {
                return 0;
            }

            final HikvisionDevice hikvisionDevice = (HikvisionDevice) device;
            // The server entry number is the input channel in every URL below. A
            // ConfigurationException here propagates and leaves globalParametersSet false.
            final int videoChannel = getVideoSourceCnf().getServerEntryNo();

            StringBuilder xmlData = new StringBuilder();
            String url;

            if( hikvisionDevice.isCGIDevice() ) {
                url = "/Video/inputs/channels/" + videoChannel + "/osdDatetime";
                xmlData.append( "<OsdDatetime version=\"1.0\"><enabled>" );
                xmlData.append( (displayDateTime ? "true" : "false") ).append( "</enabled>" );

                try {
                    // The current settings are read so the values the camera already has are kept
                    // in the PUT.
                    final String osdParametersOnCamera = hikvisionDevice.getHttpHandler().readGetRequest( url, true );
                    final String[] parameters = {"posX", "posY", "type", "displayWeek", "attribute", "timeFormat"};
                    // Defaults pair with parameter names by index. For example, if the reply has
                    // no posY, getOsdDateTimeParameters returns an empty string and 32 is written
                    // instead.
                    final String[] defaultParameters = {"0", "32", "4", "false", "4", "24hours"};

                    for( int i = 0; i < parameters.length; i++ ) {
                        final String value = getOsdDateTimeParameters( osdParametersOnCamera, parameters[i] );
                        xmlData.append( "<" ).append( parameters[i] ).append( ">" ).append( value.isEmpty() ? defaultParameters[i] : value ).append( "</" ).append( parameters[i] )
                                .append( ">" );
                    }
                }
                catch( final TalraTorException ex ) {
                    // The catch sits outside the loop, so after a failed GET no position or style
                    // elements are written and the PUT carries only enabled.
                    logger.error( "Exception while reading camera parameters for " + this + ": " + ex.getMessage() );
                }
                xmlData.append( "</OsdDatetime>" );

                try {
                    hikvisionDevice.getHttpHandler().readPutRequest( url, xmlData.toString(), true );
                }
                catch( final TalraTorException ex ) {
                    logger.error( "Exception while setting Date/Time display: " + ex.getMessage() + " for " + this );
                    logger.error( "Will continue anyway..." );
                }
            }
            else {
                // ISAPI uses different element names and style values than the CGI branch, but the
                // same read, merge and write pattern.
                url = "/ISAPI/System/Video/inputs/channels/" + videoChannel + "/overlays/dateTimeOverlay";
                xmlData.append( "<DateTimeOverlay version=\"1.0\"><enabled>" );
                xmlData.append( (displayDateTime ? "true" : "false") ).append( "</enabled>" );

                try {
                    final String osdParametersOnCamera = hikvisionDevice.getHttpHandler().readGetRequest( url, true );
                    final String[] parameters = {"positionX", "positionY", "dateStyle", "timeStyle", "displayWeek"};
                    final String[] defaultParameters = {"0", "32", "DD-MM-YYYY", "24hour", "true"};

                    for( int i = 0; i < parameters.length; i++ ) {
                        final String value = getOsdDateTimeParameters( osdParametersOnCamera, parameters[i] );
                        xmlData.append( "<" ).append( parameters[i] ).append( ">" ).append( value.isEmpty() ? defaultParameters[i] : value ).append( "</" ).append( parameters[i] )
                                .append( ">" );
                    }
                }
                catch( final TalraTorException ex ) {
                    // As in the CGI branch, a failed GET leaves only the enabled element in this
                    // body.
                    logger.error( "Exception while reading camera parameters for " + this + ": " + ex.getMessage() );
                }
                xmlData.append( "</DateTimeOverlay>" );

                try {
                    hikvisionDevice.getHttpHandler().readPutRequest( url, xmlData.toString(), true );
                }
                catch( final TalraTorException ex ) {
                    logger.error( "Exception while setting Date/Time display: " + ex.getMessage() + " for " + this );
                    logger.error( "Will continue anyway..." );
                }
            }

            if( hikvisionDevice.isCGIDevice() ) {
                // The builder is replaced, so the date/time XML is not sent again; the text
                // overlay always uses id 1.
                xmlData = new StringBuilder( "<TextOverlayList><TextOverlay><id>1</id><enabled>" );

                url = "/Video/inputs/channels/" + videoChannel + "/overlays/text";
                // The overlay is enabled only when a title is requested and present; with useTitle
                // true and title null it is written as disabled.
                if( useTitle && title != null ) {
                    xmlData.append( "true" );
                }
                else {
                    xmlData.append( "false" );
                }

                xmlData.append( "</enabled>" );

                try {
                    final String osdParametersOnCamera = hikvisionDevice.getHttpHandler().readGetRequest( url, true );
                    final String[] parameters = {"posX", "posY"};
                    final String[] defaultParameters = {"20", "544"};

                    for( int i = 0; i < parameters.length; i++ ) {
                        final String value = getOsdDateTimeParameters( osdParametersOnCamera, parameters[i] );
                        xmlData.append( "<" ).append( parameters[i] ).append( ">" ).append( value.isEmpty() ? defaultParameters[i] : value ).append( "</" ).append( parameters[i] )
                                .append( ">" );
                    }

                }
                catch( final TalraTorException ex ) {
                    logger.error( "Exception while reading camera parameters for " + this + ": " + ex.getMessage() );
                }

                xmlData.append( "<message>" );

                // Spaces are removed from the title, so "Gate A" is sent as "GateA". With no
                // title, the CGI message falls back to talrator.
                xmlData.append( (title == null ? "talrator" : title.replace( " ", "" )) );

                xmlData.append( "</message></TextOverlay></TextOverlayList>" );
            }
            else {
                url = "/ISAPI/System/Video/inputs/channels/" + videoChannel + "/overlays/text";

                xmlData = new StringBuilder( "<TextOverlayList><TextOverlay><id>1</id><enabled>" );

                if( useTitle && title != null ) {
                    xmlData.append( "true" );
                }
                else {
                    xmlData.append( "false" );
                }

                xmlData.append( "</enabled>" );

                // Starts empty so a failed GET still reaches the loop. Parsing the empty string
                // fails, getOsdDateTimeParameters returns an empty string, and the defaults 20 and
                // 544 are written, whereas the CGI branch then writes no position at all.
                String osdParametersOnCamera = "";

                try {
                    osdParametersOnCamera = hikvisionDevice.getHttpHandler().readGetRequest( url, true );
                }
                catch( final TalraTorException ex ) {
                    logger.error( "Exception while reading camera parameters for " + this + ": " + ex.getMessage() );
                }

                final String[] parameters = {"positionX", "positionY"};
                final String[] defaultParameters = {"20", "544"};

                for( int i = 0; i < parameters.length; i++ ) {
                    final String value = getOsdDateTimeParameters( osdParametersOnCamera, parameters[i] );
                    xmlData.append( "<" ).append( parameters[i] ).append( ">" ).append( value.isEmpty() ? defaultParameters[i] : value ).append( "</" ).append( parameters[i] )
                            .append( ">" );
                }

                xmlData.append( "<displayText>" );

                // A null title leaves displayText empty.
                if( title != null ) {
                    xmlData.append( title.replace( " ", "" ) );
                }

                xmlData.append( "</displayText></TextOverlay></TextOverlayList>" );

                url = "/ISAPI/System/Video/inputs/channels/" + videoChannel + "/overlays/text";
            }

            // One PUT sends whichever text overlay body the branch above built.
            try {
                hikvisionDevice.getHttpHandler().readPutRequest( url, xmlData.toString(), true );
            }
            catch( final TalraTorException ex ) {
                logger.error( "Exception while setting Title display: " + ex.getMessage() + " for " + this );
                logger.error( "Will continue anyway..." );
            }
            catch( final Exception ex ) {
                logger.error( "Exception while setting Title display: " + ex.getMessage() );
            }

            // Only ISAPI devices get a new body here: a VideoInputChannel with an empty name. On
            // CGI devices url and xmlData still hold the text overlay request, so the next PUT
            // sends that request again.
            if( !hikvisionDevice.isCGIDevice() ) {
                url = "/ISAPI/System/Video/inputs/channels/" + videoChannel;

                xmlData = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VideoInputChannel version=\"2.0\" xmlns=\"http://www.hikvision.com/ver20/XMLSchema\"><id>"
                                                     + videoChannel + "</id><name/></VideoInputChannel>" );
            }

            try {
                hikvisionDevice.getHttpHandler().readPutRequest( url, xmlData.toString(), true );
            }
            catch( final TalraTorException ex ) {
                logger.error( "Exception while removing camera name: " + ex.getMessage() + " for " + this );
                logger.error( "Will continue anyway..." );
            }
            catch( final Exception ex ) {
                logger.error( "Exception while removing camera name: " + ex.getMessage() );
            }
            // Both rotation helpers log their own request failures, so those failures do not stop
            // this method.
            if( !hikvisionDevice.isCGIDevice() ) {
                setRotationIsapi( rotationAngle, videoChannel );
            }
            else {
                setRotationCgi( hikvisionDevice, rotationAngle, videoChannel );
            }
            // Reached only when no exception escaped the steps above, so a run that throws is
            // repeated in full by the next call.
            globalParametersSet = true;
        }
        finally {
            semaphore.release();
        }
        return 0;
    }

    /**
     * Reads the resolutions each camera stream advertises and maps the current profile to stream 1
     * or 2 by its image size; in multistreaming it also maps one other profile. A width or height
     * of -1 skips every camera request and leaves the flag unset, so a later call with a real size
     * still does the work.
     */
    public void setModelInformation( final int width, final int height ) {

        if( modelInformationAlreadySet ) {
            // Model information already set and no change since then => RETURN
            return;
        }

        if( networkParameter == null ) {
            try {
                // Loaded here in case createVideoSourceClient has not run or could not read it.
                networkParameter = device.getDeviceCnf().getNetworkParameter();
            }
            catch( final ConfigurationException ex ) {
                logger.error( "Exception reading network parameters for " + this + ": " + ex.getMessage() );
            }
        }

        // The device type, used only by the audio check at the end.
        final long entityID = device.getDeviceType();
        String[] resolutionsSubstream = null;
        String[] resolutionsMainstream = null;

        if( width != -1 && height != -1 ) {
            // Channels 2 and 1 are tried first, then 102 and 101 when a reply yields nothing.
            // getCaps returns null on any error, including a failed parse.
            resolutionsSubstream
                    = getCaps( "/ISAPI/Streaming/channels/2/capabilities", new String[] {"Video", "videoResolutionWidth"}, "opt" );
            resolutionsMainstream
                    = getCaps( "/ISAPI/Streaming/channels/1/capabilities", new String[] {"Video", "videoResolutionWidth"}, "opt" );

            if( resolutionsSubstream == null ) {
                resolutionsSubstream = getCaps( "/ISAPI/Streaming/channels/102/capabilities",
                                                new String[] {"Video", "videoResolutionWidth"},
                                                "opt" );
            }
            if( resolutionsMainstream == null ) {
                resolutionsMainstream = getCaps( "/ISAPI/Streaming/channels/101/capabilities",
                                                 new String[] {"Video", "videoResolutionWidth"},
                                                 "opt" );
            }

            // Missing lists become empty, so the loops below simply find no match.
            resolutionsSubstream = resolutionsSubstream == null ? new String[0] : resolutionsSubstream;
            resolutionsMainstream = resolutionsMainstream == null ? new String[0] : resolutionsMainstream;

            // Sizes that both streams offer are removed from the main list, so such a size maps to
            // stream 2. For example, main [1920*1080, 640*480] and sub [640*480] leave main as
            // [1920*1080].
            resolutionsMainstream = subtract( resolutionsMainstream, resolutionsSubstream );

            logger.info( "Resolutions for Main stream on " + this + " : " );

            for( final String s : resolutionsMainstream ) {
                logger.info( s );
            }

            logger.info( "Resolutions for Sub stream on " + this + " : " );

            for( final String s : resolutionsSubstream ) {
                logger.info( s );
            }

            if( listener != null ) {
                try {
                    // Multistreaming means at least one additional profile handler exists. The
                    // other profile is then the first additional handler when listener is the
                    // basic handler, and the basic handler otherwise.
                    final boolean isMultistreaming = getAdditionalVideoProfileHandler().length > 0;
                    int otherProfileID = -1;
                    int widthOtherStream = -1;
                    int heightOtherStream = -1;

                    if( isMultistreaming ) {
                        if( listener instanceof BasicVideoProfileHandler ) {
                            otherProfileID = getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID();
                            widthOtherStream = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize()[0];
                            heightOtherStream = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize()[1];
                        }
                        else {
                            otherProfileID = getBasicVideoProfileHandler().getDynamicVideoProfileID();
                            widthOtherStream = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0];
                            heightOtherStream = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[1];
                        }
                    }

                    // Entries containing "*" must equal "width*height" exactly, while entries
                    // without it are compared to the width alone. With 1920x1080, both "1920*1080"
                    // and "1920" match; entries are lowercased before comparing.
                    for( final String resolutionMainstream : resolutionsMainstream ) {
                        if( resolutionMainstream.contains( "*" ) ) {
                            if( resolutionMainstream.toLowerCase().equals( width + "*" + height ) ) {
                                streams.put( listener.getDynamicVideoProfileID(), 1 );
                            }
                        }
                        else {
                            if( resolutionMainstream.toLowerCase().equals( Integer.toString( width ) ) ) {
                                streams.put( listener.getDynamicVideoProfileID(), 1 );
                            }
                        }
                    }

                    // Sub stream matches run after main stream ones and overwrite them for the
                    // same profile.
                    for( final String resolutionSubstream : resolutionsSubstream ) {
                        if( resolutionSubstream.contains( "*" ) ) {
                            if( resolutionSubstream.toLowerCase().equals( width + "*" + height ) ) {
                                streams.put( listener.getDynamicVideoProfileID(), 2 );
                            }
                        }
                        else {
                            if( resolutionSubstream.toLowerCase().equals( Integer.toString( width ) ) ) {
                                streams.put( listener.getDynamicVideoProfileID(), 2 );
                            }
                        }
                    }

                    // When no size matched, the map has no entry for this profile and null is
                    // logged.
                    logger.info( "Resolution " + width + " * " + height + " is mapped to stream " + streams.get( listener.getDynamicVideoProfileID() ) );

                    // The other profile is matched only against "width*height" entries, never
                    // against entries that give a width alone.
                    if( isMultistreaming ) {
                        for( final String resolutionMainstream : resolutionsMainstream ) {
                            if( resolutionMainstream.toLowerCase().equals( widthOtherStream + "*" + heightOtherStream ) ) {
                                streams.put( otherProfileID, 1 );
                            }
                        }
                        for( final String resolutionSubstream : resolutionsSubstream ) {
                            if( resolutionSubstream.toLowerCase().equals( widthOtherStream + "*" + heightOtherStream ) ) {
                                streams.put( otherProfileID, 2 );
                            }
                        }

                        logger.info( "Resolution " + widthOtherStream + " * " + heightOtherStream + " is mapped to stream " + streams.get( otherProfileID ) );
                    }
                }
                catch( final ConfigurationException ex ) {
                    // An error while reading the handlers stops the mapping partway; entries
                    // already put stay in the map.
                    logger.error( "Exception while matching stream number to video profile for " + this );
                }
            }
        }

        // This device type gets no audio over RTSP
        if( entityID == 200403L ) {
            audioOverRtsp = false;
        }

        // Model information is received and setup => Do not do again unless
        // reset
        if( width != -1 && height != -1 ) {
            modelInformationAlreadySet = true;
        }
    }

    /**
     * A profile that setModelInformation mapped to no stream, as no advertised size matched it,
     * is played on the main stream 1.
     */
    public int getStreamNumber( final VideoProfileHandler videoProfileHandler ) {
        return streams.getOrDefault( videoProfileHandler.getDynamicVideoProfileID(), 1 );
    }

    /**
     * True until setModelInformation has seen the one device type without RTSP audio.
     */
    public boolean getAudioOverRtsp() {
        return audioOverRtsp;
    }

    /**
     * Fetches capability XML from url and follows elementPath down from the root. It returns the
     * comma-separated values of the attribute parameterName on the element reached, or null on any
     * failure or missing element. For example, path Video, videoResolutionWidth with
     * opt="1920,1280" returns [1920, 1280].
     */
    public String[] getCaps( final String url, final String[] elementPath, final String parameterName ) {
        String[] ret = null;
        try {
            final HikvisionDevice hikvisionDevice = (HikvisionDevice) device;
            String parameterString = "";
            try {
                parameterString = hikvisionDevice.getHttpHandler().readGetRequest( url, true );
            }
            catch( final TalraTorException ex ) {
                // A TalraTorException triggers one retry with every "/ISAPI" removed from the URL;
                // a failure on that retry is caught below and yields null.
                parameterString = hikvisionDevice.getHttpHandler().readGetRequest( url.replace( "/ISAPI", "" ), true );
            }

            // Keeps the text after the first '>' up to and including the last '>'. This drops a
            // leading XML declaration and any trailing text.
            parameterString = parameterString.substring( parameterString.indexOf( '>' ) + 1, parameterString.lastIndexOf( '>' ) + 1 );

            // getBytes without a charset uses the platform default.
            final ByteArrayInputStream bais = new ByteArrayInputStream( parameterString.getBytes() );

            final SAXBuilder sb = new SAXBuilder();
            // Do not resolve external entities or DTDs from the camera response
            sb.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            sb.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            sb.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );

            final Document cameraConf = sb.build( bais );

            Element element = cameraConf.getRootElement();

            // Each path step is looked up in the root's namespace, so a default namespace on the
            // reply still lets getChild find the elements.
            final Namespace ns = element.getNamespace();
            for( final String elementFromPath : elementPath ) {
                // If a step is missing, element becomes null and the next getChild throws; that is
                // caught below and null is returned.
                element = element.getChild( elementFromPath, ns );
            }
            if( element != null ) {
                final String parameterValues = element.getAttributeValue( parameterName );
                // split keeps the order of values; a value without commas yields a one-element
                // array.
                ret = parameterValues.split( "," );
            }
        }
        catch( final Throwable ex ) {
            logger.error( "Exception while reading camera parameters for " + this + ": " + ex.getMessage() );
        }

        return ret;
    }

    /**
     * Walks nested tiers, each needing fps at or above a threshold and maxFrameRate at or above
     * one tenth of it, and returns the value tied to the last tier passed. For example, fps under
     * 1500 gives 100, and fps 1500 to 2999 gives 200. fps 25000 with maxFrameRate 2500 passes the
     * 23500 tier but not 30000, so it gives 2500.
     */
    public static String getFramerate( final long fps, final int maxFrameRate ) {

        String framerate = "200";

        if( fps >= 1500 ) {
            // 2
            if( fps >= 3000 && maxFrameRate >= 300 ) {
                // 4
                if( fps >= 5000 && maxFrameRate >= 500 ) {
                    // 6
                    if( fps >= 7000 && maxFrameRate >= 700 ) {
                        // 8
                        if( fps >= 9000 && maxFrameRate >= 900 ) {
                            // 10
                            if( fps >= 11000 && maxFrameRate >= 1100 ) {
                                // 12
                                if( fps >= 12500 && maxFrameRate >= 1250 ) {
                                    // 15
                                    if( fps >= 13500 && maxFrameRate >= 1350 ) {
                                        // 16
                                        if( fps >= 15500 && maxFrameRate >= 1550 ) {
                                            // 18
                                            if( fps >= 17000 && maxFrameRate >= 1700 ) {
                                                // 20
                                                if( fps >= 19000 && maxFrameRate >= 1900 ) {
                                                    // 22
                                                    if( fps >= 21000 && maxFrameRate >= 2100 ) {
                                                        // 24
                                                        if( fps >= 23500 && maxFrameRate >= 2350 ) {
                                                            // 25
                                                            if( fps >= 30000 && maxFrameRate >= 3000 ) {
                                                                // 30
                                                                if( fps == 30000 && (maxFrameRate != 2500 && maxFrameRate != 5000) ) {
                                                                    // Exactly 30000 with a ceiling other than 2500 or
                                                                    // 5000 gives 3000; a maxFrameRate of 6000 also gives
                                                                    // 3000 here.
                                                                    framerate = "3000";
                                                                }
                                                                else {
                                                                    // Above 30000, or at 30000 with a ceiling of 2500 or
                                                                    // 5000, the ceiling decides. 2500 and 3000 are
                                                                    // returned as they are, and 6000 gives 6000 only
                                                                    // from fps 60000. Any other ceiling gives 5000 from
                                                                    // fps 50000 and 2500 below that, so fps 30000 with
                                                                    // ceiling 5000 gives 2500.
                                                                    if( maxFrameRate == 2500 ) {
                                                                        framerate = "2500";
                                                                    }
                                                                    else {
                                                                        if( maxFrameRate == 3000 ) {
                                                                            framerate = "3000";
                                                                        }
                                                                        else {
                                                                            if( maxFrameRate == 6000 ) {
                                                                                // 60
                                                                                if( fps < 60000 ) {
                                                                                    framerate = "3000";
                                                                                }
                                                                                else {
                                                                                    framerate = "6000";
                                                                                }
                                                                            }
                                                                            else {
                                                                                // 50
                                                                                if( fps < 50000 ) {
                                                                                    framerate = "2500";
                                                                                }
                                                                                else {
                                                                                    framerate = "5000";
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            else {
                                                                framerate = "2500";
                                                            }
                                                        }
                                                        else {
                                                            framerate = "2200";
                                                        }
                                                    }
                                                    else {
                                                        framerate = "2000";
                                                    }
                                                }
                                                else {
                                                    framerate = "1800";
                                                }
                                            }
                                            else {
                                                framerate = "1600";
                                            }
                                        }
                                        else {
                                            // Between the 13500 and 15500 tiers, a ceiling of 2500
                                            // gives 1200. For example, fps 14000 with ceiling 2500
                                            // yields 1200, and with ceiling 1600 it yields 1500.
                                            if( maxFrameRate == 2500 || maxFrameRate == 1250 || maxFrameRate == 1200 ) {
                                                framerate = (maxFrameRate == 1200 || maxFrameRate == 2500 ? "1200" : "1250");
                                            }
                                            else {
                                                framerate = "1500";
                                            }
                                        }
                                    }
                                    else {
                                        // At this tier a ceiling of 1250 gives 1250, and a ceiling
                                        // of 2500 or any other value gives 1200. For example, fps
                                        // 13000 with ceiling 1250 yields 1250.
                                        if( maxFrameRate == 2500 || maxFrameRate == 1250 || maxFrameRate == 1200 ) {
                                            framerate = (maxFrameRate == 1200 || maxFrameRate == 2500 ? "1200" : "1250");
                                        }
                                        else {
                                            framerate = "1200";
                                        }
                                    }
                                }
                                else {
                                    framerate = "1200";
                                }
                            }
                            else {
                                framerate = "1000";
                            }
                        }
                        else {
                            framerate = "800";
                        }
                    }
                    else {
                        framerate = "600";
                    }
                }
                else {
                    framerate = "400";
                }
            }
            else {
                framerate = "200";
            }
        }
        else {
            framerate = "100";
        }
        return framerate;
    }

    /**
     * Lets the next setModelInformation call with a real size query the camera again. The streams
     * map is kept and is only overwritten by new matches.
     */
    public void resetModelInformation() {
        modelInformationAlreadySet = false;
    }

    @Override
    protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
        // The handler is returned even when setting the source number fails; it is then returned
        // without one.
        final HikvisionTriggerHandler hikvisionTriggerHandler = new HikvisionTriggerHandler( this );
        try {
            hikvisionTriggerHandler.setVideoSourceNumber( getVideoSourceCnf().getServerEntryNo() );
        }
        catch( final ConfigurationException | TalraTorException ex ) {
            logger.error( "Exception while creating Hikvision Trigger Handler for " + this + ": " + ex.getMessage() );
        }
        return hikvisionTriggerHandler;
    }

    /**
     * Returns the entries of supersets that equal no entry of sets, in their original order.
     * Duplicates within supersets are kept, and an empty sets returns all of supersets.
     */
    private String[] subtract( final String[] supersets, final String[] sets ) {
        final List<String> v = new ArrayList<String>();

        boolean foundDouble = false;
        for( final String superset : supersets ) {
            for( final String set : sets ) {
                if( superset.equals( set ) ) {
                    foundDouble = true;
                }
            }

            if( !foundDouble ) {
                v.add( superset );
            }
            // Reset for each entry, so one match does not drop the entries after it.
            foundDouble = false;
        }
        return v.toArray( new String[v.size()] );
    }

    /**
     * Returns the text of the first element named parameter, looked for as a child of the root and
     * then as a grandchild under the first child that has one, in the root's namespace. An empty
     * string means not found or not parseable, and callers then use their defaults.
     */
    public static String getOsdDateTimeParameters( String parameterString, final String parameter ) {
        String ret = "";
        try {
            // Same trimming as getCaps. An empty input stays empty, fails to parse and so yields
            // an empty string.
            parameterString = parameterString.substring( parameterString.indexOf( '>' ) + 1, parameterString.lastIndexOf( '>' ) + 1 );

            final ByteArrayInputStream bais = new ByteArrayInputStream( parameterString.getBytes() );

            final SAXBuilder sb = new SAXBuilder();
            // Do not resolve external entities or DTDs from the camera response
            sb.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            sb.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            sb.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );

            final Document osdConf = sb.build( bais );

            Element element = osdConf.getRootElement();

            final Namespace ns = element.getNamespace();
            Element wantedParameter = element.getChild( parameter, ns );
            if( wantedParameter != null ) {
                ret = wantedParameter.getText();
            }
            else {
                // Only one level below the root's children is searched; deeper elements are not
                // found.
                final List<?> children = element.getChildren();
                for( final Object object : children ) {
                    if( object instanceof Element ) {
                        final Element child = (Element) object;
                        if( (wantedParameter = child.getChild( parameter, ns )) != null ) {
                            return wantedParameter.getText();
                        }
                    }
                }
            }

        }
        catch( final JDOMException | IOException ex ) {
            // Only JDOM and IO errors become an empty string; other runtime exceptions reach the
            // caller.
            ret = "";
        }

        return ret;
    }

    @Override
    protected HikvisionAudioOutServer createAudioOutServer() {
        // A configuration failure leaves both values null, because the handler is read after the
        // parameters, and the server is still constructed with them.
        NetworkParameter networkParameter = null;
        HttpHandler httpHandler = null;

        try {
            networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
            httpHandler = ((HikvisionDevice) getDevice()).getHttpHandler();
        }
        catch( final ConfigurationException configurationException ) {

            logger.error( "Could not read Network parameter [" + configurationException.getMessage() + "] for " + this );
        }

        HikvisionAudioOutServer hikvisionAudioOutServer = null;
        try {
            // If the constructor throws, null is returned; if init throws, the object already
            // assigned is returned without a completed init.
            hikvisionAudioOutServer = new HikvisionAudioOutServer( networkParameter, httpHandler, ((HikvisionDevice) getDevice()).isCGIDevice() );
            hikvisionAudioOutServer.init();
        }
        catch( final TalraTorException ex ) {
            logger.warn( "Hikvision Audio Out Server could not be initialized : " + ex.getMessage() );
        }
        return hikvisionAudioOutServer;
    }

    /**
     * Reads the current imageFlip XML and returns early when it already matches the wanted
     * rotation; otherwise it edits the text and PUTs it back. 0 disables flipping, 180 selects
     * CENTER, and every other value, such as 90 or 270, selects LEFTRIGHT.
     */
    private void setRotationCgi( final HikvisionDevice device, final int rotation, final int videoSource ) throws ConfigurationException {
        try {
            String url = "/Image/channels/" + videoSource + "/imageFlip";
            String result = device.getHttpHandler().readGetRequest( url, true );

            // The match is a plain text search, so rotation 0 returns as soon as "false" appears
            // anywhere in the reply.
            if( (rotation == 0 && result.contains( "false" ))
                    || (rotation == 180
                            && result.contains( "CENTER" ))
                    || (rotation == 90
                            && result.contains( "LEFTRIGHT" )) )
            {
                return;
            }

            // Anything before the XML declaration is dropped, so only the document itself is sent
            // back.
            result = result.substring( result.indexOf( "<?xml version" ), result.length() );

            if( rotation == 0 ) {
                // Every "true" in the document becomes "false", not only the enabled flag.
                result = result.replace( "true", "false" );
            }
            else {
                if( rotation == 180 ) {
                    if( result.contains( "false" ) ) {
                        // A disabled flip is turned on by inserting the style right after the
                        // enabled element; an enabled flip just has its style text swapped.
                        result = result.replace( "<enabled>false</enabled>", "<enabled>true</enabled><ImageFlipStyle>CENTER</ImageFlipStyle>" );
                    }
                    else {
                        result = result.replace( "LEFTRIGHT", "CENTER" );
                        result = result.replace( "UPDOWN", "CENTER" );
                    }
                }
                else {
                    if( result.contains( "false" ) ) {
                        result = result.replace( "<enabled>false</enabled>", "<enabled>true</enabled><ImageFlipStyle>LEFTRIGHT</ImageFlipStyle>" );
                    }
                    else {
                        result = result.replace( "UPDOWN", "LEFTRIGHT" );
                        result = result.replace( "CENTER", "LEFTRIGHT" );
                    }
                }
            }

            device.getHttpHandler().readPutRequest( url, result, true );
        }
        catch( final TalraTorException ex ) {
            // Only TalraTorException is caught here; a ConfigurationException propagates to the
            // caller.
            logger.warn( "Could not set image Rotation for " + this + ": " + ex.getMessage() );
        }
    }

    /**
     * Reads the channel's image capabilities and, depending on corridor support, maps the angle to
     * an image flip and a corridor setting. With corridor support, 0 sets neither, 90 sets
     * corridor only, 180 sets flip only, and any other value sets both. Without it, 0 turns flip
     * off and any other value turns it on. Flip is sent before corridor, and any Exception is only
     * logged, so a failure after the flip leaves the flip applied.
     */
    protected void setRotationIsapi( final int rotation, final int channelNumber ) throws ConfigurationException, TalraTorException {
        try {
            final HikvisionDevice hikvisionDevice = (HikvisionDevice) device;
            final ImageChannel imageChannel
                    = hikvisionDevice.getHikvisionObject( ImageChannel.class, "/ISAPI/Image/channels/" + channelNumber + "/capabilities" );

            final boolean isCorridorModeSupported = HikvisionHelper.isCorridorModeSupported( imageChannel );
            if( isCorridorModeSupported ) {
                switch( rotation ) {
                    case 0:
                        enableImageFlip( false, channelNumber );
                        enableCorridor( false, channelNumber );
                        break;
                    case 90:
                        enableImageFlip( false, channelNumber );
                        enableCorridor( true, channelNumber );
                        break;
                    case 180:
                        enableImageFlip( true, channelNumber );
                        enableCorridor( false, channelNumber );
                        break;
                    default:
                        enableImageFlip( true, channelNumber );
                        enableCorridor( true, channelNumber );
                        break;
                }
            }
            else {

                switch( rotation ) {
                    case 0:
                        enableImageFlip( false, channelNumber );
                        break;
                    default:
                        enableImageFlip( true, channelNumber );
                        break;
                }
            }
        }
        catch( final Exception ex ) {
            logger.warn( "Exception while trying to rotate image: " + ex.getMessage() + " for " + this );
        }
    }

    /**
     * Enabling always uses the CENTER style. Unlike the CGI path, the current settings are not
     * read first, and the two-argument readPutRequest is used.
     */
    private void enableImageFlip( final boolean enabled, final int channelNumber ) throws TalraTorException, ConfigurationException {
        String url;
        StringBuilder body;

        url = "/ISAPI/Image/channels/" + channelNumber + "/imageFlip";
        body = new StringBuilder( "<ImageFlip xmlns=\"http://www.hikvision.com/ver20/XMLSchema\" version=\"2.0\">" );

        if( enabled ) {
            body.append( "<enabled>true</enabled><ImageFlipStyle>CENTER</ImageFlipStyle>" );
        }
        else {
            body.append( "<enabled>false</enabled>" );
        }

        body.append( "</ImageFlip>" );

        final HikvisionDevice hikvisionDevice = (HikvisionDevice) device;
        hikvisionDevice.getHttpHandler().readPutRequest( url, body.toString() );
    }

    /**
     * Sends only the enabled flag for the channel's corridor setting; failures propagate to
     * setRotationIsapi, which logs them.
     */
    private void enableCorridor( final boolean enabled, final int channelNumber ) throws TalraTorException, ConfigurationException {
        String url;
        StringBuilder body;

        url = "/ISAPI/Image/channels/" + channelNumber + "/corridor";
        body = new StringBuilder( "<corridor xmlns=\"http://www.hikvision.com/ver20/XMLSchema\" version=\"2.0\">" );

        if( enabled ) {
            body.append( "<enabled>true</enabled>" );
        }
        else {
            body.append( "<enabled>false</enabled>" );

        }

        body.append( "</corridor>" );

        final HikvisionDevice hikvisionDevice = (HikvisionDevice) device;
        hikvisionDevice.getHttpHandler().readPutRequest( url, body.toString() );
    }
}

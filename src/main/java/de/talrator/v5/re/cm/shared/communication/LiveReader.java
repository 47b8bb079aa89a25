/*
 * Forwards live frames of one video profile to a content stream and, alongside them, sends small
 * XML metadata frames with PTZ and preset position at most about once per one and two seconds.
 * init must succeed before frames are delivered; it stores the stream, the JPEG rate, the MPEG
 * speed mode and the profile handler that deliverFrameToLive consults on every frame. Frames are
 * thinned by one shared FramerateChecker against the JPEG rate, then sent either through the
 * profile's multicast gateway or straight to the stream with the transaction ID. When usage
 * logging is activated, the reader registers with the usage manager and sends a start event;
 * shutdown deregisters it, stores the usage entry and sends a stop event.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.sql.ManagerLoggingOfCameraUsage;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.FramerateChecker;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.events.live.LiveViewEvent;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class LiveReader extends Basic {
    private static final String CLASS_NAME   = "de.talrator.v5.re.cm.shared.communication.LiveReader";

    private final Logger    logger      = LogManager.getLogger(CLASS_NAME);

    /**
     * Target of every direct and metadata frame; a null or shut-down stream makes the next
     * delivery shut this reader down.
     */
    private ContentStreamIntf  contentStream = null;
    /**
     * Target rate for the FramerateChecker; -1 until init, which rejects negative values, though
     * setFramerate stores any value.
     */
    private long            jpegSpeed     = -1;
    /**
     * Only the exact value "reduced" changes delivery; setMpegSpeed trims and lowercases, but init
     * stores the string as given, so "Reduced" passed to init behaves like "full".
     */
    private String          mpegSpeed      = "full";

    private VideoProfileHandler videoProfileHandler = null;
    /**
     * One checker shared by the MPEG and JPEG paths; its rate is reset to the current JPEG rate
     * before each check.
     */
    private FramerateChecker framerateChecker = null;
    
    private ManagerLoggingOfCameraUsage managerLoggingOfCameraUsage = null;
    private boolean loggingOfCameraLiveUsage = false;
    private Long videoSourceID = null;
    private Long userID = null;
    private String userName = null;
    /**
     * Epoch milliseconds; the start is set by activateLoggingOfCameraLiveUsage, the end by
     * shutdown and again by every getRecentLoggingOfCameraLiveUsage call.
     */
    private Long startOfStreaming = null;
    private Long endOfStreaming = null;
    
    /**
     * System.nanoTime stamps of the last PTZ and preset sends, used only as a difference against
     * the current nanoTime.
     */
    private long nanoLastPresetInfo = -1;
    private long nanoLastPtzInfo = -1;

    /**
     * Passed with every frame sent to the content stream, metadata frames included.
     */
    private short transactionID;     
    
    public LiveReader() {
    }

    /**
     * Checks arguments in order and returns ERR_CM_ARG_INVALID on the first failure; each value is
     * stored before its check, so a failed call leaves earlier fields set and framerateChecker
     * unset. Only a full pass creates the checker and returns 0.
     */
    public int init(final ContentStreamIntf contentStream, final long jpegSpeed, final String mpegSpeed, final VideoProfileHandler videoProfileHandler, short transactionID) {
        this.contentStream = contentStream;
        if (this.contentStream == null) {
            logger.error("[ContentStream] is <null>!");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        
        this.jpegSpeed = jpegSpeed;
        if (this.jpegSpeed < 0) {
            logger.error("[JpegSpeed] is invalid!");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        
        this.mpegSpeed = mpegSpeed;
        if(this.mpegSpeed == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        
        this.videoProfileHandler = videoProfileHandler;
        if(this.videoProfileHandler == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        
        this.transactionID = transactionID;
        
        this.framerateChecker = new FramerateChecker();
        this.framerateChecker.init(0);
        
        return 0;
    }
    
    public final boolean isShutdown() {
        return(super.isShutdown(CLASS_NAME));
    }

    public int shutdown() {
        // Mark that object is shutting down
        if(super.startShutdown(CLASS_NAME)) {
            return(0);
        }

        // Taken before the usage entry is written, so the stored interval ends at shutdown time.
        endOfStreaming = System.currentTimeMillis();
        
        // log Live Camera Usage and send MDB_EVENTTYPE_LIVE_STOP
        if (loggingOfCameraLiveUsage) {
            // Runs only after activateLoggingOfCameraLiveUsage, which sets the manager and the
            // flag this block relies on.
            managerLoggingOfCameraUsage.deregisterLiveReader(this);
            managerLoggingOfCameraUsage.addLoggingOfLiveCameraUsage(videoSourceID, userID, userName, startOfStreaming, endOfStreaming);
            
            try {
                // Users with a null or negative ID still get the usage entry but no stop event, as
                // with the start event.
                if (isUserIdSet(this.userID)) {
                    LiveViewEvent liveViewEvent = new LiveViewEvent();
                    liveViewEvent.setActiveDirectoryUser(userName);
                    getVideoProfileHandler().getLiveCameraSrv().getCore().sendEvent(EventType.MDB_EVENTTYPE_LIVE_STOP, videoSourceID, userID, Basic.cutOffRoot(Basic
                    .marshalXML(liveViewEvent)).getBytes());
                }
                else {
                    logger.info("LiveLog Event for Server-Service suppressed" + this);
                }
            } catch (Exception exception) {
                // A failed event is only logged; the usage entry above is already stored and
                // shutdown still returns 0.
                logger.warn("Could not send Event [" + EventType.MDB_EVENTTYPE_LIVE_STOP + "] because of " + exception + " for " + this);
            }
        }

        return(0);
    }

    /**
     * Normal delivery: frames that fail the rate check are dropped.
     */
    public void deliverFrameToLive(final ContentFrame contentFrame) {
        deliverFrameToLive(contentFrame, false);
    }
    
    public void deliverBufferedFrameToLive(final ContentFrame contentFrame) {
        deliverFrameToLive(contentFrame, true);
    }
    
    /**
     * dontKillBuffer only keeps media type 0 frames that fail the rate check; it does not affect
     * the media type 33 check or the media type 35 drop.
     */
    private void deliverFrameToLive(final ContentFrame contentFrame, boolean dontKillBuffer) {
        if (isShutdown()) {
            logger.warn(this + " is already shutting down!");
            return;
        }
        
        // The frame is discarded here; shutdown runs and nothing is sent.
        if ((this.contentStream == null) || this.contentStream.isShutdown()) {
            logger.warn("No valid content stream available! Shutting down " + this + " ...");
            shutdown();
        }
        else {
            try {
                // send additional frame for PTZInfo if available
                long currentNanoTime = System.nanoTime();
                int attributes = 0;
                long ts = System.currentTimeMillis();
                // Each stamp is updated before its send, so a send that throws is not retried
                // until the next interval passes. Example: with frames every 400 ms, PTZ info goes
                // out on about every third frame and preset info on about every sixth.
                if (Math.abs(nanoLastPtzInfo - currentNanoTime) > TimeUnit.SECONDS.toNanos(1)) {
                    nanoLastPtzInfo = currentNanoTime;
                    sendPtzInfo(attributes, ts);
                }
                // send additional frame for Preset Position if applicable
                if (Math.abs(nanoLastPresetInfo - currentNanoTime) > TimeUnit.SECONDS.toNanos(2)) {
                    nanoLastPresetInfo = currentNanoTime;
                    sendCurrentPresetPosition(attributes, ts);
                }
                
            } catch (Throwable e) {
                // all errors and exceptions are ignored
            }
            
            // Frames exceeding the expected framerate are dropped.
            
            if (contentFrame == null)
                logger.warn("ContentFrame won't be processed cause null.");
            else {
                // Checking framerate by dropping unnecessary MPEG-Frames
                if (getMpegSpeed().equals("reduced") && (contentFrame.getMediatype() == 33)
                        && (getJpegFramerate() > 0)) {
                    // In reduced mode media type 33 frames are held to the JPEG rate, and a rate
                    // of 0 skips this check; buffered frames are dropped here too.
                    this.framerateChecker.setFramerate(getJpegFramerate());
                    
                    if (!this.framerateChecker.checkForFramerate(contentFrame.getStartTimestamp()))
                        return;
                }
                
                // Checking framerate by dropping unnecessary JPEG-Frames
                if (contentFrame.getMediatype() == 0) {
                    // Runs in every MPEG mode and without the positive-rate guard of the branch
                    // above.
                    this.framerateChecker.setFramerate(getJpegFramerate());
                    
                    // Buffered delivery passes frames that fail the check, so frames replayed from
                    // a buffer are not thinned.
                    if (!this.framerateChecker.checkForFramerate(contentFrame.getStartTimestamp()) && !dontKillBuffer) {
                        return;
                    }
                }
                
                // in reduced mode I1-frames are not delivered
                if (getMpegSpeed().equals("reduced")
                    && ((contentFrame.getMediatype() == 35))) {
                    // Reduced mode drops media type 35 outright, whatever its timing.
                    return;
                }
                
                // deliver via the multicast gateway if one exists
                if (getVideoProfileHandler().getMulticastGateway() != null) {
                	// The gateway sends only while the live camera service lists at least one
                	// reader for this profile handler; this reader's own content stream is
                	// bypassed.
                	LiveReader[] liveReaders = getVideoProfileHandler().getLiveCameraSrv().getLiveReaders(getVideoProfileHandler());
                    if (liveReaders.length > 0) {
                        try {
                            getVideoProfileHandler().getMulticastGateway().sendContentFrame(contentFrame);
                        }
                        catch (Exception ex) {
                            // Gateway errors are logged but do not shut this reader down, unlike a
                            // failing direct send below.
                            logger.error("Problems while delivering frames to LiveReaders for " + this, ex);
                        }
                    }
                } else {
                    int errorCode;
                    // Any nonzero code shuts the reader down, so later frames stop at the
                    // isShutdown check.
                    if ((errorCode = this.contentStream.sendFrame(contentFrame, transactionID)) != 0) {
                        shutdown();
                        logger.error("Sending frame " + contentFrame + " to " + this + " failed with error [" + errorCode + "]");
                    }
                }
            }
        }
    }

    // send additional frame with information about preset position
    private void sendCurrentPresetPosition(int attributes, long ts) throws UnsupportedEncodingException {
        // A null or blank preset is sent as an empty element, so a type 66 frame goes out every
        // interval either way.
        String currentPresetPosition = this.videoProfileHandler.getLiveCameraSrv().getCurrentPresetPosition();
        if (currentPresetPosition == null || currentPresetPosition.trim().length() <=0) {
            currentPresetPosition = "";
        }
        
        // The ampersand is replaced first so the entities added after it are not escaped again:
        // "A&<B>" becomes "A&amp;&lt;B&gt;".
        currentPresetPosition = currentPresetPosition.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CameraMetadata><CurrentPresetPosition>" + currentPresetPosition + "</CurrentPresetPosition></CameraMetadata>";
        byte[] data = xml.getBytes("UTF-8");
        
        ContentFrame presetPositionContentFrame = new ContentFrame(66, attributes, ts, ts, data);
        
        // The result code is ignored; a failed metadata send neither logs nor shuts the reader
        // down.
        this.contentStream.sendFrame(presetPositionContentFrame, this.transactionID);
    }

    // send additional frame with ptz information if available
    private void sendPtzInfo(int attributes, long ts) throws UnsupportedEncodingException {
        CameraControl cameraControl = this.videoProfileHandler.getLiveCameraSrv().getCameraControl();
        // A null camera control throws here; deliverFrameToLive swallows it with the timestamp
        // already advanced.
        PtzInfo ptzInfo = cameraControl.getPtzInfo();
        if(ptzInfo == null)
            return; // ptz information unavailable
        
        // Pan, tilt and zoom are inserted by their string form without escaping.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CameraMetadata><AbsolutePTZ><Pan>" + ptzInfo.getPan()
                + "</Pan><Tilt>" + ptzInfo.getTilt() + "</Tilt><Zoom>" + ptzInfo.getZoom() + "</Zoom></AbsolutePTZ></CameraMetadata>";
        byte[] data = xml.getBytes("UTF-8");

        ContentFrame cf = new ContentFrame(67, attributes, ts, ts, data);

        this.contentStream.sendFrame(cf, this.transactionID);
    }

    public long getJpegFramerate() {
        return jpegSpeed;
    }

    /**
     * Stores the value without the non-negative check init applies; the next frame uses it because
     * both rate checks read it per frame.
     */
    public int setFramerate(final long nJpegSpeed) {
        jpegSpeed = nJpegSpeed;
        return 0;
    }

    private String getMpegSpeed() {
        return mpegSpeed;
    }

    public int setMpegSpeed(final String sMpegSpeed) {
        // A null argument throws NullPointerException from trim; the normalized value is what the
        // "reduced" comparisons match.
        mpegSpeed = sMpegSpeed.trim().toLowerCase();
        return 0;
    }

    public VideoProfileHandler getVideoProfileHandler() {
        return videoProfileHandler;
    }

    public void setVideoProfileHandler(VideoProfileHandler videoProfileHandler) {
        this.videoProfileHandler = videoProfileHandler;
    }

    /**
     * Must be called before getRecentLoggingOfCameraLiveUsage. That method unboxes
     * startOfStreaming and would throw otherwise.
     */
    public void activateLoggingOfCameraLiveUsage(VideoSrv videoSrv, Long userID, String userName) {
        // The flag is set first, so the check below always passes and registration plus the start
        // event happen on every call.
        this.loggingOfCameraLiveUsage = true;
        // videoSrv must not be null; its core supplies the manager that shutdown later uses.
        this.managerLoggingOfCameraUsage = videoSrv.getCore().getManagerLoggingOfCameraUsage();
        this.videoSourceID= videoSrv.getEntityID();
        this.userID = userID;
        this.userName = userName;
        this.startOfStreaming = System.currentTimeMillis();
        
        // log Live Camera Usage
        if (loggingOfCameraLiveUsage) {
            // Registration is outside the try, so an exception from it reaches the caller, while
            // event errors are only logged.
            managerLoggingOfCameraUsage.registerLiveReader(this);
            try {
                if (isUserIdSet(this.userID)) {
                    LiveViewEvent liveViewEvent = new LiveViewEvent();
                    liveViewEvent.setActiveDirectoryUser(this.userName);
                    getVideoProfileHandler().getLiveCameraSrv().getCore().sendEvent(EventType.MDB_EVENTTYPE_LIVE_START, videoSourceID, this.userID, Basic.cutOffRoot(Basic
                    .marshalXML(liveViewEvent)).getBytes());
                }
            } catch (Exception exception) {
                logger.warn("Could not send Event [" + EventType.MDB_EVENTTYPE_LIVE_START + "] because of " + exception + " for " + this);
            }
        }

    }
    
    /**
     * Returns {videoSourceID, userID, userName, start, end} when this stream fits every given
     * filter, else null; null or empty filter arrays set no limit.
     */
    public Object[] getRecentLoggingOfCameraLiveUsage(Long[] videoSources, Long[] userIDs, String[] userNames, Long startViewingMS, Long endViewingMS) {
        // The end is the call time, so a running stream is reported as lasting until now; shutdown
        // later overwrites it.
        this.endOfStreaming = System.currentTimeMillis();
        
        // Both bounds are inclusive, and a missing bound sets no limit. A stream from 1000 to 5000
        // matches the window 5000 to 6000 but not 5001 to 6000.
        if ((endViewingMS != null && startOfStreaming > endViewingMS) || (startViewingMS != null && endOfStreaming < startViewingMS)) {
            return null;
        }
        
        // One equal ID is enough; equals compares the boxed Long values.
        if (videoSources != null && videoSources.length > 0) {
            boolean fits = false;
            for (Long videoSource : videoSources) {
                if (this.videoSourceID.equals(videoSource)) {
                    fits = true;
                }
            }
            
            if (!fits) {
                return null;
            }
        }
        
        // As in the query of the stored entries, a user fits by ID or by name, and a '*' in a name
        // ends a prefix: "adm*" fits "admin".
        if ((userIDs != null && userIDs.length > 0) || (userNames != null && userNames.length > 0)) {
            boolean fits = false;
            // IDs and names are alternatives, so userIDs {7} with userNames {"bob"} matches user 7
            // under any name. Only text before the first '*' counts, so "a*xyz" fits "abc".
            for (Long userID : userIDs != null ? userIDs : new Long[0]) {
                if (userID.equals(this.userID)) {
                    fits = true;
                }
            }
            for (String userName : userNames != null ? userNames : new String[0]) {
                int star = userName.indexOf('*');
                // A reader without a user name never fits by name.
                if (this.userName != null && (star < 0 ? this.userName.equals(userName) : this.userName.startsWith(userName.substring(0, star)))) {
                    fits = true;
                }
            }
            
            if (!fits) {
                return null;
            }
        }
        
        // Same order as the arguments of addLoggingOfLiveCameraUsage in shutdown.
        return new Object[] {videoSourceID, userID, userName, startOfStreaming, endOfStreaming};
    }

    /**
     * ID 0 counts as set; only null and negative IDs suppress the start and stop events.
     */
    private boolean isUserIdSet(Long userID) {
        return userID != null && userID >= 0;
    }
    
    @Override
    public String toString() {
        // Keeps only the text after the last dot, giving something like "LiveReader@1b6d3586".
        String sThis = "de.talrator.v5.re.cm.shared.communication.LiveReader@" + Integer.toHexString((this).hashCode());

        return("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", jpeg speed=[" + getJpegFramerate()
                + "], mpeg speed=[" + getMpegSpeed() + "], VideoProfileHandler=[" + getVideoProfileHandler() + "], "
                + this.contentStream + "]");
    }
}

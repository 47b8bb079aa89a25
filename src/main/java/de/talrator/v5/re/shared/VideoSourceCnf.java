/*
 * Reads the settings of one video source out of the XML configuration of an entity and turns each
 * one into a typed value. One of the init methods must run first: it runs the base class init,
 * stores the Features child and reads the pre-alarm time into a field, and the two-argument form
 * also stores the audio settings. Almost every getter then looks up named children of getRoot() on
 * each call, either filling in a default when an element is missing or throwing
 * ConfigurationException when a value is out of range. getTrackParameters puts several of these
 * getters together into nested vectors of recording limits. A temporary alarm framerate can be set
 * at runtime and takes precedence over the configured one.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class encapsulates the access to the configuration of a video source.
 */
public class VideoSourceCnf extends EntityCnf implements MDBCnfIntf {
    /**
     * Fully qualified name, written as the banner in dump and cut down to the simple name in
     * toString.
     */
    private final String ClassName = "de.talrator.v5.re.shared.VideoSourceCnf";

    /**
     * Features child captured by init; canFeature and the pan, tilt and zoom range getters read
     * from it, so they depend on init having run first.
     */
    private ConfigurationElement cnfFeatures = null;
    private ConfigurationElement cnfStandardRecording = null;
    private ConfigurationElement cnfAlarmRecording = null;
    /**
     * Audio settings passed to the two-argument init; null if only init(Entity) was used, which
     * makes both audio getters throw.
     */
    private AudioConfiguration audioConfiguration = null;

    /**
     * Runtime override for the alarm framerate; any value of 0 or below, including this initial
     * -1, means no override.
     */
    private int nTemporaryAlarmFramerate = -1;
    /**
     * Cached at init from AlarmRecording/PreAlarmTime, clamped to one hour; stays -1 when the
     * element is absent or could not be parsed.
     */
    private long preAlarmTime = -1;

    public int init(Entity entity, AudioConfiguration audioConfiguration) {
        // Stored before init(entity) runs so the audio settings are in place whether or not the
        // base init succeeds.
        this.audioConfiguration = audioConfiguration;
        return init(entity);
    }

    @Override
    public int init(Entity entity) {

        int nErrorCode = 0;
        // A non-zero code from the base init is passed straight back, and none of the child
        // lookups below are attempted.
        if ((nErrorCode = super.init(entity)) != 0) {
            return nErrorCode;
        }
        try {
            // Any exception during these lookups is logged and turned into ERR_RE_CNF_INVALID, so
            // the caller gets an error code rather than an exception.
            cnfFeatures = getRoot().getChild("Features");

            cnfStandardRecording = getRoot().getChild("StandardRecording");
            cnfAlarmRecording = getRoot().getChild("AlarmRecording");

        } catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
            logger.error("Parsing configuration failed :-(");
            return REConstantsIntf.ERR_RE_CNF_INVALID;
        }

        try {
            // A ConfigurationException here is only logged; init still returns 0 and preAlarmTime
            // keeps -1.
            preAlarmTime = parseForPreAlarmTime();
        } catch (ConfigurationException ce) {
            logger.error("Error while parsing configuration for PreAlarmTime " + this);
        }
        return 0;
    }

    /**
     * @return positive server entry number [1..n] for given video source
     */
    public int getServerEntryNo() throws ConfigurationException {
        ConfigurationElement cnfServerEntryNo = getRoot().getChild("ServerEntryNr");

        // Values below 1 are rejected, so for example 0 throws with the message
        // "[ServerEntryNr]=[0]".
        int nServerEntryNo = cnfServerEntryNo.getAsInt4();
        if (nServerEntryNo < 1) {
            throw new ConfigurationException("Parameter [ServerEntryNr]="
                    + "[" + nServerEntryNo + "] invalid :-(");
        }

        return nServerEntryNo;
    }

    /**
     * @return ptz adress for given video source
     */
    public int getPtzAddress() throws ConfigurationException {
        return getRoot().getChild("VideoSourceID").getAsInt4();
    }

    /**
     * @return ID of time range if given. Otherwise -1 is returned.
     */
    public long getExportTimeRangeID() throws ConfigurationException {
        // An optional element: -1 stands for "no export time range".
        ConfigurationElement cnfExportTimeRangeID = getRoot().getChild("ExportTimeRangeID");
        if (cnfExportTimeRangeID != null) {
            return cnfExportTimeRangeID.getAsInt8();
        }
        else {
            return -1;
        }
    }

    /**
     * @return PreconditionID for given video source.
     */
    public long getPreconditionID() throws ConfigurationException {
        // Reads StandardRecording/PreconditionIDs as one 8-byte integer, or -1 when that child is
        // absent.
        ConfigurationElement cnfRecording =
            getRoot().getChild("StandardRecording");
        ConfigurationElement cnfPreconditionID = cnfRecording.getChild("PreconditionIDs");
        if (cnfPreconditionID != null) {
            return cnfPreconditionID.getAsInt8();
        }
        else {
            return -1;
        }
    }

    private long parseForPreAlarmTime() throws ConfigurationException {
        // Called only from init; the result is cached and returned by getPreAlarmTime.
        ConfigurationElement cnfRecording = getRoot().getChild("AlarmRecording");
        ConfigurationElement cnfPreAlarmTime = cnfRecording.getChild("PreAlarmTime");

        if (cnfPreAlarmTime != null) {
            long nPreAlarmTime = cnfPreAlarmTime.getAsInt8();

            // Evtl. Begrenzung auf eine Stunde
            long nMaxTime = 1 * 60 * 60 * 1000;
            // Values above 3 600 000 are cut to that limit, for example 5 400 000 becomes 3 600
            // 000; smaller values, including negatives, pass through unchanged.
            if (nPreAlarmTime > nMaxTime) {
                nPreAlarmTime = nMaxTime;
            }
            return nPreAlarmTime;
        }
        else {
            return -1;
        }
    }

    /**
     * Returns the value cached during init, not a fresh read; -1 means absent or unparseable.
     */
    public long getPreAlarmTime() {
        return this.preAlarmTime;
    }

    /**
     * @return time where system message will be triggered
     */
    public long getTimeoutLastFullFrameIsTooOld() throws ConfigurationException {
        // -1 is returned when the element is absent.
        final ConfigurationElement cnf = getRoot().getChild("SystemMessageWhenLastFullFrameIsTooOldTime");
        return cnf != null
               ? cnf.getAsInt8()
               : -1;
    }

    @Deprecated
    public boolean isRotateImage() throws ConfigurationException {
        // Reads the RotateImage flag directly, with no check for a missing element;
        // getImageRotation uses it as the fallback.
        return getRoot().getChild("RotateImage").getAsBoolean();
    }

    public int getImageRotation() throws ConfigurationException {

        // When ImageRotation is present, its value is accepted only within 0..360000 inclusive;
        // anything outside that range gives 0.
        if (getRoot().getChild("ImageRotation") != null) {
            int value = getRoot().getChild("ImageRotation").getAsInt4();
            if (value < 0 || value > 360000) {
                return 0; // Value #0 as fallback
            }
            return getRoot().getChild("ImageRotation").getAsInt4();
        }
        // With no ImageRotation element, the older RotateImage flag decides: true gives 180000,
        // false gives 0.
        if (isRotateImage()) {
            return 180000;
        }
        return 0;
    }

    public long getExternalPtzId() throws ConfigurationException {
        // -1 means no external PTZ id is configured.
        if  (getRoot().getChild("ExternalPTZID") != null) {
              return getRoot().getChild("ExternalPTZID").getAsInt8();
        }
        else return -1;
    }

    public long getExternalPTZBackReference() throws ConfigurationException {
        // -1 means no back reference is configured.
        if  (getRoot().getChild("ExternalPTZBackReference") != null) {
            return getRoot().getChild("ExternalPTZBackReference").getAsInt8();
        }
        else return -1;
    }

    public boolean isEnableVideoloss() throws ConfigurationException {
        // Missing element defaults to true, so video-loss detection is on unless it is turned off
        // explicitly.
        if (getRoot().getChild("EnableVideoloss") != null) {
            return getRoot().getChild("EnableVideoloss").getAsBoolean();
        }
        return true;
    }

    public boolean isEnableTampering() throws ConfigurationException {
        // Missing element defaults to true, as with EnableVideoloss.
        if (getRoot().getChild("EnableTampering") != null) {
            return getRoot().getChild("EnableTampering").getAsBoolean();
        }
        return true;
    }

    public long getVCamOriginalEntityID() throws ConfigurationException {
        // -1 when the element is absent.
        if (getRoot().getChild("VCamOriginalEntityID") != null) {
            return getRoot().getChild("VCamOriginalEntityID").getAsInt8();
        }
        return -1;
    }

    public boolean useTitle() throws ConfigurationException {
        // Reads UseTitle with no default for a missing element.
        return getRoot().getChild("UseTitle").getAsBoolean();
    }

    public final String getGenericRTSPUrl() throws ConfigurationException {
        // An absent element gives the empty string, not null.
        final ConfigurationElement uri = getRoot().getChild("GenericRTSPUrl");
        return uri != null
               ? uri.getAsString()
               : "";
    }

    public final boolean isRecordOnMotion() throws ConfigurationException {
        // An absent element means false.
        final ConfigurationElement recordOnMotionConfigurationElement = getRoot().getChild("RecordOnMotion");
        return recordOnMotionConfigurationElement != null
               ? recordOnMotionConfigurationElement.getAsBoolean()
               : false;
    }

    public String getTitle() throws ConfigurationException {
        // The "Titel" element is tried first; if that lookup leads to a NullPointerException, the
        // "Title" element is read instead.
        try {
            return getRoot().getChild("Titel").getAsString();
        } catch (NullPointerException ex) {
            return getRoot().getChild("Title").getAsString();
        }
    }

    public boolean isTimeDateEnabled() throws ConfigurationException {
        // Reads TimeDateEnabled with no default for a missing element.
        return getRoot().getChild("TimeDateEnabled").getAsBoolean();
    }

    public String getVersion() throws ConfigurationException {

        // The result is compared as a string by getTrackParameters, so its exact text matters, for
        // example "5.0.0" is below "5.1".
        final ConfigurationElement cnfVersion = getRoot().getChild("Version");
        if (cnfVersion != null) return cnfVersion.getAsString();

        // Video sources without version info are treated as version 5.0.0
        return "5.0.0";
    }

    /**
     * @return media codec of the video source
     */
    public Codec getMediaCodec () throws ConfigurationException {
        //New Parameter
        ConfigurationElement cnfStreamingMode = getRoot().getChild("MediaCodec");
        // The numeric MediaCodec/Value takes precedence; the StreamingMode string is read only
        // when that element or its Value child is missing.
        if (cnfStreamingMode != null && cnfStreamingMode.getChild("Value") != null) return Codec.valueOf(
                                                                                                            cnfStreamingMode.getChild("Value").getAsInt4());
        else
        {
            // The string is compared case-insensitively against a fixed list, for example
            // "VIDEO/h.264" gives H264 and "g711" gives G711U, while "G711A" gives G711A.
            cnfStreamingMode = getRoot().getChild("StreamingMode");
            if ((null != cnfStreamingMode) && (null != cnfStreamingMode.getAsString())
                    && !cnfStreamingMode.getAsString().equals(""))
            {
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("image/jpeg")) return Codec.MJPEG;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("video/H.264")) return Codec.H264;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("video/mxpeg")) return Codec.MXPEG;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("video/mpeg-4")) return Codec.MPEG4;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("video/RTSP")) return Codec.RTSP;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("G711")) return Codec.G711U;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("G711A")) return Codec.G711A;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("AAC")) return Codec.AAC;
                if (cnfStreamingMode.getAsString().equalsIgnoreCase("PCM")) return Codec.PCM;
            }
            // Reached when StreamingMode is missing, empty or matches none of the listed names.
            return Codec.UNKNOWN;
        }
    }

    /**
     * @return the receive buffer size for incoming UDP packets
     */
    public int getUDPReceiveBufferSize() throws ConfigurationException {
        // Read as a 4-byte integer and returned as it is, with no range check.
        ConfigurationElement cnfUDPReceiveBufferSize = getRoot().getChild("UDPReceiveBufferSize");

        if (cnfUDPReceiveBufferSize != null) {
            // With no element the result is 512 * 1024 = 524288.
            return cnfUDPReceiveBufferSize.getAsInt4();
        }

        //Default value is 512 KByte
        return 512*1024;
    }

    @Deprecated
    public boolean rotateImage() throws ConfigurationException {
        // Same lookup as isRotateImage.
        return getRoot().getChild("RotateImage").getAsBoolean();
    }

    public boolean switchArrowButtons() throws ConfigurationException {
        // This and the following flag getters read one child of the root each and have no default
        // for a missing element.
        return getRoot().getChild("SwitchArrowButtons").getAsBoolean();
    }

    public boolean isPTZEnabled() throws ConfigurationException {
        return getRoot().getChild("PTZEnabled").getAsBoolean();
    }

    public boolean isPresetPositionsEnabled() throws ConfigurationException {
        return getRoot().getChild("PresetPositionsEnabled").getAsBoolean();
    }

    public boolean hasAutoFocus() throws ConfigurationException {
        return getRoot().getChild("AutoFocus").getAsBoolean();
    }

    public boolean hasAutoIris() throws ConfigurationException {
        return getRoot().getChild("AutoIris").getAsBoolean();
    }

    public boolean canFeature(String sFeature) throws ConfigurationException {
        // The name is prefixed with "Can", so canFeature("Zoom") reads Features/CanZoom;
        // cnfFeatures is null until init has set it.
        return cnfFeatures.getChild("Can" + sFeature).getAsBoolean();
    }

    public int[] getPanRange() throws ConfigurationException {

        // Index 0 holds MinPan and index 1 holds MaxPan, both read from the Features block
        // captured at init.
        int[] nPanRange = new int[2];
        nPanRange[0] = cnfFeatures.getChild("MinPan").getAsInt4();
        nPanRange[1] = cnfFeatures.getChild("MaxPan").getAsInt4();
        return nPanRange;
    }

    public int[] getTiltRange() throws ConfigurationException {

        // Index 0 holds MinTilt and index 1 holds MaxTilt.
        int[] nTiltRange = new int[2];
        nTiltRange[0] = cnfFeatures.getChild("MinTilt").getAsInt4();
        nTiltRange[1] = cnfFeatures.getChild("MaxTilt").getAsInt4();
        return nTiltRange;
    }

    public int[] getZoomRange() throws ConfigurationException {

        // Index 0 holds MinZoom and index 1 holds MaxZoom.
        int[] nZoomRange = new int[2];
        nZoomRange[0] = cnfFeatures.getChild("MinZoom").getAsInt4();
        nZoomRange[1] = cnfFeatures.getChild("MaxZoom").getAsInt4();
        return nZoomRange;
    }

    public boolean isCameraTourEnabled() throws ConfigurationException {
        // Reads EnableCameraTour with no default for a missing element.
        return getRoot().getChild("EnableCameraTour").getAsBoolean();
    }

    @Override
    public void setTemporaryAlarmFramerate(int nTemporaryAlarmFramerate) {
        // Not checked; passing 0 or a negative value turns the override off again, as getFramerate
        // only uses positive values.
        this.nTemporaryAlarmFramerate = nTemporaryAlarmFramerate;
    }

    @Override
    public int getFramerate(String sRecording) throws ConfigurationException {
        // a temporary alarm framerate overrides the configured one
        if (sRecording.toLowerCase().trim().equals("alarm") && nTemporaryAlarmFramerate > 0) {
            // Only for a name that is "alarm" after trimming and lowercasing, for example " Alarm
            // " with an override of 5000 returns 5000 without reading the configuration.
            return nTemporaryAlarmFramerate;
        }

        // The element name is the argument plus "Recording", taken untrimmed, so "Alarm" reads
        // AlarmRecording.
        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfFramerate = cnfRecording.getChild("Framerate");
        int nFramerate = cnfFramerate.getAsInt4();
        // Negative rates are rejected; zero and positive values are returned as they are.
        if (nFramerate < 0) {
            throw new ConfigurationException("Parameter [Framerate]="
                    + "[" + (nFramerate / 1000) + "." + (nFramerate % 1000) + "] invalid :-(");
        }

        return nFramerate;
    }

    public int getQuality(String sRecording) throws ConfigurationException {

        // Quality is tried first, and then Compression as the inverse of Quality on the same
        // 0..100000 scale.
        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfQuality = cnfRecording.getChild("Quality");

        if (cnfQuality != null) {
            int quality = cnfQuality.getAsInt4();

            // Both ends are inclusive; 150000 is rejected and the message shows it as "[150.0]"
            // (value / 1000, then value % 1000).
            if (quality >= 0 && quality <= 100000) {
                return quality;
            }

            throw new ConfigurationException("Parameter [Quality]="
                    + "[" + (quality / 1000) + "." + (quality % 1000) + "] invalid");
        }

        ConfigurationElement cnfCompression =
            cnfRecording.getChild("Compression");

        if (cnfCompression != null){
            int nCompression = cnfCompression.getAsInt4();
            // For example, a Compression of 25000 gives a quality of 75000; a Compression outside
            // 0..100000 falls through to the exception below.
            if (nCompression >= 0 && nCompression <= 100000){
                return 100000 - nCompression;
            }
        }

        // Reached when Quality is absent and Compression is absent or out of range.
        throw new ConfigurationException("Parameter [Quality]="
                + "[null] invalid");
    }

    public boolean hasExport(String sRecording) throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        // An absent Export element means false.
        ConfigurationElement cnfExport = cnfRecording.getChild("Export");
        if (cnfExport != null){
            return cnfExport.getAsBoolean();
        }
        else{
            return false;
        }
    }

    /**
     * @return maximal storage allocated for recording (Byte)
     */
    public long getMaxRecordingSize(String sRecording)
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfMaxRecordingSize =
            cnfRecording.getChild("MaxRecordingSize");
        // MaxRecordingSize kann 0 sein.
        if (cnfMaxRecordingSize == null){
            return 0;
        }
        long nMaxRecordingSize = cnfMaxRecordingSize.getAsInt8();
        if (nMaxRecordingSize < 0) {
            throw new ConfigurationException("Parameter [MaxRecordingSize]="
                    + "[" + (nMaxRecordingSize / 1000) + "."  + (nMaxRecordingSize % 1000)
                    + "] invalid :-(");
        }

        return nMaxRecordingSize;
    }

    /**
     * @return maximal recording time allocated for recording (ms)
     */
    public long getMaxRecordingTime(String sRecording)
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfMaxRecordingTime =
            cnfRecording.getChild("MaxRecordingTime");

        // Unlike MaxRecordingSize, there is no default here: the element is read directly.
        long nMaxRecordingTime = cnfMaxRecordingTime.getAsInt8();
        // Zero is allowed; only negative times throw.
        if (nMaxRecordingTime < 0) {
            throw new ConfigurationException("Parameter [MaxRecordingTime]="
                    + "[" + (nMaxRecordingTime / 1000) + "."  + (nMaxRecordingTime % 1000)
                    + "] invalid :-(");
        }

        return nMaxRecordingTime;
    }

    /**
     * @return TimeRangeID for video recording
     */
    public long getTimeRangeID(String sRecording)
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        // Read directly with no default for a missing element.
        ConfigurationElement cnfTimeRangeID = cnfRecording.getChild("TimeRangeID");
        return cnfTimeRangeID.getAsInt8();
    }

    @Override
    public boolean isRecordingEnabled() throws ConfigurationException {
        // Standard is checked first; when it is enabled, Alarm is not read.
        return isRecordingEnabled("Standard")
        || isRecordingEnabled("Alarm");
    }

    @Override
    public boolean isRecordingEnabled(String sRecording)
    throws ConfigurationException {
        // Archive sources never record, and in that case the recording block is not read at all.
        if (isArchive()) return false;
        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfEnableRecording =
            cnfRecording.getChild("RecordingEnabled");
        return cnfEnableRecording.getAsBoolean();
    }

    /**
     * In this class the result is true for every argument, so getTrackParameters takes its
     * time-based branches.
     */
    public boolean isTimeBasedRecording(String sRecording)
    throws ConfigurationException {
        return true;
    }

    /**
     * @return image size for given recording
     */
    public int[] getImageSize(String sRecording)
    throws ConfigurationException {

        // This local shadows the field of the same name and holds whichever block the argument
        // selects.
        ConfigurationElement cnfStandardRecording =
            getRoot().getChild(sRecording + "Recording");

        ConfigurationElement cnfImageSize =
            cnfStandardRecording.getChild("ImageSize");

        int nWidth = cnfImageSize.getChild("Width").getAsInt4();

        int nHeight = cnfImageSize.getChild("Height").getAsInt4();

        // Width must lie within -1..2048000 and height within -1..1536000; the message labels the
        // value StandardGrabbing whatever recording was asked for, for example a width of 3000000
        // is shown as "[3000.0]".
        if (nWidth < -1 || nWidth > 2048*1000) {
            throw new ConfigurationException(
            "[StandardGrabbing\\ImageSize\\Width]=["
            + (nWidth / 1000) + "."  + (nWidth % 1000)
            + "] invalid :-(");
        }

        if (nHeight < -1 || nHeight > 1536*1000) {
            throw new ConfigurationException(
            "[StandardGrabbing\\ImageSize\\Height]="
            + "[" + (nHeight / 1000) + "."  + (nHeight % 1000)
            + "] invalid :-(");
        }

        return new int[] {nWidth, nHeight};
    }

    public String getResolution(String sRecording) throws ConfigurationException {
        // The DisplayResolution child sits under ImageSize; the ImageSize element itself has to
        // exist for this check.
        if ((getRoot().getChild(sRecording + "Recording").getChild("ImageSize").getChild("DisplayResolution")) != null) {
            return getRoot().getChild(sRecording + "Recording").getChild("ImageSize").getChild("DisplayResolution").getAsString();
        } else {
            // When the element is missing, a warning is logged and the empty string is returned
            // rather than an exception.
            logger.warn("Ignoring deprecated resolution. Please configure the camera with a newer client!");
            return "";
        }
    }

    /**
     * @return tells you, how often an iframe shall be send in media stream.
     */
    public int getIFrameDistance(String sRecording)
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfIFrameDistance =
            cnfRecording.getChild("IFrameDistance");

        // This parameter is required; its absence throws with a message that names the recording.
        if (cnfIFrameDistance == null) {
            throw new ConfigurationException(
                    "Configuration parameter ["
                    + sRecording + "/Recording/IFrameDistance] not existent :-(");
        }

        return cnfIFrameDistance.getAsInt4();
    }

    /**
     * @return bandwidth in kbit/sec.
     */
    public int getBandWidth(String sRecording)
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild(sRecording + "Recording");
        ConfigurationElement cnfBandWidth =
            cnfRecording.getChild("BandWidth");

        // Required like IFrameDistance.
        if (cnfBandWidth == null) {
            throw new ConfigurationException(
                    "Configuration parameter ["
                    + sRecording + "/Recording/BandWidth] not existent :-(");
        }

        return cnfBandWidth.getAsInt4();
    }

    /**
     * @return pre-event time in msec (event is retriggering)
     */
    public long getPreEventTime()
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild("AlarmRecording");
        ConfigurationElement cnfPreEventTime =
            cnfRecording.getChild("PreEventTime");
        // PreEventTime kann 0 sein (optional)
        if (cnfPreEventTime == null){
            return 0;
        }
        long nPreEventTime = cnfPreEventTime.getAsInt8();
        if (nPreEventTime < 0) {
            throw new ConfigurationException("Parameter [PreEventTime]="
                    + "[" + nPreEventTime + " is invalid :-(");
        }

        return nPreEventTime;
    }


    /**
     * @return post-event time [msec] (aux-mode, which will be continued)
     */
    public long getPostEventTime()
    throws ConfigurationException {

        ConfigurationElement cnfRecording =
            getRoot().getChild("AlarmRecording");
        ConfigurationElement cnfPostEventTime =
            cnfRecording.getChild("PostEventTime");
        // PostEventTime kann 0 sein (optional)
        if (cnfPostEventTime == null){
            return 30000; // default 30 Sekunden
        }
        long nPostEventTime = cnfPostEventTime.getAsInt8();
        if (nPostEventTime < 0) {
            throw new ConfigurationException("Parameter [PostEventTime]="
                    + "[" + nPostEventTime + " is invalid :-(");
        }

        return nPostEventTime;
    }

    /**
     * The result holds two vectors, alarm first and then standard; the alarm vector is [enabled,
     * maxSize, maxTime, preEvent, postEvent] and the standard vector is [enabled, maxSize,
     * maxTime].
     */
    public Vector getTrackParameters() throws ConfigurationException{

        Vector vTrackParameter = new Vector();
        Vector vAlarmTrack    = new Vector();
        Vector vStandardTrack = new Vector();

        String sVersion = getVersion();
        // Only a warning: versions starting with "5.0" are still processed.
        if (sVersion.startsWith("5.0")) {
            logger.warn("Version of " + this + " is not uptodate :-(");
        }

        // generalisiert..
        vAlarmTrack.addElement(new Boolean(isRecordingEnabled("Alarm")));
        // A plain string comparison: "5.0.0" and an absent version (read as "5.0.0") sort below
        // "5.1", while "5.1" and "5.1.3" do not.
        if (sVersion.compareTo("5.1") < 0) {
            // *** Konfge vor Version 5.1 ***
            if (isTimeBasedRecording("Alarm")) {
                // For configurations before 5.1, a time-based track reports its size limit as 0
                // and its time limit from the configuration; a size-based track reports the
                // opposite.
                vAlarmTrack.addElement(new Long(0));  // MaxRecordingSize
                vAlarmTrack.addElement(new Long(getMaxRecordingTime("Alarm")));
            }
            else {
                vAlarmTrack.addElement(new Long(getMaxRecordingSize("Alarm")));
                vAlarmTrack.addElement(new Long(0));  // MaxRecordingTime
            }
        }
        else {
            // *** Konfge seit Version 5.1 ***
            vAlarmTrack.addElement(new Long(getMaxRecordingSize("Alarm")));
            // From 5.1 on, the size limit is always read and the time limit is added only for
            // time-based tracks.
            if (isTimeBasedRecording("Alarm")) {
                vAlarmTrack.addElement(new Long(getMaxRecordingTime("Alarm")));
            }
            else {
                vAlarmTrack.addElement(new Long(0));  // MaxRecordingTime
            }
        }
        // Pre- and post-event times belong to the alarm track only; the standard vector ends after
        // its time limit.
        vAlarmTrack.addElement(new Long(getPreEventTime()));
        vAlarmTrack.addElement(new Long(getPostEventTime()));

        // zusammen bauen
        vTrackParameter.addElement(vAlarmTrack);

        // The same layout rules as for the alarm track, without the event times.
        vStandardTrack.addElement(new Boolean(isRecordingEnabled("Standard")));
        if (sVersion.compareTo("5.1") < 0) {
            // *** Konfge vor Version 5.1 ***
            if (isTimeBasedRecording("Standard")) {
                vStandardTrack.addElement(new Long(0));  // MaxRecordingSize
                vStandardTrack.addElement(new Long(getMaxRecordingTime("Standard")));
            }
            else {
                vStandardTrack.addElement(new Long(getMaxRecordingSize("Standard")));
                vStandardTrack.addElement(new Long(0));  // MaxRecordingTime
            }
        }
        else{
            // *** Konfge seit Version 5.1 ***
            vStandardTrack.addElement(new Long(getMaxRecordingSize("Standard")));
            if (isTimeBasedRecording("Standard")) {
                vStandardTrack.addElement(new Long(getMaxRecordingTime("Standard")));
            }
            else {
                vStandardTrack.addElement(new Long(0));  // MaxRecordingTime
            }
        }

        vTrackParameter.addElement(vStandardTrack);

        return vTrackParameter;
    }

    /**
     * Liest den Inactivity Aktion Parameter ein.
     * Return = [actionID, mediaservice, timout] oder []
     */
    public Vector<Long>getInactivityActionParameter() throws ConfigurationException {

        // An absent InactivityAction block gives an empty vector.
        ConfigurationElement cnfInactivityAction = getRoot().getChild("InactivityAction");
        // nichts gefunden ?
        if (cnfInactivityAction == null){
            return new Vector();
        }

        // holen der detailierten Parameter
        boolean bEnabled = cnfInactivityAction.getChild("Enabled").getAsBoolean();
        // All four children are read before Enabled is checked, so the block needs each of them
        // even when it is disabled.
        long nActionID = cnfInactivityAction.getChild("ActionID").getAsInt8();
        long nServiceID = cnfInactivityAction.getChild("ServiceID").getAsInt8();
        long nTimeout = cnfInactivityAction.getChild("Timeout").getAsInt8();

        // Enabled gives [ActionID, ServiceID, Timeout]; disabled gives an empty vector, the same
        // as an absent block.
        if (bEnabled){  // Aktion nur anlegen, wenn sie aktiviert ist
            Vector<Long> vInactivityActionParameter = new Vector<Long>();
            vInactivityActionParameter.addElement(new Long(nActionID));
            vInactivityActionParameter.addElement(new Long(nServiceID));
            vInactivityActionParameter.addElement(new Long(nTimeout));
            return vInactivityActionParameter;
        }
        else{
            return new Vector();
        }
    }
    /**
     * Liest den NetworkFailure Aktion Parameter ein.
     * Return = [actionID, mediaservice, timout] oder []
     */
    public Vector<Long> getNetworkFailureActionParameter() throws ConfigurationException {

        // The same structure and result as getInactivityActionParameter, read from the
        // NetworkFailureAction block.
        ConfigurationElement cnfNetworkFailureAction = getRoot().getChild("NetworkFailureAction");
        // nichts gefunden ?
        if (cnfNetworkFailureAction == null){
            return new Vector();
        }

        // holen der detailierten Parameter
        boolean bEnabled = cnfNetworkFailureAction.getChild("Enabled").getAsBoolean();
        long nActionID = cnfNetworkFailureAction.getChild("ActionID").getAsInt8();
        long nServiceID = cnfNetworkFailureAction.getChild("ServiceID").getAsInt8();
        long nTimeout = cnfNetworkFailureAction.getChild("Timeout").getAsInt8();

        if (bEnabled){  // Aktion nur anlegen, wenn sie aktiviert ist
            Vector<Long> vNetworkFailureActionParameter = new Vector<Long>();
            vNetworkFailureActionParameter.addElement(new Long(nActionID));
            vNetworkFailureActionParameter.addElement(new Long(nServiceID));
            vNetworkFailureActionParameter.addElement(new Long(nTimeout));
            return vNetworkFailureActionParameter;
        }
        else{
            return new Vector();
        }
    }

    /**
     * Short period of time after the NetworkFailureAction is executed during this period
     * the NetworkFailureAction will not again be executed.
     */
    public final long getNetworkFailureActionDeadtime() throws ConfigurationException {

        // There is no default: a missing element throws, so callers need to handle it.
        final ConfigurationElement cnf = getRoot().getChild("NetworkFailureActionDeadtime");
        if (cnf != null) {
            return cnf.getAsInt8();
        }
        throw new ConfigurationException("No NetworkFailureActionDeadtime configured");
    }

    /**
     * Liest den VideoStreamingStartAction Aktion Parameter ein.
     * Return = [actionID, mediaservice, timout] oder []
     */
    public VideoStreamingAction getVideoStreamingStartActionParameter() throws ConfigurationException {

        // An absent or disabled block gives a VideoStreamingAction built with no arguments;
        // otherwise the three values are passed to its constructor.
        ConfigurationElement cnfVideoStreamingStartAction = getRoot().getChild("VideoStreamingStartAction");
        // nichts gefunden ?
        if (cnfVideoStreamingStartAction == null){
            return new VideoStreamingAction();
        }

        // holen der detailierten Parameter
        boolean bEnabled = cnfVideoStreamingStartAction.getChild("Enabled").getAsBoolean();
        long nActionID = cnfVideoStreamingStartAction.getChild("ActionID").getAsInt8();
        long nServiceID = cnfVideoStreamingStartAction.getChild("ServiceID").getAsInt8();
        long nTimeout = cnfVideoStreamingStartAction.getChild("Timeout").getAsInt8();

        if (bEnabled){  // Aktion nur anlegen, wenn sie aktiviert ist
            return new VideoStreamingAction(nActionID, nServiceID, nTimeout);
        }
        else{
            return new VideoStreamingAction();
        }
    }

    /**
     * Liest den VideoStreamingStopAction Aktion Parameter ein.
     * Return = [actionID, mediaservice, timout] oder []
     */
    public VideoStreamingAction getVideoStreamingStopActionParameter() throws ConfigurationException {

        // The same handling as the start action, read from VideoStreamingStopAction.
        ConfigurationElement cnfVideoStreamingStopAction = getRoot().getChild("VideoStreamingStopAction");
        // nichts gefunden ?
        if (cnfVideoStreamingStopAction == null){
            return new VideoStreamingAction();
        }

        // holen der detailierten Parameter
        boolean bEnabled = cnfVideoStreamingStopAction.getChild("Enabled").getAsBoolean();
        long nActionID = cnfVideoStreamingStopAction.getChild("ActionID").getAsInt8();
        long nServiceID = cnfVideoStreamingStopAction.getChild("ServiceID").getAsInt8();
        long nTimeout = cnfVideoStreamingStopAction.getChild("Timeout").getAsInt8();

        if (bEnabled){  // Aktion nur anlegen, wenn sie aktiviert ist
            return new VideoStreamingAction(nActionID, nServiceID, nTimeout);
        }
        else{
            return new VideoStreamingAction();
        }
    }

    /**
     * Returns the entity id of the Video Source, that encapsulates this configuration element.
     */
    public long getContentID() { return super.getEntity().getEntityID(); }

    /**
     * Return the Original ID which the <code>VideoSourceCnf</code>
     * configuration refers to.
     */
    public long getOriginalID() throws ConfigurationException {

        // Archive/OriginalID replaces the source's own entity id; if either element is missing,
        // getContentID is used.
        final ConfigurationElement cnfArchive = getRoot().getChild("Archive");
        if (cnfArchive == null) return getContentID();

        final ConfigurationElement cnfOriginalID = cnfArchive.getChild("OriginalID");
        if (cnfOriginalID == null) return getContentID();

        return cnfOriginalID.getAsInt8();
    }

    /**
     * Returns a String array with Multicast Address and Multicast Port or null, if no Multicast is configured or not enabled
     */
    public String[] getMulticastConfiguration() throws ConfigurationException {

        // An array [address, port] is returned only when Multicast/Enabled exists and is true;
        // both values stay strings.
        ConfigurationElement cnfMulticast = getRoot().getChild("Multicast");
        if (cnfMulticast != null) {
            ConfigurationElement cnfEnabled = cnfMulticast.getChild("Enabled");
            if (cnfEnabled != null && cnfEnabled.getAsBoolean()) {
                return new String[]{cnfMulticast.getChild("Address").getAsString(), cnfMulticast.getChild("Port").getAsString()};
            }
        }

        // Null, not an empty array, stands for "no multicast".
        return null;
    }

    /**
     * Returns true if the video source has enabled the video gateway
     */
    public boolean hasVideoGateway() throws ConfigurationException{
        // False unless both Gateway and Gateway/Enabled exist and Enabled is true.
        ConfigurationElement cnfVideoGateway = getRoot().getChild("Gateway");
        if (cnfVideoGateway == null){
            return false;
        }
        ConfigurationElement cnfEnabled = cnfVideoGateway.getChild("Enabled");
        if (cnfEnabled == null){
            return false;
        }
        else{
            return cnfEnabled.getAsBoolean();
        }
    }

    /**
     * Gets the database priority or 0 if none was configured.
     */
    public int getDatabasePriority() throws ConfigurationException{
        // 0 when no priority is configured.
        ConfigurationElement cnfDatabasePriority = getRoot().getChild("DatabasePriority");
        if (cnfDatabasePriority == null){
            return 0;
        }
        else return cnfDatabasePriority.getAsInt4();
    }



    /**
     * Gets the gateway port or -1 if no gateway was configured.
     */
    public int getVideoGatewayPort() throws ConfigurationException{
        // The port is reported whenever Gateway/Port exists, whatever the Enabled flag is set to;
        // otherwise -1.
        ConfigurationElement cnfVideoGateway = getRoot().getChild("Gateway");
        if (cnfVideoGateway == null){
            return -1;
        }
        ConfigurationElement cnfPort = cnfVideoGateway.getChild("Port");
        if (cnfPort == null){
            return -1;
        }
        else{
            return cnfPort.getAsInt4();
        }
    }

    public boolean isArchive() throws ConfigurationException {
        // Both the Archive block and its IsArchive child are optional; either one missing means
        // false.
        final ConfigurationElement cnfArchive = getRoot().getChild("Archive");
        if (cnfArchive != null) {
            final ConfigurationElement cnfIsArchive = cnfArchive.getChild("IsArchive");
            if (cnfIsArchive != null) {
                return cnfIsArchive.getAsBoolean();
            }
        }
        return false;
    }

    public boolean isConvertedCamera() throws ConfigurationException {
        // The same pattern as isArchive, for IsConvertedCamera.
        final ConfigurationElement cnfArchive = getRoot().getChild("Archive");
        if (cnfArchive != null) {
            final ConfigurationElement cnfIsConvertedCamera = cnfArchive.getChild("IsConvertedCamera");
            if (cnfIsConvertedCamera != null) {
                return cnfIsConvertedCamera.getAsBoolean();
            }
        }
        return false;
    }

    public Codec getAudioCodec() throws ConfigurationException {
        // Throws when init(Entity) was used without audio settings, or when the codec is null.
        if (audioConfiguration == null || audioConfiguration.getCodec() == null) {
            throw new ConfigurationException("Audio parameter not valid!");
        }
        return audioConfiguration.getCodec();
    }

    public int getAudioDefaultBitrate() throws ConfigurationException {
        // A bitrate of 0 is accepted; only negative values and missing settings throw.
        if (audioConfiguration == null || audioConfiguration.getBitrate() < 0) {
            throw new ConfigurationException("Audio parameter not valid!");
        }
        return audioConfiguration.getBitrate();
    }

    public CnfVideoSourceCropping getCropping() throws ConfigurationException {
        // A missing Cropping block gives a CnfVideoSourceCropping built with no arguments.
        final ConfigurationElement cnfCropping = getRoot().getChild("Cropping");
        if (cnfCropping != null) {
            final ConfigurationElement cnfEnabled = cnfCropping.getChild("Enabled");
            final ConfigurationElement cnfRectangleX = cnfCropping.getChild("CroppingRectangleX");
            final ConfigurationElement cnfRectangleY = cnfCropping.getChild("CroppingRectangleY");
            final ConfigurationElement cnfRectangleWidth = cnfCropping.getChild("CroppingRectangleWidth");
            final ConfigurationElement cnfRectangleHeight = cnfCropping.getChild("CroppingRectangleHeight");
            final ConfigurationElement cnfUse4to3 = cnfCropping.getChild("Use4to3");
            // User4to3, when present, takes precedence over Use4to3 for the 4:3 flag; the other
            // children are read with no null check.
            final ConfigurationElement cnfUser4to3 = cnfCropping.getChild("User4to3");
            final ConfigurationElement cnfUse16to9 = cnfCropping.getChild("Use16to9");

            return new CnfVideoSourceCropping(
                    cnfEnabled.getAsBoolean(),
                    new int[]{
                    cnfRectangleX.getAsInt4(),
                    cnfRectangleY.getAsInt4(),
                    cnfRectangleWidth.getAsInt4(),
                    cnfRectangleHeight.getAsInt4() },
                                              cnfUser4to3 != null
                                              ? cnfUser4to3.getAsBoolean()
                                              : cnfUse4to3.getAsBoolean(),
                                                 cnfUse16to9.getAsBoolean());
        }
        return new CnfVideoSourceCropping();
    }

    public CnfVideoSourceFtpExport getFtpExport() throws ConfigurationException {

        // A missing FtpExport block gives a CnfVideoSourceFtpExport built with no arguments.
        final ConfigurationElement cnfFtpExport = getRoot().getChild("FtpExport");
        if (cnfFtpExport != null) {

            final ConfigurationElement cnfShowTextOverlay = cnfFtpExport.getChild("ShowTextOverlay");
            final ConfigurationElement cnfMaximumDuration = cnfFtpExport.getChild("MaximumDuration");
            final ConfigurationElement cnfWidth = cnfFtpExport.getChild("Width");
            final ConfigurationElement cnfHeight = cnfFtpExport.getChild("Height");
            final ConfigurationElement cnfUseReducedFramerate = cnfFtpExport.getChild("UseReducedFramerate");
            final ConfigurationElement cnfFramerate = cnfFtpExport.getChild("Framerate");

            // The arguments are passed in the order overlay flag, maximum duration, [width,
            // height], reduced-framerate flag, framerate.
            return new CnfVideoSourceFtpExport(cnfShowTextOverlay.getAsBoolean(),
                                             cnfMaximumDuration.getAsInt8(),
                                             new int[]{cnfWidth.getAsInt4(), cnfHeight.getAsInt4()},
                                                 cnfUseReducedFramerate.getAsBoolean(),
                                                 cnfFramerate.getAsInt8()
            );
        }
        else {
            return new CnfVideoSourceFtpExport();
        }
    }

    public EdgeStorageParameter getEdgeStorageParameter() throws ConfigurationException {
        // Parsing is delegated to VideoSourceParameter, which is given the root element.
        return VideoSourceParameter.readEdgeStorageParameter(getRoot());
    }

    /**
     * The video profile whose stream is recorded on alarm in addition: 0 is the basic profile,
     * n the n-th additional one. Absent means 0.
     */
    public int getAlarmRecordingStreamIndex() throws ConfigurationException {
        // For example, 2 selects the second additional profile; an absent element selects the
        // basic profile, 0.
        final ConfigurationElement cnfIndex = getRoot().getChild("AlarmRecordingStreamIndex");
        return cnfIndex != null ? cnfIndex.getAsInt4() : 0;
    }

    /**
     * Milliseconds recorded before a motion; absent means 0.
     */
    public long getRecordOnMotionPreAlarm() throws ConfigurationException {
        final ConfigurationElement cnfPreAlarm = getRoot().getChild("RecordOnMotionPreAlarm");
        return cnfPreAlarm != null ? cnfPreAlarm.getAsInt8() : 0L;
    }

    /**
     * Milliseconds recorded after a motion has ended; absent means 0.
     */
    public long getRecordOnMotionPostAlarm() throws ConfigurationException {
        final ConfigurationElement cnfPostAlarm = getRoot().getChild("RecordOnMotionPostAlarm");
        return cnfPostAlarm != null ? cnfPostAlarm.getAsInt8() : 0L;
    }

    public StreamOnDemandMode getStreamOnDemandMode() throws ConfigurationException {
        // The stream runs permanently unless the source is configured to stream on demand.
        final ConfigurationElement cnfStreamOnDemand = getRoot().getChild("StreamOnDemand");
        // ON_DEMAND only when the element exists and reads true; absent or false both give
        // PERMANENT.
        if (cnfStreamOnDemand != null && cnfStreamOnDemand.getAsBoolean()) return StreamOnDemandMode.ON_DEMAND;
        return StreamOnDemandMode.PERMANENT;
    }

    public CameraOrientation getDewarpingOrientation() throws ConfigurationException {

        // Dewarping/DewarpingOrientation is read as text, and a missing block, child or value
        // gives UNKNOWN.
        final ConfigurationElement cnfDewarping = getRoot().getChild("Dewarping");
        if (cnfDewarping != null) {
            final ConfigurationElement dewarpingMode = cnfDewarping.getChild("DewarpingOrientation");
            if (dewarpingMode != null) {
                final String orientation = dewarpingMode.getAsString();
                if (orientation != null) {
                    // A lowercase substring match where "table" is tested before "wall", so
                    // "TableWall" gives TABLE, "WallMount" gives WALL and any other text gives
                    // CEILING.
                    if (orientation.toLowerCase().contains("table"))  return CameraOrientation.TABLE;
                    else if (orientation.toLowerCase().contains("wall")) return CameraOrientation.WALL;
                    else return CameraOrientation.CEILING;
                }
            }
        }
        return CameraOrientation.UNKNOWN; // Corrupt or not configured
    }

    /**
     * Parses the entity's raw configuration bytes again rather than using getRoot(), and logs them
     * as indented XML.
     */
    public void dump() {
        try {
            Logger logger = this.logger;
            logger.info("---[ " + ClassName + " ]-------------------------");
            // The XMLOutputter indents by three spaces and adds line breaks; parse errors are
            // logged as warnings and never thrown.
            logger.info(new XMLOutputter("   ", true).
                    outputString(new SAXBuilder().build(new ByteArrayInputStream(super.getEntity().getConfiguration()))));
        } catch (Exception ex) {
            logger.warn(StackTraceHandler.getStackTrace(ex));
            logger.warn("Parsing configuration failed :-(");
        }
    }

    @Override
    public String toString() {
        // The class name plus the hash code in hex, for example
        // "de.talrator.v5.re.shared.VideoSourceCnf@1a2b".
        final String sThis = new StringBuilder()
            .append(ClassName)
            .append("@")
            .append(Integer.toHexString(hashCode()))
            .toString();
        // Only the part after the last dot is kept, giving a result like "[VideoSourceCnf@1a2b
        // ,<base text>]".
        return "["
               + sThis.substring(sThis.lastIndexOf('.') + 1)
               + " ,"
               + super.toString()
               + "]";
    }
}

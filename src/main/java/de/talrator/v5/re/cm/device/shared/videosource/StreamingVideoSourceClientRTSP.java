package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPConstantsIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisAudioSourceClient;
import de.talrator.v5.re.cm.device.video.digigram.DigigramAudioSourceClient;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriter;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriterRepository;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriterType;
import de.talrator.v5.re.cm.shared.communication.MDBWriterFactory;
import de.talrator.v5.re.cm.shared.communication.MDBWriterFactoryImpl;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.SynchronizationTime;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This base class provides functionality for RTSP video streaming of MJPEG, MPEG4, H264 and H265.
 */
public abstract class StreamingVideoSourceClientRTSP extends
        StreamingVideoSourceClient implements RTSPConstantsIntf,
        TimestampCalculatorCallback, RTSPHandlerIntf {

    /** Multicast configuration parameter ip/port */
    protected String[] multicastConfiguration = null;
    /**
     * Same two-element ip/port shape as multicastConfiguration, taken from the device side of the
     * parameters. The init log prints elements 0 and 1 only when multicast is on and this array is
     * set.
     */
    protected String[] multicastConfigurationDevice = null;

    /**
     * Created in init only when the video source parameters enable audio. shutdown stops it and
     * clears the field.
     */
    protected RtspAudioSourceClient audioSourceClient = null;

    /**
     * Set in init for the RTP over UDP multicast and proprietary multicast transmission types. In
     * the code shown here it only feeds the configuration log.
     */
    protected boolean isMulticastEnabled = false;

    /**
     * Set in init when RTSP is tunnelled over HTTP. This flag and the multicast flag never both
     * become true, because init sets them in an if/else-if.
     */
    protected boolean isHTTPTunneling = false;

    /**
     * SSRC announced by RTSP, stored trimmed. isSSRCCorrect may strip its leading zeros in place,
     * so after the first mismatch the field holds the shortened form.
     */
    private String ssrcFromRTSP = null;

    /**
     * Turned on only by a non-null SSRC from RTSP. While it is false, every packet passes the SSRC
     * check.
     */
    protected boolean enableSSRCCheck = false;

    /**
     * Running count of rejected packets. It throttles the error log to one line per 6000
     * rejections.
     */
    private long packetsWithWrongSSRC = 0;

    /**
     * Set through sendDescribeResponse and also written back from the H.264 and H.265 helper data.
     * Its codec can steer codec selection in processRtpData.
     */
    protected RTSPResponse describeResponse = null;

    /**
     * After each accepted RTP packet it receives the video receiver report to store, and after
     * each RTCP sender report it receives the report to send. The audio client uses it for its own
     * reports too.
     */
    protected RTSPHandlerSuper rtspHandler = null;

    /**
     * Number of JPEG payload bytes taken from the last MJPEG packet. Zero or less means the packet
     * carried headers only.
     */
    protected int bytesToCopy = 0;
    protected byte[] parameterSet = null;
    /**
     * H.265 video parameter set kept between deliverH265Data calls. The helper receives the
     * current value, and its result replaces the field.
     */
    protected byte[] videoParameterSet = null;
    protected byte[] parameterSetPart = null; // SPS + PPS
    protected byte[] pictureSet = null; // IDR
    protected byte[] configHeader = null; // SPS + PPS + SEI + IDR

    /**
     * Scratch array. It holds either a reassembled MPEG-4 frame or the copied payload of an H.264
     * STAP-A or H.265 aggregation packet while its units are split out.
     */
    private byte[] completeFrameAsByteArray;
    protected String rtspUrl = null;
    /**
     * When set, processRtpData refreshes useFrameCropping from it on every packet, deliverFrame
     * inspects its callback, and isSSRCCorrect reads its transmission type.
     */
    protected RTSPStreamSettings rtspSettings = null;

    /**
     * The first-part flags and buffers for I- and P-frames are codec helper state. They go into
     * each H264Data or H265Data, and the updated values are copied back after processing.
     */
    protected boolean firstIFramePart = true;
    protected byte[] firstPartIFrame;

    protected boolean firstPFramePart = true;
    protected byte[] firstPartPFrame;

    /**
     * Refreshed from rtspSettings at the start of every processRtpData call and passed to both NAL
     * unit helpers.
     */
    protected boolean useFrameCropping;
    /**
     * Passed to the H.264 helper only. The H.265 path always passes true in its place.
     */
    protected boolean respectEveryParameterSet = false;

    // Usually, the enableDeliverPPSBeforePFrameIfAvailable will be set, if the stream
    // (PublicAPI or ararcha) is not sending a IDR-Frame, but just a sequence of date including the regarding
    // SPS and PPS. In most cases, the PPS will directly be in front of the PFrames.
    //
    // Furthermore: As there is NO mechanism to easily detect the end of a transmission
    // (and as a missing PPS is only a single case), there is an extra property to deactivate this.
    protected boolean deliverPPSBeforePFrameIfAvailable = false;
    /**
     * Master switch: deliverH264Data sets or clears deliverPPSBeforePFrameIfAvailable only while
     * this is true.
     */
    protected boolean enableDeliverPPSBeforePFrameIfAvailable = false;

    /**
     * Resolution state of the MPEG-4 helper, passed through Mpeg4Data and copied back on each
     * delivery.
     */
    protected int[] currentResolution = null;

    /**
     * Start of the requested playback window in milliseconds. Local storage frames more than 3000
     * ms earlier than this stop the playback, and queued early frames are renumbered starting from
     * this value.
     */
    protected long videoPlaybackStartingTime = -1;

    protected long endTimeStamp = 0;

    /**
     * Decides the timestamp calculator chosen in init. In deliverFrame it also decides whether
     * frames go to local storage instead of to the superclass.
     */
    protected boolean isLocalStorageHandler = false;

    /**
     * Read from the video source parameters in init. The playback branch of the init log
     * dereferences it, so it has to be present for playback clients.
     */
    protected EdgeStorageParameter edgeStorageParameter;

    /**
     * Passed to the H.264 and H.265 helpers, which also receive the configured width and height.
     */
    protected boolean useResolutionFromConfiguration = false;

    // used for UDP stream implementations
    protected int MAX_BUFFER_SIZE = 10;
    /**
     * Highest 16-bit RTP sequence number. A step from this value to any other is not logged as a
     * jump.
     */
    protected int MAX_RTP_SEQUENCE_NUMBER = 65535;
    /**
     * Distance between two sequence numbers above which determineSequenceJump treats a change as a
     * wrap rather than ordinary reordering. For example, 65530 and 3 are 65527 apart.
     */
    protected int MAX_SEQUENCE_GAP = 40000;
    /**
     * Integer.MIN_VALUE means no packet has been seen yet. determineSequenceJump reports NORMAL
     * when the previous value is this sentinel.
     */
    protected int currentSequenceNumber = Integer.MIN_VALUE;
    /**
     * Highest sequence number released from the reorder buffer. A new NORMAL packet is buffered
     * only if its number is above this, and the value drops to -1 after a wrap.
     */
    protected int lastProcessedSequenceNumber = Integer.MIN_VALUE;
    /**
     * Last sequence number accepted. It is deliberately left unchanged on END_MISSED.
     */
    protected int previousSequenceNumber = Integer.MIN_VALUE;

    /**
     * Core extension text, searched by substring in init. Each known word switches on one of the
     * flags below or sets the buffer size.
     */
    protected String extension = "";
    /**
     * Enables warnings about repeated or jumping sequence numbers and the dumps of the reorder
     * buffer.
     */
    protected boolean doLogOutput = false;
    /**
     * When set, a packet whose sequence number equals the previous one is dropped before decoding.
     */
    protected boolean doSameSequenceNumberFix = false;
    /**
     * When set, H.264 and H.265 packets go through udpSequenceReorderBuffer. Otherwise each packet
     * is decoded at once, in arrival order.
     */
    protected boolean doBufferForSequenceNumberJumps = false;

    // HEVC RTP payload field sizes
    private static final int RTP_HEVC_PAYLOAD_HEADER_SIZE = 2;
    private static final int RTP_HEVC_FU_HEADER_SIZE = 1;
    private static final int RTP_HEVC_DONL_FIELD_SIZE = 2;
    private static final int RTP_HEVC_DOND_FIELD_SIZE = 1;
    private static final int HEVC_SPECIFIED_NAL_UNIT_TYPES = 48;

    /**
     * Result of comparing two RTP sequence numbers. NORMAL covers steps within MAX_SEQUENCE_GAP,
     * END_REACHED a counter that wrapped from high to low, and END_MISSED a late high number that
     * arrives after a wrap.
     */
    protected enum SequenceJump {
        NORMAL(0), END_MISSED(1), END_REACHED(2);
        private final int value;

        private SequenceJump(final int value) {
            this.value = value;
        }
    }

    /**
     * Chosen in init. Local storage playback gets a simple relative calculator; otherwise the
     * calculator reports time jumps back to this object through the callback methods further down.
     */
    protected TimestampCalculator timestampCalculator;

    /**
     * Sorted by sequence number so that processSequenceBuffer can release consecutive packets
     * lowest first.
     */
    protected final SortedMap<Integer, RtpPacket> udpSequenceReorderBuffer = new TreeMap<Integer, RtpPacket>() {

        private static final long serialVersionUID = 8793666359910468840L;

        @Override
        public RtpPacket put(Integer key, RtpPacket value) {

            // Caps the buffer at MAX_BUFFER_SIZE by evicting the lowest sequence number before
            // inserting. Example with size 10, where keys 11 and 13 to 21 wait on 12: putting 22
            // evicts 11. After that, 13 to 21 each have a successor and are released, so a gap
            // that never fills is skipped and packet 11 is lost.
            if (size() == MAX_BUFFER_SIZE) {
                pollFirstEntry();
            }

            return super.put(key, value);
        }
    };

    /**
     * Set by a single NAL unit or a parameter set packet to force delivery of the collected data
     * after that packet. It is cleared after each delivery.
     */
    boolean isFrameCompleted = false;

    /**
     * Prepares packet handling after the superclass init and logs the resulting configuration. It
     * returns 0 on success, the superclass code when that init fails, or ERR_CM_ARG_INVALID when
     * reading the parameters throws.
     */
    @Override
    protected int init() {

        // The superclass init runs first. Any non-zero code is returned at once, and nothing below
        // is set up.
        if ((errorCode = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }
        if (isLocalStorageHandler) {
            // The calculator is chosen only once, here, so isLocalStorageHandler has to be set
            // before init runs.
            timestampCalculator = new UseSimpleRelativeRTPTimestampForPlayback();
        } else {
            timestampCalculator = new UseRelativeRTPTimestamp(this);
        }
        try {
            // Shared reassembly buffer for all video codec paths. processRtpData resets it when a
            // packet fails unexpectedly.
            completeFrame = new ByteArrayOutputStream();

            // The first four bytes form the fixed header of the video receiver report, labelled
            // Header in the debug log. Bytes 4 to 7 get a random SSRC for this receiver, and the
            // remaining fields are filled per packet.
            receiverReport[0] = -127;
            receiverReport[1] = -55;
            receiverReport[2] = 0;
            receiverReport[3] = 7;
            byte[] receiverSSRC = new byte[4];
            new Random().nextBytes(receiverSSRC);
            // copying the RR SSRC into RR buffer
            System.arraycopy(receiverSSRC, 0, receiverReport, 4, 4);

            // Only the two multicast types set the multicast flag, and HTTP tunnelling is the only
            // other transport recognised here. All other types leave both flags false.
            if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST || transmissionID == TransmissionType.PROPRIETARY_MULTICAST) {
                isMulticastEnabled = true;
            } else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
                isHTTPTunneling = true;
            }

            // Audio settings are copied only when the source parameters enable audio. Otherwise
            // isAudioEnabled keeps its inherited value and no audio client is created.
            if (super.listener.getVideoSourceParameter().isAudioEnabled()) {
                isAudioEnabled = true;
                audioCodec = super.listener.getVideoSourceParameter().getAudioCodec();
                audioBitrate = super.listener.getVideoSourceParameter().getAudioDefaultBitrate();
                audioSourceClient = new AudioSourceClient(audioSourceClient);
            }

            multicastConfiguration = super.listener.getVideoSourceParameter().getMulticastConfiguration();
            multicastConfigurationDevice = super.listener.getVideoSourceParameter().getDeviceMulticastConfiguration();

            edgeStorageParameter = super.listener.getVideoSourceParameter().getEdgeStorageParameter();

            // could be EXTENSIONS=LOGOUTPUT DOSAMESEQUENCE DOBUFFER BUFFERSIZE=50
            extension = core.getCoreExtension();

            // Matching is by substring, so each word may appear anywhere in the extension text.
            if (extension.contains("LOGOUTPUT")) {
                doLogOutput = true;
            }

            if (extension.contains("DOSAMESEQUENCE")) {
                doSameSequenceNumberFix = true;
            }

            if (extension.contains("DOBUFFER")) {
                doBufferForSequenceNumberJumps = true;
            }

            // Changes the reorder buffer cap before any packet is buffered. See
            // parseBufferSizeExtension for the token format.
            if (extension.contains("BUFFERSIZE")) {
                MAX_BUFFER_SIZE = parseBufferSizeExtension(extension);
            }

        } catch (Exception ex) {
            // Any failure while reading the parameters ends init with ERR_CM_ARG_INVALID, and the
            // fields after the failing step stay unset.
            logger.error("Reading configuration from " + super.getVideoSrv() + " failed", ex);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // The summary lines are joined into one indented multi-line log entry at the end.
        List<String> configurationOutput = new ArrayList<>();
        configurationOutput.add("VideoSourceClient (Stream) for " + this);
        configurationOutput.add("Service (Source) for " + getVideoSrv());
        configurationOutput.add("VideoSourceNumber: " + videoSourceNr);

        // Playback clients log their edge storage settings instead of the stream settings.
        if (!(this instanceof PlaybackVideoSourceClient)) {
            configurationOutput.add("Resolution: " + width + "x" + height + " (" + resolutionTag + ")");
            configurationOutput.add("VideoCodec: " + videoCodec.name());
            // The timing, quality and fps fields hold thousandths, so fps 25000 prints as 25.
            // Bandwidth and audio bitrate are printed divided by 1024.
            configurationOutput.add("I-Frame distance (s): " + (iFrameDistMS / 1000));
            configurationOutput.add("Quality (%): " + (quality / 1000));
            configurationOutput.add("Constant bitrate enabled: " + isConstantBitrateUsed);
            configurationOutput.add("Bandwidth (kb): " + (bandwidth / 1024));
            configurationOutput.add("FPS: " + (fps / 1000));
            configurationOutput.add("Audio enabled: " + isAudioEnabled);
            if (isAudioEnabled) {
                configurationOutput.add("AudioCodec: " + audioCodec.name());
                configurationOutput.add("AudioBitrate (kb): " + (audioBitrate / 1024));
            }
            configurationOutput.add("Transmission type: " + transmissionID.name());
            // The ip:port pair is appended only when multicast is on and the device configuration
            // exists.
            configurationOutput.add("Multicast (Device/DM) enabled: " + isMulticastEnabled
                    + ((isMulticastEnabled && multicastConfigurationDevice != null)
                            ? " (" + multicastConfigurationDevice[0] + ":" + multicastConfigurationDevice[1] + ")" : ""));
            configurationOutput.add("Multicast (DM/Client) enabled: "
                    + ((multicastConfiguration != null) ? ("true (" + multicastConfiguration[0] + ":" + multicastConfiguration[1] + ")") : "false"));
        } else {
            configurationOutput.add("PlaybackVideoSourceClient");
            configurationOutput.add("EdgeStorage enabled: " + edgeStorageParameter.isEnabled());
            configurationOutput.add("EdgeStorage mode: " + edgeStorageParameter.getEdgeStorageMode());
            configurationOutput.add("EdgeStorage sync track: " + edgeStorageParameter.getTrack());
            configurationOutput.add("EdgeStorage number of sync times: " + edgeStorageParameter.getSynchronizationTimes().length);
            for (SynchronizationTime synchronizationTime : edgeStorageParameter.getSynchronizationTimes()) {
                configurationOutput.add("EdgeStorage sync time: " + synchronizationTime);
            }
            configurationOutput.add("EdgeStorage check on device start: " + edgeStorageParameter.isCheckOnDeviceStart());
            configurationOutput.add("EdgeStorage activate trigger: " + edgeStorageParameter.isActivateTrigger());
            configurationOutput.add("EdgeStorage use optional time range: " + edgeStorageParameter.isUseOptionalTimeRange());
            configurationOutput.add("EdgeStorage optional time range: " + edgeStorageParameter.getOptionalTimeRange());
        }
        logger.info(Basic.generateIndentedMultiLineLog(configurationOutput.toArray(new String[configurationOutput.size()])));

        // errorCode is still the zero from super.init here, because nothing in between assigns it.
        return errorCode;
    } // init()

    /**
     * Deliver the data to the frame listener.
     *
     * @param data the H264 data
     * @param checkResolution true if resolution should be checked
     * @param timeStamp the time stamp of the H264 data
     * @throws TalraTorException if the H264 data is invalid
     */
    protected void deliverH264Data(byte[] data, boolean checkResolution, long timeStamp) throws de.talrator.v5.shared.util.TalraTorException {
        // The unit is classified before the holder is built, so the PPS flag set just below
        // already applies to this unit.
        int mediaType = StreamingHelperH264.checkForH264MediaType(getVideoSrv().getDevice(), data);

        // Check NALU to enable a deliver when the PPS will come after the I-Frame
        if (enableDeliverPPSBeforePFrameIfAvailable && mediaType == 8) {
            deliverPPSBeforePFrameIfAvailable = true;
        }

        // H264Data carries the cached parameter sets, picture set, config header, dimensions and
        // first-part state into the helper. The helper may replace any of them, and the fields are
        // copied back afterwards so that the next unit sees the updated state.
        H264Data h264Data = new H264Data(mediaType, data, checkResolution,
                this.parameterSetPart,
                this.pictureSet, this.describeResponse,
                this.configHeader, this.useResolutionFromConfiguration,
                this.width, this.height, this.useFrameCropping,
                this.firstIFramePart, this.firstPartIFrame,
                this.firstPFramePart, this.firstPartPFrame,
                this.respectEveryParameterSet, this.deliverPPSBeforePFrameIfAvailable);

        // A null result means nothing is ready to deliver yet. The updated state is still kept.
        MediaFrame mediaFrame = StreamingHelperH264.processH264Data(h264Data, this);

        this.parameterSetPart = h264Data.getParameterSetPart();
        this.pictureSet = h264Data.getPictureSet();
        this.configHeader = h264Data.getConfigHeader();
        this.describeResponse = h264Data.getDescribeResponse();
        this.width = h264Data.getWidth();
        this.height = h264Data.getHeight();
        this.firstIFramePart = h264Data.isFirstIFramePart();
        this.firstPartIFrame = h264Data.getFirstPartIFrame();
        this.firstPFramePart = h264Data.isFirstPFramePart();
        this.firstPartPFrame = h264Data.getFirstPartPFrame();

        if (mediaFrame != null) {
            deliverFrame(h264Data.getMediaType(), mediaFrame, timeStamp);
        }

        // Check NALU to disable the use of the isPPSBeforePFrameAvailable
        // as soon as an I-Frame has been NEWLY delivered (this means a real or missing
        // single IDR-Frame or the end of PPS-PFrame-Transmission)
        if (enableDeliverPPSBeforePFrameIfAvailable && mediaType == 35) {
            deliverPPSBeforePFrameIfAvailable = false;
        }
    } // deliverH264Data()

    /**
     * Process the H265 data and delivers the result to the frame listener.
     *
     * @param data the H265 data
     * @param checkResolution true if resolution should be checked
     * @param timeStamp the time stamp of the H265 data
     * @throws TalraTorException if the H265 data is invalid
     */
    private void deliverH265Data(byte[] data, boolean checkResolution, long timeStamp) throws de.talrator.v5.shared.util.TalraTorException {

        // Same pass-through as in deliverH264Data, plus the video parameter set.
        // respectEveryParameterSet is fixed to true here, and this path never changes the PPS
        // switch.
        int mediaType = StreamingHelperH265.checkForH265MediaType(getVideoSrv().getDevice(), data);

        H265Data h265Data = new H265Data(mediaType, data, checkResolution, this.videoParameterSet,
                this.parameterSetPart, this.pictureSet, this.describeResponse, this.configHeader,
                this.useResolutionFromConfiguration, this.width, this.height, this.useFrameCropping,
                this.firstIFramePart, this.firstPartIFrame,
                this.firstPFramePart, this.firstPartPFrame,
                true, this.deliverPPSBeforePFrameIfAvailable);

        MediaFrame mediaFrame = StreamingHelperH265.processH265Data(h265Data, this);
        videoParameterSet = h265Data.getVideoParameterSet();
        this.parameterSetPart = h265Data.getParameterSetPart();
        this.pictureSet = h265Data.getPictureSet();
        this.configHeader = h265Data.getConfigHeader();
        this.describeResponse = h265Data.getDescribeResponse();
        this.width = h265Data.getWidth();
        this.height = h265Data.getHeight();
        this.firstIFramePart = h265Data.isFirstIFramePart();
        this.firstPartIFrame = h265Data.getFirstPartIFrame();
        this.firstPFramePart = h265Data.isFirstPFramePart();
        this.firstPartPFrame = h265Data.getFirstPartPFrame();

        if (mediaFrame != null) {
            deliverFrame(h265Data.getMediaType(), mediaFrame, timeStamp);
        }

    } // deliverH265Data()

    // -----------------------------
    // delivering MPEG4 frames.
    // -----------------------------

    /**
     * Deliver the MPEG4 data.
     *
     * @param data the MPEG4 data as byte array
     * @param timestamp the time stamp of the MPEG4 frame
     * @throws TalraTorException if the first MPEG4 frame is invalid
     */
    protected void deliverMpeg4Data(byte[] data, long timestamp) throws de.talrator.v5.shared.util.TalraTorException {
        int mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(data);
        // Mpeg4Data carries the resolution, dimensions, config header and DESCRIBE response. Only
        // the first four are copied back; the DESCRIBE response is not.
        Mpeg4Data mpeg4Data = new Mpeg4Data(mediaType, data, currentResolution, width, height, configHeader, describeResponse);
        MediaFrame mediaFrame = StreamingHelperMpeg4.processMpeg4Data(mpeg4Data);
        currentResolution = mpeg4Data.getCurrentResolution();
        width = mpeg4Data.getWidth();
        height = mpeg4Data.getHeight();
        configHeader = mpeg4Data.getConfigHeader();

        if (mediaFrame != null) {
            deliverFrame(mpeg4Data.getMediaType(), mediaFrame, timestamp);
        }
    } // deliverMpeg4Data()

    /**
     * Deliver the frame to the listener or to the local storage.
     *
     * @param mediaType the media type of the frame
     * @param mediaFrame the frame to be written
     * @param startTimeStamp the start time stamp of the frame
     */
    @Override
    protected void deliverFrame(int mediaType, MediaFrame mediaFrame, long startTimeStamp) {

        // For Axis and Digigram audio callbacks, a small H.264 frame with media type 33 and a
        // five-byte zero payload goes through the superclass at most once per second. time starts
        // at Long.MIN_VALUE, so the first call always sends one.
        if (rtspSettings != null) {
            if ((rtspSettings.getCallback() instanceof AxisAudioSourceClient
                    || rtspSettings.getCallback() instanceof DigigramAudioSourceClient)
                    && time + 1000 < System.currentTimeMillis()) {

                time = System.currentTimeMillis();
                try {
                    super.deliverFrame(33,
                            StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, 1, 1,
                                    new byte[]{
                                            0, 0, 0, 0, 0
                                    }),
                            time);
                } catch (TalraTorException ex) {
                    logger.error(ex, ex);
                }
            }
        }
        // Without a listener nothing is delivered, although the once-per-second frame above may
        // already have been sent.
        if (listener != null) {
            // On the first delivery of a live stream, the listener checks edge storage. A failure
            // is only logged, and errorCode keeps the returned code.
            if (firstDeliver && !isLocalStorageHandler) {
                errorCode = listener.checkEdgeStorageOnDeviceStart();
                if (errorCode != 0) {
                    logger.warn("Check edge storage on device start failed with error code " + errorCode + " for " + this);
                }
            }
            if (isLocalStorageHandler) {
                deliverLocalStorageFrame(mediaType, mediaFrame, startTimeStamp);
            } else {
                super.deliverFrame(mediaType, mediaFrame, startTimeStamp);
            }
        }

    } // deliverFrame()

    public int getIFrameDistanceInMS() {
        return iFrameDistMS;
    }

    /**
     * Long.MAX_VALUE means no frame has been archived since the reset. deliverLocalStorageFrames
     * overwrites it with the start of the next archived video frame.
     */
    public void resetLastWrittenFrameTimestamp() {
        timeStampLastFrame = Long.MAX_VALUE;
    }

    @Override
    public int shutdown() {

        // Each resource is shut down and its field cleared, so a second call finds nothing to
        // stop. The result is always 0.
        if (audioSourceClient != null) {
            audioSourceClient.shutdown();
            audioSourceClient = null;
        }
        if (rtspHandler != null) {
            rtspHandler.shutdown();
            rtspHandler = null;
        }

        if (localStorageWriter != null) {
            localStorageWriter.shutdown();
            localStorageWriter = null;
        }

        return 0;
    }

    @Override
    public final void setSSRCfromRTSP(String ssrc) {
        if (ssrc != null) {
            this.ssrcFromRTSP = ssrc.trim();
            enableSSRCCheck = true;
        } else {
            enableSSRCCheck = false;
        }
    }

    /**
     * Returns true when the check is off, when the transport is anything other than RTP over UDP
     * unicast or multicast, or when bytes 8 to 11 of the RTP header match the RTSP SSRC as hex.
     * Every other outcome counts as wrong, including packets shorter than 12 bytes, a missing RTSP
     * SSRC or an exception.
     */
    protected final boolean isSSRCCorrect(byte[] data) {

        boolean isCorrect = true;

        // if SSRC check is not enable, return soon
        if (!enableSSRCCheck) {
            return isCorrect;
        }

        // safety procedure for TCP based transmissions
        // TCP Interleaved
        // HTTP Interleaved
        if ((rtspSettings.getTransmissionID() != TransmissionType.RTP_OVER_UDP_UNICAST && rtspSettings.getTransmissionID() != TransmissionType.RTP_OVER_UDP_MULTICAST)) {
            return isCorrect;
        }

        try {
            if (data != null && data.length >= 12) {

                // getting SSRC (Bytes [8-11] of current packet
                byte[] current_SSRC_bytes = { data[8], data[9], data[10], data[11] };
                String current_SSRC = Basic.byteArrayToHexString(current_SSRC_bytes).trim();

                if (ssrcFromRTSP != null) {
                    // Attention: SSRCs from RTSP may include leading zeros and other values
                    // Example: RTSP: 0005 Stream: 5
                    // Apply different strategies to compare SSRCs

                    if (ssrcFromRTSP.equalsIgnoreCase(current_SSRC)) {
                        return isCorrect;

                        // try to compare without leading zeros
                    } else {
                        // remove leading zeros
                        while (ssrcFromRTSP.startsWith("0")) {
                            ssrcFromRTSP = ssrcFromRTSP.substring(1);
                        }
                        while (current_SSRC.startsWith("0")) {
                            current_SSRC = current_SSRC.substring(1);
                        }
                        // Both sides have lost their leading zeros and are compared again,
                        // ignoring case. The RTSP field keeps the stripped form for later packets.
                        if (ssrcFromRTSP.equalsIgnoreCase(current_SSRC)) {
                            return isCorrect;
                        } else {
                            if (printDebug) {
                                logger.info("Not matching: Stream " + current_SSRC + " vs. RTSP " + ssrcFromRTSP);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error while comparing SSRCs: " + e.getMessage());
        }
        // Packet has wrong SSRC, so set isCorrect to false
        isCorrect = false;
        // Because of the modulus, the 6000th, 12000th and every further multiple of 6000 rejected
        // packet each log one line.
        packetsWithWrongSSRC++;
        // Safety procedure to save log space
        if (packetsWithWrongSSRC % 6000 == 0) {
            logger.error(packetsWithWrongSSRC + " packets arrived with wrong SSRC for " + super.getVideoSrv());
        }

        return isCorrect;
    }

    /**
     * Entry point for every raw packet of the video channel. Nothing happens after shutdown or for
     * null data. Otherwise the packet type decides between RTP decoding and answering an RTCP
     * sender report, and any other type is ignored.
     */
    protected final void processRtpData(byte[] data) {

        if (rtspSettings != null) {
            // Refreshed before the shutdown check on every call, so a change in the RTSP settings
            // takes effect with the next packet.
            this.useFrameCropping = rtspSettings.isFrameCropping();
        }

        if (isShutdown()) {
            return;
        }

        if (data == null) {
            logger.error("Incoming data is null for " + getVideoSrv());
            return;
        }
        try {
            PacketType packetType = PacketTypeParser.parsePacketType(data);

            switch (packetType) {
                case RTP:

                    // Checking for masquerade / wrong SSRC
                    if (isSSRCCorrect(data)) {

                        // Packets that fail the SSRC check are dropped and leave the receiver
                        // report untouched. Accepted ones, after loss accounting, copy their SSRC
                        // (bytes 8 to 11) and sequence number (bytes 2 and 3) into the report's
                        // source SSRC and into the low half of its extended highest sequence
                        // number.
                        checkForPacketLoss(data);
                        System.arraycopy(data, 8, receiverReport, 8, 4);
                        System.arraycopy(data, 2, receiverReport, 18, 2);
                        if (rtspHandler != null) {
                            rtspHandler.storeReceiverReportVideo(receiverReport);
                        }

                        // 12 is the fixed RTP header, plus 4 bytes per CSRC (count in the low 4
                        // bits of byte 0). When the X bit (0x10) is set, bytes 2 and 3 of the
                        // extension hold its length in 32-bit words, and 4 more bytes cover the
                        // extension header itself. Example: with no CSRCs a length of 2 gives 12 +
                        // 2 * 4 + 4 = 24.
                        int rtpHeaderLength = 12 + 4 * (data[0] & 0x0F);
                        // The extension length is read only when its four-byte header fits in the
                        // packet. A shorter packet keeps the base header length.
                        if ((data[0] & 0x10) == 0x10 && data.length >= rtpHeaderLength + 4) {
                            int rtpHeaderExtensionLength = 0;
                            rtpHeaderExtensionLength = rtpHeaderExtensionLength | (data[rtpHeaderLength + 2] & 0xFF);
                            rtpHeaderExtensionLength = rtpHeaderExtensionLength << 8;
                            rtpHeaderExtensionLength = rtpHeaderExtensionLength | (data[rtpHeaderLength + 3] & 0xFF);
                            rtpHeaderExtensionLength *= 4;
                            rtpHeaderExtensionLength += 4;

                            rtpHeaderLength += rtpHeaderExtensionLength;
                        }
                        // Rejects packets whose header, CSRC list and extension together run past
                        // the end of the data.
                        if (data.length < rtpHeaderLength) {
                            logger.error("Incoming data/length is " + data.length + ". Size is not valid to parse data. "
                                    + getVideoSrv());
                            return;
                        }

                        // PADDING
                        boolean paddingBit = (data[0] & 0x20) == 0x20;
                        // With the P bit set, the last byte gives how many padding bytes to drop.
                        // For example, 3 makes each codec path copy three bytes less from the end.
                        int paddingLength = 0;
                        if (paddingBit) {
                            paddingLength = data[data.length - 1];
                        }

                        // MJPEG is chosen by payload type or DESCRIBE codec before the configured
                        // codec is consulted, so a JPEG payload type wins even when another codec
                        // is configured.
                        if (isJpeg(data[1])
                                || (describeResponse != null && describeResponse.getCodec() != null && describeResponse.getCodec() == Codec.MJPEG)) {
                            processRtpDataMJPEG(data, rtpHeaderLength, paddingLength);
                        } else {

                            // addition for multiframe mpeg4 delivery
                            if (data.length < rtpHeaderLength) {
                                logger.error("Incoming data does not contain useful information for " + getVideoSrv());
                                logger.error("Data = " + Basic.byteArrayToHexString(data));
                                return;
                            } else if (videoCodec == Codec.MPEG4 || (describeResponse != null && describeResponse.getCodec() != null
                                    && describeResponse.getCodec() == Codec.MPEG4)) {

                                // The configured codec or the DESCRIBE codec selects MPEG-4 before
                                // H.264 and H.265 are tried.
                                processRtpDataMPEG4(data, rtpHeaderLength, paddingLength);
                            } else if (videoCodec == Codec.H264 || (describeResponse != null && describeResponse.getCodec() != null
                                    && describeResponse.getCodec() == Codec.H264)
                                    || videoCodec == Codec.H265 || (describeResponse != null && describeResponse.getCodec() != null
                                            && describeResponse.getCodec() == Codec.H265)) {

                                // Fills processSequenceBufferList with the packets that are ready,
                                // in sequence order: none, just this one, or several released from
                                // the reorder buffer.
                                checkForReorderingOfRtpPackets(data);

                                // Null entries are skipped. H.264 is tested before H.265, so if
                                // the DESCRIBE codec names one and the configured codec names the
                                // other, H.264 is used.
                                for (RtpPacket processPacket : processSequenceBufferList) {
                                if (processPacket == null) {
                                    continue;
                                }
                                if (videoCodec == Codec.H264 || (describeResponse != null && describeResponse.getCodec() != null
                                        && describeResponse.getCodec() == Codec.H264)) {

                                    processRtpDataH264(processPacket, paddingLength);
                                } else if (videoCodec == Codec.H265 || (describeResponse != null && describeResponse.getCodec() != null
                                        && describeResponse.getCodec() == Codec.H265)) {
                                    processRtpDataH265(processPacket, paddingLength);
                                }
                                }
                            }
                        }
                    }
                    break;

                case RTCP_SENDER_REPORT:
                    // The sender report fills the receiver report, which is sent right away rather
                    // than stored.
                    generateRTCPReceiverReport(data);
                    if (rtspHandler != null) {
                        rtspHandler.sendReceiverReportVideo(receiverReport);
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException exception) {
            // I/O errors from the frame buffer are only logged. The partly built frame stays in
            // completeFrame.
            logger.error("Error [" + exception.getMessage() + "] writing startSequence/NAL for a frame for " + this);
        } catch (Throwable throwable) {
            // Any other failure, such as reading past the end of a short packet or an exception
            // from a helper, drops the packet. It also empties completeFrame so the next frame
            // starts from nothing.
            logger.error("Ignoring packet due to unexpected error for " + this, throwable);
            completeFrame.reset();
        }
    }

    /**
     * If <code>type</code> is JPEG, returns <code>true</code>.
     */
    protected boolean isJpeg(byte data) {
        // discard MARKER_BIT
        data &= ~0x80;
        // Byte 1 of the RTP header holds the marker bit in its top bit and the payload type below
        // it, and 26 is the static RTP payload type for JPEG. Example: 0x9A, which has the marker
        // set, becomes 0x1A, which is 26.
        return data == 26;
    }

    /**
     * Appends the payload, without header and padding, to completeFrame. On the last packet of a
     * frame it delivers the buffer as one MPEG-4 frame, timestamped from that packet's RTP header.
     */
    private void processRtpDataMPEG4(byte[] data, int rtpHeaderLength, int paddingLength) throws de.talrator.v5.shared.util.TalraTorException {
        try {
            // because we also have parts of the nal unit
            completeFrame.write(data, rtpHeaderLength, data.length - rtpHeaderLength - paddingLength);
            completeFrame.flush();

        } catch (IOException exception) {
            logger.error("Error [" + exception.getMessage() + "] cummulating mpeg4 data for a frame for " + this);
        }

        if (!StreamingHelper.isFollowUp(data)) {
            // last packet of frame
            this.completeFrameAsByteArray = completeFrame.toByteArray();

            // Reset the ByteArrayOutputStream for the next multi-part mpeg4
            // frame
            completeFrame.reset();

            deliverMpeg4Data(completeFrameAsByteArray, calculateTimestampFromRTP(data, videoCodec.getType()));
        }
    }

    /**
     * Rebuilds a JPEG image from RTP JPEG packets. The first packet of a frame supplies the type,
     * size, restart interval and quantisation tables, from which JpegUtility builds the JPEG
     * headers. Each packet's scan data is then appended after skipping its own headers.
     */
    private void processRtpDataMJPEG(byte[] data, int rtpHeaderLength, int paddingLength) throws de.talrator.v5.shared.util.TalraTorException {
        int jpegHeaderLength = 8; // always for jpeg
        int restartMarkerHeaderLength = 0; // optional restart marker header
        int quantTableHeaderLength = 0; // optional quantization table header

        try {
            // The fixed 8-byte JPEG header follows the RTP header. Byte 4 is the type, byte 5 the
            // Q value, and bytes 6 and 7 the width and height in units of 8 pixels.
            int type = data[rtpHeaderLength + 4];
            int tempWidth = 0xFF & data[rtpHeaderLength + 6];
            int tempHeight = 0xFF & data[rtpHeaderLength + 7];

            // A zero size byte keeps the current size. Otherwise, for example, 80 and 60 give 640
            // by 480.
            tempWidth = (tempWidth == 0) ? width / 8 : tempWidth;
            tempHeight = (tempHeight == 0) ? height / 8 : tempHeight;

            width = tempWidth * 8;
            height = tempHeight * 8;

            byte[] dri = new byte[2];
            dri[0] = 0x00;
            dri[1] = 0x00;
            // Types 64 to 127 carry a 4-byte restart marker header after the JPEG header. Its
            // first two bytes go into dri, which otherwise stays zero.
            if (type >= 64 && type <= 127) // hier ist der restart header drin
            {
                restartMarkerHeaderLength = 4;
                byte[] restartMarker = new byte[restartMarkerHeaderLength];

                for (int i = 0; i < restartMarker.length; i++) {
                    restartMarker[i] = data[rtpHeaderLength + jpegHeaderLength + i];
                }

                System.arraycopy(restartMarker, 0, dri, 0, 2);
            }

            // Headers are built only while the buffer is empty, that is, for the first packet of a
            // frame. Later packets carry scan data only, so quantTableHeaderLength stays 0 for
            // them.
            if (completeFrame.size() == 0) {
                // A Q value of 128 or more means the tables are sent in-band, as a 4-byte header
                // whose last two bytes give the table length. For example, 128 table bytes make
                // 132 bytes to copy.
                if ((data[rtpHeaderLength + 5] & 0xFF) >= 128) {
                    byte[] lengthOfQuantTableInBand = new byte[2];
                    lengthOfQuantTableInBand[0] = data[rtpHeaderLength + jpegHeaderLength + restartMarkerHeaderLength + 2];
                    lengthOfQuantTableInBand[1] = data[rtpHeaderLength + jpegHeaderLength + restartMarkerHeaderLength + 3];
                    quantTableHeaderLength = (4 + Basic.byteArrayToInt4(lengthOfQuantTableInBand));
                }

                if (quantTableHeaderLength < 0) {
                    return; // quantization tables are missing
                }

                byte[] quantTableHeader = new byte[quantTableHeaderLength];
                // The packet must hold every header up to the end of the tables; otherwise the
                // frame is not started.
                if (data.length < rtpHeaderLength + jpegHeaderLength + restartMarkerHeaderLength + quantTableHeaderLength) {
                    logger.error("Not enough jpeg data available for " + getVideoSrv());
                    return;
                } else {
                    System.arraycopy(data, rtpHeaderLength + jpegHeaderLength + restartMarkerHeaderLength, quantTableHeader, 0,
                            quantTableHeaderLength);
                }
                // The table bytes passed on include their 4-byte header.
                byte[] header = JpegUtility.MakeHeaders(type, tempWidth, tempHeight, dri, data[rtpHeaderLength + 5], quantTableHeader);
                completeFrame.write(header);
            }

            // last part is the jpeg data
            int totalHeaderLength = rtpHeaderLength + jpegHeaderLength + restartMarkerHeaderLength + quantTableHeaderLength;
            // Scan data runs from the end of all headers up to the padding.
            bytesToCopy = data.length - totalHeaderLength - paddingLength;
            if (bytesToCopy > 0) {
                completeFrame.write(data, totalHeaderLength, bytesToCopy);
                completeFrame.flush();
            } else {
                // A packet without scan data that is not the last of its frame stops here. The
                // last packet still completes the frame below.
                if (StreamingHelper.isFollowUp(data)) {
                    logger.error("No jpeg data to copy for " + this);
                    return;
                }
            }

        } catch (IOException exception) {
            logger.error("Error [" + exception.getMessage() + "] cummulating jpeg data for a frame for " + this);
        }

        // At the end of a frame, everything collected is delivered as one MJPEG frame with media
        // type 0 and a timestamp from this packet, and then the buffer is emptied.
        if (!StreamingHelper.isFollowUp(data)) {
            // last packet of frame
            MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, completeFrame.toByteArray(), false);
            deliverFrame(0, mediaFrame, calculateTimestampFromRTP(data, Codec.MJPEG.getType()));
            completeFrame.reset();
        }
    }

    /**
     * Converts the RTP timestamp into an absolute one through the calculator chosen in init, using
     * the current wall clock. A header that cannot be parsed is logged and yields Long.MIN_VALUE.
     */
    protected long calculateTimestampFromRTP(byte[] data, int mediaType) {
        RTPHeader rtpHeader;
        long timestamp = Long.MIN_VALUE;
        try {
            rtpHeader = new RTPHeader(data);
            timestamp = timestampCalculator.calculateAbsoluteTimestamp(System.currentTimeMillis(), rtpHeader, mediaType);
        } catch (TalraTorException talratorException) {
            logger.info(talratorException.getMessage() + " no valid rtpHeader for " + this);
        }
        return timestamp;
    }

    /**
     * Fills the receiver report buffer with the sender SSRC and the last SR
     * timestamp (LSR) of an incoming RTCP sender report.
     */
    private void generateRTCPReceiverReport(byte[] data) {
        // The sender report's SSRC goes into the receiver report's source SSRC. Bytes 10 to 13 are
        // the middle 32 bits of the sender's 64-bit NTP timestamp, and they become the LSR field.
        System.arraycopy(data, 4, receiverReport, 8, 4); // copying "first SSRC"
        System.arraycopy(data, 10, receiverReport, 24, 4); // copying "last SR LSR"

        if (logger.isDebugEnabled()) {
            logger.debug(Basic.generateIndentedMultiLineLog(new String[] {
                    "-- Sending Receiver Report RTCP Packet for " + this,
                    "-- Header                                     : " + byteArrayToHexString(receiverReport, 0, 4),
                    "-- SSRC of Packet Sender                      : " + byteArrayToHexString(receiverReport, 4, 4),
                    "-- SSRC_1 (first Source)                      : " + byteArrayToHexString(receiverReport, 8, 4),
                    "-- fraction lost[0-7] cumulative packets lost : " + byteArrayToHexString(receiverReport, 12, 4),
                    "-- extended highest sequence number           : " + byteArrayToHexString(receiverReport, 16, 4),
                    "-- interarrival jitter                        : " + byteArrayToHexString(receiverReport, 20, 4),
                    "-- Last SR (LSR)                              : " + byteArrayToHexString(receiverReport, 24, 4),
                    "-- delay since last SR (DLSR)                 : " + byteArrayToHexString(receiverReport, 28, 4) }));
        }
    }

    /**
     * Reads the 16-bit sequence number from bytes 2 and 3 (0 to 65535) and decides which packets
     * processRtpData decodes next. previousSequenceNumber moves to the new value unless the step
     * is END_MISSED.
     */
    private void checkForReorderingOfRtpPackets(byte[] data) throws TalraTorException {
        byte[] sequence = new byte[] { 0, 0, data[2], data[3] };
        currentSequenceNumber = Basic.byteArrayToInt4(sequence);

        // With the same-sequence fix on, a repeat of the previous number empties the list, so
        // nothing is decoded for that packet.
        if (doSameSequenceNumberFix && previousSequenceNumber == currentSequenceNumber) {
            if (doLogOutput) {
                logger.warn("Same sequence number (previous/current): " + previousSequenceNumber + " / " + currentSequenceNumber + " for " + this);
            }

            // removing this packet
            processSequenceBufferList.clear();
            return;
        }

        // Jumps are only logged here, and nothing is dropped. The first packet and a wrap after
        // 65535 are not logged.
        if (doLogOutput && previousSequenceNumber + 1 != currentSequenceNumber && previousSequenceNumber != Integer.MIN_VALUE
                && previousSequenceNumber != MAX_RTP_SEQUENCE_NUMBER) {
            logger.warn("Jump in sequence number (previous/current): " + previousSequenceNumber + " / " + currentSequenceNumber + " for " + this);
        }

        RtpPacket rtpPacket = new RtpPacket(data);
        if (doBufferForSequenceNumberJumps) {
            // The buffer listing is logged only when more than one packet is waiting.
            if (doLogOutput && udpSequenceReorderBuffer.size() > 1) {
                List<String> output = new LinkedList<>();
                output.add("Current buffer (Size: " + udpSequenceReorderBuffer.size() + "): " + this);
                output.add("Current sequence number: " + currentSequenceNumber);
                output.add("Previous sequence number: " + previousSequenceNumber);
                int i = 1;
                for (Integer key : udpSequenceReorderBuffer.keySet()) {
                    output.add("Buffer (" + i + ") - Key: " + key);
                    i++;
                }
                logger.warn(Basic.generateIndentedMultiLineLog(output.toArray(new String[output.size()])));
            }

            // The returned list may be empty. In that case this packet either waits in the buffer
            // or has been discarded.
            processSequenceBufferList = processSequenceBuffer(currentSequenceNumber, rtpPacket);
        } else {
            // Without buffering, the list holds exactly this packet, so decoding follows arrival
            // order.
            processSequenceBufferList.clear();
            processSequenceBufferList.add(rtpPacket);
        }

        if (!determineSequenceJump(previousSequenceNumber, currentSequenceNumber).equals(SequenceJump.END_MISSED)) {
            // if end is missed, the previous sequence number is kept so that the
            // buffer will be cleaned when the start is reached again.
            previousSequenceNumber = currentSequenceNumber;
        }
    }

    /**
     * Packets chosen for decoding by the last checkForReorderingOfRtpPackets call. The list is
     * replaced or cleared for every new packet.
     */
    private List<RtpPacket> processSequenceBufferList = new ArrayList<>();

    /**
     * Processes an H264 RTP packet and delivers completed NAL units.
     */
    private void processRtpDataH264(RtpPacket processPacket, int paddingLength) throws TalraTorException, IOException {

        // The first payload byte decides the handling. STAP-A packets are cut into their NAL
        // units, each delivered at once; FU-A fragments and single NAL units are collected in
        // completeFrame with start codes; other structures are dropped.
        byte[] processData = processPacket.getData();
        int processDataLength = processPacket.getLength();
        int processDataHeaderLength = processPacket.getHeaderLength();

        NALUnitPayloadStructureH264 nalUnitPayloadStructure = NALUnitPayloadStructureH264
                .getNALUnitPayloadStructure(processData[processDataHeaderLength]);

        switch (nalUnitPayloadStructure) {
            case STAP_A:
                // Payload without RTP header and padding, still starting with the one-byte STAP-A
                // header.
                completeFrameAsByteArray = new byte[processDataLength - processDataHeaderLength - paddingLength];
                System.arraycopy(processData, processDataHeaderLength, completeFrameAsByteArray, 0,
                        processDataLength - processDataHeaderLength - paddingLength);

                int lenOfAggUnit;
                long timestamp = calculateTimestampFromRTP(processPacket.getHeader(), Codec.H264.getType());
                // Starts at index 1 to skip that header. Each unit is a 2-byte size followed by
                // the NAL unit. Example: sizes 5 and 4 put units at 1 and 8, and the loop ends at
                // 14.
                for (int aggregationUnitStart = 2 - 1; aggregationUnitStart < completeFrameAsByteArray.length; aggregationUnitStart += lenOfAggUnit + 2) {
                    lenOfAggUnit = Basic.byteArrayToInt4(completeFrameAsByteArray, aggregationUnitStart, 2);
                    // Each unit gets START_SEQUENCE in front and is delivered with the timestamp
                    // of the whole packet, without touching completeFrame.
                    byte[] aggUnit = new byte[lenOfAggUnit + StreamingHelper.START_SEQUENCE.length];
                    System.arraycopy(StreamingHelper.START_SEQUENCE, 0, aggUnit, 0, StreamingHelper.START_SEQUENCE.length);
                    System.arraycopy(completeFrameAsByteArray, aggregationUnitStart + 2, aggUnit, StreamingHelper.START_SEQUENCE.length, lenOfAggUnit);
                    deliverH264Data(aggUnit, false, timestamp);
                }

                return;

            case FU_A:
                logger.debug("FOUND FU_A package (" + (processData.length - processDataHeaderLength) + " bytes)");
                // start indicator
                if ((processData[processDataHeaderLength + 1] & 0x80) == 0x80) {
                    // The byte after the FU indicator is the FU header. When its start bit is set,
                    // a start code and a rebuilt NAL header open the unit: F and NRI come from the
                    // indicator, and the type from the low five bits of the FU header.
                    byte newNALUnitOctet = (byte) (processData[processDataHeaderLength + 1] & 0x1F);
                    byte FandNRI = (byte) (processData[processDataHeaderLength] & 0xE0);
                    newNALUnitOctet |= FandNRI;

                    completeFrame.write(StreamingHelper.START_SEQUENCE);
                    completeFrame.write(newNALUnitOctet);
                }
                // Every fragment appends its data after the two bytes of indicator and header.
                completeFrame.write(processData, processDataHeaderLength + 2,
                        processDataLength - (processDataHeaderLength + 2) - paddingLength);
                break;

            case SINGLE_NAL_UNIT:
                // adding NALU start code
                completeFrame.write(StreamingHelper.START_SEQUENCE);
                // The whole NAL unit, header included, is appended after the start code.
                completeFrame.write(processData, processDataHeaderLength, processDataLength - processDataHeaderLength - paddingLength);
                // Each of these bit tests, and the 0x11 test below, sets isFrameCompleted on a
                // match. The collected data then goes out after this packet even when the frame
                // continues.
                if ((processData[processDataHeaderLength] & 0x6) == 0x6) {
                    logger.debug("FOUND SINGLE_NAL_UNIT (SEI) package (" + (processData.length - processDataHeaderLength) + " bytes)");
                    isFrameCompleted = true;
                } else if ((processData[processDataHeaderLength] & 0x7) == 0x7) {
                    logger.debug("FOUND SINGLE_NAL_UNIT (SPS) package (" + (processData.length - processDataHeaderLength) + " bytes)");
                    isFrameCompleted = true;
                } else if ((processData[processDataHeaderLength] & 0x8) == 0x8) {
                    logger.debug("FOUND SINGLE_NAL_UNIT (PPS) package (" + (processData.length - processDataHeaderLength) + " bytes)");
                    isFrameCompleted = true;
                } else {
                    logger.debug("FOUND SINGLE_NAL_UNIT package (" + (processData.length - processDataHeaderLength) + " bytes)");
                }
                if ((processData[processDataHeaderLength] & 0x11) == 0x11) {
                    isFrameCompleted = true;
                }

                break;

            // Unknown payload structures are dropped without touching completeFrame.
            default:
                logger.info("Received paket of length " + processDataLength + " has unknown/unsupported payload type \"" + nalUnitPayloadStructure
                        + "\"! Discarding it.");
                return;
        }

        // Delivery happens on the last packet of a frame, or earlier when a single NAL unit forced
        // it. completeFrame is then emptied for the next frame.
        if (!StreamingHelper.isFollowUp(processData) || isFrameCompleted) {
            // last packet of frame

            long timestamp = calculateTimestampFromRTP(processPacket.getHeader(), Codec.H264.getType());

            deliverH264Data(completeFrame.toByteArray(), false, timestamp);
            // Reset the ByteArrayOutputStream for the next multi-part frame
            completeFrame.reset();
            isFrameCompleted = false;
        }
    } // processRtpDataH264()

    /**
     * Processes an H265 RTP packet and delivers completed NAL units.
     */
    private void processRtpDataH265(RtpPacket processPacket, int paddingLength) throws TalraTorException, IOException {

        // Same scheme as the H.264 path, using HEVC structures. Aggregation packets are split and
        // delivered unit by unit, fragments are rebuilt, parameter sets force delivery, and other
        // single units are appended.
        byte[] new_nal_header = new byte[2];
        byte[] processData = processPacket.getData();
        int processDataLength = processPacket.getLength();
        int processDataHeaderLength = processPacket.getHeaderLength();

        NALUnitPayloadStructureH265 nalUnitPayloadStructure = NALUnitPayloadStructureH265
                .getNALUnitPayloadStructure(processData[processDataHeaderLength]);

        switch (nalUnitPayloadStructure) {
            // --------------------------------------------------------
            case AGGREGATED:
                // Copy of the payload, still starting with the two-byte HEVC payload header, which
                // the loop skips.
                completeFrameAsByteArray = new byte[processDataLength - processDataHeaderLength - paddingLength];
                System.arraycopy(processData, processDataHeaderLength, completeFrameAsByteArray, 0,
                        processDataLength - processDataHeaderLength - paddingLength);

                int lenOfAggUnit;
                long aggregatedTimestamp = calculateTimestampFromRTP(processPacket.getHeader(), Codec.H265.getType());
                // Each aggregated unit is a 2-byte size followed by the NAL unit, and is prefixed
                // with START_SEQUENCE_0001. Unlike the STAP-A case, this case breaks instead of
                // returning, so the end-of-frame check below still runs.
                for (int aggregationUnitStart = RTP_HEVC_PAYLOAD_HEADER_SIZE; aggregationUnitStart < completeFrameAsByteArray.length; aggregationUnitStart += lenOfAggUnit + 2) {
                    lenOfAggUnit = Basic.byteArrayToInt4(completeFrameAsByteArray, aggregationUnitStart, 2);
                    byte[] aggUnit = new byte[lenOfAggUnit + StreamingHelper.START_SEQUENCE_0001.length];
                    System.arraycopy(StreamingHelper.START_SEQUENCE_0001, 0, aggUnit, 0, StreamingHelper.START_SEQUENCE_0001.length);
                    System.arraycopy(completeFrameAsByteArray, aggregationUnitStart + 2, aggUnit, StreamingHelper.START_SEQUENCE_0001.length,
                            lenOfAggUnit);
                    deliverH265Data(aggUnit, false, aggregatedTimestamp);
                }

                break;

            // --------------------------------------------------------
            case PACI:
                /* TODO check payload structure */
                break;

            // --------------------------------------------------------
            case FU:
                // The FU header follows the two-byte payload header. Bit 0x80 marks the start of a
                // fragmented unit, 0x40 its end, and the low six bits hold the original NAL type.
                boolean first_fragment = (processData[processDataHeaderLength + 2] & 0x80) == 0x80 ? true : false;
                boolean last_fragment = (processData[processDataHeaderLength + 2] & 0x40) == 0x40 ? true : false;
                int fu_type = (int) processData[processDataHeaderLength + 2] & 0x3f;

                // Write the start sequence and new NAL unit header to completeFrame.
                new_nal_header[0] = (byte) ((processData[processDataHeaderLength] & 0x81) | (fu_type << 1));
                // The rebuilt header keeps the F bit and the top layer-id bit (mask 0x81) of the
                // payload header and puts the FU type into bits 1 to 6; type 19, for example, adds
                // 0x26. The second header byte is copied unchanged.
                new_nal_header[1] = processData[processDataHeaderLength + 1];

                // Only the first fragment writes the start code and the rebuilt header. Every
                // fragment appends its data after the three header bytes.
                if (first_fragment) {
                    completeFrame.write(StreamingHelper.START_SEQUENCE_0001);
                    completeFrame.write(new_nal_header);
                }

                int offset = processDataHeaderLength + RTP_HEVC_PAYLOAD_HEADER_SIZE + RTP_HEVC_FU_HEADER_SIZE;

                completeFrame.write(processData, offset, processDataLength - offset - paddingLength);
                break;

            // --------------------------------------------------------
            case VPS:
            // Parameter sets and SEI force delivery right after this packet, together with
            // anything collected before it.
            case SPS:
            case PPS:
            case SEI:
                // adding NALU start code
                completeFrame.write(StreamingHelper.START_SEQUENCE_0001);
                completeFrame.write(processData, processDataHeaderLength, processDataLength - processDataHeaderLength - paddingLength);
                isFrameCompleted = true;
                break;
            // --------------------------------------------------------
            // includes SINGLE_NAL_UNIT
            default:
                // Other types, single NAL units included, are appended and wait for the end of the
                // frame.
                completeFrame.write(StreamingHelper.START_SEQUENCE_0001);
                completeFrame.write(processData, processDataHeaderLength, processDataLength - processDataHeaderLength - paddingLength);
                break;
            // --------------------------------------------------------
        }
        if (!StreamingHelper.isFollowUp(processData) || isFrameCompleted) {
            // last packet of frame
            long timestamp = calculateTimestampFromRTP(processPacket.getHeader(), Codec.H265.getType());
            deliverH265Data(completeFrame.toByteArray(), false, timestamp);
            // Reset the ByteArrayOutputStream for the next multi-part frame
            completeFrame.reset();
            isFrameCompleted = false;
        }
    } // processRtpDataH265()

    /**
     * Returns the number after '=' in the last space-separated token that contains BUFFERSIZE. For
     * null, empty or unparsable text it returns the current cap. Example: 'LOGOUTPUT
     * BUFFERSIZE=50' gives 50, while 'BUFFERSIZE=abc' keeps the current value.
     */
    protected int parseBufferSizeExtension(String extension) {
        int result = MAX_BUFFER_SIZE;
        if (extension == null || extension.isEmpty()) {
            return result;
        }

        try {
            String[] split = extension.split(" ");
            for (String part : split) {
                if (part.contains("BUFFERSIZE")) {
                    String[] split2 = part.split("=");
                    result = Integer.parseInt(split2[1]);
                }
            }
        } catch (Exception e) {
            // keep the last valid buffer size
        }

        return result;
    }

    /**
     * Decides which buffered packets are ready. A NORMAL packet newer than the last released one
     * is buffered, and keys are then released lowest first as long as the next number is also
     * present; with 10, 11 and 13 buffered, 10 is released and 11 waits for 12. On END_REACHED
     * every buffered packet is released, the new one is kept for the next round, and
     * lastProcessedSequenceNumber drops to -1. END_MISSED packets and already released numbers are
     * discarded.
     */
    protected List<RtpPacket> processSequenceBuffer(int sequenceNumber, RtpPacket rtpPacket) {
        List<RtpPacket> result = new ArrayList<>();

        SequenceJump value = determineSequenceJump(previousSequenceNumber, sequenceNumber);
        if (value.equals(SequenceJump.NORMAL) && sequenceNumber > lastProcessedSequenceNumber) {
            udpSequenceReorderBuffer.put(sequenceNumber, rtpPacket);
        }

        Iterator<Integer> iterator = udpSequenceReorderBuffer.keySet().iterator();

        while (iterator.hasNext()) {
            Integer key = iterator.next();

            if (!udpSequenceReorderBuffer.containsKey(key + 1) && !value.equals(SequenceJump.END_REACHED)) {
                break;
            }

            lastProcessedSequenceNumber = key;
            result.add(udpSequenceReorderBuffer.get(key));
            iterator.remove();
        }
        if (value.equals(SequenceJump.END_REACHED)) {
            udpSequenceReorderBuffer.put(sequenceNumber, rtpPacket);
            lastProcessedSequenceNumber = -1;
        }

        return result;

    }

    /**
     * Compares two sequence numbers by their distance. With the 40000 gap: 65530 then 3 gives
     * END_REACHED, 5 then 65000 gives END_MISSED, and 100 then 120, or an unset previous number,
     * gives NORMAL.
     */
    protected SequenceJump determineSequenceJump(int previous, int current) {
        int distance = Math.abs(previous - current);
        if ((previous != Integer.MIN_VALUE) && distance > MAX_SEQUENCE_GAP && current < previous) {
            return SequenceJump.END_REACHED;
        }
        if ((previous != Integer.MIN_VALUE) && distance > MAX_SEQUENCE_GAP && current > previous) {
            return SequenceJump.END_MISSED;
        }
        return SequenceJump.NORMAL;
    }

    /**
     * Callbacks from the timestamp calculator. This class takes no action on server or camera time
     * jumps or on drift corrections.
     */
    @Override
    public void serverTimeJumped(long jump) {

    }

    @Override
    public void cameraTimeJumped(long jump) {

    }

    @Override
    public void hugeCumulatedDriftCorrectedByJump(long jump) {

    }

    /**
     * Stores the DESCRIBE response. From the next packet on, its codec can steer codec selection,
     * and the codec helpers read it.
     */
    @Override
    public void sendDescribeResponse(RTSPResponse response) {
        this.describeResponse = response;
    }

    /**
     * Adds device, video source, profile and host to the superclass text when a video service
     * exists. A null anywhere in that chain yields the fixed text instead.
     */
    @Override
    public String toString() {
        try {
            if (this.videoSrv != null) {
                return super.toString() + " Device: " + this.videoSrv.getDevice().getDeviceEntity().getEntityName() + ", Videosource: "
                        + this.videoSrv.getEntityName() + ", Profile: " + listener.getVideoProfileName() + ", Host/IP: " + networkParameter.getHost();
            } else {
                return super.toString();
            }
        } catch (NullPointerException ex) {
            return "Video source is null";
        }
    }

    /**
     * Empty hooks for the steps after DESCRIBE, SETUP and PLAY.
     */
    public void executeOperationAfterDescribe() throws TalraTorException {
    }

    public void executeOperationAfterSetup() throws TalraTorException {
    }

    public void executeOperationAfterPlay() throws TalraTorException {
    }

    protected void setEdgeStorageParameter(EdgeStorageParameter edgeStorageParameter) {
        this.edgeStorageParameter = edgeStorageParameter;
    }

    /**
     * Audio channel of the same RTSP session. It answers RTCP sender reports with its own receiver
     * report, records the sequence number of each RTP packet and wraps the payload as an audio
     * frame using the outer client's codec.
     */
    public class AudioSourceClient implements RtspAudioSourceClient {

        /**
         * 32-byte receiver report for audio, laid out like the video one. Data from sender reports
         * and RTP packets overwrites parts of it in place.
         */
        protected byte[] receiverReportAudio = new byte[32];

        /**
         * Receives network errors. When it is null, a network error shuts down the whole outer
         * client.
         */
        private RTSPHandlerIntf listener = null;

        public AudioSourceClient(RTSPHandlerIntf listener) {
            this.listener = listener;
            // The same fixed report header bytes as the video receiver report set up in init.
            this.receiverReportAudio[0] = -127;
            this.receiverReportAudio[1] = -55;
            this.receiverReportAudio[2] = 0;
            this.receiverReportAudio[3] = 7;
        }

        @Override
        public void processData(byte[] data) {
            try {
                // The payload start is computed before the packet type is known. For an RTCP
                // packet the value is simply not used.
                int extensionHeaderLength = 0;
                // 4 bytes per CSRC (count in the low 4 bits of byte 0) follow the 12-byte header.
                final int csrcLength = 4 * (data[0] & 0x0F);
                // Check for X Bit
                if ((data[0] & 0x10) == 0x10) {
                    // Same header-length rule as for video: extension words times 4, plus 4. The
                    // audio payload starts at 12 + csrcLength + extensionHeaderLength.
                    extensionHeaderLength = Basic.byteArrayToInt4(new byte[] { data[14 + csrcLength], data[15 + csrcLength] });
                    extensionHeaderLength *= 4;
                    extensionHeaderLength += 4;
                }
                // Version 2 (top bits 10) and 0xC8 is an RTCP sender report (type 200), with or
                // without report blocks. That is answered with the audio receiver report. Anything
                // else is taken as RTP.
                if (data.length >= 2 && (data[0] & ~63) == -128 && data[1] == -56) {
                    // The sender SSRC and the middle NTP bits go into the same fields as in
                    // generateRTCPReceiverReport, and the report is sent at once.
                    System.arraycopy(data, 4, this.receiverReportAudio, 8, 4);
                    System.arraycopy(data, 10, this.receiverReportAudio, 24, 4);
                    if (rtspHandler != null) {
                        rtspHandler.sendReceiverReportAudio(this.receiverReportAudio);
                    }
                } else {
                    // The RTP sequence number goes into the low half of the extended highest
                    // sequence number, and the report is only stored.
                    System.arraycopy(data, 2, this.receiverReportAudio, 18, 2);
                    if (rtspHandler != null) {
                        rtspHandler.storeReceiverReportAudio(this.receiverReportAudio);
                    }
                    // The bitrate code is audioBitrate / 8000 when it divides evenly (64000 gives
                    // 8) and 0 otherwise. The payload after header, CSRCs and extension becomes a
                    // frame of media type 16, stamped with server time.
                    MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec,
                            (audioBitrate % 8000 == 0) ? (int) (byte) (audioBitrate / 8000) : 0, Arrays.copyOfRange(data, 12 + csrcLength + extensionHeaderLength,
                                    data.length));
                    deliverFrameCreateServerTimestamp(16, mediaFrame);
                }
            } catch (Throwable t) {
                // Any failure, such as a packet too short for its header, drops only this packet.
                logger.error("Ignoring packet due to unexpected error: " + t.getMessage());
            }
        }

        // a template only
        @Override
        public int init() {
            return 0;
        }

        @Override
        public void onNetworkError(int error) {
            if (listener != null) {
                listener.onNetworkError(error);
            } else {
                logger.error("Exception while reading Audio packets for " + this + ". Shutting down... ");
                StreamingVideoSourceClientRTSP.this.shutdown();
            }
        }

        @Override
        public void shutdown() {
            // After this, network errors no longer reach a listener and take the outer shutdown
            // path instead.
            this.listener = null;
            this.receiverReportAudio = null;
        }

        /**
         * The RTSP status, DESCRIBE and SSRC callbacks do nothing in the audio client.
         */
        @Override
        public void sendStatusService(int errorCode) {
        }

        @Override
        public void sendDescribeResponse(RTSPResponse response) {
        }

        @Override
        public void setSSRCfromRTSP(String ssrc) {
        }
    }

    /**
     * Null until init enables audio, and null again after shutdown.
     */
    public RtspAudioSourceClient getAudioSourceClient() {
        return audioSourceClient;
    }

    // LocalStorage

    private long videoPlaybackEndTime = -1;
    /**
     * Raised by deliverLocalStorageFrame when a frame falls outside the playback window. It is
     * volatile so that another thread polling isStopPlaybackStream sees the change.
     */
    private volatile boolean stopPlaybackStream = false;
    /**
     * Start of the last archived video frame, or Long.MAX_VALUE until one has been written.
     */
    private long timeStampLastFrame = Long.MAX_VALUE;
    private long timeStampFirstFrame = -1;
    /**
     * Until this is set, frames inside the playback window are queued in videoQueue rather than
     * written.
     */
    private volatile boolean localStorageReady = false;
    /**
     * Frames received before local storage was ready, in arrival order.
     */
    private final LinkedList<ContentFrame> videoQueue = new LinkedList<>();
    /**
     * Last timestamp given to a renumbered frame. Early frames are numbered one millisecond apart,
     * starting after the playback start.
     */
    private long timeStampForEarlyFrames;
    /**
     * Time of the last once-per-second frame sent in deliverFrame.
     */
    private long time = Long.MIN_VALUE;
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");

    public long getTimeStampFirstFrame() {
        return timeStampFirstFrame;
    }

    public void setTimeStampFirstFrame(long timeStampFirstFrame) {
        this.timeStampFirstFrame = timeStampFirstFrame;
    }

    public long getTimeStampLastFrame() {
        return timeStampLastFrame;
    }

    public boolean isStopPlaybackStream() {
        return stopPlaybackStream;
    }

    public void setStopPlaybackStream(boolean stopPlaybackStream) {
        this.stopPlaybackStream = stopPlaybackStream;
    }

    /**
     * While this keeps its default of -1, any frame with a positive timestamp stops playback, so
     * it has to be set before local storage frames arrive.
     */
    public void setVideoPlaybackEndTime(long videoPlaybackEndTime) {
        this.videoPlaybackEndTime = videoPlaybackEndTime;
    }

    /**
     * Setting it to true makes the next incoming frame flush the queue. Nothing is flushed until a
     * frame arrives.
     */
    public void setLocalStorageReady(boolean localStorageReady) {
        this.localStorageReady = localStorageReady;
    }

    protected boolean isLocalStorageReady() {
        return localStorageReady;
    }

    /**
     * Filters and orders frames from edge storage playback. A frame after the end time, or more
     * than 3000 ms before the start, raises the stop flag and is not written. Otherwise the frame
     * is queued until storage is ready; after that, queued frames are renumbered and written ahead
     * of it.
     */
    private void deliverLocalStorageFrame(int mediaType, MediaFrame mediaFrame, long timeStamp) {

        ContentFrame cf = createContentFrame(mediaType, mediaFrame.getData(), timeStamp);

        if (cf.getStartTimestamp() > videoPlaybackEndTime) {
            logger.info("Playback from local storage will be stopped. Frame timestamp: " + sdf.format(new Date(cf.getStartTimestamp()))
                    + ", latest frame should be: " + sdf.format(new Date(videoPlaybackEndTime)));
            setStopPlaybackStream(true);
        } else if (cf.getStartTimestamp() < (videoPlaybackStartingTime - 3000)) {
            logger.info("Frame timestamp was not valid. Timestamp of frame: " + sdf.format(new Date(cf.getStartTimestamp()))
                    + " video should start at: " + sdf.format(new Date(videoPlaybackStartingTime)));
            setStopPlaybackStream(true);
        } else {
            if (!localStorageReady) {
                // Every early frame resets the counter to the playback start, so renumbering
                // always begins there.
                timeStampForEarlyFrames = videoPlaybackStartingTime;
                videoQueue.add(cf);
            } else {
                // Queued frames get consecutive timestamps after the start, each with equal start
                // and end. Example: a start of 10000 and three queued frames give 10001, 10002 and
                // 10003; a current frame stamped 10002 then becomes 10004.
                while (!videoQueue.isEmpty()) {
                    ContentFrame contentFrame = videoQueue.removeFirst();
                    contentFrame.setStartTimestamp(++timeStampForEarlyFrames);
                    contentFrame.setEndTimestamp(timeStampForEarlyFrames);
                    // The first frame written, whether queued or not, sets the first-frame
                    // timestamp exactly once.
                    if (firstDeliver) {
                        setTimeStampFirstFrame(timeStampForEarlyFrames);
                        firstDeliver = false;
                    }
                    deliverLocalStorageFrames(contentFrame);
                }
                if (cf.getStartTimestamp() < timeStampForEarlyFrames) {
                    cf.setStartTimestamp(++timeStampForEarlyFrames);
                    cf.setEndTimestamp(timeStampForEarlyFrames);
                }
                if (firstDeliver) {
                    setTimeStampFirstFrame(cf.getStartTimestamp());
                    firstDeliver = false;
                }
                deliverLocalStorageFrames(cf);
            }
        }

    }

    /**
     * Writes one frame to the archive and records the start of the last video frame. A full video
     * frame, or a frame that is neither full nor packed, counts directly; a packed frame counts
     * through its last contained full video frame, if any.
     */
    private void deliverLocalStorageFrames(ContentFrame contentFrame) {
        getLocalStorageWriter().deliverFrameToArchive(contentFrame, true);
        if (contentFrame.isFullVideoFrame()) {
            timeStampLastFrame = contentFrame.getStartTimestamp();
        } else {
            if (contentFrame.isPacked()) {
                List<ContentFrame> contentFrames = contentFrame.getUnpackedContentFrames();
                for (ContentFrame cf : contentFrames) {
                    if (cf.isFullVideoFrame()) {
                        timeStampLastFrame = cf.getStartTimestamp();
                    }
                }
            } else {
                timeStampLastFrame = contentFrame.getStartTimestamp();
            }
        }
    }

    /**
     * Returns the live writer, or creates one while holding the lock. It returns null when the
     * core or this client is shutting down. A failed creation shuts down the half-built writer and
     * throws a RuntimeException.
     */
    protected DatabaseWriter getLocalStorageWriter() {
        synchronized (LOCAL_STORAGE_WRITER_SEMAPHORE) {
            if (localStorageWriter != null && !localStorageWriter.isShutdown()) {
                return localStorageWriter;
            } else if (core != null && (core.isShutdown())) {
                logger.warn(core + " is already shutting down!");
                return null;
            } else if (isShutdown("de.talrator.v5.re.cm.device.shared.VideoSourceClient")) {
                logger.warn(this + " is already shutting down!");
                return null;
            }
            DatabaseWriter databaseWriter = null;
            try {
                MDBWriterFactory mdbWriterFactory = new MDBWriterFactoryImpl(false, core, getVideoSrv(), DatabaseWriterType.LOCAL_STORAGE);
                // The repository is built from the core configuration with a factory for local
                // storage writers, and it must be initialised before use.
                databaseWriter = new DatabaseWriterRepository(core.getConfigurationProvider(), mdbWriterFactory);
                databaseWriter.init();
                // Assigned only after init succeeds, so a failed attempt leaves the field as it
                // was.
                localStorageWriter = databaseWriter;
            } catch (Exception e) {
                if (databaseWriter != null) {
                    databaseWriter.shutdown();
                }
                logger.error("Connecting MultimediaDatabase failed with error [" + errorCode + "] ");
                throw new RuntimeException("Initializing [LocalStorageDatabaseWriter] failed with error [" + errorCode + "] ");
            }
        }
        // Reached only after a new writer has been created; reusing the existing writer returns
        // earlier.
        logger.info("... " + localStorageWriter + " for " + this + " created ");
        return localStorageWriter;
    }

    private DatabaseWriter localStorageWriter = null;
    /**
     * Lock that guards the lazy creation of localStorageWriter.
     */
    private final Object LOCAL_STORAGE_WRITER_SEMAPHORE = new Object();
}

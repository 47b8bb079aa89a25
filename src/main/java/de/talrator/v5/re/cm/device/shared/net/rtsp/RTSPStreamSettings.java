package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.DatagramSocket;
import java.net.MalformedURLException;
import java.net.URL;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * This class represents a RTSP Stream connection. It is used for setting up an RTSP connection and adding all
 * needed parameters.
 */
public class RTSPStreamSettings implements RTSPConstantsIntf {

    /**
     * Audio starts off and video on. Every init overload overwrites the audio flag from its
     * argument, while the video flag changes only through setIsVideoEnabled.
     */
    private boolean isAudioEnabled = false;
    private boolean isVideoEnabled = true;

    private int timeOut;
    private int errorCode;
    /**
     * Default UDP buffer of 2048 bytes, kept until setUdpBuffer stores another value.
     */
    private int udpBuffer = 2048;
    /**
     * Default of 9 tries. It stays in effect when a setCheckResolution or setCheckResolutionWidth
     * overload without a tries argument is used.
     */
    private int checkResolutionTries = 9;
    private int keepAliveInterval;
    private int keepAliveMethod;
    /**
     * Stays -1 until init or setRTSPPort stores a port. A later setRTSPPort overrides the value
     * given to init, and the reverse.
     */
    private int rtspPort = -1;
    /**
     * Stays -1 until setTcpChannel is called. No init overload touches it.
     */
    private int tcpChannel = -1;
    /**
     * Stays -1 until setMetadataTimeout is called.
     */
    private int metadataTimeout = -1;

    /**
     * Null until a setCheckResolution or setCheckResolutionWidth call. Both families write this
     * same array, so the last call decides the resolution for both checks.
     */
    private int[] resolution;

    /**
     * Waiting time in ms. Only the four-argument setCheckResolution overload sets it, so it stays
     * 0 otherwise.
     */
    private long waitingTime = 0;

    private boolean basicAuthenticationDisabled = false;
    private boolean considerAspectRatio = false;
    private boolean checkResolution;
    private boolean checkResolutionWidth;
    private boolean executeOperationAfterSetup = false;
    private boolean executeOperationAfterDescribe = false;
    private boolean executeOperationAfterPlay = false;
    private boolean printDebug;
    private boolean ignoreSSRC = false;
    private boolean startAllTrackIds = false;
    private boolean keepAliveForTimeouts = false;
    private boolean receiverReportsEnabled = true;
    private boolean useHTTPPersistentDuplexTunnel = false;
    private boolean useAuthenticationForHTTPTunnel = false;
    private boolean isFrameCropping;
    private boolean isMetadataEnabled;
    private boolean isBackChannelEnabled;
    private boolean isEdgeStoragePlayback;
    private boolean shutdownOnKeepAliveError = false;

    private String useRange;
    private String keepAliveUrl;
    private String frames;
    private String requireField;
    private String rtspUrl;
    private String userAgent;
    /**
     * Null until setHost is called. Nothing here derives it from the RTSP URL.
     */
    private String rtspHost = null;

    private TransmissionType transmissionID;
    private Codec codec;
    private Codec audioCodec;
    /**
     * Null until setPlaybackCodec is called, so getPlaybackCodec can return null.
     */
    private Codec playbackCodec = null;

    /**
     * Only set through setRTCPSocket. getSocket returns null before that, and this class never
     * opens or closes the socket.
     */
    private DatagramSocket socket;
    private NetworkParameter networkParameter;
    /**
     * Boxed so that "no scale" can be null, which is the default. Callers of getScale must handle
     * null before unboxing.
     */
    private Double scale = null;

    private RTSPHandlerIntf callback;
    private RTSPHandlerIntf audioHandlerCallback;
    private RTSPHandlerIntf metadataHandlerCallback;
    private RTSPHandlerIntf backChannelCallback;

    /**
     * Only assigned by init when the video callback is a StreamingVideoSourceClientRTSP. Otherwise
     * it stays null or keeps the value from an earlier init.
     */
    private StreamingVideoSourceClientRTSP streamingVideoSourceClientRtsp;

    /**
     * Method for finding out if the RTSPStreamSettings is set up for sending data as well.
     * @return Returns true when data should be send to the camera as well.
     */
    public boolean isIsBackChannelEnabled() {
        return isBackChannelEnabled;
    }

    /**
     * Returns the current RTSP Url.
     * @return Returns the current RTSP Url.
     */
    public String getRtspUrl() {
        return rtspUrl;
    }

    /**
     * Returns the Require field from the RTSPStreamSettings.
     * @return Returns the Require field from the RTSPStreamSettings.
     */
    public String getRequireField() {
        return requireField;
    }

    /**
     * Returns the timeout used in the RTSPStreamSettings.
     * @return Returns the timeout used in the RTSPStreamSettings.
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Returns only if the RTSPStreamSettings should ignore a synchronization source identifier.
     * @return Returns only if the RTSPStreamSettings should ignore a synchronization source identifier.
     */
    public boolean getIgnoreSSRC() {
        return ignoreSSRC;
    }

    /**
     * This method is for setting that the RTSPStreamSettings should ignore a synchronization source identifier.
     * @param ssrc If true the SSRC will be ignored otherwise not.
     */
    public void setIgnoreSSRC(boolean ssrc) {
        ignoreSSRC = ssrc;
    }

    /**
     * Returns the NetworkParameter this RTSPStreamSettings is currently using.
     * @return Returns the NetworkParameter this RTSPStreamSettings is currently using.
     */
    public NetworkParameter getNetworkParameter() {
        return networkParameter;
    }

    /**
     * Returns only if debugging is enabled for this RTSPStreamSettings.
     * @return Returns only if debugging is enabled for this RTSPStreamSettings.
     */
    public boolean isPrintDebug() {
        return printDebug;
    }

    /**
     * This method is for setting the DatagramSocket to be used in the RTSPStreamSettings.
     *
     * @param socket The New DatagramSocket to be used.
     */
    public void setRTCPSocket(DatagramSocket socket) {
        // The socket is kept by reference only. Ownership and closing stay with the caller.
        this.socket = socket;
    }

    /**
     * This method is for receiving the DatagramSocket used in the RTSPStreamSettings.
     *
     * @return Returns the Socket used by this RTSPStreamSettings.
     */
    public DatagramSocket getSocket() {
        return socket;
    }

    /**
     * Returns the keep alive method used by this RTSPStreamSettings.
     * @return Returns the keep alive method used by this RTSPStreamSettings.
     */
    public int getKeepAliveMethod() {
        return keepAliveMethod;
    }

    /**
     * Returns the keep alive URL used by this RTSPStreamSettings.
     * @return Returns the keep alive URL used by this RTSPStreamSettings.
     */
    public String getKeepAliveUrl() {
        return keepAliveUrl;
    }

    /**
     * Returns the RTSPHandlerIntf for this video stream.
     * @return Returns the RTSPHandlerIntf for this video stream.
     */
    public RTSPHandlerIntf getCallback() {
        return callback;
    }

    /**
     * Sets if back channel should be used (for audio transmission to an IP Camera).
     *
     * @param isEnabled Should activate the backchannel.
     */
    public void setEnableBackchannel(boolean isEnabled) {
        this.isBackChannelEnabled = isEnabled;
    }

    /**
     * Returns the RTSPHandlerIntf for this audio stream.
     * @return Returns the RTSPHandlerIntf for this audio stream.
     */
    RTSPHandlerIntf getAudioHandlerCallback() {
        return audioHandlerCallback;
    }

    /**
     * Returns the RTSPHandlerIntf for the back channel.
     * @return Returns the RTSPHandlerIntf for the back channel.
     */
    public RTSPHandlerIntf getBackChannelCallback() {
        return this.backChannelCallback;
    }

    /**
     * Returns the TransmissionType used by this RTSPStreamSettings.
     * @return Returns the TransmissionType used by this RTSPStreamSettings.
     */
    public TransmissionType getTransmissionID() {
        return transmissionID;
    }

    /**
     * This method activates / deactivates the video.
     *
     * @param isEnabled If true the video data WILL be handled otherwise the video data WON'T be handled.
     */
    public void setIsVideoEnabled(boolean isEnabled) {
        // Not touched by any init overload, so this setting survives re-initialisation.
        isVideoEnabled = isEnabled;
    }

    /**
     * Returns only if the video data WILL be handled.
     * @return Returns only if the video data WILL be handled.
     */
    public boolean isVideoEnabled() {
        return isVideoEnabled;
    }

    /**
     * Returns if audio data will be handled within the RTSPStreamSettings.
     * @return Returns if audio data will be handled within the RTSPStreamSettings.
     */
    public boolean isIsAudioEnabled() {
        return isAudioEnabled;
    }

    /**
     * This method sets the RTSPHandlerIntf
     *
     * @param handler The new RTSPHandlerIntf
     */
    public void setAudioHandlerCallback(RTSPHandlerIntf handler) {
        this.audioHandlerCallback = handler;
    }

    /**
     * Set the callback instance for handling sending audio data. This should only be set, if Backchannel is
     * enabled.
     *
     * @param handler The callback instance.
     */
    public void setBackChannelCallback(RTSPHandlerIntf handler) {
        // Nothing here ties this handler to isBackChannelEnabled. The flag has to be set
        // separately through setEnableBackchannel.
        this.backChannelCallback = handler;
    }

    /**
     * This method is setting a callback class with RTSPHandlerIntf to the
     * RTSPStreamSettings.
     *
     * @param callback The RTSPHandlerIntf to be used.
     */
    public void setCallback(RTSPHandlerIntf callback) {
        this.callback = callback;
    }

    /**
     * This method is to enable or disable resolution checking and set up the
     * used resolution.
     *
     * @param press The boolean value to enable ( true ) or disable ( false ).
     * @param size  The resolution integer array used for checking the resolution.
     */
    public void setCheckResolution(boolean press, int[] size) {
        // Passes ratio=false, so this overload also clears an aspect-ratio flag set by an earlier
        // three-argument call.
        setCheckResolution(press, size, false);
    }

    /**
     * This method is to enable or disable resolution checking and set up the
     * used resolution.
     *
     * @param press The boolean value to enable ( true ) or disable ( false ).
     * @param size  The resolution integer array used for checking the resolution.
     * @param ratio If true the aspect ratio of the given resolution is considered.
     */
    public void setCheckResolution(boolean press, int[] size, boolean ratio) {
        // Copies the array so later changes by the caller cannot alter the stored resolution. A
        // null size throws NullPointerException before any field is changed.
        resolution = new int[size.length];
        System.arraycopy(size, 0, resolution, 0, size.length);
        this.checkResolution = press;
        this.considerAspectRatio = ratio;
    }

    /**
     * This method is to enable or disable resolution checking and set up the
     * used resolution.
     *
     * @param press The boolean value to enable ( true ) or disable ( false ).
     * @param size  The resolution integer array used for checking the resolution.
     * @param tries The number of times the check should be performed.
     */
    public void setCheckResolution(boolean press, int[] size, int tries) {
        // Leaves considerAspectRatio and waitingTime as they were. Only the array, the flag and
        // the try count are replaced.
        resolution = new int[size.length];
        System.arraycopy(size, 0, resolution, 0, size.length);
        this.checkResolution = press;
        this.checkResolutionTries = tries;
    }

    /**
     * This method is to enable or disable resolution checking and set up the
     * used resolution.
     *
     * @param press The boolean value to enable ( true ) or disable ( false ).
     * @param size  The resolution integer array used for checking the resolution.
     * @param tries The number of times the check should be performed.
     * @param wait  The time to wait between the try iterations in ms.
     */
    public void setCheckResolution(boolean press, int[] size, int tries, long wait) {
        // Sets all of array, flag, try count and wait time. considerAspectRatio is left unchanged.
        resolution = new int[size.length];
        System.arraycopy(size, 0, resolution, 0, size.length);
        this.checkResolution = press;
        this.checkResolutionTries = tries;
        this.waitingTime = wait;
    }

    /**
     * This method is for enabling or disabling resolution width checking and setting the
     * used resolution width.
     *
     * @param press Set to true for the checking to be enabled.
     * @param size  The resolution width integer array used for checking the resolution width.
     */
    public void setCheckResolutionWidth(boolean press, int[] size) {
        // Overwrites the same array used by setCheckResolution. The checkResolution flag itself is
        // not changed, only checkResolutionWidth.
        resolution = new int[size.length];
        System.arraycopy(size, 0, resolution, 0, size.length);
        this.checkResolutionWidth = press;
    }

    /**
     * This method is for enabling or disabling resolution width checking and setting the
     * used resolution width.
     *
     * @param press Set to true for the checking to be enabled.
     * @param size  The resolution integer width array used for checking the resolution width.
     * @param tries The number of times the check will be performed.
     */
    public void setCheckResolutionWidth(boolean press, int[] size, int tries) {
        // Same copy as in setCheckResolution. The tries value replaces the shared try count used
        // by both checks.
        resolution = new int[size.length];
        System.arraycopy(size, 0, resolution, 0, size.length);
        this.checkResolutionWidth = press;
        this.checkResolutionTries = tries;
    }

    /**
     * This method is used for receiving the Resolution
     *
     * @return A copy of the resolution integer array
     */
    public int[] getResolution() {
        // Always returns a fresh copy, and an empty array rather than null when no resolution was
        // set. Callers can modify the result freely.
        int[] resolutionTemp;

        if (resolution != null) {
            resolutionTemp = new int[resolution.length];
            System.arraycopy(resolution, 0, resolutionTemp, 0, resolution.length);
        } else {
            resolutionTemp = new int[0];
        }

        return resolutionTemp;
    }

    /**
     * This method is for receiving if resolution checking is enabled.
     *
     * @return Returns if resolution checking is enabled.
     */
    public boolean isCheckResolution() {
        return checkResolution;
    }

    /**
     * This method is for receiving if resolution width checking is enabled.
     *
     * @return Returns if resolution width checking is enabled.
     */
    public boolean isCheckResolutionWidth() {
        return checkResolutionWidth;
    }

    /**
     * This method is used for receiving the amount of resolution checking tries.
     *
     * @return Returns the amount of resolution checking tries.
     */
    public int getCheckResolutionTries() {
        return checkResolutionTries;
    }

    /**
     * Returns only if aspect ratio checking is enabled.
     *
     * @return Returns only if aspect ratio checking is enabled.
     */
    public boolean isConsiderAspectRatio() {
        return considerAspectRatio;
    }

    /**
     * This method is to set the UDP buffer to be used by this RTSPStreamSettings.
     *
     * @param size The new size of the UDP buffer in bytes.
     */
    public void setUdpBuffer(int size) {
        // Stored as given with no range check. Zero or negative sizes are not rejected here.
        udpBuffer = size;
    }

    /**
     * This method is for receiving the size of the UDP buffer used by this RTSPStreamSettings.
     *
     * @return Returns the size of the UDP buffer used by this RTSPStreamSettings
     */
    public int getUdpBuffer() {
        return udpBuffer;
    }

    /**
     * This method returns the value of range field
     *
     * @return The value of range field
     */
    public final String getRange() {
        return useRange;
    }

    /**
     * This method sets the range field to a custom <br>
     * value. Example, NPT=10-50
     *
     * @param customRange The new field value
     */
    public final void setRange(String customRange) {
        // Stored verbatim, e.g. "NPT=10-50". Null is allowed and is also the default.
        useRange = customRange;
    }

    /**
     * This method is for receiving the used Scale of this RTSPStreamSettings.
     * @return Returns the used Scale of this RTSPStreamSettings.
     */
    public final Double getScale() {
        return scale;
    }

    /**
     * This method is for changing the Scale of this RTSPStreamSettings.
     * @param scale The new Scale for this RTSPStreamSettings.
     */
    public final void setScale(Double scale) {
        // Null is accepted and is the default value.
        this.scale = scale;
    }

    /**
     * This method is checking if sending receiver reports is enabled.
     * @return Returns if sending receiver reports is enabled.
     */
    boolean receiverReportsEnabled() {
        return receiverReportsEnabled;
    }

    /**
     * This method is for enabling or disabling if receiver reports should be send to the RTSP server.
     * @param enabled Set false to disable the sending of receiver reports.
     */
    public void setReceiverReportsEnabled(boolean enabled) {
        this.receiverReportsEnabled = enabled;
    }

    /**
     * This method is checking if frame cropping is enabled.
     * @return Returns if frame cropping is enabled.
     */
    public boolean isFrameCropping() {
        return isFrameCropping;
    }

    /**
     * This method is for enabling or disabling frame cropping.
     * @param isFrameCropping If true frame cropping is enabled otherwise not.
     */
    public void setIsFrameCropping(boolean isFrameCropping) {
        this.isFrameCropping = isFrameCropping;
    }

    /**
     * This method is for receiving the used metadata handler.
     * @return Returns the used metadata handler.
     */
    public RTSPHandlerIntf getMetadataHandlerCallback() {
        return this.metadataHandlerCallback;
    }

    /**
     * This method is checking if metadata is enabled.
     * @return Returns if metadata has been enabled.
     */
    public boolean isMetadataEnabled() {
        return this.isMetadataEnabled;
    }

    /**
     * This method is for setting the keep alive interval.
     * This represents the interval in which the keep alive will be handled.
     * @param keepAliveInterval The keep alive interval
     */
    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    /**
     * This method is for receiving the keep alive interval.
     * This just represents the value for the keepAliveInterval attribute.
     * @return Returns the current keep alive interval.
     */
    int getKeepAliveInterval() {
        // Package-private, for use by the handlers in this package.
        return this.keepAliveInterval;
    }

    /**
     * This method is for changing the used Codec for this RTSPStreamSettings.
     * @param codec The Codec to use.
     */
    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    /**
     * This method is for receiving the currently used Codec for this RTSPStreamSettings.
     * @return Returns the currently used Codec for this RTSPStreamSettings.
     */
    Codec getCodec() {
        // Package-private. Returns null until setCodec is called.
        return codec;
    }

    /**
     * This method is for changing the used AudioCodec for this RTSPStreamSettings.
     * @param codec The Codec to use.
     */
    public void setAudioCodec(Codec codec) {
        audioCodec = codec;
    }

    /**
     * This method is for receiving the currently used AudioCodec for this RTSPStreamSettings.
     * @return Returns the currently used AudioCodec for this RTSPStreamSettings.
     */
    Codec getAudioCodec() {
        return audioCodec;
    }

    /**
     * This method is for receiving the user agent used for this RTSPStreamSettings.
     * @return Returns the user agent used for this RTSPStreamSettings.
     */
    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * This method is for changing the user agent used for this RTSPStreamSettings.
     * @param userAgent The user agent to use.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * This method is for enabling Metadata by setting the given RTSPHandlerIntf
     * as attribute.
     * @param handler The MetadataHandler to use.
     */
    public void enableMetadata(RTSPHandlerIntf handler) {
        // There is no method to turn metadata off again. The flag becomes true even when the
        // handler passed in is null.
        metadataHandlerCallback = handler;
        isMetadataEnabled = true;
    }

    /**
     * This method is for setting the keep alive method for this RTSPStreamSettings.
     * @param value The keep alive method to be used.
     */
    void setKeepAliveMethod(int value) {
        // Package-private. It replaces the value stored by init.
        this.keepAliveMethod = value;
    }

    /**
     * This method is for setting a new RTSP Port.
     * @param rtspPort The new RTSP Port to use.
     */
    public void setRTSPPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    /**
     * This method is for receiving the currently used RTSP Port.
     * @return Returns the currently used RTSP Port.
     */
    public int getRTSPPort() {
        return this.rtspPort;
    }

    /**
     * This method is for setting the Content Base for this RTSPStreamSettings.
     * @param contentBase The Content Base for this RTSPStreamSettings.
     */
    void setRTSPUrl(String contentBase) {
        // Replaces only the stream URL. The keep-alive URL copied from it during init keeps its
        // old value.
        this.rtspUrl = contentBase;
    }

    /**
     * This method is for receiving the current TCP channel this RTSPStreamSettings is using.
     * @return Returns the current TCP channel this RTSPStreamSettings is using.
     */
    public int getTCPChannel() {
        return this.tcpChannel;
    }

    /**
     * Allows the setting up the TCP channel the client wants to request from the server.
     *
     * @param channel The TCP channel to use.
     */
    public void setTcpChannel(int channel) {
        tcpChannel = channel;
    }

    /**
     * This method is for setting the timeout for the metadata handling.
     * @param timeout The timeout for the Metadata handling.
     */
    public void setMetadataTimeout(int timeout) {
        this.metadataTimeout = timeout;
    }

    /**
     * This method is for receiving the Metadata timeout being used for this RTSPStreamSettings.
     * @return Returns the Metadata timeout being used for this RTSPStreamSettings.
     */
    public int getMetadataTimeout() {
        return this.metadataTimeout;
    }

    /**
     * This method is for receiving the RTSP host, the RTSPStreamSettings is using.
     * @return Returns the RTSP host, this RTSPStreamSettings is using.
     */
    public String getRtspHost() {
        return this.rtspHost;
    }

    /**
     * This method is for setting the RTSP host used by this RTSPStreamSettings.
     * @param mseIP The RTSP host to use.
     */
    public void setHost(String mseIP) {
        rtspHost = mseIP;
    }

    /**
     * This method is for receiving the StreamingVideoSourceClientRTSP given as callback.
     * @return Returns the StreamingVideoSourceClientRTSP given as callback.
     */
    public StreamingVideoSourceClientRTSP getStreamingVideoSourceClientRtsp() {
        return streamingVideoSourceClientRtsp;
    }

    /**
     * Only if the operation should be executed after the describe command.
     * @return Returns only if the operation should be executed after the describe command.
     */
    public boolean haveToExecuteOperationAfterDescribe() {
        return this.executeOperationAfterDescribe;
    }

    /**
     * Only if the operation should be executed after the setup command.
     * @return Returns only if the operation should be executed after the setup command.
     */
    public boolean haveToExecuteOperationAfterSetup() {
        return this.executeOperationAfterSetup;
    }

    /**
     * Only if the operation should be executed after the play command.
     * @return Returns only if the operation should be executed after the play command.
     */
    public boolean haveToExecuteOperationAfterPlay() {
        return this.executeOperationAfterPlay;
    }

    /**
     * Returns the current value of the startAllTrackIds attribute.
     * If this is set to true, the RTSPStreamSettings can handle all trackIds and will create separate video stream
     * for them. If this is set to false only the first trackId will be handled.
     * @return Returns the current value of the startAllTrackIds attribute.
     */
    public final boolean isStartAllTrackIds() {
        return this.startAllTrackIds;
    }

    /**
     * Set if the RTSPStreamSettings should handle all TrackIds. Only the first TrackId will be handled
     * if this is set to false.
     * Default is false.
     *
     * @param value The new value for startAllTrackIds.
     */
    public final void setStartAllTrackIds(boolean value) {
        this.startAllTrackIds = value;
    }

    /**
     * Returns the current waiting time for this RTSPStreamSettings.
     * @return Returns the current waiting time for this RTSPStreamSettings.
     */
    public long getWaitingTime() {
        return this.waitingTime;
    }

    /**
     * Returns only if Keep alive for timeout is enabled.
     * If this is enabled, Keep alive will be handle in the TCP case even if the connection has timeout.
     * @return Returns only if Keep alive for timeout is enabled.
     */
    boolean getKeepAliveForTimeouts() {
        return this.keepAliveForTimeouts;
    }

    /**
     * Set this to true, if Keep Alive should be handled in the TCP case even if the connection has timeout.
     * @param enabled If true Keep Alive will be handled even if a in the TCP case, even if the connection has timeout.
     */
    public void setKeepAliveForTimeouts(boolean enabled) {
        this.keepAliveForTimeouts = enabled;
    }

    /**
     * A persistent HTTP tunnel has one socket for incoming data and another one for outgoing communication.
     * @return Returns only if this RTSP stream is using a persistent HTTP tunnel.
     */
    public boolean useHTTPPersistentDuplexTunnel() {
        return this.useHTTPPersistentDuplexTunnel;
    }

    /**
     * The configuration for the connection decides either only for the incoming socket of the persistent HTTP tunnel
     * or for both sockets ( incoming and outgoing ) authentication should be used.
     * @return Returns only if authentication should be used for HTTP tunnels.
     */
    public boolean useAuthenticationForHTTPTunnel() {
        return this.useAuthenticationForHTTPTunnel;
    }

    /**
     * Returns only if basic authentication is disabled.
     * @return Returns only if basic authentication is disabled.
     */
    public boolean isBasicAuthenticationDisabled() {
        return this.basicAuthenticationDisabled;
    }

    /**
     * Disable basic authentication for this RTSPStreamSettings.
     */
    public void disableBasicAuthentication() {
        // One-way switch. No method in this class enables basic authentication again.
        this.basicAuthenticationDisabled = true;
    }

    /**
     * Method for initializing the {@code StreamingVideoSource}.
     *
     * @param callback            The callback used to handle data in VideoInputStream.
     * @param networkParameter    The NetworkParameter used for configuring the video source.
     * @param rtspPort            RTSP port to use (can be specified in rtspURL as well)
     * @param rtspUrl             URL string of the rtsp input source.
     * @param isDebuggingEnabled  If DebuggingEnabled is enabled for the VideoInputStream.
     * @param streamingTransmissionType Indicates which transmission protocol shall be used.
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, NetworkParameter networkParameter, int rtspPort, String rtspUrl,
            boolean isDebuggingEnabled, TransmissionType streamingTransmissionType) {

        // networkParameter is dereferenced here to read the timeout. A null value throws
        // NullPointerException instead of producing the -21601 returned by the final overload.
        return init(callback, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled, streamingTransmissionType,
                networkParameter.getSoTimeout());
    }

    /**
     * Method for initializing the {@code StreamingVideoSource}.
     *
     * @param callback            The callback used to handle data in VideoInputStream.
     * @param networkParameter    The NetworkParameter used for configuring the video source.
     * @param rtspPort            RTSP port to use (can be specified in rtspURL as well)
     * @param rtspUrl             URL string of the rtsp input source.
     * @param isDebuggingEnabled  If DebuggingEnabled is enabled for the VideoInputStream.
     * @param streamingTransmissionType Indicates which transmission protocol shall be used.
     * @param timeOut             The timeout after trying to connect
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, NetworkParameter networkParameter, int rtspPort, String rtspUrl,
            boolean isDebuggingEnabled, TransmissionType streamingTransmissionType, int timeOut) {

        // No audio callback in this overload, so audioHandlerCallback becomes null.
        return init(callback, null, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled,
                streamingTransmissionType, timeOut);

    }

    /**
     * Method for initializing the {@code StreamingVideoSource}.
     *
     * @param callback            The callback used to handle data in VideoInputStream.
     * @param audioCallback       The callback used to handle audio data
     * @param networkParameter    The NetworkParameter used for configuring the video source.
     * @param rtspPort            RTSP port to use (can be specified in rtspURL as well)
     * @param rtspUrl             URL string of the rtsp input source.
     * @param isDebuggingEnabled  If DebuggingEnabled is enabled for the VideoInputStream.
     * @param streamingTransmissionType           Indicates which transmission protocol shall be used.
     * @param timeOut             The timeout after trying to connect
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioCallback,
            NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean isDebuggingEnabled,
            TransmissionType streamingTransmissionType, int timeOut) {

        // Audio handling is off unless an overload with an isAudioEnabled argument is used.
        final boolean isAudioEnabled = false;

        return init(callback, audioCallback, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled,
                streamingTransmissionType, timeOut, isAudioEnabled);
    }

    /**
     * Method for initializing the {@code StreamingVideoSource}.
     *
     * @param callback                  The callback used to handle data in VideoInputStream.
     * @param audioCallback             The callback used to handle audio data.
     * @param networkParameter          The NetworkParameter used for configuring the video source.
     * @param rtspPort                  RTSP port to use (can be specified in rtspURL as well).
     * @param rtspUrl                   URL string of the rtsp input source.
     * @param isDebuggingEnabled        If DebuggingEnabled is enabled for the VideoInputStream.
     * @param streamingTransmissionType Indicates which transmission protocol shall be used.
     * @param timeOut                   The timeout after trying to connect.
     * @param isAudioEnabled            If audio is enabled for the VideoInputStream.
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioCallback,
            NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean isDebuggingEnabled,
            TransmissionType streamingTransmissionType, int timeOut, boolean isAudioEnabled) {

        // Default keep-alive method passed on when the caller gives none.
        final int keepAliveMethod = 5;

        return init(callback, audioCallback, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled,
                streamingTransmissionType, timeOut, isAudioEnabled, keepAliveMethod);
    }

    /**
     * Method for initializing the VideoInputStream.
     *
     * @param callback           The callback used to handle data in VideoInputStream.
     * @param audioCallback      The callback used to handle audio data
     * @param networkParameter   The NetworkParameter used for configuring the video source.
     * @param rtspPort           RTSP port to use (can be specified in rtspURL as well)
     * @param rtspUrl            URL string of the rtsp input source.
     * @param isDebuggingEnabled If DebuggingEnabled is enabled for the VideoInputStream.
     * @param streamingTransmissionType          Indicates which transmission protocol shall be used.
     * @param timeOut            The timeout after trying to connect
     * @param isAudioEnabled     If audio is enabled for the VideoInputStream.
     * @param keepAliveMethod    Method used for Keep Alive.
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioCallback,
            NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean isDebuggingEnabled,
            TransmissionType streamingTransmissionType, int timeOut, boolean isAudioEnabled,
            int keepAliveMethod) {

        // Without an explicit keep-alive URL, keep-alive requests go to the stream URL itself.
        final String keepAliveUrl = rtspUrl;

        return init(callback, audioCallback, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled,
                streamingTransmissionType, timeOut, isAudioEnabled, keepAliveMethod, keepAliveUrl);
    }

    /**
     * Method for initializing the VideoInputStream.
     *
     * @param callback            The callback used to handle data in VideoInputStream.
     * @param audioCallback       The callback used to handle audio data
     * @param networkParameter    The NetworkParameter used for configuring the video source.
     * @param rtspPort            RTSP port to use (can be specified in rtspURL as well)
     * @param rtspUrl             URL string of the rtsp input source.
     * @param isDebuggingEnabled  If DebuggingEnabled is enabled for the VideoInputStream.
     * @param streamingTransmissionType Indicates which transmission protocol shall be used.
     * @param timeOut             The timeout after trying to connect
     * @param isAudioEnabled      If audio is enabled for the VideoInputStream.
     * @param keepAliveMethod     Method used for Keep Alive.
     * @param keepAliveUrl        The Url which should be requested for Keep Alive.
     * @param useHTTPTunnel       true for negotiating the HTTP tunneling, otherwise set to false.
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioCallback,
            NetworkParameter networkParameter, int rtspPort,
            String rtspUrl, boolean isDebuggingEnabled, TransmissionType streamingTransmissionType,
            int timeOut, boolean isAudioEnabled, int keepAliveMethod,
            String keepAliveUrl, Boolean useHTTPTunnel) {

        // The Boolean is unboxed into a primitive field, so a null argument throws
        // NullPointerException. The flag is set before delegating, so it stays set even if the
        // final init returns -21601.
        useHTTPPersistentDuplexTunnel = useHTTPTunnel;

        return init(callback, audioCallback, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled,
                streamingTransmissionType, timeOut, isAudioEnabled, keepAliveMethod, keepAliveUrl);
    }

    /**
     * This Method initialize the RTSPStreamSettings.
     *
     * @param callback {@link RTSPHandlerIntf} instance to handle data in RTSPStreamSettings
     * @param audioCallback {@link RTSPHandlerIntf} instance to handle audio data.
     * @param networkParameter The {@link NetworkParameter} used for configuring the video source.
     * @param rtspPort RTSP port to use (can be specified in rtspURL as well)
     * @param rtspUrl URL string of the rtsp input source.
     * @param isDebuggingEnabled If DebuggingEnabled is enabled the RTSPStreamSettings
     * @param streamingTransmissionType         Indicates which transmission protocol shall be used.
     * @param timeOut             The timeout after trying to connect
     * @param isAudioEnabled If audio is enabled the RTSPStreamSettings.
     * @param keepAliveMethod Method used for Keep Alive.
     * @param keepAliveUrl The Url which should be requested for Keep Alive.
     * @param useHTTPTunnel Decide whether to negotiate HTTP tunneling if possible
     * @param authenticateConnection Decide whether authentication should be used for the HTTP tunnel.
     * @return Returns 0 if all went fine. Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioCallback,
            NetworkParameter networkParameter, int rtspPort,
            String rtspUrl, boolean isDebuggingEnabled, TransmissionType streamingTransmissionType,
            int timeOut, boolean isAudioEnabled, int keepAliveMethod,
            String keepAliveUrl, Boolean useHTTPTunnel, Boolean authenticateConnection) {

        // Unboxed like useHTTPTunnel, so null throws NullPointerException. It is stored before
        // delegating and remains even when initialisation fails.
        useAuthenticationForHTTPTunnel = authenticateConnection;

        // Delegates to the tunnel overload, which sets useHTTPPersistentDuplexTunnel before the
        // common init.
        return init(callback, audioCallback, networkParameter, rtspPort, rtspUrl, isDebuggingEnabled,
                streamingTransmissionType, timeOut, isAudioEnabled, keepAliveMethod, keepAliveUrl, useHTTPTunnel);
    }

    /**
     * This Method initialize the RTSPStreamSettings.
     *
     * @param callback The RTSPHandlerIntf to use for handling the data sent by the media server.
     * @param audioCallback The {@link RTSPHandlerIntf} to use for handling the audio data sent by the media server.
     * @param networkParameter The {@link NetworkParameter} the RTSPStreamSettings should use for networking.
     * @param rtspPort The RTSP port that should be used.
     * @param rtspUrl The url of the RTSP stream.
     * @param isDebuggingEnabled Whether the debugging should be enabled or not.
     * @param streamingTransmissionType RTSP specific transport IDs.
     * @param timeOut Timeout for network connections in ms.
     * @param isAudioEnabled Whether the RTSP stream should handle audio data or not.
     * @param keepAliveMethod RTSP command that will be used for keep alive.
     * @param keepAliveUrl The URL that will be used for keep alive.
     * @return Returns 0 if all went fine, Something different if something went wrong.
     */
    public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioCallback,
            NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean isDebuggingEnabled,
            TransmissionType streamingTransmissionType, int timeOut, boolean isAudioEnabled, int keepAliveMethod,
            String keepAliveUrl) {

        final StreamingVideoSourceClientRTSP streamingVideoSourceClientRTSP;
        // Returns -21601 without changing any field when a required argument is null.
        // audioCallback and keepAliveUrl may be null.
        if (callback == null || networkParameter == null || rtspUrl == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // The URL is published to the client before any field here is assigned. If the callback
        // has another type, streamingVideoSourceClientRtsp keeps its previous value.
        if (callback instanceof StreamingVideoSourceClientRTSP) {
            streamingVideoSourceClientRTSP = (StreamingVideoSourceClientRTSP) callback;
            streamingVideoSourceClientRTSP.publishRTSPUrl(rtspUrl);
            streamingVideoSourceClientRtsp = streamingVideoSourceClientRTSP;

        }

        // Every call overwrites all of these fields. Other settings, such as the tunnel flags, the
        // TCP channel and the resolution check, are left as they were.
        this.callback = callback;
        this.audioHandlerCallback = audioCallback;
        this.isAudioEnabled = isAudioEnabled;
        this.networkParameter = networkParameter;
        this.rtspUrl = rtspUrl;
        this.timeOut = timeOut;
        this.printDebug = isDebuggingEnabled;
        this.transmissionID = streamingTransmissionType;
        this.keepAliveMethod = keepAliveMethod;
        this.keepAliveUrl = keepAliveUrl;
        this.rtspPort = rtspPort;

        // 0 is the only success code. The only failure code produced here is -21601.
        return 0;
    }

    /**
     * This method provides the capability to add a behaviour to additional RTSP operations.
     *
     * @param executeOperationAfterDescribe Only if the operation should be executed after the describe command.
     * @param executeOperationAfterSetup Only if the operation should be executed after the setup command.
     * @param executeOperationAfterPlay Only if the operation should be executed after the play command.
     */
    public void arrangeFurtherOperations(boolean executeOperationAfterDescribe,
            boolean executeOperationAfterSetup, boolean executeOperationAfterPlay) {

        // All three flags are replaced on every call, so passing false clears a flag set earlier.
        this.executeOperationAfterDescribe = executeOperationAfterDescribe;
        this.executeOperationAfterSetup = executeOperationAfterSetup;
        this.executeOperationAfterPlay = executeOperationAfterPlay;
    }

    /**
     * This method will be called to receive the {@link RTSPHandlerSuper} for inputStream.
     *
     * @return Returns the {@link RTSPHandlerSuper} for inputStream.
     * @throws TalraTorException thrown if {@link RTSPHandlerSuper} could not be initialized correctly.
     */
    public RTSPHandlerSuper getRTSPHandler() throws TalraTorException {
        final RTSPHandlerSuper rtspHandler;

        // A null or any other transmission type falls through to the plain UDP handler.
        if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
            rtspHandler = new RTSPHandlerHTTP();
        } else if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP) {
            rtspHandler = new RTSPHandlerTCP();
        } else if (transmissionID == TransmissionType.RTP_OVER_UDP_MULTICAST) {
            rtspHandler = new RTSPHandlerUDPMulticast();
        } else {
            rtspHandler = new RTSPHandlerUDP();
        }
        // A new handler is created and initialised with this object on every call. errorCode keeps
        // the latest result, even when it leads to the exception below.
        errorCode = rtspHandler.init(this);

        if (errorCode != 0) {
            // The handler's nonzero code is carried in the exception so callers can tell failures
            // apart.
            throw new TalraTorException(errorCode, "Could not initialize RTSP Handling");
        }

        return rtspHandler;
    }

    /**
     * This method is for changing the frames to use.
     * @param all The frames to use.
     */
    public void setFrames(String all) {
        frames = all;
    }

    /**
     * This method is for receiving the currently used frames.
     * @return The currently used frames.
     */
    public String getFrames() {
        return frames;
    }

    /**
     * This method is for returning the codec used for playback.
     *
     * @return the playbackCodec
     */
    public Codec getPlaybackCodec() {
        return playbackCodec;
    }

    /**
     * This method is for setting the codec used for video stream playback handling.
     *
     * @param playbackCodec the playbackCodec to set
     */
    public void setPlaybackCodec(Codec playbackCodec) {
        this.playbackCodec = playbackCodec;
    }

    /**
     * This method is for setting the TransmissionType used for this RTSPStreamSettings.
     * @param use The TransmissionType to use
     */
    public void setTransmissionID(TransmissionType use) {
        this.transmissionID = use;
    }

    /**
     * This method is for setting the Require field for this RTSPStreamSettings.
     * @param require The Require field to use.
     */
    public void setRequireField(String require) {
        this.requireField = require;
    }

    /**
     * Only if this stream is used for edge storage playback.
     * @return Only if this stream is used for edge storage playback.
     */
    public boolean isEdgeStoragePlayback() {
        return isEdgeStoragePlayback;
    }

    /**
     * This method is setting the provided value to true if this stream will be used against edge storage for playback.
     * Default is false.
     *
     * @param isPlayback If the stream will be used against edge storage for playback.
     */
    public void setIsEdgeStoragePlayback(boolean isPlayback) {
        this.isEdgeStoragePlayback = isPlayback;
    }

    /**
     * This method will set the handling if a keep alive error occurs.
     * If true, it will shutdown the occurred receiver thread as a side effect.
     *
     * @param shutdownThread Provided value.
     */
    public void setShutdownOnKeepAliveError(boolean shutdownThread) {
        this.shutdownOnKeepAliveError = shutdownThread;
    }

    /**
     * Only if on a keep alive error the receiver thread should be shut down.
     * @return Only if on a keep alive error the receiver thread should be shut down.
     */
    boolean isShutdownOnKeepAliveError() {
        return this.shutdownOnKeepAliveError;
    }

    /**
     * This method uses the passed url to parse the port number from it and returns this port number.
     *
     * @param rtspUrl URL to parse the port number from.
     * @return Port number that is parsed from the url.
     * @throws MalformedURLException should be thrown if the passed url cannot be parsed.
     */
    public int getRtspPortFromUrl(String rtspUrl) throws MalformedURLException {
        rtspUrl = rtspUrl.replace("rtsp://", "http://");
        final URL url = new URL(rtspUrl);
        return url.getPort();
    }
}

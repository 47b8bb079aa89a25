/*
 * Holds the settings for one RTSP session and builds the transport-specific handler from them.
 * Callers first use one of the chained init overloads. These need a callback, network parameters
 * and a URL, and they fill defaults for the rest. Optional setters add resolution checks,
 * keep-alive, codecs, metadata, SRTP key data and similar options. getRTSPHandler then picks a
 * handler class from the transmission type and passes this object to that handler's init.
 * Package-private getters can be read only from this package. Nothing here is synchronized.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.DatagramSocket;
import java.net.MalformedURLException;
import java.net.URI;

public class RTSPStreamSettings
	implements RTSPConstantsIntf
{
	public boolean isIsBackChannelEnabled() {
		return isBackChannelEnabled;
	}

	public String getRtspUrl() {
		return rtspUrl;
	}

	public String getRequireField() {
		return requireField;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public boolean getIgnoreSSRC() {
		return ignoreSSRC;
	}

	public void setIgnoreSSRC(boolean ignoreSSRC) {
		this.ignoreSSRC = ignoreSSRC;
	}

	public NetworkParameter getNetworkParameter() {
		return networkParameter;
	}

	public boolean isPrintDebug() {
		return printDebug;
	}

	public void setRTCPSocket(DatagramSocket socket) {
		this.socket = socket;
	}

	public DatagramSocket getSocket() {
		return socket;
	}

	public int getKeepAliveMethod() {
		return keepAliveMethod;
	}

	public String getKeepAliveUrl() {
		return keepAliveUrl;
	}

	public RTSPHandlerIntf getCallback() {
		return callback;
	}

	public void setEnableBackchannel(boolean isBackChannelEnabled) {
		this.isBackChannelEnabled = isBackChannelEnabled;
	}

	RTSPHandlerIntf getAudioHandlerCallback() {
		return audioHandlerCallback;
	}

	public RTSPHandlerIntf getBackChannelCallback() {
		return backChannelCallback;
	}

	public TransmissionType getTransmissionID() {
		return transmissionID;
	}

	public void setIsVideoEnabled(boolean isVideoEnabled) {
		this.isVideoEnabled = isVideoEnabled;
	}

	public boolean isVideoEnabled() {
		return isVideoEnabled;
	}

	public boolean isIsAudioEnabled() {
		return isAudioEnabled;
	}

	public void setAudioHandlerCallback(RTSPHandlerIntf audioHandlerCallback) {
		this.audioHandlerCallback = audioHandlerCallback;
	}

	public void setBackChannelCallback(RTSPHandlerIntf backChannelCallback) {
		this.backChannelCallback = backChannelCallback;
	}

	public void setCallback(RTSPHandlerIntf callback) {
		this.callback = callback;
	}

	/**
	 * Delegates with considerAspectRatio set to false, so calling this overload clears an
	 * aspect-ratio flag set by an earlier call.
	 */
	public void setCheckResolution(boolean checkResolution, int[] resolution) {
		setCheckResolution(checkResolution, resolution, false);
	}

	public void setCheckResolution(boolean checkResolution, int[] resolution, boolean considerAspectRatio) {
		// Copies the caller's array, so later changes to it do not alter the stored target. A null
		// array throws NullPointerException on resolution.length. The try count and waiting time
		// keep their earlier values.
		this.resolution = new int[resolution.length];
		System.arraycopy(resolution, 0, this.resolution, 0, resolution.length);
		this.checkResolution = checkResolution;
		this.considerAspectRatio = considerAspectRatio;
	}

	public void setCheckResolution(boolean checkResolution, int[] resolution, int tries) {
		// Replaces the try count but leaves considerAspectRatio and waitingTime as earlier calls
		// left them. Without any overload that takes tries, the count stays at its default of 9.
		this.resolution = new int[resolution.length];
		System.arraycopy(resolution, 0, this.resolution, 0, resolution.length);
		this.checkResolution = checkResolution;
		checkResolutionTries = tries;
	}
	
	/**
	 * Use this method if a resolution should be checked with an amount of tries
	 * and a waiting time between tries( in millisec )
	 * @param checkResolution
	 * @param resolution
	 * @param tries
	 */
	public void setCheckResolution(boolean checkResolution, int[] resolution, int tries, long waitingTime) {
		// Unlike the shorter overloads, this one also replaces waitingTime, which otherwise stays
		// 0.
		this.resolution = new int[resolution.length];
		System.arraycopy(resolution, 0, this.resolution, 0, resolution.length);
		this.checkResolution = checkResolution;
		checkResolutionTries = tries;
		this.waitingTime = waitingTime;
	}
	
	/**
	 * Checks only the given width of a resolution and ingnores the height.
	 * 
	 * @param checkResolutionWidth true = only width will be checked, 
	 *                             false = width and height
	 * @param resolution 
	 */
	public void setCheckResolutionWidth(boolean checkResolutionWidth, int[] resolution) {
		// Sets only the width flag and the target resolution. checkResolution itself is not
		// touched, so it keeps whatever an earlier call gave it.
		this.resolution = new int[resolution.length];
		System.arraycopy(resolution, 0, this.resolution, 0, resolution.length);
		this.checkResolutionWidth = checkResolutionWidth;
	}
	
	/**
	 * Checks only the given width of a resolution and ingnores the height.
	 * 
	 * @param checkResolutionWidth true = only width will be checked, 
	 *                             false = width and height
	 * @param resolution 
	 * @param tries how often the check should be performed.
	 */
	public void setCheckResolutionWidth(boolean checkResolutionWidth, int[] resolution, int tries) {
		// Same as the two-argument form, except that the try count also replaces its default of 9.
		this.resolution = new int[resolution.length];
		System.arraycopy(resolution, 0, this.resolution, 0, resolution.length);
		this.checkResolutionWidth = checkResolutionWidth;
		this.checkResolutionTries = tries;
	}

	public int[] getResolution() {
		// Hands out a fresh copy, so callers cannot change the stored target. When no resolution
		// was ever set, it returns an empty array rather than null.
		int[] res = null;
		if (resolution != null) {
			res = new int[resolution.length];
			System.arraycopy(resolution, 0, res, 0, resolution.length);
		} else {
			res = new int[0];
		}
		return res;
	}

	public boolean isCheckResolution() {
		return checkResolution;
	}
	
	public boolean isCheckResolutionWidth() {
		return checkResolutionWidth;
	}

	public int getCheckResolutionTries() {
		return checkResolutionTries;
	}

	public boolean isConsiderAspectRatio() {
		return considerAspectRatio;
	}

	public void setUdpBuffer(int udpBuffer) {
		this.udpBuffer = udpBuffer;
	}

	public int getUdpBuffer() {
		return udpBuffer;
	}

	public final String getRange() {
		return useRange;
	}

	public final void setRange(final String range) {
		this.useRange = range;
	}

	public final Double getScale() {
		return scale;
	}

	public final void setScale(final Double scale) {
		this.scale = scale;
	}
	
	boolean receiverReportsEnabled() {
		return this.receiverReportsEnabled;
	}

	public void setReceiverReportsEnabled(boolean receiverReportsEnabled) {
		this.receiverReportsEnabled = receiverReportsEnabled;
	}

	public boolean isFrameCropping() {
		return isFrameCropping;
	}

	public void setIsFrameCropping(boolean isFrameCropping) {
		this.isFrameCropping = isFrameCropping;
	}

	public RTSPHandlerIntf getMetadataHandlerCallback() {
		return metadataHandlerCallback;
	}

	public boolean isMetadataEnabled() {
		return isMetadataEnabled;
	}

	public void setKeepAliveInterval(int keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}
	
	/**
	 * Stays 0 unless setKeepAliveInterval is called. Being package-private, it is visible only to
	 * this package.
	 */
	int getKeepAliveInterval() {
		return keepAliveInterval;
	}
	
	public void setCodec(Codec codec) {
		this.codec = codec;
	}
	
	Codec getCodec() {
		return codec;
	}
	
	public void setAudioCodec(Codec audioCodec)
	{
		this.audioCodec = audioCodec;
	}
	
	Codec getAudioCodec()
	{
		return this.audioCodec;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Stores the handler and turns the metadata flag on in one step. Nothing in this class turns
	 * the flag off again.
	 */
	public void enableMetadata(RTSPHandlerIntf metadataHandler) {
		this.metadataHandlerCallback = metadataHandler;
		isMetadataEnabled = true;
	}

	void setKeepAliveMethod(int keepAliveMethod) {
		this.keepAliveMethod = keepAliveMethod;
	}

	public void setRTSPPort(int rtspPort) {
		this.rtspPort = rtspPort;
	}

	public int getRTSPPort() {
		return rtspPort;
	}

	/**
	 * Replaces the URL that init stored. Being package-private, only code in this package can call
	 * it.
	 */
	void setRTSPUrl(String contentBase) {
		this.rtspUrl = contentBase;
	}

	public int getTCPChannel()
	{
		return tcpChannel;
	}

	public void setTcpChannel(int tcpChannel) 
	{
		this.tcpChannel=tcpChannel;
	}

	public void setMetadataTimeout(int metadataTimeout) {
		this.metadataTimeout = metadataTimeout;
	}

	public int getMetadataTimeout() {
		return this.metadataTimeout;
	}

	public String getRtspHost() {
		return this.rtspHost;
	}

	public void setHost(String host) {
		this.rtspHost = host;
	}

	public StreamingVideoSourceClientRTSP getStreamingVideoSourceClientRtsp() {
		return streamingVideoSourceClientRtsp;
	}

	/**
	 * -1 stands for a port that has not been set. init overwrites it with the caller's value, even
	 * after setRTSPPort.
	 */
	private int rtspPort = -1;
	/**
	 * -1 until setTcpChannel supplies a channel number.
	 */
	private int tcpChannel = -1; 
	/**
	 * Try count for resolution checks, used until an overload that takes tries replaces it.
	 */
	private int checkResolutionTries = 9;
	private boolean checkResolution;
	private boolean checkResolutionWidth;
	/**
	 * Receives the result of the most recent handler init in getRTSPHandler.
	 */
	private int errorCode;
	/**
	 * -1 until setMetadataTimeout is called.
	 */
	private int metadataTimeout = -1;
	private String rtspHost = null;

	private StreamingVideoSourceClientRTSP streamingVideoSourceClientRtsp;
	/**
	 * The three flags are written together only by arrangeFurtherOperations and read through the
	 * haveToExecuteOperationAfter getters.
	 */
	private boolean executeOperationAfterDescribe=false;
	private boolean executeOperationAfterSetup=false;
	private boolean executeOperationAfterPlay=false;
	
	/**
	 * If set to 'true', starting of all given track ids by using the setup command, otherwise start 
	 * only the first track id..
	 */
	private boolean startAllTrackIds = false;
	/**
	 * Pause between resolution check tries, in milliseconds. Only the four-argument
	 * setCheckResolution changes it from 0.
	 */
	private long waitingTime=0;

	private boolean keepAliveForTimeouts=false;

	private boolean ignoreSSRC = false;

	/**
	 * Written only by the twelve- and thirteen-argument init overloads.
	 */
	private boolean useHTTPPersistentDuplexTunnel = false;

	private Double scale = null;
    /**
     * One-way flag: disableBasicAuthentication sets it, and nothing here clears it.
     */
    private boolean basicAuthenticationDisabled = false;
    /**
     * Written only by the thirteen-argument init overload.
     */
    private boolean useAuthenticationForHTTPTunnel = false;

    public boolean haveToExecuteOperationAfterDescribe() {
		return executeOperationAfterDescribe;
	}
	public boolean haveToExecuteOperationAfterSetup() {
		return executeOperationAfterSetup;
	}
	public boolean haveToExecuteOperationAfterPlay() {
		return executeOperationAfterPlay;
	}

	public final boolean isStartAllTrackIds() {
		return startAllTrackIds;
	}

	public final void setStartAllTrackIds(final boolean startAllTrackIds) {
		this.startAllTrackIds = startAllTrackIds;
	}

	public long getWaitingTime() {
		return waitingTime;
	}
	
	boolean getKeepAliveForTimeouts()
	{
		return keepAliveForTimeouts;
	}

	public void setKeepAliveForTimeouts(boolean keepAliveForTimeouts)
	{
		this.keepAliveForTimeouts=keepAliveForTimeouts;
	}

	public boolean useHTTPPersistentDuplexTunnel() {
		return useHTTPPersistentDuplexTunnel;
	}

	public boolean useAuthenticationForHTTPTunnel() {
		return useAuthenticationForHTTPTunnel;
	}
	
	public boolean isBasicAuthenticationDisabled() {
		return basicAuthenticationDisabled;
	}
	
	public void disableBasicAuthentication() {
		this.basicAuthenticationDisabled = true;
	}

	/**
	 * 
	 * @param callback           the Callback that handles incoming Video or Metadata
	 * @param networkParameter   Network Parameter like receiver Buffer
	 * @param rtspPort           the port of the RTSP Communication
	 * @param rtspUrl            the url of the rtsp stream
	 * @param printDebug         debug log enable
	 * @param transmissionID     the transmission type: UDP, TCP or Multicast
	 */
	public int init(RTSPHandlerIntf callback, NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID)
	{
		// Reads the RTSP timeout from networkParameter.getSoTimeout(). networkParameter must
		// therefore be non-null here, because this call runs before the null check in the full
		// init.
		return init(callback, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout());
	}

	public int init(RTSPHandlerIntf callback, NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, int rtspTimeout)
	{
		// Passes null as the audio callback.
		return init(callback, null, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, rtspTimeout);
	}

	public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioHandlerCallback, NetworkParameter networkParameter, 
						   int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, int rtspTimeout)
	{
		// Audio defaults to disabled.
		return init(callback, audioHandlerCallback, networkParameter, rtspPort, rtspUrl,
						   printDebug, transmissionID, rtspTimeout, false);
	}

	public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioHandlerCallback, NetworkParameter networkParameter,
			int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, int timeOut,
			boolean isAudioEnabled )
	{
		// Passes 5 as the keep-alive method.
		return init(callback, audioHandlerCallback, networkParameter, rtspPort, rtspUrl, printDebug,
				transmissionID, timeOut, isAudioEnabled, 5 );
	}

	public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioHandlerCallback, NetworkParameter networkParameter, 
			int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, int timeOut,
			boolean isAudioEnabled, int keepAliveMethod )
	{
		// Uses the stream URL itself as the keep-alive URL.
		return init(callback, audioHandlerCallback, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, 
				timeOut, isAudioEnabled, keepAliveMethod, rtspUrl);
	}

	public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioHandlerCallback, 
			NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, 
			int timeOut, boolean isAudioEnabled, int keepAliveMethod, String keepAliveUrl, Boolean useHTTPPersistentDuplexTunnel)
	{
		// Unboxing the Boolean makes a null argument throw NullPointerException. The flag is
		// stored before the full init runs, so it stays set even if that init returns -21601.
		this.useHTTPPersistentDuplexTunnel = useHTTPPersistentDuplexTunnel;
		return init(callback, audioHandlerCallback, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, timeOut, isAudioEnabled, keepAliveMethod, keepAliveUrl);
	}
	
	public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioHandlerCallback, 
			NetworkParameter networkParameter, int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, 
			int timeOut, boolean isAudioEnabled, int keepAliveMethod, String keepAliveUrl, Boolean useHTTPPersistentDuplexTunnel, Boolean useAuthenticationForHTTPTunnel)
	{
		// Same rules as the twelve-argument overload: null throws on unboxing, and the flag stays
		// set even if the chained init fails. The chain then continues through the twelve-argument
		// overload.
		this.useAuthenticationForHTTPTunnel = useAuthenticationForHTTPTunnel;
		return init(callback, audioHandlerCallback, networkParameter, rtspPort, rtspUrl, printDebug, transmissionID, timeOut, isAudioEnabled, keepAliveMethod, keepAliveUrl, useHTTPPersistentDuplexTunnel);
	}
	
	/**
	 * 
	 * @param callback
	 * @param audioHandlerCallback
	 * @param networkParameter
	 * @param rtspPort
	 * @param rtspUrl
	 * @param printDebug
	 * @param transmissionID
	 * @param rtspTimeout
	 * @param isAudioEnabled
	 * @param keepAliveMethod - method type for the keepalive command
	 * @param keepAliveUrl- this url will be used for sending the keepalive command
	 * @return 0 on success, -21601 if callback, network parameter or url is missing
	 */
	public int init(RTSPHandlerIntf callback, RTSPHandlerIntf audioHandlerCallback, NetworkParameter networkParameter, 
			int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, int rtspTimeout, boolean isAudioEnabled,
			int keepAliveMethod, String keepAliveUrl)
	{
		// The check runs before any field is written, so a rejected call leaves all earlier
		// settings in place.
		if (callback == null || networkParameter == null || rtspUrl == null)
		{
			return -21601;
		}

		// When the callback is the RTSP video source client, the URL is published to it and the
		// client is kept for getStreamingVideoSourceClientRtsp. For any other callback, that field
		// keeps its previous value.
		if (callback instanceof StreamingVideoSourceClientRTSP) {
			StreamingVideoSourceClientRTSP streamingVideoSourceClientRTSP = (StreamingVideoSourceClientRTSP) callback;
			streamingVideoSourceClientRTSP.publishRTSPUrl(rtspUrl);
			this.streamingVideoSourceClientRtsp = streamingVideoSourceClientRTSP;
		}
		
		// Overwrites every connection setting, including a port set earlier through setRTSPPort.
		// Fields set only by setters, such as codecs, resolution checks or the tunnel flags, are
		// left alone.
		this.callback = callback;
		this.audioHandlerCallback = audioHandlerCallback;
		this.isAudioEnabled = isAudioEnabled;
		this.networkParameter = networkParameter;
		this.rtspUrl = rtspUrl;
		this.timeOut = rtspTimeout;
		this.printDebug = printDebug;
		this.transmissionID = transmissionID;
		this.keepAliveMethod = keepAliveMethod;
		this.keepAliveUrl = keepAliveUrl;
		this.rtspPort = rtspPort;

		return 0;
	}

	/**
	 * Method for prepare the rtsp handling.
	 * ATTENTION: All operations that are handled after describe are
	 * mandatory
	 * excecuteOperationAfterDescribe - e.g. for replaying, because
	 * replaying needs information from describe response.
	 * excecuteOperationAfterSetup - e.g. starting video, because
	 * video tag is set in setup response.
	 * @param executeOperationAfterDescribe
	 * @param executeOperationAfterSetup
	 * @param executeOperationAfterPlay
	 */
	public void arrangeFurtherOperations(boolean executeOperationAfterDescribe, boolean executeOperationAfterSetup, boolean executeOperationAfterPlay){
		// Each call replaces all three flags, so passing false clears a flag set by an earlier
		// call.
		this.executeOperationAfterDescribe=executeOperationAfterDescribe;
		this.executeOperationAfterSetup=executeOperationAfterSetup;
		this.executeOperationAfterPlay = executeOperationAfterPlay;
	}
	
	private RTSPHandlerIntf callback;
	private RTSPHandlerIntf audioHandlerCallback;
	private RTSPHandlerIntf backChannelCallback;
	private boolean isBackChannelEnabled;
	private int keepAliveInterval;
	private NetworkParameter networkParameter;
	private int timeOut;
	private boolean printDebug;
	private TransmissionType transmissionID;
	private int keepAliveMethod;
	private String keepAliveUrl;
	/**
	 * Video defaults to enabled and audio to disabled. init overwrites the audio flag.
	 */
	private boolean isVideoEnabled    = true;
	private boolean isAudioEnabled    = false;
	/**
	 * Default UDP buffer size until setUdpBuffer changes it.
	 */
	private int udpBuffer             = 2048;
	private DatagramSocket socket;
	private String useRange;
	/**
	 * Receiver reports are on unless setReceiverReportsEnabled turns them off.
	 */
	private boolean receiverReportsEnabled = true;
	private boolean isFrameCropping;
	private RTSPHandlerIntf metadataHandlerCallback;
	private boolean isMetadataEnabled;

	private Codec codec;
	private Codec audioCodec;
	private String userAgent;
	private String rtspUrl;
	private boolean considerAspectRatio = false;
	private String frames;
	private Codec playbackCodec         = null;
    private String requireField;
	private boolean isEdgeStoragePlayback;
	private boolean shutdownOnKeepAliveError = false;

	private int[] resolution;
	private boolean useSdpData;
	private Mikey mikey;
	private boolean isClientProvidingSrtpMasterKey;

	public RTSPHandlerSuper getRTSPHandler() throws TalraTorException
	{
		RTSPHandlerSuper handler;

		// Switching on a null enum would throw NullPointerException, so this check sends a missing
		// type to the UDP handler. Any type not named in the switch falls back to UDP as well.
		if (null == transmissionID)
		{
			handler = new RTSPHandlerUDP();
		}
		else
		{
			switch (transmissionID)
			{
				case RTP_OVER_RTSP_OVER_HTTP_UNICAST:
					handler = new RTSPHandlerHTTP();
					break;

				case RTP_OVER_RTSP_OVER_TCP:
					handler = new RTSPHandlerTCP();
					break;

				case RTP_OVER_UDP_MULTICAST:
					handler = new RTSPHandlerUDPMulticast();
					break;

				default:
					handler = new RTSPHandlerUDP();
					break;
			}
		}

		// Each call builds a new handler and passes this object to its init. A nonzero result is
		// kept in errorCode and thrown as TalraTorException, so the caller gets either an
		// initialized handler or an exception.
		if ((errorCode = handler.init(this)) != 0)
		{
			throw new TalraTorException(errorCode, "Could not initialize RTSP Handling");
		}

		return handler;
	}

	public void setFrames( String s )
	{
		this.frames=s;
	}

	public String getFrames()
	{
		return frames;
	}

	public Codec getPlaybackCodec()
	{
		return playbackCodec;
	}

	public void setPlaybackCodec(Codec playbackCodec)
	{
		this.playbackCodec = playbackCodec;
	}

	public void setTransmissionID(TransmissionType transmissionID) {
		this.transmissionID = transmissionID;
	}

	public void setRequireField(String requireField) {
		this.requireField = requireField;
	}

	public boolean isEdgeStoragePlayback()
	{
		return this.isEdgeStoragePlayback;
	}

	public void setIsEdgeStoragePlayback(boolean isEdgeStoragePlayback)
	{
		this.isEdgeStoragePlayback = isEdgeStoragePlayback;
	}

	public void setShutdownOnKeepAliveError(boolean shutdownOnKeepAliveError) {
		this.shutdownOnKeepAliveError = shutdownOnKeepAliveError;
	}

	boolean isShutdownOnKeepAliveError() {
		return this.shutdownOnKeepAliveError;
	}

	public int getRtspPortFromUrl( String url ) throws MalformedURLException, IllegalArgumentException
	{
		int port;

		// java.net.URL has no built-in handler for the rtsp scheme, so toURL would throw
		// MalformedURLException. Swapping the scheme to http lets URL parse the host and port.
		// replace changes every occurrence of the text, not only the prefix, and a null url throws
		// NullPointerException here.
		url = url.replace( "rtsp://", "http://" );
		port = URI.create( url ).toURL().getPort();

		return port;
	}

	public void setUseSdpData( boolean useSdpData )
	{
		this.useSdpData = useSdpData;
	}

	public void setMikey( Mikey mikey )
	{
		this.mikey = mikey;
	}

	public Mikey getMikey()
	{
		return this.mikey;
	}

	public boolean getUseSdpData()
	{
		return this.useSdpData;
	}

	public void setIsClientProvidingSrtpMasterKey( boolean isClientProvidingSrtpMasterKey )
	{
		this.isClientProvidingSrtpMasterKey = isClientProvidingSrtpMasterKey;
	}

	public boolean isIsClientProvidingSrtpMasterKey()
	{
		return this.isClientProvidingSrtpMasterKey;
	}
}

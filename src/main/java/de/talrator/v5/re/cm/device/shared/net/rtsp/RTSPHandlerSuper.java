/*
 * Runs the client side of an RTSP session. start sends OPTIONS, DESCRIBE, one SETUP per enabled
 * track and then PLAY, in that order, through sendRTSPRequest. sendRTSPRequest attaches the
 * session ID and Basic or Digest credentials, and after a 401 reply it retries once per scheme.
 * Subclasses supply the transport through sendRTSPPacket, the RTP send methods and init. The
 * session ID, the authentication method with the realm and nonce held in networkParameter, and the
 * content base are shared state, so later requests reuse what earlier replies set. After a
 * successful PLAY a KeepAliveReader thread sends receiver reports, OPTIONS or GET_PARAMETER on an
 * interval until the shutdown flag is set, and shutdown sends TEARDOWN.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtp.RtpSenderPacket;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.DescribeRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.GetParameterRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.OptionsRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.PlayRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.SetupRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.request.TeardownRequest;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.RTSPStatusCode;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public abstract class RTSPHandlerSuper implements SSLConstantsIntf, RTSPConstantsIntf, Runnable
{
	/**
	 * Lower-case header prefix including the colon, so header text must be lower-cased before it
	 * is matched against this.
	 */
	protected static final String CONTENT_LENGTH	= "content-length:";
	/**
	 * Starts null and must be assigned before start, sendRTSPRequest or the keep-alive thread log,
	 * since they call it without a null check.
	 */
	protected Logger logger = null;
	/**
	 * Read through isShutdown by start and by the keep-alive loop, which ends once it is true.
	 */
	protected boolean shutdown;
	/**
	 * Holds the host and credentials used to build authorization headers; sendRTSPRequest also
	 * stores the realm and nonce from a 401 reply here, so later requests can send Digest
	 * credentials without a new challenge.
	 */
	protected NetworkParameter networkParameter;
	/**
	 * Receives every DESCRIBE reply, the SSRC from SETUP and network errors from the keep-alive
	 * thread; it also identifies the stream in log lines.
	 */
	protected RTSPHandlerIntf callback;
	protected RTSPHandlerIntf audioHandlerCallback;
	protected RTSPHandlerIntf metadataHandlerCallback;
	protected RTSPHandlerIntf backChannelCallback;
	/**
	 * Milliseconds between keep-alive rounds, fixed by start after a successful SETUP.
	 */
	protected int keepAliveInterval;
	/**
	 * Created and started only at the end of a successful start.
	 */
	protected KeepAliveReader keepAliveReader;
	/**
	 * Read throughout start and the keep-alive loop; start also rewrites its URL, keep-alive
	 * method and scale.
	 */
	protected RTSPStreamSettings rtspSettings;
	/**
	 * Taken from SETUP replies and added to every later request by sendRTSPRequest; it stays null
	 * until a SETUP reply carries one.
	 */
	protected String sessionID;
	protected int sequenceNumber = 1;
	protected boolean isAudioEnabled = false;
	protected boolean isMetadataEnabled = false;
	protected boolean isBackChannelEnabled = false;
	protected boolean printDebug;
	protected boolean basicAuthenticationDisabled;
	/**
	 * Last stored receiver report per media type; the no-argument send methods resend these, and
	 * the keep-alive loop resends the video one when bit 1 is set.
	 */
	private byte[] receiverReportVideo;
	private byte[] receiverReportAudio;
	private byte[] receiverReportMetadata;
	/**
	 * Keep-alive bitmask as used by the loop: bit 1 resends the video receiver report, bit 2 sends
	 * GET_PARAMETER, bit 4 sends OPTIONS.
	 */
	private Integer keepAliveMethod;
	/**
	 * Resolved lazily by the keep-alive thread and kept from then on.
	 */
	private String keepAliveUrl;

	/**
	 * -1 means no scheme is known yet, so no credentials are added up front; after a 401 reply it
	 * holds the server's scheme, where 100 leads to Basic, 101 to Digest, and 102 to Basic first
	 * and then Digest.
	 */
	private int authenticationMethod = -1;
	/** Das zur Authentifizierung zu verwendende Pass-Phrase. */
	private String passPhrase;
	/** Content base URI of the stream. */
	private String contentBase;

	/**
	 * Returns the stored array itself, so changes made by the caller alter the report that is
	 * resent.
	 */
	@SuppressFBWarnings(
					value = "EI_EXPOSE_REP",
					justification = "It is just a byte array, without any critical internal representation.")
	public byte[] getReceiverReportVideo()
	{
		return receiverReportVideo;
	}

	/**
	 * Keeps the caller's array without copying, unlike storeReceiverReportVideo, which copies it.
	 */
	@SuppressFBWarnings(
					value = "EI_EXPOSE_REP2",
					justification = "It is just a byte array, without any critical internal representation.")
	public void setReceiverReportVideo(byte[] receiverReportVideo)
	{
		this.receiverReportVideo = receiverReportVideo;
	}

	/**
	 * Returns the stored audio array directly, as the video getter does.
	 */
	@SuppressFBWarnings(
					value = "EI_EXPOSE_REP",
					justification = "It is just a byte array, without any critical internal representation.")
	public byte[] getReceiverReportAudio()
	{
		return receiverReportAudio;
	}

	/**
	 * Stores the reference without copying.
	 */
	@SuppressFBWarnings(
					value = "EI_EXPOSE_REP2",
					justification = "It is just a byte array, without any critical internal representation.")
	public void setReceiverReportAudio(byte[] receiverReportAudio)
	{
		this.receiverReportAudio = receiverReportAudio;
	}

	/**
	 * Returns the stored metadata array directly.
	 */
	@SuppressFBWarnings(
					value = "EI_EXPOSE_REP",
					justification = "It is just a byte array, without any critical internal representation.")
	public byte[] getReceiverReportMetadata()
	{
		return receiverReportMetadata;
	}

	/**
	 * Stores the reference without copying.
	 */
	@SuppressFBWarnings(
					value = "EI_EXPOSE_REP2",
					justification = "It is just a byte array, without any critical internal representation.")
	public void setReceiverReportMetadata(byte[] receiverReportMetadata)
	{
		this.receiverReportMetadata = receiverReportMetadata;
	}

	public abstract int init(RTSPStreamSettings settings);

	/**
	 * Transport hook that sends one request and returns the reply; sendRTSPRequest treats a null
	 * result as no answer.
	 */
	protected abstract RTSPResponse sendRTSPPacket(
					final RTSPRequest responsePacket);

	/**
	 * Sends the given data as a RTP packet to the server
	 *
	 * @param rtpData
	 *            rtp data
	 * @return 0 data were sent to the server; another value defines the error code
	 */
	public abstract int sendReceiverReportVideo(byte[] rtpData);

	/**
	 * Resends the last stored video report; if none has been stored, the null array is handed to
	 * the subclass.
	 */
	public int sendReceiverReportVideo()
	{
		return sendReceiverReportVideo(receiverReportVideo);
	}

	/**
	 * Sends the given data as a RTP packet to the server
	 *
	 * @param rtpData
	 *            rtp data
	 * @return 0 data were sent to the server; another value defines the error
	 *         code
	 */
	public abstract int sendReceiverReportAudio(byte[] rtpData);

	/**
	 * Resends the last stored audio report.
	 */
	public int sendReceiverReportAudio()
	{
		return sendReceiverReportAudio(receiverReportAudio);
	}

	/**
	 * Sends the given data as a RTP packet to the server
	 *
	 * @param rtpData
	 *            rtp data
	 * @return 0 data were sent to the server; another value defines the error
	 *         code
	 */
	public abstract int sendReceiverReportMetadata(byte[] rtpData);

	/**
	 * Resends the last stored metadata report.
	 */
	public int sendReceiverReportMetadata()
	{
		return sendReceiverReportMetadata(receiverReportMetadata);
	}

	/**
	 * sendet das uebergebene Packet zum Empfaenger
	 *
	 * @param responsePacket
	 *            Packet
	 * @return 0 alles ok, sonst != 0
	 */
	public abstract int sendRTPPacket(RtpSenderPacket responsePacket);

	/**
	 * Searches a copy of the bytes written so far, so bytes written later are not seen; offset and
	 * the before-pattern flag go straight to Basic.indexOfByteArray.
	 */
	protected int indexOfByteArrayOutputStream(ByteArrayOutputStream byteStream, byte[] pattern, int offset, boolean returnIndexBeforePattern)
	{
		return Basic.indexOfByteArray(byteStream.toByteArray(), pattern, offset, returnIndexBeforePattern);
	}

	/**
	 * Attaches the session and credentials, sends the request and handles one round of 401
	 * challenges. When the first send gets no reply it throws. A 401 updates authenticationMethod,
	 * realm and nonce, and these stay set, so later requests carry credentials from the start.
	 */
	public RTSPResponse sendRTSPRequest(RTSPRequest rtspRequest) throws TalraTorException
	{
		if (sessionID != null)
		{
			rtspRequest.setSessionID(sessionID);
		}

		rtspRequest.init();

		// Credentials are added up front only once a scheme is known, either from an earlier 401
		// or from setAuthenticationMethod.
		if (authenticationMethod != -1)
		{
			try
			{
				// Basic is used for scheme 100, or for 102 before any realm and nonce are known;
				// with Basic disabled the request goes out without credentials.
				if ((authenticationMethod == 100) || ((authenticationMethod == 102) && (networkParameter.getRealm() == null) && (networkParameter.getNonce() == null)))
				{
					if (!basicAuthenticationDisabled)
					{
						passPhrase = NetworkHelper.createBasicAuthorization(networkParameter);
						rtspRequest.setPassPhrase(passPhrase);
					}
				}
				else if (((authenticationMethod == 102) || (authenticationMethod == 101)) && ((networkParameter.getRealm() != null) && (networkParameter.getNonce() != null)))
				{
					// Digest covers the method name and URL of this particular request, so it is
					// computed per request from the stored realm and nonce.
					passPhrase = NetworkHelper.createDigestAuthorization(networkParameter, networkParameter.getRealm(), networkParameter.getNonce(), getCommandString(rtspRequest.getCommand()), rtspRequest.getUrl());
					rtspRequest.setPassPhrase(passPhrase);
					// init is repeated after the passphrase is set, as on the retry paths below.
					rtspRequest.init();
				}
			}
			catch (Exception ex)
			{
				// A failure here is only logged, and the request is still sent.
				logger.error("Exception while creating Authentication for " + callback);
			}
		}

		if (printDebug)
		{
			logger.info("Request for " + callback + ":\r\n" + rtspRequest.getData());
		}

		RTSPResponse packetResponse = sendRTSPPacket(rtspRequest);

		if (packetResponse == null)
		{
			// A missing answer always surfaces as a TalraTorException with -20100, never as a null
			// return.
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE, "No RTSP answer received for url " + rtspRequest.getUrl());
		}
		else
		{
			// On a 401 the challenge is stored and the request is retried: Basic first for 100 and
			// 102, then Digest for 101 and 102.
			if (packetResponse.getErrorCode() == RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode())
			{
				try
				{
					// Stored in the field, so this scheme is applied up front to every later
					// request.
					authenticationMethod = packetResponse.getAuthenticationMethod();
					networkParameter.setRealm(packetResponse.getRealm());
					networkParameter.setNonce(packetResponse.getNonce());

					if ((authenticationMethod == 100) || (authenticationMethod == 102))
					{
						passPhrase = NetworkHelper.createBasicAuthorization(networkParameter);
						rtspRequest.setPassPhrase(passPhrase);
						rtspRequest.init();

						// A Basic retry that is answered and not refused ends here; otherwise
						// scheme 100 falls through to the final return with the retry's reply.
						packetResponse = sendRTSPPacket(rtspRequest);

						if ((packetResponse != null) && (packetResponse.getErrorCode() != RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode()))
						{
							return packetResponse;
						}
					}

					if ((authenticationMethod == 101) || (authenticationMethod == 102))
					{
						// Digest uses the realm and nonce from this 401 reply.
						passPhrase = NetworkHelper.createDigestAuthorization(networkParameter, networkParameter.getRealm(), networkParameter.getNonce(), getCommandString(rtspRequest.getCommand()), rtspRequest.getUrl());
						rtspRequest.setPassPhrase(passPhrase);
						rtspRequest.init();

						packetResponse = sendRTSPPacket(rtspRequest);

						if (packetResponse == null)
						{
							return packetResponse;
						}
						else if (packetResponse.getErrorCode() != RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode())
						{
							return packetResponse;
						}
						else
						{
							// If Digest is still refused, a fixed error reply replaces the
							// server's 401.
							return new RTSPResponse(-21657);
						}
					}
				}
				catch (Exception ex)
				{
					// Any exception during the retry is logged, and the reply held at that point
					// is returned.
					logger.error("Exception while creating Authentication for " + callback + " : " + ex.getMessage());
				}
			}
		}

		return packetResponse;
	}

	/**
	 * Scans the SDP lines in order. An m= line of the given type clears the control, and an
	 * a=control line sets it. Once any a=sendonly line has been seen, the first non-empty control
	 * is returned. An empty string comes back when nothing qualifies.
	 */
	protected String getBackChannelURL(String mediaType, String sdpString, String contentBaseURL)
	{
		String[] sdpArray;
		// Lines must be CRLF-separated to be seen one by one.
		sdpArray = sdpString.split("\r\n");

		// Values for info in sdp
		String control = "";
		boolean sendonlyFound = false;

		for (String line : sdpArray)
		{
			if (line.contains("m=" + mediaType))
			{
				// A section of the wanted media type starts with no control value.
				control = "";
			}
			else if (line.contains("a=control:"))
			{
				control = line.replace("a=control:", "");
			}

			if (line.contains("a=sendonly"))
			{
				// The flag is never cleared, so it carries into later lines and sections.
				sendonlyFound = true;
			}

			if (sendonlyFound && (!control.isEmpty()))
			{
				// A relative control is appended to the content base; a control that already holds
				// an rtsp URL, matched case-insensitively, is kept.
				if (!control.toLowerCase().contains("rtsp://") && (contentBaseURL != null))
				{
					control = contentBaseURL + control;
				}
				control = control.replace("//", "/").replace("rtsp:/", "rtsp://");
				return control;
			}
		}
		return "";
	}

	/**
	 * Returns 0 on success, a thrown TalraTorException's own code, or an ERR_CM code. On any
	 * return before PLAY succeeds, no keep-alive thread is running.
	 */
	public int start()
	{
		int errorCode = 0;
		try
		{
			String rtspUrl = rtspSettings.getRtspUrl();

			// OPTIONS carries Basic credentials up front unless Basic is disabled.
			passPhrase = rtspSettings.isBasicAuthenticationDisabled() ? "" : NetworkHelper.createBasicAuthorization(rtspSettings.getNetworkParameter());
			OptionsRequest optionsReq = new OptionsRequest();
			optionsReq.setPassPhrase(passPhrase);
			optionsReq.init(rtspUrl, rtspSettings);
			RTSPResponse response = sendRTSPRequest(optionsReq);

			if (rtspSettings.isPrintDebug())
			{
				logger.info("Answer to RTSP OPTIONS: " + response.getData());
			}

			// Bit 2 is cleared when the OPTIONS reply does not list method value 2, which is
			// GET_PARAMETER in getCommandString, so the keep-alive thread later sends only what
			// the server offers.
			if ((rtspSettings.getKeepAliveMethod() & 2) == 2)
			{
				boolean getParameterOffered = false;
				int[] options = response.getOptions();

				for (int i = 0; i < options.length; i++)
				{
					if (options[i] == 2)
					{
						getParameterOffered = true;
						break;
					}
				}

				if (!getParameterOffered)
				{
					rtspSettings.setKeepAliveMethod(rtspSettings.getKeepAliveMethod() & ~2); // GET_PARAMETER not supported, remove it from keepalive methods
				}
			}

			// A shutdown requested during OPTIONS stops the start before DESCRIBE.
			if (isShutdown())
			{
				return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
			}

			DescribeRequest describeReq = new DescribeRequest();
			describeReq.init(rtspUrl, rtspSettings);

			// The do-while sends DESCRIBE at least once, even with a try count of 0 or 1, and
			// repeats only while an H.264 stream's resolution does not match the settings.
			int numberOfTries = rtspSettings.getCheckResolutionTries();
			int widthOnCamera = 0;
			int heightOnCamera = 0;
			int counter = 0;
			boolean resolutionMatches = true;

			RTSPResponse describeResponse;

			do
			{
				counter++;
				response = sendRTSPRequest(describeReq);
				describeResponse = response;

				if (rtspSettings.isPrintDebug())
				{
					logger.info("Answer to RTSP DESCRIBE: " + response.getData());
				}

				// If there is no video part, there is no H264 sequence to check
				if (!rtspSettings.isVideoEnabled())
				{
					callback.sendDescribeResponse(response);
					break;
				}

				// The resolution check runs when the reply's codec or, failing that, the
				// configured codec is H.264, and only when the reply has both parameter sets.
				if (((response.getCodec() != null) && (response.getCodec() == Codec.H264)) || ((rtspSettings.getCodec() != null) && rtspSettings.getCodec().equals(Codec.H264)))
				{
					if (response.getPictureParameterSet().length > 0 && response.getSequenceParameterSet().length > 0)
					{
						byte[] pictureParameterSet = response.getPictureParameterSet();
						byte[] sequenceParameterSet = response.getSequenceParameterSet();
						// Builds start code, SPS, start code, PPS in that order; the hard-coded
						// offsets of 3 rely on a three-byte START_SEQUENCE. Example: an SPS of 10
						// bytes and a PPS of 4 give 20 bytes, with the SPS at 3 to 12, the second
						// start code at 13 to 15 and the PPS at 16 to 19.
						byte[] parameterSet = new byte[pictureParameterSet.length + 3 + (sequenceParameterSet.length + 3)];

						System.arraycopy(StreamingHelper.START_SEQUENCE, 0, parameterSet, 0, StreamingHelper.START_SEQUENCE.length);
						System.arraycopy(sequenceParameterSet, 0, parameterSet, 3, sequenceParameterSet.length);
						System.arraycopy(StreamingHelper.START_SEQUENCE, 0, parameterSet, 3 + sequenceParameterSet.length, StreamingHelper.START_SEQUENCE.length);
						System.arraycopy(pictureParameterSet, 0, parameterSet, 3 + sequenceParameterSet.length + 3, pictureParameterSet.length);

						int[] resolutionFromStream = StreamingHelperH264.extractH264Resolution(parameterSet);

						// When no resolution can be read, the values from the previous try are
						// compared, which are 0 x 0 on the first try.
						if (resolutionFromStream != null)
						{
							widthOnCamera = resolutionFromStream[0];
							heightOnCamera = resolutionFromStream[1];
						}

						resolutionMatches = resolutionMatches(widthOnCamera, heightOnCamera, rtspSettings);

						// The 200 ms pause comes only after the second and later tries, so the
						// second DESCRIBE follows the first without delay; an interrupt during the
						// pause is ignored.
						if (counter > 1) // After first try to set resolution
						{
							try
							{
								Thread.sleep(200);
							}
							catch (InterruptedException e)
							{
							}

							if (!resolutionMatches && (rtspSettings.getResolution().length > 1))
							{
								int width = rtspSettings.getResolution()[0];
								int height = rtspSettings.getResolution()[1];

								logger.info("Resolution on camera not set. Should be " + width + " x " + height + ", is " + widthOnCamera + " x " + heightOnCamera + ". Reading again...");
							}
						}
					}
				}
				// Every DESCRIBE reply reaches the callback, including replies whose resolution
				// does not match.
				callback.sendDescribeResponse(response);
			}
			while ((counter < numberOfTries) && !resolutionMatches);

			// Warning about resolution if it did not work
			if (rtspSettings.isVideoEnabled() && !resolutionMatches && (rtspSettings.getResolution().length > 1))
			{
				int width = rtspSettings.getResolution()[0];
				int height = rtspSettings.getResolution()[1];

				logger.error("Could not set resolution " + width + "x" + height + ". Using resolution " + widthOnCamera + "x" + heightOnCamera + " instead.");
			}

			// Extra waiting time after having set resolution
			if ((counter > 1) && (rtspSettings.getWaitingTime() > 0))
			{
				Thread.sleep(rtspSettings.getWaitingTime());
			}

			// Setup URLs are taken from the last DESCRIBE reply.
			List<String> videoSetupUrls = response.getSetupUrls("video", rtspUrl, networkParameter.getHost());
			List<String> audioSetupUrls = response.getSetupUrls("audio", rtspUrl, networkParameter.getHost());

			// Check for metadata with media type application
			List<String> metadataSetupUrls = response.getSetupUrls("application", rtspUrl, networkParameter.getHost());
			contentBase = response.getContentBase();

			// Check for metadata with media type metadata
			if (metadataSetupUrls == null)
			{
				metadataSetupUrls = response.getSetupUrls("metadata", rtspUrl, networkParameter.getHost());
			}

			// Set up BackChannel with the calculated control url
			String backChannelSetupUrl = "";

			if (rtspSettings.isIsBackChannelEnabled())
			{
				// Looked up among the audio sections, so the audio loop below can skip the
				// back-channel track.
				backChannelSetupUrl = getBackChannelURL("audio", response.getData(), contentBase);
			}

			// A 401 still present after sendRTSPRequest's own retries maps to the unauthorized
			// code; any other non-OK status fails the start.
			if ((errorCode = response.getErrorCode()) == RTSPStatusCode.RTSP_UNAUTHORIZED.getStatusCode())
			{
				return DMConstantsIntf.ERR_CM_RTSP_UNAUTHORIZED;
			}
			else if (errorCode != RTSPStatusCode.RTSP_OK.getStatusCode())
			{
				logger.error("Error while first RTSP request. errorCode: " + errorCode + " for " + callback);
				return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
			}

			if (rtspSettings.haveToExecuteOperationAfterDescribe())
			{
				rtspSettings.getStreamingVideoSourceClientRtsp().executeOperationAfterDescribe();
			}

			// set up video
			response = null;
			SetupRequest setupReq = new SetupRequest();

			// Without startAllTrackIds only the first video URL is considered, and nothing is sent
			// for it when video is disabled.
			for (String setupUrl : videoSetupUrls)
			{
				if (rtspSettings.isVideoEnabled())
				{
					setupReq.setIsAudioSetup(false);
					setupReq.init(setupUrl, rtspSettings);
					response = sendRTSPRequest(setupReq);

					// Each reply with a session ID replaces sessionID, so every later SETUP joins
					// that session through sendRTSPRequest.
					if (response.getSessionID() != null)
					{
						sessionID = response.getSessionID();
					}
				}

				if (!rtspSettings.isStartAllTrackIds())
				{
					break;
				}
			}

			// set up audio
			if ((audioSetupUrls.size() > 1) && (rtspSettings.getAudioCodec() != null) && !rtspSettings.isStartAllTrackIds())
			{
				audioSetupUrls = selectAudioSetupUrl(describeResponse, audioSetupUrls, rtspSettings.getAudioCodec());
			}

			for (String setupUrl : audioSetupUrls)
			{
				// the back channel track is set up separately
				if (rtspSettings.isIsAudioEnabled() && !setupUrl.equals(backChannelSetupUrl))
				{
					setupReq = new SetupRequest();
					setupReq.setIsAudioSetup(true);
					setupReq.init(setupUrl, rtspSettings);
					RTSPResponse rtspResponse = sendRTSPRequest(setupReq);

					if (response == null)
					{
						response = rtspResponse;
					}

					if (response != null)
					{
						if (response.getSessionID() != null)
						{
							sessionID = response.getSessionID();
						}
					}

					if ((rtspSettings.isPrintDebug()) && response != null)
					{
						logger.info("Answer to RTSP SETUP (Audio): " + response.getData());
					}
				}

				if (!rtspSettings.isStartAllTrackIds())
				{
					break;
				}
			}

			// The back channel is set up only when an a=sendonly control was found.
			if (rtspSettings.isIsBackChannelEnabled() && (!backChannelSetupUrl.isEmpty()))
			{
				setupReq = new SetupRequest();
				setupReq.setIsBackChannelSetup(true);
				setupReq.init(backChannelSetupUrl, rtspSettings);
				RTSPResponse rtspResponse = sendRTSPRequest(setupReq);

				// If the back-channel SETUP gets unsupported transport or service unavailable, the
				// session is ended with TEARDOWN and the whole start fails.
				if ((rtspResponse.getErrorCode() == RTSPStatusCode.RTSP_UNSUPPORTED_TRANSPORT.getStatusCode())
								|| rtspResponse.getErrorCode() == RTSPStatusCode.RTSP_SERVICE_UNAVAILABLE.getStatusCode())
				{
					TeardownRequest teardownRequest = new TeardownRequest();
					teardownRequest.init(rtspUrl, rtspSettings);
					sendRTSPRequest(teardownRequest);

					return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
				}

				if (response == null)
				{
					response = rtspResponse;
				}

				if (rtspSettings.isPrintDebug())
				{
					logger.info("Answer to RTSP SETUP (Audio Backchannel): " + response.getData());
				}
			}

			// set up metadata
			for (String setupUrl : metadataSetupUrls)
			{
				// Null entries in the URL list are skipped.
				if (setupUrl != null && rtspSettings.isMetadataEnabled())
				{
					setupReq = new SetupRequest();
					setupReq.setIsMetadataSetup(true);
					setupReq.setIsAudioSetup(false);
					setupReq.init(setupUrl, rtspSettings);
					RTSPResponse rtspResponse = sendRTSPRequest(setupReq);

					if (response == null)
					{
						response = rtspResponse;
					}

					if (rtspSettings.isPrintDebug() && response != null)
					{
						logger.info("Answer to RTSP SETUP (Metadata): " + response.getData());
					}
				}

				if (!rtspSettings.isStartAllTrackIds())
				{
					break;
				}
			}

			if (rtspSettings.isPrintDebug() && (response != null))
			{
				logger.info("Answer to RTSP SETUP (Video): " + response.getData());
			}

			// The start fails when no SETUP was sent or when the deciding reply is not OK.
			if ((response == null) || ((errorCode = response.getErrorCode()) != RTSPStatusCode.RTSP_OK.getStatusCode()))
			{
				logger.error("Setting up stream failed with errorCode: " + errorCode + " for " + callback);
				return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
			}
			else
			{
				// A configured interval takes precedence; otherwise 500 times the server's timeout
				// value is used, so a timeout of 60 gives 30000 ms. Anything up to 1000 ms, such
				// as a timeout of 2 or 0, becomes 5000 ms.
				keepAliveInterval = rtspSettings.getKeepAliveInterval();

				if (keepAliveInterval <= 0)
				{
					keepAliveInterval = 500 * response.getResponseTimeout();

					if (keepAliveInterval <= 1000) // 1s
					{
						keepAliveInterval = 5 * 1000; // 5s als Default
					}
				}

				if (response.getSessionID() != null)
				{
					sessionID = response.getSessionID();
				}

				// The SSRC is passed on only when it is not ignored, is present and is not all
				// zeros.
				if (!rtspSettings.getIgnoreSSRC() && (response.getSSRC() != null) && isValidSsrc(response.getSSRC()))
				{
					callback.setSSRCfromRTSP(response.getSSRC());
				}
				else
				{
					logger.warn("No (valid) SSRC in the RTSP setup response for " + rtspUrl);
				}

				// After using old URL for Sessions from SETUP, the URL from contentBase is used
				if (contentBase != null)
				{
					// Both the local URL used for PLAY and the settings URL, which shutdown later
					// reads, switch to the content base.
					rtspUrl = contentBase;
					rtspSettings.setRTSPUrl(contentBase);
				}

				if (rtspSettings.haveToExecuteOperationAfterSetup())
				{
					rtspSettings.getStreamingVideoSourceClientRtsp().executeOperationAfterSetup();
				}
			}

			PlayRequest playReq = new PlayRequest();

			// A configured range is sent with PLAY; otherwise PLAY goes out without one.
			if (rtspSettings.getRange() != null)
			{
				playReq.init(rtspUrl, rtspSettings.getRange(), rtspSettings);
			}
			else
			{
				playReq.init(rtspUrl, rtspSettings);
			}
			response = sendRTSPRequest(playReq);

			if (rtspSettings.isPrintDebug())
			{
				logger.info("Answer to RTSP PLAY: " + response.getData());
			}

			// if server is using reverse playback (Edge Storage) scale is negative
			if (rtspSettings.isEdgeStoragePlayback() && (response.getScale() > 0))
			{
				// Only a positive scale from the reply is copied; a zero or negative one leaves
				// the settings unchanged.
				rtspSettings.setScale(response.getScale());
			}

			if ((errorCode = response.getErrorCode()) != RTSPStatusCode.RTSP_OK.getStatusCode())
			{
				logger.error("Starting stream failed with errorCode: " + errorCode + " for " + callback);
				return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
			}

			if (rtspSettings.haveToExecuteOperationAfterPlay())
			{
				rtspSettings.getStreamingVideoSourceClientRtsp().executeOperationAfterPlay();
			}

			// The keep-alive thread starts only after PLAY succeeded, and it takes the session ID
			// current at this moment.
			keepAliveReader = new KeepAliveReader();
			keepAliveReader.init(this);
		}
		catch (TalraTorException ex)
		{
			// Every TalraTorException returns its own code, including the no-answer case from
			// sendRTSPRequest; one specific code is returned without being logged.
			if (ex.getErrorCode() != -2147483647)
			{
				logger.error("Exception while setting up RTSP stream for " + callback + ": " + ex.getMessage(), ex);
			}

			return ex.getErrorCode();
		}
		catch (Exception ex)
		{
			logger.error("Exception while setting up RTSP stream for " + callback + ": " + ex.getMessage(), ex);
			return DMConstantsIntf.ERR_CM_RTSP_REQUEST_FAILED;
		}

		// Here errorCode holds the OK status of PLAY, which maps to 0.
		errorCode = (errorCode == RTSPStatusCode.RTSP_OK.getStatusCode()) ? 0 : errorCode;

		return errorCode;
	}

	/**
	 * Sends TEARDOWN to the settings URL, which is the content base after a successful start;
	 * failures are only logged, and the shutdown flag is not changed here.
	 */
	public void shutdown()
	{
		try
		{
			TeardownRequest teardownReq = new TeardownRequest();
			teardownReq.init(rtspSettings.getRtspUrl(), rtspSettings);
			RTSPResponse responsePacket = sendRTSPRequest(teardownReq);

			if (responsePacket == null)
			{
				logger.warn("Error when tearing down mpeg stream for " + this);
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while tearing down stream for " + callback);
		}
	}

	/**
	 * Stores a copy, so later changes to the caller's buffer do not alter the report that
	 * keep-alive resends; a null argument throws.
	 */
	public final void storeReceiverReportVideo(byte[] rtpData)
	{
		receiverReportVideo = new byte[rtpData.length];
		System.arraycopy(rtpData, 0, receiverReportVideo, 0, rtpData.length);
	}

	/**
	 * Copies the audio report in the same way as the video one.
	 */
	public final void storeReceiverReportAudio(byte[] rtpData)
	{
		receiverReportAudio = new byte[rtpData.length];
		System.arraycopy(rtpData, 0, receiverReportAudio, 0, rtpData.length);
	}

	/**
	 * Copies the metadata report in the same way as the video one.
	 */
	public final void storeReceiverReportMetadata(byte[] rtpData)
	{
		receiverReportMetadata = new byte[rtpData.length];
		System.arraycopy(rtpData, 0, receiverReportMetadata, 0, rtpData.length);
	}

	/**
	 * Maps request command numbers to RTSP method names for the Digest hash; 2 is GET_PARAMETER,
	 * and any unmapped number, such as 1 or 3, gives an empty string.
	 */
	public String getCommandString(int command)
	{
		if (command == 4)
		{
			return "OPTIONS";
		}
		else if (command == 5)
		{
			return "DESCRIBE";
		}
		else if (command == 6)
		{
			return "ANNOUNCE";
		}
		else if (command == 7)
		{
			return "PAUSE";
		}
		else if (command == 8)
		{
			return "PLAY";
		}
		else if (command == 9)
		{
			return "RECORD";
		}
		else if (command == 10)
		{
			return "REDIRECT";
		}
		else if (command == 11)
		{
			return "SETUP";
		}
		else if (command == 12)
		{
			return "SET_PARAMETER";
		}
		else if (command == 2)
		{
			return "GET_PARAMETER";
		}
		else if (command == 13)
		{
			return "TEARDOWN";
		}
		else
		{
			return "";
		}
	}

	public boolean isShutdown()
	{
		return shutdown;
	}

	/**
	 * Setting a scheme before the first request makes sendRTSPRequest add credentials from the
	 * start; -1 turns that off.
	 */
	public void setAuthenticationMethod(int authenticationMethod)
	{
		this.authenticationMethod = authenticationMethod;
	}

	/**
	 * Returns true when the settings give fewer than two values or enable no check. The width-only
	 * check takes precedence over the full check. When aspect ratio is considered, swapped sides
	 * count, so a wanted 1920x1080 matches a camera at 1080x1920; without it, that comparison
	 * fails.
	 */
	protected boolean resolutionMatches(int widthOnCamera, int heightOnCamera, RTSPStreamSettings rtspStreamSettings)
	{
		boolean result = true;

		if (rtspStreamSettings.getResolution().length > 1)
		{
			int widthFromSettings = rtspStreamSettings.getResolution()[0];
			int heightFromSettings = rtspStreamSettings.getResolution()[1];

			if (rtspStreamSettings.isCheckResolutionWidth())
			{
				if (rtspStreamSettings.isConsiderAspectRatio())
				{
					result = (widthFromSettings == widthOnCamera) || (widthFromSettings == heightOnCamera);
				}
				else
				{
					result = widthFromSettings == widthOnCamera;
				}
			}
			else if (rtspStreamSettings.isCheckResolution())
			{
				if (rtspStreamSettings.isConsiderAspectRatio())
				{
					result = ((widthFromSettings == widthOnCamera) || (widthFromSettings == heightOnCamera))
					                && ((heightFromSettings == heightOnCamera) || (heightFromSettings == widthOnCamera));
				}
				else
				{
					result = (widthFromSettings == widthOnCamera) && (heightFromSettings == heightOnCamera);
				}
			}
		}

		return result;
	}

	/**
	 * 0x00000000 and strings made up of only zeros are invalid SSRCs.
	 *
	 * @param ssrc
	 *            The SSRC string to check for validity
	 * @return True if ssrc is not zero or empty, false otherwise
	 */
	protected static boolean isValidSsrc(String ssrc)
	{
		// matches must cover the whole string, so 0000 is invalid but 00A1 is valid; start checks
		// for null before calling this.
		return !(ssrc.isEmpty() || ssrc.matches("[0]+"));
	}

	/**
	 * Background loop of the enclosing handler that reads the handler's settings, interval,
	 * receiver reports and shutdown flag directly, so start must have set them before it runs.
	 */
	protected class KeepAliveReader implements Runnable
	{
		private Thread myThread = null;
		private int errorCode = 0;
		private RTSPResponse response = null;
		private String session;

		/**
		 * Reads the keep-alive method only if it is not yet set and copies the current session ID
		 * once, so later changes to sessionID are not seen; then starts the thread and returns 0.
		 */
		public int init(RTSPHandlerSuper rtspHandler)
		{
			if (keepAliveMethod == null)
			{
				keepAliveMethod = rtspSettings.getKeepAliveMethod();
			}

			session = rtspHandler.sessionID;
			myThread = new Thread(this, toString());
			myThread.start();
			return 0;
		}

		@Override
		public void run()
		{
			try
			{
				// Marks the end of the last round; the first round starts one interval after the
				// thread starts.
				long time = System.currentTimeMillis();
				keepAliveMethod = rtspSettings.getKeepAliveMethod();

				// Resolved once: the content base first, else the configured keep-alive URL; if
				// both are null, the stream URL is used at the first round.
				if (keepAliveUrl == null)
				{
					if (contentBase != null)
					{
						keepAliveUrl = contentBase;
					}
					else
					{
						keepAliveUrl = rtspSettings.getKeepAliveUrl();
					}
				}

				while (!isShutdown())
				{
					// Sleeps only for the rest of the interval; with 5000 ms and a round that
					// ended 1200 ms ago, it sleeps 3800 ms.
					if (System.currentTimeMillis() - keepAliveInterval < time)
					{
						Thread.sleep((time + keepAliveInterval) - System.currentTimeMillis());
					}

					if (!isShutdown())
					{
						// Bit 1 resends the last video receiver report once one has been stored; a
						// non-zero send result is reported as a network error.
						if (((keepAliveMethod & 1) == 1) && (receiverReportVideo != null) && ((errorCode = sendReceiverReportVideo()) != 0))
						{
							callback.onNetworkError(errorCode);
						}

						if (((keepAliveMethod & 4) == 4) || ((keepAliveMethod & 2) == 2))
						{
							keepAliveUrl = keepAliveUrl == null ? rtspSettings.getRtspUrl() : keepAliveUrl;

							try
							{
								if ((keepAliveMethod & 4) == 4)
								{
									OptionsRequest keepAliveReq = new OptionsRequest(false);

									if (session != null)
									{
										keepAliveReq.setSessionID(session);
									}

									keepAliveReq.init(keepAliveUrl, rtspSettings);

									try
									{
										// A failed OPTIONS is treated like a missing reply and, if
										// the settings ask for it, is reported as unreachable; the
										// loop keeps running.
										response = sendRTSPRequest(keepAliveReq);
									}
									catch (TalraTorException e)
									{
										response = null;
									}

									if (rtspSettings.getKeepAliveForTimeouts() && (response == null))
									{
										callback.sendStatusService(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
									}
								}

								if ((keepAliveMethod & 2) == 2)
								{
									GetParameterRequest getParameterReq = new GetParameterRequest();

									if (session != null)
									{
										getParameterReq.setSessionID(session);
									}

									getParameterReq.init(keepAliveUrl, rtspSettings);

									// Exceptions from GET_PARAMETER reach the catch below, are
									// logged, and the loop continues.
									response = sendRTSPRequest(getParameterReq);

									// A session-not-found reply is reported as a network error,
									// and so is a missing reply when the settings ask for that.
									if ((rtspSettings.isShutdownOnKeepAliveError() && (response == null))
									                || ((response != null) && (response.getErrorCode() == RTSPStatusCode.RTSP_SESSION_NOT_FOUND.getStatusCode())))
									{
										callback.onNetworkError(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
									}
								}
							}
							catch (Exception e)
							{
								logger.error("Exception while sending keepalive request for " + callback + ": " + e.getMessage());
							}

						}

						// The next interval counts from the end of this round, so a slow request
						// delays the following one.
						time = System.currentTimeMillis();
					}
				}
			}
			catch (Throwable t)
			{
				// Any throwable, including an interrupt during the sleep, ends the keep-alive
				// thread after logging.
				logger.error("KeepAlive exception [" + t.getMessage() + "] for " + session);
			}
		}

		/**
		 * Returns the same flag as the enclosing handler's isShutdown.
		 */
		public boolean isShutdown()
		{
			return (RTSPHandlerSuper.this.shutdown);
		}
	}

	/**
	 * Only G.711 µ-law is matched. The setup url of the first PCMU track's control is returned.
	 * Otherwise the given list is returned unchanged.
	 */
	protected static List<String> selectAudioSetupUrl(RTSPResponse describeResponse, List<String> audioSetupUrls, Codec audioCodec) throws TalraTorException
	{
		List<String> result = new ArrayList<String>();
		SDPContent sdpContent = new SDPContent(describeResponse.getData());

		List<SdpAudioData> sdpAudioDataList = sdpContent.getSdpAudioData();

		for (SdpAudioData sdpAudioData : sdpAudioDataList)
		{
			// If G711u wanted, check if G711u exists in any audio track
			if (sdpAudioData.getRtpmap().toLowerCase().contains("pcmu") && audioCodec.equals(Codec.G711U))
			{
				// When the codec is found, save the setup url in the result and return immediately
				String control = sdpAudioData.getControl();
				for (String audioSetupUrl : audioSetupUrls)
				{
					if (audioSetupUrl.equals(control) || audioSetupUrl.endsWith("/" + control))
					{
						control = audioSetupUrl;
						break;
					}
				}
				// When no setup URL matches, the bare control is returned in the one-element list.
				result.add(control);
				return result;
			}
		}

		// If no appropriate audio track was found, the given setup urls are used
		return audioSetupUrls;
	}
}

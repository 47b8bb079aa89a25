/*
 * Configures an LG camera over its HTTP API and then receives its H.264 video over RTSP. The init
 * method reads the camera's video source config, may change its capture mode, writes encoder and
 * audio settings, and then builds the RTSP URL and starts the RTSP handler. Incoming RTP data goes
 * to processRtpData. Complete frames come back through deliverH264Data, which the LVS201 model
 * handles itself and every other model hands to the superclass. The device reference and the width
 * and height fields are shared by both paths, so init must run before any frame is delivered.
 */
package de.talrator.v5.re.cm.device.video.lg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import de.talrator.v5.shared.EntityType;

public class LGVideoSourceClient extends StreamingVideoSourceClientRTSP
{
	/**
	 * Key passed to startShutdown and isShutdown so that the shutdown state is tracked under this
	 * class's name.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.lg.LGVideoSourceClient";

	/**
	 * Default RTSP port; init replaces it with the port from the listener's video source
	 * parameters before building the URL.
	 */
	private int rtspPort = 554;

	/**
	 * Set in init from the camera service; deliverH264Data reads its device type, so frames must
	 * not arrive before init has set it.
	 */
	private LGDevice lgDevice;

	/** {@inheritDoc} */
	@Override
	public int init()
	{
		try
		{
			printDebug = false;
			errorCode = super.init();
			if (errorCode != 0)
			{
				logger.error("Error while initializing. Code: " + errorCode
							+ " for " + this);
				return errorCode;
			}

			this.lgDevice = (LGDevice)(((LGCameraSrv)getVideoSrv()).getDevice());
			this.resolutionTag = lgDevice.getResolutionTag(this.width,
						this.height);

			boolean isMaster = true;
			int channel = 0;

			// An HD device asked for 720 pixels or less of width is served from the slave stream
			// rather than the master stream.
			if ((this.width <= 720) && (true == this.lgDevice.isHdDevice()))
			{
				isMaster = false;
			}

			StringBuilder url;
			String getSourceUrl = "/httpapi?GetVideoSourceConfig&channel=0";
			// The returned source config is reused later to choose between NTSC and PAL limits.
			String getReplayAsString = sendCommand(getSourceUrl);

			if (getReplayAsString.contains("Error:10"))
			{
				return -21657;
			}

			// Takes the part of the reply after the first blank line and drops its first four
			// characters; the rest is read as key:value lines.
			String replyContent = getReplayAsString.split("\r\n\r\n")[1].substring(4);
			// At widths of 1280 and above, every key:value pair of the current config is echoed
			// back except captureMode, which is then appended last with the mode for the requested
			// size.
			if (this.width >= 1280)
			{

				String[] value = replyContent.split("\r\n");
				StringBuilder sourceConfig = new StringBuilder();
				sourceConfig.append("/httpapi?SetVideoSourceConfig&channel=").append(channel);
				for (String s : value)
				{
					String[] singleValue = s.split(":");
					if (!(singleValue[0].equals("captureMode")))
					{
						sourceConfig.append("&");
						sourceConfig.append(singleValue[0]);
						sourceConfig.append("=");
						sourceConfig.append(singleValue[1]);
					}
				}
				sourceConfig.append("&");
				sourceConfig.append("captureMode");
				sourceConfig.append("=");

				// Mode 1 covers 1280x1024 and 2040x1536, and mode 2 covers 1280x720 and 1920x1080;
				// any other size gets no value after "captureMode=".
				if ((this.width == 1280 && this.height == 1024)
							|| (this.width == 2040 && this.height == 1536))
				{
					sourceConfig.append("1");
				}
				else if ((this.width == 1280 && this.height == 720)
							|| (this.width == 1920 && this.height == 1080))
				{
					sourceConfig.append("2");
				}

				String setReply = sendCommand(sourceConfig.toString());
				if (setReply.contains("Error:10"))
				{
					return -21657;
				}

			}

			// Configure the master stream with fixed values when the slave stream is used
			if ((this.lgDevice.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_LG_JPG_LW342_LW6424)
						&& (false == isMaster))
			{
				// Fixed master settings: 5 fps, resolution type 4, 2048 bitrate, GOP 5, width
				// 1280, and height 1024 under NTSC or 720 otherwise. The two-second sleep then
				// gives the camera time before the slave is configured.
				url = new StringBuilder();
				url.append("/httpapi?SetVideoEncoderConfig");
				url.append("&channel=");
				url.append(channel);
				url.append("&master=");
				url.append("true");
				url.append("&enable=");
				url.append("true");
				url.append("&frameRate=");
				url.append(5);
				url.append("&resolutionType=");
				url.append(4);
				url.append("&videoCodec=");
				url.append(this.videoCodec == Codec.H264 ? "VIDEO_CODEC_H264"
							: "VIDEO_CODEC_MJPEG");
				url.append("&bitRateType=");
				url.append(this.isConstantBitrateUsed ? "VIDEO_BITRATE_T_CBR"
							: "VIDEO_BITRATE_T_VBR");
				url.append("&qualityType=");
				url.append("VIDEO_QUALITY_MEDIUM");
				url.append("&bitRate=");
				url.append(2048);
				url.append("&gopSize=");
				url.append(5);
				url.append("&deinterlacing=");
				url.append("true");
				url.append("&width=");
				url.append(1280);
				url.append("&height=");
				url.append(replyContent.contains("VIDEO_STANDARD_NTSC") ? "1024"
							: "720");
				String reply = sendCommand(url.toString());
				if (reply.contains("Error:10"))
				{
					return -21657;
				}
				Thread.sleep(2000);
			}
			// Send the config to camera
			url = new StringBuilder();
			// This request configures whichever stream init chose: master or slave on channel 0.
			url.append("/httpapi?SetVideoEncoderConfig");
			url.append("&channel=");
			url.append(channel);
			url.append("&master=");
			if (isMaster)
			{
				url.append("true");
			}
			else
			{
				url.append("false");
			}
			url.append("&enable=");
			url.append("true");
			// The frame rate cap follows the video standard in the source config: 30 for NTSC and
			// 25 otherwise.
			int maxFps = replyContent.contains("VIDEO_STANDARD_NTSC") ? 30
						: 25;
			url.append("&frameRate=");
			// The fps field arrives scaled by 1000. For example, 12000 becomes 12, and 40000 on a
			// PAL camera is clamped down to 25; anything below 1 after scaling becomes 1.
			this.fps = this.fps / 1000;
			this.fps = (this.fps) < 1 ? 1 : this.fps;
			this.fps = (this.fps) > maxFps ? maxFps : this.fps;
			url.append(this.fps);
			url.append("&resolutionType=");
			url.append(this.resolutionTag);
			url.append("&videoCodec=");
			url.append(this.videoCodec == Codec.H264 ? "VIDEO_CODEC_H264"
						: "VIDEO_CODEC_MJPEG");
			url.append("&bitRateType=");
			url.append(this.isConstantBitrateUsed ? "VIDEO_BITRATE_T_CBR"
						: "VIDEO_BITRATE_T_VBR");
			url.append("&qualityType=");
			String qualityType = "";
			// Quality is scaled by 1000 and sorted into five bands of 20. For example, 45000
			// becomes 45, which maps to VIDEO_QUALITY_HIGH. A scaled value above 100 leaves the
			// parameter empty.
			this.quality = this.quality / 1000;
			if (this.quality <= 20)
			{
				qualityType = "VIDEO_QUALITY_LOW";
			}
			else if (this.quality <= 40)
			{
				qualityType = "VIDEO_QUALITY_MEDIUM";
			}
			else if (this.quality <= 60)
			{
				qualityType = "VIDEO_QUALITY_HIGH";
			}
			else if (this.quality <= 80)
			{
				qualityType = "VIDEO_QUALITY_SUPER_HIGH";
			}
			else if (this.quality <= 100)
			{
				qualityType = "VIDEO_QUALITY_FULL";
			}
			url.append(qualityType);
			url.append("&bitRate=");

			// Bandwidth is turned into units of 1024 and clamped to 256..10240. For example,
			// 2097152 becomes 2048, and 102400 becomes 100, which is raised to 256.
			this.bandwidth = this.bandwidth / 1024;
			this.bandwidth = this.bandwidth > 10240 ? 10240 : this.bandwidth;
			this.bandwidth = this.bandwidth < 256 ? 256 : this.bandwidth;
			url.append(bandwidth);
			url.append("&gopSize=");

			// The already scaled fps is multiplied back by 1000 for the helper, with 1 and 30 as
			// its last two arguments; the result becomes the GOP size.
			this.iFrameDist = Tools.convertIFrameDistMStoFrameCount(
						this.fps * 1000, this.iFrameDistMS, 1, 30);

			url.append(this.iFrameDist);
			url.append("&deinterlacing=");
			url.append("true");
			url.append("&width=");
			url.append(this.width);
			url.append("&height=");
			url.append(this.height);
			String reply = sendCommand(url.toString());
			if (reply.contains("Error:10"))
			{
				return -21657;
			}

			// Configure the audio input
			if (isAudioEnabled)
			{
				StringBuilder audioUrl = new StringBuilder();
				audioUrl.append("/httpapi?SetAudioConfig");
				audioUrl.append("&channel=");
				audioUrl.append(channel);
				audioUrl.append("&enableAudioIn=");
				audioUrl.append(this.isAudioEnabled ? "true" : "false");
				audioUrl.append("&audioInCodec=");
				if (audioCodec == Codec.G711U)
				{
					this.audioCodec = Codec.G711A;
					audioUrl.append("AUDIO_CODEC_G711_PCMA");
				}
				else if (audioCodec == Codec.G726)
				{
					audioUrl.append("AUDIO_CODEC_G726_32K");
				}

				audioUrl.append("&enableAudioOut=");
				// Audio output on the camera is always switched off here.
				audioUrl.append("false");
				String audioReply = sendCommand(audioUrl.toString());
				if (audioReply.contains("Error:10"))
				{
					return -21657;
				}
			}

			if (isAudioEnabled)
			{
				logger.info("Audio enabled for " + getVideoSrv());
				if (audioCodec == Codec.G711U)
				{
					this.audioCodec = Codec.G711A;
				}
			}
			// Waits five seconds after the configuration writes before the RTSP session is opened.
			Thread.sleep(5000);

			StringBuilder stringBuilderRtsp;
			this.rtspPort = this.listener.getVideoSourceParameter().getRtspPort();
			stringBuilderRtsp = new StringBuilder();
			stringBuilderRtsp.append("rtsp://").append(getHost()).append(":");
			stringBuilderRtsp.append(this.rtspPort).append("/");
			stringBuilderRtsp.append(isMaster ? "Master" : "Slave");
			stringBuilderRtsp.append("-");
			switch (channel)
			{
				case 0:
					stringBuilderRtsp.append(0);
					break;

				case 1:
					stringBuilderRtsp.append(1);
					break;

				case 2:
					stringBuilderRtsp.append(2);
					break;

				case 3:
					stringBuilderRtsp.append(3);
					break;

				default:
					break;
			}
			this.rtspUrl = stringBuilderRtsp.toString();
			logger.info(rtspUrl);
			this.rtspSettings = new RTSPStreamSettings();
			// The URL is passed twice, and the stream settings take the socket timeout and audio
			// flag from this client's parameters.
			this.errorCode = this.rtspSettings.init(this,
						this.audioSourceClient, this.networkParameter,
						this.listener.getVideoSourceParameter().getRtspPort(),
						this.rtspUrl, this.printDebug, this.transmissionID,
						this.networkParameter.getSoTimeout(),
						this.isAudioEnabled, 3, this.rtspUrl);
			if (errorCode != 0)
			{
				logger.error("Error while initializing RTSP settings for "
							+ getVideoSrv());
				return errorCode;
			}

			// The handler comes from the settings just initialised and must be started before
			// frames flow.
			this.rtspHandler = this.rtspSettings.getRTSPHandler();
			this.errorCode = this.rtspHandler.start();
			if (this.errorCode != 0)
			{
				logger.error("Error while starting RTSP Handling for "
							+ getVideoSrv());
				return errorCode;
			}

			logger.info("init done for" + getVideoSrv());
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while initialization for " + this);
			logger.error(ex, ex);
			return ex.getErrorCode();
		}
		catch (Throwable t)
		{
			logger.error("Unexpected exception while initialization for "
						+ this);
			logger.error(t, t);
			return FATAL_ERROR;
		}

		return 0;
	}

	@Override
	public synchronized int shutdown()
	{
		// When startShutdown returns true, this returns 0 without calling the superclass shutdown.
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}

		return super.shutdown();
	}

	@Override
	public void onNetworkError(int error)
	{
		// Once shut down, later network errors are ignored, so the status is sent and shutdown
		// runs at most once per shutdown state.
		if (this.isShutdown())
		{
			return;
		}

		logger.warn("Shutting down : " + error);
		this.listener.sendStatusService(error);
		this.shutdown();
	}

	@Override
	public final boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void sendStatusService(int statusCode)
	{
		this.listener.sendStatusService(statusCode);
	}

	@Override
	public void processData(byte[] data)
	{
		// Raw RTP packets go to the superclass, which leads to deliverH264Data for complete
		// frames.
		this.processRtpData(data);
	}

	/**
	 * Sends an HTTP GET command to the camera, repeating it up to 10 times
	 * while the reply contains "Error:5".
	 * 
	 * @param command the request path with its query
	 * @return the last reply as string
	 * @throws Exception
	 */
	private String sendCommand(String command) throws Exception
	{
		// Sends the request at least once and at most 10 times. It sleeps 200 ms after each
		// attempt and decodes the bytes with the platform default charset.
		String replayAsString = "";
		int counter = 0;
		do
		{
			byte[] reply = NetworkHelper
						.readGetRequest(networkParameter, command, Integer.MAX_VALUE);
			replayAsString = new String(reply);
			counter++;
			Thread.sleep(200);
		} while (replayAsString.contains("Error:5") && counter < 10);

		return replayAsString;
	}

	/**
	 * parsing a complete frame to see which mediatype it has and does different
	 * actions, such as storing SPS and PPS, building I-Frames based on different
	 * parts, etc. and then delivering the frame
	 *
	 * @param completeFrameAsByteArray : the complete frame consisting of multiple
	 *                                    parts. it is parsed in this method and
	 *                                    gets an H264 MediaHeader
	 */

	@Override
	public final void deliverH264Data(byte[] completeFrameAsByteArray, boolean checkResolution, long timestamp)
	{
		// Every model other than the LVS201 is handled by the superclass with the resolution check
		// forced off. A TalraTorException from it is only logged, so that frame is lost.
		if (lgDevice.getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_LG_JPG_LVS201)
		{
			try
			{
				super.deliverH264Data(completeFrameAsByteArray, false, timestamp);
			}
			catch (TalraTorException talraTorException)
			{
				logger.error("Error while parsing h264 frame for " + this
							+ " | ErrorCode: "
							+ talraTorException.getErrorCode(), talraTorException);
			}
		}
		else
		{
			// If the first check gives Integer.MIN_VALUE, the check is repeated with the extra
			// argument 3.
			int mediaType = StreamingHelperH264.checkForH264MediaType(this.getVideoSrv().getDevice(), completeFrameAsByteArray);

			if (mediaType == Integer.MIN_VALUE)
			{
				mediaType = StreamingHelperH264.checkForH264MediaType(this.getVideoSrv().getDevice(), completeFrameAsByteArray, 3);
			}

			// Type 7 is delivered on the I-frame path as type 33.
			if (mediaType == 7)
			{
				mediaType = 33;
			}

			/*unknown or invalid media type*/
			if (mediaType < 0)
			{
				return;
			}

			/*store the sequence parameter set if it has not been stored yet*/
			if (mediaType == 7
						&& this.parameterSetPart == null)
			{
				this.parameterSetPart = new byte[completeFrameAsByteArray.length];
				System.arraycopy(completeFrameAsByteArray, 0, this.parameterSetPart, 0, completeFrameAsByteArray.length);
				return;
			}
			/*store the PPS if it has not been stored yet*/
			else if (mediaType == 8 && this.pictureSet == null)
			{
				this.pictureSet = new byte[completeFrameAsByteArray.length];
				System.arraycopy(completeFrameAsByteArray, 0, this.pictureSet, 0, completeFrameAsByteArray.length);
				return;
			}
			try
			{


				/*in this part the frame data from the client is transferred into
				* another format(therefore the mediaHeader is needed), which is
				* then given to a new internal buffer. Extract the h264 Resolution here also
				* from the parameter set*/

				//Delivering actual data
				MediaFrame mediaFrame;

				if (mediaType == 33)
				{


					/*if PPS or SPS have not been stored, they are built from the
					* describe response, prefixed with the start sequence*/
					if (this.parameterSetPart == null)
					{
						this.parameterSetPart = new byte[StreamingHelper.START_SEQUENCE.length + this.describeResponse.getSequenceParameterSet().length];
						System.arraycopy(StreamingHelper.START_SEQUENCE, 0, this.parameterSetPart, 0, StreamingHelper.START_SEQUENCE.length);
						System.arraycopy(this.describeResponse.getSequenceParameterSet(), 0, this.parameterSetPart, StreamingHelper.START_SEQUENCE.length, this.describeResponse.getSequenceParameterSet().length);
					}
					if (this.pictureSet == null)
					{
						this.pictureSet = new byte[StreamingHelper.START_SEQUENCE.length + this.describeResponse.getPictureParameterSet().length];
						System.arraycopy(StreamingHelper.START_SEQUENCE, 0, this.pictureSet, 0, StreamingHelper.START_SEQUENCE.length);
						System.arraycopy(this.describeResponse.getPictureParameterSet(), 0, this.pictureSet, StreamingHelper.START_SEQUENCE.length, this.describeResponse.getPictureParameterSet().length);
					}

					// The config header is SPS followed by PPS and is built once. Width and height
					// are overwritten from it once, and only if the helper can parse a resolution.
					if (this.configHeader == null)
					{
						this.configHeader = new byte[this.parameterSetPart.length + this.pictureSet.length];
						System.arraycopy(this.parameterSetPart, 0, this.configHeader, 0, this.parameterSetPart.length);
						System.arraycopy(this.pictureSet, 0, this.configHeader, this.parameterSetPart.length, this.pictureSet.length);
						/*If h264 parameter set has been used, extract resolution from it */
						int resolution[] = StreamingHelperH264.extractH264Resolution(this.configHeader);
						if (resolution != null)
						{
							this.width = resolution[0];
							this.height = resolution[1];
						}
					}

					if (this.useFrameCropping)
					{
						// With frame cropping on, I-frame parts alternate on this flag. The part
						// seen while the flag is set is stored, and the next part is appended to
						// it and delivered as one frame.
						if (!this.firstIFramePart)
						{
							this.firstIFramePart = true;
							ByteArrayOutputStream b = new ByteArrayOutputStream();
							try
							{
								b.write(this.firstPartIFrame);
								b.write(completeFrameAsByteArray);
								completeFrameAsByteArray = b.toByteArray();
							}
							catch (IOException ex)
							{
								logger.info("Exception: " + ex.getMessage());
							}
						}
						else
						{
							/*if first part of frame, we store the byte-array until the next part is here
							* if that's also here new complete frame can be constructed by putting the stored
							* array(first part of frame) and this newly received part together*/
							this.firstIFramePart = false;
							this.firstPartIFrame = completeFrameAsByteArray;
							return;
						}
					}

				}
				else if (mediaType == 35)
				{
					if (this.useFrameCropping)
					{
						if (!this.firstPFramePart)
						{
							this.firstPFramePart = true;
							ByteArrayOutputStream b = new ByteArrayOutputStream();
							try
							{
								/*the second part must not be larger than the stored first part */
								if (this.firstPartPFrame.length < completeFrameAsByteArray.length)
								{
									this.firstPFramePart = false;
									return;
								}
								b.write(this.firstPartPFrame);
								b.write(completeFrameAsByteArray);
								completeFrameAsByteArray = b.toByteArray();
							}
							catch (IOException ex)
							{
								logger.error("Exception: " + ex.getMessage());
							}
						}
						else
						{
							/*if first part of frame, we store the byte-array until the next part is here
							* if that's also here new complete frame can be constructed by putting the stored
							* array(first part of frame) and this newly received part together*/
							this.firstPFramePart = false;
							this.firstPartPFrame = completeFrameAsByteArray;
							return;
						}
					}
				}
				else
				{
					// Media types other than 33 and 35 are not delivered.
					return;
				}
				// The frame header uses the current width and height and the shared config header,
				// which the I-frame path has built by now unless no I-frame has arrived yet.
				mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, this.width, this.height, completeFrameAsByteArray, this.configHeader);

				this.deliverFrame(mediaType, mediaFrame, timestamp);
			}
			catch (TalraTorException ex)
			{
				// A failure while building or delivering is only logged, and only the current
				// frame is dropped.
				logger.error("Exception while creating and delivering frame for " + this + " : " + ex.getMessage() + " , error code: " + ex.getErrorCode());
				return;
			}
		}
	}
}

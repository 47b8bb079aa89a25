package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.device.shared.BitInputStream;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.videosource.RTPHeader;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPHandler;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPPacket;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPSearchRecord;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPHandlerSuper;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPHandlerTCP;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPHandlerUDP;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPStreamSettings;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public final class SamsungDvrConnection extends Basic {
	/**
	 * Class name.
	 */
	private static final String CLASS_NAME = SamsungDvrConnection.class.getName();

	/**
	 * Logger instance.
	 */
	private Logger logger = null;

	/**
	 * Is this recording srv or archive playback srv.
	 */
	private boolean isArchivePlayback;

	/**
	 * DatabaseProxyInformation.
	 */
	private DatabaseProxyInformation databaseProxyInformation;

	/**
	 * This attribute holds the VideoSourceClient.
	 */
	private SamsungDvrConnectionListener samsungDvrConnectionListener;

	/**
	 * DCPHandler.
	 */
	private DCPHandler dcpHandler;

	/**
	 * This attribute holds the RTSP Handler.
	 */
	private SamsungRTSPHandlerSuper samsungRTSPHandler = null;

	/**
	 * This attribute holds the objects describeResponse which contains attributes such as sequenceParameterSetContainer and
	 * pictureParameterSetContainer.
	 */
	private final RTSPResponse describeResponse = null;

	/**
	 * This attribute holds the SPS as byte[].
	 */
	private byte[] parameterSetPart = null;

	/**
	 * This attribute holds the PPS as byte[].
	 */
	private byte[] pictureSet = null;

	/**
	 * This attribute holds the config header as byte[].
	 */
	private byte[] configHeader = null;

	/**
	 * This attribute holds the RTSP URI.
	 */
	private String rtspUrl = null;

	/**
	 * This attribute holds the TalraTor frame.
	 */
	private MediaFrame mediaFrame;

	/**
	 * This attribute holds the width of the video stream.
	 */
	private int width;

	/**
	 * This attribute holds the height of the video stream.
	 */
	private int height;

	/**
	 * This attribute holds the ByteArrayOutputStream which is used to store the incoming data.
	 */
	private final ByteArrayOutputStream baos = new ByteArrayOutputStream();

	/**
	 * Null until the protocol version has been read, then cached for this connection.
	 */
	private Boolean protocolGreaterThan1_8 = null;

	/**
	 * This variable holds the status of the connection to the Samsung DVR. Means that all prerequisites when sending RTSP
	 * commands to the DVR are complied.
	 */
	private boolean dvrConnectionReady = false;

	/**
	 * This attribute holds the time range list of the recording information.
	 */
	private TimeRangeList timeRangeList;

	/**
	 * This variable holds the frame size of the incoming frame. It's necessary in order to evaluate if we are currently collecting
	 * the last packet or not.
	 */
	private int framesize;

	/**
	 * This variable holds the cumulated length of the received frame in order to check if we are receiving the last packet.
	 */
	private int cumulatedLength;

	/**
	 * Time difference between local time and recorder time, used in playback mode to correct the play start time.
	 */
	private Long timeDelta;

	/**
	 * This attribute holds the SamsungDvrSrv object.
	 */
	private SamsungDvrSrv samsungDvrSrv;

	/**
	 * Standard constructor.
	 */
	public SamsungDvrConnection() {
		this.logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * This method initializes the SamsungDvrConnection.
	 *
	 * @param isArchivePlayback Is this Connection used for archive playback.
	 * @param databaseProxyInformation DatabaseProxyInformation.
	 * @param samsungDvrSrv SamsungDvrSrv.
	 * @return Error code.
	 */
	public final int init(final boolean isArchivePlayback, final DatabaseProxyInformation databaseProxyInformation,
			final SamsungDvrSrv samsungDvrSrv) {

		this.isArchivePlayback = isArchivePlayback;
		this.databaseProxyInformation = databaseProxyInformation;
		this.samsungDvrSrv = samsungDvrSrv;

		logger.info(">>> Initialize SamsungDvrConnection..." + this);

		logger.info(">>> IsArchivePlayback: " + isArchivePlayback);
		logger.info(">>> DatabaseProxyInformation: ");

		logger.info(">>> Host: " + this.databaseProxyInformation.getHost());
		logger.info(">>> Port: " + this.databaseProxyInformation.getPort());
		logger.info(">>> VideoSourceNumber: " + this.databaseProxyInformation.getVideoSourceNumber());

		final int channelNumber = this.databaseProxyInformation.getVideoSourceNumber();
		String channel;

		// Pads the channel to three digits for 0 to 99, e.g. 7 gives "007" and 42 gives "042".
		if (channelNumber < 10) {
			channel = "00" + channelNumber;
		} else {
			channel = "0" + channelNumber;
		}

		String rtspPath = "/live." + channel;

		// Archive playback uses the search path, and live view uses the live path.
		if (isArchivePlayback) {
			rtspPath = "/search." + channel;
		}

		rtspUrl = "rtsp://" + this.databaseProxyInformation.getHost() + rtspPath;

		return 0;
	}

	/**
	 * This method shuts this object down.
	 */
	@Override
	public final int shutdown() {

		logger.info("Shutdown SamsungDvrConnection for " + samsungDvrSrv);

		// Pausing must come before the RTSP handler is released, because pauseStreaming goes
		// through that handler.
		pauseStreaming();

		dvrConnectionReady = false;

		if (dcpHandler != null) {
			dcpHandler.shutdown(false, false);
			dcpHandler = null;
		}

		if (samsungRTSPHandler != null) {
			samsungRTSPHandler.shutdown();
			samsungRTSPHandler = null;
		}

		return 0;
	}

	public final boolean isDvrConnectionReady() {
		return dvrConnectionReady;
	}

	/**
	 * This method adds a samsung dvr connection listener to this connection.
	 *
	 * @param samsungDvrConnectionListener Samsung dvr connection Listener.
	 */
	public final int addSamsungDvrConnectionListener(final SamsungDvrConnectionListener samsungDvrConnectionListener) {

		int errorCode = 0;
		this.samsungDvrConnectionListener = samsungDvrConnectionListener;
		// Live streams are prepared as soon as a listener is set. Archive playback does not
		// prepare here.
		if (this.samsungDvrConnectionListener != null && !isArchivePlayback) {
			errorCode = prepareStream();
			dvrConnectionReady = (errorCode == 0);
		}
		return errorCode;
	}

	/**
	 * This method prepares the stream.
	 * 
	 * @return Error code.
	 */
	public final int prepareStream() {

		int errorCode = 0;

		try {
			String preparedDescribeResponse = null;

			if (!isArchivePlayback) {
				if (databaseProxyInformation != null && databaseProxyInformation.getDcpDescribeResponse() != null) {
					// The describe response is rewritten so that its "authority:" entry can be
					// read as an "Authorization: " parameter.
					preparedDescribeResponse = databaseProxyInformation.getDcpDescribeResponse().replace("authority:",
							"Authorization: ");
				} else if (samsungDvrSrv != null) {
					final SamsungDvrDevice samsungDvrDevice = (SamsungDvrDevice) samsungDvrSrv.getDevice();
					if (samsungDvrDevice.getDcpDescribeResponse() == null) {
						logger.error("No describe response available for " + this);
						return DMConstantsIntf.ERR_CM_UNKNOWN;
					}
					preparedDescribeResponse = samsungDvrDevice.getDcpDescribeResponse().replace("authority:",
							"Authorization: ");
				}
			} else {
				preparedDescribeResponse = getDcpHandler().authorizeAndReturnDescribeResponse(
						databaseProxyInformation.getUsername(), databaseProxyInformation.getPassword()).replace(
						"authority:", "Authorization: ");
			}

			final String authorization = DCPHandler.readParameterFromDescribeResponse(preparedDescribeResponse,
					"Authorization: ");

			if (isArchivePlayback) {
				// In archive mode the DCP search is paused before RTSP is set up.
				getDcpHandler().sendSetParameter("search_availability:request");

				final DCPPacket pauseSearch = new DCPPacket("PAUSESEARCH", (byte) 0, (byte) 0, "TEXT", (byte) 0,
						null);

				getDcpHandler().sendDcpPacket(pauseSearch, false);
			}

			final SamsungRTSPStreamSettings rtspSettings = new SamsungRTSPStreamSettings();

			if ((errorCode = rtspSettings.init(databaseProxyInformation.getPort(),
					rtspUrl, false, databaseProxyInformation.getTransmissionType(),
					50000, this)) != 0) {

				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode
						+ " for SamsungDvrConnection");
				return errorCode;
			}
			rtspSettings.setRTSPPort(databaseProxyInformation.getPort());

			// The handler is created and initialized only once; later calls only start it again.
			if (samsungRTSPHandler == null) {

				if (databaseProxyInformation.getTransmissionType() == TransmissionType.RTP_OVER_UDP_UNICAST) {
					samsungRTSPHandler = new SamsungRTSPHandlerUDP(this);
				} else {
					samsungRTSPHandler = new SamsungRTSPHandlerTCP(this);
				}

				samsungRTSPHandler.setDatabaseProxyInformation(databaseProxyInformation);
				samsungRTSPHandler.replaceAuthorization(authorization);

				// Without a service this connection opens its own DCP channel; otherwise the
				// device's shared DCP handler is used.
				if (samsungDvrSrv == null) {
					samsungRTSPHandler.setDCPHandler(getDcpHandler());
				} else {
					samsungRTSPHandler.setDCPHandler(((SamsungDvrDevice) samsungDvrSrv.getDevice()).getDcpHandler());
				}

				if ((errorCode = samsungRTSPHandler.init(rtspSettings)) != 0) {
					samsungRTSPHandler = null;
					throw new TalraTorException(errorCode, "Could not initialize RTSP Handling");
				}

			}

			if ((errorCode = samsungRTSPHandler.start(databaseProxyInformation.getVideoSourceNumber())) != 0) {

				logger.error("Starting of RTSP Handler failed with errorCode: " + errorCode
						+ " for SamsungDvrConnection");

				return errorCode;
			}

			// The connection is marked ready only after the handler has started.
			dvrConnectionReady = true;

		} catch (final TalraTorException talraTorException) {
			logger.error("Starting of RTSP Handler failed with errorCode: " + talraTorException.getErrorCode()
					+ " for SamsungDvrConnection", talraTorException);
			errorCode = talraTorException.getErrorCode();
		} catch (final Throwable throwable) {
			logger.error("Starting of RTSP Handler failed for amsungDvrConnection", throwable);
			// Any unexpected throwable is reported as -21000.
			errorCode = REConstantsIntf.ERR_RE_UNKNOWN;
		}
		return errorCode;
	}

	/**
	 * This method pauses the streaming.
	 */
	public final void pauseStreaming() {
		if (samsungRTSPHandler != null) {
			samsungRTSPHandler.pauseStream();
		}
	}

	/**
	 * This method handles a single H264 NAL unit and delivers complete frames to the listener.
	 * 
	 * @param completeFrameAsByteArray Complete frame as byte array.
	 * @param rtpHeader The rtp header.
	 */
	private void processH264Data(final byte[] completeFrameAsByteArray, final RTPHeader rtpHeader) {

		final int mediaType = checkForH264MediaType(completeFrameAsByteArray, 0);

		if (mediaType >= 0) {

			if (samsungRTSPHandler.getWidth() != 0 && samsungRTSPHandler.getHeight() != 0) {
				width = samsungRTSPHandler.getWidth();
				height = samsungRTSPHandler.getHeight();
			}

			if (mediaType == 7) {
				parameterSetPart = new byte[completeFrameAsByteArray.length];
				System.arraycopy(completeFrameAsByteArray, 0, parameterSetPart, 0, completeFrameAsByteArray.length);

				// The resolution is read from the SPS only when the RTSP handler reports a width
				// or height of 0.
				if (samsungRTSPHandler.getWidth() == 0 || samsungRTSPHandler.getHeight() == 0) {
					final int[] resolutionFromStream = StreamingHelperH264
							.extractH264Resolution(completeFrameAsByteArray);
					if (resolutionFromStream != null) {
						width = resolutionFromStream[0];
						height = resolutionFromStream[1];
						logger.info("Resolution read from stream: " + width + " x " + height);
					}
				}

			} else if (mediaType == 8) {
				pictureSet = new byte[completeFrameAsByteArray.length];
				System.arraycopy(completeFrameAsByteArray, 0, pictureSet, 0, completeFrameAsByteArray.length);
			} else if (mediaType == 33) {

				// An IDR frame is dropped until both SPS and PPS have been seen, because
				// describeResponse is always null here.
				if (parameterSetPart == null) {
					if (describeResponse == null || describeResponse.getSequenceParameterSet().length > 0) {
						return;
					}

					parameterSetPart = new byte[StreamingHelper.START_SEQUENCE_001.length
							+ describeResponse.getSequenceParameterSet().length];

					System.arraycopy(StreamingHelper.START_SEQUENCE_001, 0, parameterSetPart, 0,
							StreamingHelper.START_SEQUENCE_001.length);
					System.arraycopy(describeResponse.getSequenceParameterSet(), 0, parameterSetPart,
							StreamingHelper.START_SEQUENCE_001.length,
							describeResponse.getSequenceParameterSet().length);
				}
				if (pictureSet == null) {
					if (describeResponse == null || describeResponse.getPictureParameterSet().length > 0) {
						return;
					}

					pictureSet = new byte[StreamingHelper.START_SEQUENCE_001.length
							+ describeResponse.getPictureParameterSet().length];

					System.arraycopy(StreamingHelper.START_SEQUENCE_001, 0, pictureSet, 0,
							StreamingHelper.START_SEQUENCE_001.length);
					System.arraycopy(describeResponse.getPictureParameterSet(), 0, pictureSet,
							StreamingHelper.START_SEQUENCE_001.length,
							describeResponse.getPictureParameterSet().length);
				}

				// The config header is built only once, from the SPS and PPS held at the first
				// delivered IDR frame. Later parameter sets do not change it.
				if (configHeader == null) {
					configHeader = new byte[parameterSetPart.length + pictureSet.length];

					System.arraycopy(parameterSetPart, 0, configHeader, 0, parameterSetPart.length);
					System.arraycopy(pictureSet, 0, configHeader, parameterSetPart.length, pictureSet.length);
				}

				try {
					mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, width, height,
							completeFrameAsByteArray, configHeader);

					if (samsungDvrConnectionListener != null) {
						samsungDvrConnectionListener.deliverData(mediaType, mediaFrame, isArchivePlayback, rtpHeader);
					}
				} catch (final TalraTorException ex) {
					logger.error("Exception while creating I-Frame for " + this + ": " + ex.getMessage());
				}

			} else if (mediaType == 35) {
				try {
					mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, width, height, completeFrameAsByteArray);

					if (samsungDvrConnectionListener != null) {
						samsungDvrConnectionListener.deliverData(mediaType, mediaFrame, isArchivePlayback, rtpHeader);
					}
				} catch (final TalraTorException ex) {
					logger.error("Exception while creating P-Frame for " + this + ": " + ex.getMessage());
				}
			}
		}
	}

	/**
	 * This method calculates Golomb code for given bit stream.
	 *
	 * @param bin BitInputStream which contains Golomb code.
	 * @return Decoded value.
	 * @throws IOException IO exception.
	 */
	private int calculateExpGolomb(final BitInputStream bin) throws IOException {

		int significantBits = 0;
		int tmpValue = 0;

		// Counts leading zero bits up to the first 1, which is consumed here. Example: bits 00111
		// give 2 zeros and then info bits 11, so 3; the result is 2^2 - 1 + 3 = 6. A single 1 bit
		// decodes to 0.
		while (bin.readBit() == 0) {
			significantBits++;
		}

		if (significantBits > 0) {

			for (int i = significantBits - 1; i > 0; i--) {
				// For i > 0 this adds 2^i when the bit is 1 and nothing when it is 0.
				tmpValue += (int) Math.pow(2 * bin.readBit(), i);
			}

			tmpValue += bin.readBit();

			return (int) (Math.pow(2, significantBits) - 1 + (tmpValue));
		}

		return 0;
	}

	/**
	 * This method returns the media type of the the incoming data. It returns 33 for an IDR frame and 35 for a P-Frame.
	 * For some other NALU types it returns a type value.
	 * 
	 * @param data The data to check.
	 * @param skipBytes The index of the indexbyte to start.
	 * @return The media type, otherwise <code>Integer.MIN_VALUE</code>.
	 */
	private int checkForH264MediaType(final byte[] data, final int skipBytes) {

		int startIndex = skipBytes > 0 ? Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE_001, skipBytes, true) : 0;

		if (startIndex < 0) {
			logger.error("Bytes to skip specified but after that no START_SEQUENCE found. skip: " + skipBytes);
			return Integer.MIN_VALUE;
		}

		// Skips the 3-byte start code 00 00 01. With skipBytes 0 the data must begin with that
		// code, which processData ensures by stripping the extra zero of 4-byte codes.
		startIndex += 3;

		if (data != null) {

			if (data.length - 1 >= startIndex) {

				/* IDR frame (Instantaneous Decoder Refresh) */

				if ((data[startIndex] & 0x1F) == 5) {
					return 33;

					/* P-frame */

				} else if ((data[startIndex] & 0x1F) == 1) {

					// TODO: B-Frame?

					final byte[] bytesToEvaluate = new byte[data.length - (startIndex + 1)];

					System.arraycopy(data, startIndex + 1, bytesToEvaluate, 0, data.length - (startIndex + 1));

					final BitInputStream bin = new BitInputStream(bytesToEvaluate);

					try {

						// The first Exp-Golomb value, first_mb_in_slice, is read only to skip it;
						// the second is slice_type.
						calculateExpGolomb(bin);

						final int sliceType = calculateExpGolomb(bin);

						// Only slice_type 0 or 5 gives 35; any other slice type returns MIN_VALUE,
						// which processH264Data ignores. If parsing throws, the unit is still
						// treated as a P-frame.
						if (sliceType != 0 && sliceType != 5) {
							return Integer.MIN_VALUE;
						}
						return 35;

					} catch (final Exception e) {
						logger.error("Exception while extracting slice type from H.264 stream: " + e.getMessage(), e);
						logger.info("error: Pframe " + data.length);
						return 35;
					}

				} else if ((data[startIndex] & 0x1F) == 6) {
					return 6;
				} else if ((data[startIndex] & 0x1F) == 7) {
					/* SPS */
					return 7;
				} else if ((data[startIndex] & 0x1F) == 8) {
					/* PPS */
					return 8;
				} else if ((data[startIndex] & 0x1F) == 9) {
					return 9;
				} else if ((data[startIndex] & 0x1F) == 10) {
					return 16;
				} else if ((data[startIndex] & 0x1F) == 24) {
					return 24;
				} else {

					return Integer.MIN_VALUE;
				}
			}
			logger.error("Unexpected (Length: " + data.length + ", try to access: " + startIndex + ") data for "
					+ this);
			return Integer.MIN_VALUE;
		}
		logger.error("Given data is null");
		return Integer.MIN_VALUE;
	}

	public void processData(final byte[] data) {

		if (data.length < 3) {
			return;
		}

		try {

			// The fixed header has 12 bytes and 4 more per CSRC (count in the low 4 bits of byte 0).
			int rtpHeaderLength = 12 + 4 * (data[0] & 0x0F);
			int rtpHeaderExtensionLength = 0;


			// 0x10 is the RTP extension bit. Bytes 2 and 3 of the extension give its length in 32-bit
			// words, and 4 more bytes are added for the extension header. Example: with no CSRCs a
			// length of 2 gives 2 * 4 + 4 = 12, so the payload starts at byte 24.
			if ((data[0] & 0x10) == 16 && data.length >= rtpHeaderLength + 4) {
				rtpHeaderExtensionLength = 0;
				rtpHeaderExtensionLength |= data[rtpHeaderLength + 2] & 0xff;
				rtpHeaderExtensionLength <<= 8;
				rtpHeaderExtensionLength |= data[rtpHeaderLength + 3] & 0xff;

				// Multiply by 4 to get the extensionLength
				rtpHeaderExtensionLength *= 4;

				// Header extension length itself constains 4 bytes
				rtpHeaderExtensionLength += 4;

				rtpHeaderLength += rtpHeaderExtensionLength;
			}

			final RTPHeader rtpHeader = new RTPHeader(data);

			try {
				// Payloads are collected until isLastPacket reports the end of a frame. If the
				// computed header is longer than the packet, the payload is skipped but the
				// frame-end check still runs.
				baos.write(data, rtpHeaderLength, data.length - rtpHeaderLength);
			} catch (final IndexOutOfBoundsException ex) {
				logger.info(ex, ex);
			}

			if (isLastPacket(data)) {

				final byte[] content = baos.toByteArray();

				int firstIndex = 0;
				int secondIndex = 0;

				while (firstIndex >= 0) {
					// Both 4-byte and 3-byte start codes are searched from 3 bytes past the
					// current one, and the earlier match ends the current NAL unit.
					secondIndex = Basic.indexOfByteArray(content, StreamingHelper.START_SEQUENCE_0001, firstIndex + 3, true);

					final int temp = Basic.indexOfByteArray(content, StreamingHelper.START_SEQUENCE_001, firstIndex + 3, true);

					secondIndex = temp >= 0 && (secondIndex < 0 || temp < secondIndex) ? temp : secondIndex;

					if (secondIndex > firstIndex) {
						byte[] result = Arrays.copyOfRange(content, firstIndex, secondIndex);

						// A third byte of 0 means the unit starts with 00 00 00 01. The leading
						// zero is dropped so that every unit passed on starts with a 3-byte code.
						if (result[2] == 0) {
							// We have a 4 byte start sequence.
							// Therefore we have to transform the result.
							byte[] tmp = Arrays.copyOfRange(result, 1, result.length);
							result = tmp;
						}
						
						// Every NAL unit of the frame is given the RTP header of the packet that
						// completed it.
						processH264Data(result, rtpHeader);

						firstIndex = secondIndex;
					} else if (secondIndex == -1) {
						byte[] result = Arrays.copyOfRange(content, firstIndex, content.length);
						
						if (result.length > 2) {
							if (result[2] == 0) {
								// We have a 4 byte start sequence.
								// Therefore we have to transform the result.
								byte[] tmp = Arrays.copyOfRange(result, 1, result.length);
								result = tmp;
							}
						}

						processH264Data(result, rtpHeader);

						// firstIndex becomes -1 here, which ends the loop after the last unit.
						firstIndex = secondIndex;
					}
				}
				// Reset stream for new data.
				baos.reset();
			}

		} catch (final Throwable t) {
			logger.error("Error ", t);
		}
	}

	/**
	 * This method checks if the last packet arrived in order to know where the last packet arrive in order to call
	 * processH264Data().
	 *
	 * @param data The RTP packet data.
	 * @return True, if last packet.
	 */
	private boolean isLastPacket(final byte[] data) {

		try {

			final RTPHeader rtpHeader = new RTPHeader(data);

			if (rtpHeader.isHasExtension()) {
				final SamsungRTPHeaderExtension samsungRTPHeaderExtension = new SamsungRTPHeaderExtension(
						rtpHeader.getExtension(), rtpHeader.getProfile());

				// Take the frame size from the first packet of a frame.
				if (framesize == 0) {
					// The frame size is taken only while it is 0, so it is read from the first
					// packet of a frame and kept until the frame ends.
					framesize = samsungRTPHeaderExtension.getFramesize();
				}
				final int payloadLength = samsungRTPHeaderExtension.getPayloadLength();
				// Example: frame size 3000 with payloads 1400, 1400 and 200 gives true on the
				// third packet, because 200 + 2800 >= 3000. Both counters reset to 0 so the next
				// packet starts a new frame.
				if (payloadLength + cumulatedLength >= framesize) {
					framesize = 0;
					cumulatedLength = 0;
					return true;
				}

				cumulatedLength += payloadLength;
			}
		} catch (final TalraTorException ex) {
			logger.error("Exception while checking for last Packet from frame: " + ex.getMessage());
		} catch (final IOException ex) {
			logger.error("Exception while checking for last Packet from frame: " + ex.getMessage());
		}

		// With no header extension, or before the frame size is reached, the RTP marker bit
		// decides. data[1] is sign-extended, so a byte with its top bit set, such as 0x80 or 0xE0,
		// masks to -128 and any byte without it masks to 0.
		return (data[1] & ~0x7f) == -128;
	}

	public final TimeRangeList getRecordingInformation(final int[] channelNumbers, final int maxNumberOfChannels,
			final String from, final String to)
			throws TalraTorException, IOException {

		final TimeRangeList temporaryTimeRangeList = new TimeRangeList();

		if (getDcpHandler() == null) {
			// getDcpHandler returns null when DCP initialization fails.
			logger.warn("GetRecordingInfos returns an empty list because DCPHandler is null");
			return temporaryTimeRangeList;
		}

		final DCPPacket dcpPacket = getDcpHandler().sendGetParameterSearchRecordParam(channelNumbers,
				maxNumberOfChannels, from, to);

		if (dcpPacket != null && dcpPacket.getBody() != null) {
			byte[] result = dcpPacket.getBody();

			int recordingInfoLength = 8;

			// Get protocol version.
			// From protocol version 1.8 on, a record info can be four bytes longer.

			if (protocolGreaterThan1_8 == null) {
				// Parsed once per connection and cached; a missing or unparsable version leaves it
				// false. Example: "...v1.10" gives 1 and 10, so true.
				protocolGreaterThan1_8 = false;
				final String firmwareVersion = DCPHandler.readParameterFromDescribeResponse(
						databaseProxyInformation.getDcpDescribeResponse(), "protocol_version");

				final String[] protocolInfo = firmwareVersion.toLowerCase().split("v");

				if (protocolInfo.length >= 2) {
					final String[] protNumbers = protocolInfo[protocolInfo.length - 1].replace("\r", "").replace("\n",
							"").split("\\.");

					if (protNumbers.length >= 2) {
						final int firstDigit = Integer.parseInt(protNumbers[0]);
						final int secondDigit = Integer.parseInt(protNumbers[1]);

						if (firstDigit > 1 || firstDigit == 1 && secondDigit >= 8) {
							protocolGreaterThan1_8 = true;
						}
					}
				}
			}

			// From protocol 1.8 on, a record is 12 bytes instead of 8, but only when param2 is 1.
			if (dcpPacket.getParam2() == 1 && protocolGreaterThan1_8) {
				recordingInfoLength = 12;
			}

			while (result.length >= recordingInfoLength) {

				final byte[] recordingInfo = ArrayUtils.subarray(result, 0, recordingInfoLength);

				// Each record's bytes are reversed before DCPSearchRecord parses them. Trailing
				// bytes shorter than one record are ignored.
				ArrayUtils.reverse(recordingInfo);

				final DCPSearchRecord dcpSearchRecord = new DCPSearchRecord(recordingInfo);
				// Event 2 goes on track 1; every other event goes on track 0.
				final byte track = (byte) (dcpSearchRecord.getEvent() == 2 ? 1 : 0);

				final TimeRangeInfo timeRangeInfo = new TimeRangeInfo(dcpSearchRecord.getCalculatedStartTimeInMillis(),
						dcpSearchRecord.getCalculatedLengthTimeInMillis(), track, false);
				temporaryTimeRangeList.add(timeRangeInfo);

				result = ArrayUtils.subarray(result, recordingInfoLength, result.length);
			}

			timeRangeList = temporaryTimeRangeList;
			return timeRangeList;
		}

		// With no body, the previous list is returned, which is null until one query has
		// succeeded.
		return timeRangeList;
	}

	/**
	 * This method sends the RTSP play command to the DVR. It returns 0 if the command was sent
	 * successfully, otherwise it returns an appropriate error code.
	 *
	 * @param startTimeInMillis Start time in milliseconds.
	 * @param playBackwards If true the stream will be played backwards.
	 * @param speed Playback speed.
	 * @param bandwidthInKbps The targeted bandwidth in Kbps.
	 * @return 0 if no error occurred, otherwise an appropriate error code.
	 */
	public int playStream(final long startTimeInMillis, final boolean playBackwards, final int speed, final int bandwidthInKbps) {

		try {
			// The delta is fetched once and cached. If fetching fails it stays null, 0 is used,
			// and the next call tries again.
			if (timeDelta == null) {
				timeDelta = getTimeDelta();
			}
		} catch (final TalraTorException ex) {
			logger.error(ex, ex);
		}

		if (samsungRTSPHandler != null) {
			// Moves the start time onto the recorder's clock. Example: local 12:00 and recorder
			// 11:59 give a delta of 60000, so a request for 10:00 local is sent as 09:59.
			return samsungRTSPHandler.playStream(startTimeInMillis - (timeDelta != null ? timeDelta : 0L),
					databaseProxyInformation.getVideoSourceNumber(), playBackwards, speed, bandwidthInKbps);
		} else {
			// Returned when the stream was never prepared.
			return SSLConstantsIntf.ERR_SSL_TIMEOUT;
		}
	}

	/**
	 * Pauses the stream by sending a DCP and a RTSP command to the recorder.
	 */
	public void pauseStreamDCP() throws TalraTorException {

		final DCPPacket pauseSearch = new DCPPacket("PAUSESEARCH", (byte) 0, (byte) 0, "TEXT", (byte) 0,
				null);
		getDcpHandler().sendDcpPacket(pauseSearch, false);

		// Needs a prepared RTSP handler.
		samsungRTSPHandler.pauseStream();
	}

	/**
	 * This method returns the DCPHandler.
	 *
	 * @return DCPHandler
	 */
	private DCPHandler getDcpHandler() {
		if (dcpHandler != null) {
			return dcpHandler;
		}

		dcpHandler = new DCPHandler();

		try {
			// The DCP control channel uses the RTSP port + 1. If init fails, this call returns
			// null.
			dcpHandler.init(
					databaseProxyInformation.getHost(),
					databaseProxyInformation.getPort() + 1,
					databaseProxyInformation.getUsername(),
					databaseProxyInformation.getPassword(),
					null,
					isArchivePlayback);
		} catch (final TalraTorException ex) {
			logger.error(ex, ex);
			dcpHandler.shutdown(false, false);
			dcpHandler = null;
			return null;
		}

		return dcpHandler;
	}

	public final void onError(final int errorCode) {

		// A network error first notifies a SamsungDvrVideoSourceClient listener and shuts down.
		if (errorCode == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE) {
			// Network problem: notify a SamsungDvrVideoSourceClient listener.
			if (samsungDvrConnectionListener instanceof SamsungDvrVideoSourceClient) {
				SamsungDvrVideoSourceClient samsungDvrVideoSourceClient = (SamsungDvrVideoSourceClient) samsungDvrConnectionListener;
				samsungDvrVideoSourceClient.notifyForNetworkProblems();
			}
			shutdown();
		}

		// Stops here once isShutdown reports true, so no status is sent and shutdown is not
		// repeated.
		if (isShutdown(CLASS_NAME)) {
			return;
		}

		logger.warn("Shutting down : " + errorCode);

		// Report the error to the service.
		try {
			samsungDvrSrv.sendStatusService(errorCode);
		} catch (Throwable t) {
			logger.error("Could not send errorCode " + errorCode + " for " + this);
		}

		shutdown();
	}

	/**
	 * Returns the delta (time difference) in <strong>milliseconds</strong> between the local time and the system time
	 * of the recorder.
	 * <p/>
	 * With this value it's possible to correct time values given by the recorder side.
	 * <p/>
	 * E.g. Local time is 12:00 and system time of the recorder is 11:59. This means that the time delta
	 * is 60000 (one minute, Formula: 12:00 - 11:59 = 1 minute = 60000 miliseconds).
	 * Outside of archive playback the delta is 0.
	 *
	 * @return The time difference between local system time and recorder system time in milliseconds.
	 * @throws TalraTorException TalraTor exception.
	 */
	private long getTimeDelta() throws TalraTorException {
		long delta = 0;
		// Outside archive playback the delta is always 0.
		if (!isArchivePlayback) {
			return delta;
		}
		DCPPacket dcpPacket = getDcpHandler().sendDcpPacket(getDcpHandler().createDescribePacket());

		final String dcpDescribeResponse = new String(dcpPacket.getBody());

		final String[] responseLines = dcpDescribeResponse.split("\\r\\n");
		for (int i = 0; i < responseLines.length; i++) {
			final String responseLine = responseLines[i];
			if (responseLine.startsWith("time:")) {
				final String[] timeLines = responseLine.split(":");
				if (timeLines.length == 2) {
					try {
						// The "time:" value is taken as seconds and multiplied by 1000 to get
						// milliseconds. The line must split into exactly two parts on ':', and the
						// last matching line wins.
						final long time = 1000 * Long.parseLong(timeLines[1]);
						delta = System.currentTimeMillis() - time;
					} catch (final NumberFormatException ex) {
						logger.warn("Number format exception. String to convert: " + timeLines[1], ex);
					}
				}
			}
		}
		return delta;
	}
}

/*
 * Configures a networked camera over HTTP and turns its RTP stream into delivered video frames.
 * init must run first: after the superclass setup it derives the live stream path and parameter
 * suffix from the source number and profile, maps frame rate, key interval, bitrate and quality
 * onto fixed value lists, reads the model name to set is7000Series, sends one setparam.cgi request
 * for video and one for audio if enabled, and then starts an RTSP handler. Packets reach
 * processData, which answers RTCP sender reports, parses the vendor header extension for digital
 * inputs and motion data, and assembles H.264 or MPEG-4 frames in completeFrame. Frames of media
 * type 7 and 8 are kept in fields across packets and combined into parameterSet for later frames.
 * Network errors and shutdown share the superclass shutdown state under CLASS_NAME.
 */
package de.talrator.v5.re.cm.device.video.vivotek.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekCameraSrv;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekDevice;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekIOHandler;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Video source client for Vivotek cameras delivering H.264 or MPEG-4 via RTSP.
 */
public class VivotekMPEGVideoSourceClient extends StreamingVideoSourceClientRTSP {
	/**
	 * Key under which the superclass tracks shutdown state for this client.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.vivotek.mpeg.VivotekMPEGVideoSourceClient";

	/* Constants */
	private static final String		SET_PARAM						= "/cgi-bin/admin/setparam.cgi?";

	/**
	 * Basic authorization plus a User-Agent header line, built in init.
	 */
	private String passphrase = null;
	private String rtspURL = null;
	/**
	 * Suffix of per-stream parameter names, "_s" plus a stream or profile number.
	 */
	private String streamID = null;
	private String livePostfix = "";
	/**
	 * Set from the model name in init; until then true, so the 7000-series extension profile check
	 * applies.
	 */
	private boolean is7000Series = true;
	/**
	 * Outcome of the last extension profile check; only extensions that pass are parsed and
	 * skipped.
	 */
	private boolean	rtpExtensionProfileCheckPassed	= true;
	/**
	 * Type of the last completed frame as returned by the classifier; negative values mean
	 * unknown.
	 */
	private int	mediaType						= Integer.MIN_VALUE;

	/*
	 * Handles one RTP packet: answers sender reports, evaluates the Vivotek
	 * header extension (digital inputs, motion data) and assembles H.264 or
	 * MPEG-4 frames.
	 */
	@Override
	public void processData(byte[] data) {
		/* Extension Data */
		int lengthOfHeader = 0;
		// A packet that arrives after shutdown is dropped before any report or frame state is
		// touched.
		if (isShutdown())
			return;
		if (data == null) {
			logger.error("Incoming data is null for " + getVideoSrv());
			return;
		}
		// Any Throwable below is caught at the end, so a malformed packet is logged and dropped
		// without stopping the stream; data already appended to completeFrame stays there.
		try {
			boolean	isFrameCompleted	= false;
			byte[]	completeFrameAsByteArray = null;

			// Version 2 in the top two bits and packet type 200 mark an RTCP sender report; per
			// RTP/RTCP, bytes 4 to 7 hold the sender SSRC and bytes 10 to 13 the middle 32 bits of
			// the NTP timestamp, which are copied into the receiver report before it is sent, and
			// the packet is not treated as video.
			if (data.length >= 2 && (data[0] & ~63) == (byte)0x80
					&& data[1] == (byte)0xC8) {
				System.arraycopy(data, 4, this.receiverReport, 8, 4);
				System.arraycopy(data, 10, this.receiverReport, 24, 4);
				this.rtspHandler.sendReceiverReportVideo(this.receiverReport);
				return;
			}
			
			// copy receiver report
			System.arraycopy(data, 2, this.receiverReport, 18, 2);
			// Bytes 2 and 3, copied just above, are the RTP sequence number, so the stored report
			// carries the latest one.
			this.rtspHandler.storeReceiverReportVideo(this.receiverReport);

			// check packet loss
			checkForPacketLoss(data);

			// Bit 4 of the first byte is the RTP extension flag; a 12-byte fixed header is
			// assumed, so the extension header is read at bytes 12 to 15.
			final int X = (data[0] >> 4) & 0x1;
			if (X == 1) {
				// 16 bytes cover the fixed header plus the 4-byte extension header, the least
				// needed to read the profile and length.
				if (data.length < 16) {
					logger.warn("Discarding RTP packet with truncated header extension for " + getVideoSrv());
					return;
				}
				// For the 7000 series the extension profile in bytes 12 and 13 must be 0x5282;
				// other models accept any profile. When the check fails, lengthOfHeader stays 0
				// and OFFSET below becomes 12.
				if (is7000Series) {
					rtpExtensionProfileCheckPassed = (data[12] == 0x52 && data[13] == (byte) 0x82);
				} else {
					rtpExtensionProfileCheckPassed = true;
				}
				if (rtpExtensionProfileCheckPassed) {
					byte[] length = { data[14], data[15] };
					lengthOfHeader = Basic.byteArrayToInt4(length);
				    lengthOfHeader *= 4; // extension length is given in 32 bit words
					// The length in bytes must fit in what follows the extension header; a length
					// field of 3 gives 12 bytes and needs data.length of at least 28.
					if (lengthOfHeader < 0 || lengthOfHeader > data.length - 16) {
						logger.warn("Discarding RTP packet with invalid header extension length for " + getVideoSrv());
						return;
					}
					// extensionEnd is the index just past the extension data and bounds every read
					// in the loop.
					final int extensionEnd = lengthOfHeader + 16;
					if (lengthOfHeader > 0) { // identifier 0x01 carries digital input and motion data
						/* --------- MOTION DATA HANDLING ---------------- */
						for (int i=16; i<lengthOfHeader+16; i++) {
							byte identifier = data[i];
							if (identifier == 0) 
								continue;
							if (i + 1 >= extensionEnd)
								break;
							// Identifier 0x01 needs at least 22 bytes from the identifier: the
							// input status sits at identifier+10 to +13 and the user data length
							// at identifier+21.
							if (identifier == 0x01) {
								if ((data[i + 1] & 0b10000000) == 0b10000000) {
									continue;
								} else {
									int lengthOfContent = data[i + 1] & 0b01111111;
									if (i + 22 > extensionEnd)
										break;
									// i now points at the input status byte, identifier+10.
									i = i+10;
									if (getVideoSrv().getDevice().getIOHandler() != null) {	
										// The low four bits are inputs 0 to 3. When bit 1 of
										// data[i+2] is set, bit 0 of data[i+2] becomes bit 7 and
										// the top three bits of data[i+3] become bits 4 to 6.
										// Example: data[i]=0x05, data[i+2]=0x03, data[i+3]=0xA0
										// gives 0x05 | 0x80 | 0x50 = 0xD5.
										byte statusAllInputs = (byte)(data[i]&0b1111);
										boolean additionalDIsActive = ((byte)(data[i+2]&2))==2;
										if (additionalDIsActive) {
											byte statusDI7 = (byte)(data[i+2]<<3&8);
											byte statusDI4To6 = (byte)(data[i+3]>>5&7);
											statusAllInputs = (byte)(statusAllInputs | statusDI7<<4 | statusDI4To6<<4);
										}
										((VivotekIOHandler) getVideoSrv().getDevice().getIOHandler()).processContent(statusAllInputs);
									}
									
									// Eleven more bytes put i at identifier+21, the user data
									// length in 32-bit words.
									i = i+11;
									int userDataLength;
									userDataLength = data[i] * 4;
									// A length byte of 0x80 or more turns negative after the
									// multiply and ends the walk, as does user data running past
									// extensionEnd; a byte of 3 copies 12 bytes starting at
									// identifier+22.
									if (userDataLength < 0 || userDataLength > extensionEnd - (i + 1))
										break;
									byte bytesToCheck[] = new byte[userDataLength];
									System.arraycopy(data, i+1 , bytesToCheck, 0, userDataLength);
									// Motion data is passed on only when the listener reports
									// hardware motion detection and the source has a handler; the
									// input status above does not depend on this.
									if (listener.hasHardwareMotionDetection() && getVideoSrv().getHardwareMotionDetection() != null) {
										((VivotekHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection(bytesToCheck);
									}
									// Moving back 21 leaves i at identifier+lengthOfContent+1, the
									// last byte of the block, so the loop's i++ reaches the next
									// identifier; an identifier at 16 with length 30 continues at
									// 48.
									i = i+lengthOfContent+1-21; // 21 bytes were already skipped above
								}
							} else {
								if ((data[i + 1] & 0b10000000) == 0b10000000) {
									continue;
								} else {
									int lengthOfContent = data[i + 1] & 0b01111111;
									i = i + lengthOfContent + 1;
								}							
							}
						}
					}
					// Four more bytes count the extension header itself, so OFFSET skips both it
					// and the extension data; a length field of 3 gives OFFSET 12 + 12 + 4 = 28.
					lengthOfHeader = lengthOfHeader+4;
				}
			}
			final int OFFSET = 12 + lengthOfHeader;
			// A packet with nothing past the headers is dropped before any payload byte is read.
			if (OFFSET >= data.length) {
				logger.warn("Discarding RTP packet without payload for " + getVideoSrv());
				return;
			}
			/*
			 * Add data to stream if necessary
			 */
			if (videoCodec == Codec.H264) {
				// Matches NAL types whose bits 2 to 4 are all set, 28 to 31, which include FU-A
				// (28); the FU header at OFFSET+1 carries start bit 0x80, end bit 0x40 and the
				// real NAL type in its low five bits.
				if ((data[OFFSET] & 0b00011100) == 28) {
					if (OFFSET + 2 > data.length) {
						logger.warn("Discarding truncated fragmentation unit for " + getVideoSrv());
						return;
					}
					// fragmented NAL unit; the start bit begins a new NAL unit
					if ((data[OFFSET + 1] & 0b10000000) == 0b10000000) {
						// On the start fragment a start sequence and a rebuilt NAL header are
						// written: F and NRI from the FU indicator, type from the FU header.
						// Example: indicator 0x7C and FU header 0x85 give 0x60 | 0x05 = 0x65.
						byte newNALUnitOctet = (byte) (data[OFFSET + 1] & 0b00011111);
						byte FandNRI = (byte) (data[OFFSET] & 0b11100000);
						newNALUnitOctet = (byte) (newNALUnitOctet | FandNRI);
						try {
							this.completeFrame.write(StreamingHelper.START_SEQUENCE);
							this.completeFrame.write(newNALUnitOctet);
							this.completeFrame.flush();
						} catch (IOException e) {
						    logger.error("Error writing startSequence/NAL header for a frame.", e);
							return;
						}
					}
					// Every fragment, start or not, adds its payload after the two FU bytes.
					try {
						this.completeFrame.write(data, OFFSET + 2, data.length - (OFFSET + 2));
						this.completeFrame.flush();
					} catch (IOException e) {
					    logger.error("Error cummulating data for a frame.", e);
						return;
					}

					// wenn das Paketende gekommen ist, stelle das komplette Bild zusammen
					if ((data[OFFSET + 1] & 0b01000000) == 0b01000000) {
				        completeFrameAsByteArray = this.completeFrame.toByteArray();
				        this.completeFrame.reset();
						isFrameCompleted			= true;
					}
				} else if ((data[OFFSET] & 0b00000001) == 0b00000001) {
					// Slice_layer_without_partitioning_rbsp non-IDR
					completeFrameAsByteArray = new byte[data.length - OFFSET + 3];
					// Single NAL units are passed on whole with a start sequence in front. The
					// payload is written from index 3, so START_SEQUENCE is expected to hold three
					// bytes. The bit tests run in order: type 7 has bit 0 set and takes this
					// branch, type 8 takes the bit-3 branch, and type 6 matches none and is
					// dropped.
					System.arraycopy(StreamingHelper.START_SEQUENCE, 0, completeFrameAsByteArray, 0, StreamingHelper.START_SEQUENCE.length);
					System.arraycopy(data, OFFSET, completeFrameAsByteArray, 3, data.length - OFFSET);
					isFrameCompleted = true;
				} else if ((data[OFFSET] & 0b00001000) == 0b00001000) {
					// Coded_slice_of_an_IDR_picture rbsp IDR
					completeFrameAsByteArray = new byte[data.length - OFFSET + 3];
					System.arraycopy(StreamingHelper.START_SEQUENCE, 0, completeFrameAsByteArray, 0, StreamingHelper.START_SEQUENCE.length);
					System.arraycopy(data, OFFSET, completeFrameAsByteArray, 3, data.length - OFFSET);
					isFrameCompleted = true;
				} else if ((data[OFFSET] & 0b00011000) == 0b00011000) {
					// STAP-A (single-time aggregation packet) 24
					completeFrameAsByteArray = new byte[data.length - OFFSET + 3];
					System.arraycopy(StreamingHelper.START_SEQUENCE, 0, completeFrameAsByteArray, 0, StreamingHelper.START_SEQUENCE.length);
					System.arraycopy(data, OFFSET, completeFrameAsByteArray, 3, data.length - OFFSET);
					isFrameCompleted = true;
				} else {
					// ignore other data
					return;
				}
			} else {
				// CODEC is MPEG4
				// copy relevant data to complete frame
				try {
					// The MPEG-4 payload is appended from OFFSET; the frame is handed on once
					// StreamingHelper.isFollowUp returns false for the packet.
					this.completeFrame.write(data, OFFSET, data.length - OFFSET);
					this.completeFrame.flush();
					// if packet is a follow-up-packet, ignore
					if (!StreamingHelper.isFollowUp(data)) {
				        completeFrameAsByteArray = this.completeFrame.toByteArray();
						this.completeFrame.reset();
						isFrameCompleted			= true;
					}
				} catch (IOException e) {
				    logger.error("Error cummulating data for a frame.", e);
				}
			}
			/*
			 * If frame is fully received, try to create a talrator frame and
			 * deliver it
			 */
			if (isFrameCompleted) {
				if (videoCodec == Codec.H264) {
					// Types 7 and 8 are stored for later frames and not delivered, 33 and 35 are
					// delivered, and any other non-negative type is dropped.
					this.mediaType = StreamingHelperH264.checkForH264MediaType(getVideoSrv().getDevice(), completeFrameAsByteArray);
					if (mediaType < 0) {
						logger.warn("Unknown Mediatype. Discarding frame for " + getVideoSrv());
						return;
					} else if (mediaType == 7) {
						// The copy outlives this frame; together with pictureSet it forms
						// parameterSet on the next type-33 frame.
						this.parameterSetPart = new byte[completeFrameAsByteArray.length];
						System.arraycopy(completeFrameAsByteArray, 0, this.parameterSetPart, 0, completeFrameAsByteArray.length);
						return;
					} else if (mediaType == 8) {
						this.pictureSet = new byte[completeFrameAsByteArray.length];
						System.arraycopy(completeFrameAsByteArray, 0, this.pictureSet, 0, completeFrameAsByteArray.length);
						return;
					} else if (mediaType == 33) {
						// parameterSet is rebuilt from both stored parts on each type-33 frame, so
						// a changed resolution is read again; if either part has not arrived, the
						// last parameterSet is kept.
						if (this.parameterSetPart != null && this.pictureSet != null) {
							// copy parameterSetPart and pictureSet to global parameterSet
							this.parameterSet = new byte[this.parameterSetPart.length + this.pictureSet.length];
							System.arraycopy(this.parameterSetPart, 0, this.parameterSet, 0, this.parameterSetPart.length);
							System.arraycopy(this.pictureSet, 0, this.parameterSet, this.parameterSetPart.length, this.pictureSet.length);
							// read current image resolution from h264 stream
							int[] tmp = StreamingHelperH264.extractH264Resolution(this.parameterSet);
							// When extraction returns null, the previous width and height stay in
							// use.
							if (null != tmp) {
								width = tmp[0];
								height = tmp[1];
							}
						}
						// A type-33 frame with no parameterSet yet ends the whole client, not just
						// this frame.
						if (this.parameterSet == null) {
							logger.fatal("Config frame not arrived as first frame. Abort!");
							this.shutdown();
							return;
						}
					} else if (mediaType != 35) {
						// no I-Frame and no P-Frame: do not sent anything
						return;
					}
					// The frame header carries parameterSet as well as the frame data.
					MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.H264, width, height, completeFrameAsByteArray, this.parameterSet);
					deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
				} else {
					this.mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType(completeFrameAsByteArray);
					// For MPEG-4 only negative types are dropped; every other type is delivered.
					if (mediaType < 0) {
						logger.warn("Unknown Mediatype. Discarding frame for " + getVideoSrv());
						return;
					}
					// No separate parameter set is kept for MPEG-4, so the resolution is read from
					// the type-33 frame itself.
					if (this.mediaType == 33) {
						int[] resolution = StreamingHelperMpeg4.extractMPEG4Part2Resolution(completeFrameAsByteArray);
						if (null != resolution) {
							width = resolution[0];
							height = resolution[1];
						}
					}
					MediaFrame mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MPEG4, width, height, completeFrameAsByteArray);
					deliverFrameCreateServerTimestamp(mediaType, mediaFrame);
				}
			}
		} catch (Throwable t) {
		    logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
		}
	}

	@Override
	public void sendStatusService(int errorCode) {
		// Status codes are passed straight to the listener.
		listener.sendStatusService(errorCode);
	}

	@Override
	public int init() {
		int error = 0;
		// Nothing below runs unless the superclass setup returns 0; its non-zero code is returned
		// as is.
		if ((error = super.init()) != 0) {
	     	logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return error;
		}

		// The device's legacyTimeout is applied before any HTTP request below.
		int legacyTimeout = ((VivotekDevice)videoSrv.getDevice()).legacyTimeout;
		this.networkParameter.checkAndSetTimeout(legacyTimeout);

		// the id of the stream the requested profile is linked to
		this.streamID = "_s" + listener.getDynamicVideoProfileID();
		// livePostfix picks the RTSP path /live<postfix>.sdp. With several video sources, source 1
		// adds nothing and others add their number, then a profile other than 0 appends s and the
		// profile plus one: source 2, profile 1 gives "2s2". With one source, profile 0 gives ""
		// and profile 2 gives "3".
		if (getListener().getLiveCameraSrv().getDevice().getNumberOfVideoSources() > 1) {
			this.livePostfix =  videoSourceNr-1 == 0 ? "" :  videoSourceNr + "";
				this.livePostfix = listener.getDynamicVideoProfileID()==0 ? this.livePostfix : this.livePostfix+ "s" + (listener.getDynamicVideoProfileID()+1);
		} else {
			this.livePostfix = listener.getDynamicVideoProfileID()==0 ? "" :  (listener.getDynamicVideoProfileID()+1) + "";
		}
		// create passphrase for basic auth
		try {
			// If building the authorization fails, init goes on with passphrase null; the user
			// agent line is still appended below.
			this.passphrase = NetworkHelper.createBasicAuthorization(this.networkParameter);
		} catch (Exception e) {
		    logger.error("Exception while creating Basic Authorization for " + this + ": " + e.getMessage());
		}

		// This type overrides both values from getStreamNumber: stream "0" uses /live.sdp, any
		// other /live2.sdp.
		if(getVideoSrv().getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_FE8172) {
			streamID = "" + ((VivotekCameraSrv)getVideoSrv()).getStreamNumber(listener.getDynamicVideoProfileID());
			livePostfix = streamID.equals("0") ? "" :"2";
			streamID = "_s" + streamID;
		}
		
		// This type also takes its stream number from getStreamNumber but keeps livePostfix, and
		// has a larger frame-rate list. fps is divided by 1000 before mapping, so a stored 25000
		// is looked up as 25.
		if(getVideoSrv().getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8172P_IP8372_FD8372)
		{
			streamID = "" + ((VivotekCameraSrv)getVideoSrv()).getStreamNumber(listener.getDynamicVideoProfileID());
			streamID = "_s" + streamID;
			long[] availableFps = new long[] { 1, 2, 3, 5, 8, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60 };
			this.fps = Tools.convertToCameraValues(availableFps, this.fps / 1000);
		}
		else 
		{
			long[] availableFps = new long[] { 1, 2, 3, 5, 10, 15, 20, 25, 30, 60 };
			this.fps = Tools.convertToCameraValues(availableFps, this.fps / 1000);
		}
		// The passphrase ends with a User-Agent header line in both cases.
		this.passphrase = this.passphrase==null ? "User-Agent: RTPExPlayer\r\n" : this.passphrase + "User-Agent: RTPExPlayer\r\n";

		StringBuilder	sb		= new StringBuilder(256);
		StringBuilder	sbAudio	= new StringBuilder(256);
		/* I-Frame Distance */
		if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7131_32  ||
		  getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7135  ||
		  getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_PT7135) {
			// For these three types the key interval is given in frames, iFrameDistMS / 1000 * fps
			// with the already mapped fps: 2000 ms at 25 fps gives 50. Other types take the
			// interval in milliseconds against the second list.
			long[] availableValues = new long[] { 1, 3, 5, 10, 30, 60, 90, 120 };
			this.iFrameDist = Tools.convertToCameraValues(availableValues, this.iFrameDistMS / 1000 * this.fps);
		} else {
			long[] availableValues = new long[] { 250, 500, 1000, 2000, 3000, 4000 };
			this.iFrameDist = Tools.convertToCameraValues(availableValues, this.iFrameDistMS);
		}
		/* Bandwith */
		int[] bandwidthSet = new int[] { 20000, 40000, 50000, 64000, 128000, 256000, 512000, 768000, 1000000, 1500000,
			2000000, 3000000, 4000000, 6000000, 8000000, 10000000, 12000000, 14000000, 16000000 };
		// Dividing by 1.024 before mapping turns 1024000 into 1000000, which is in the list.
		this.bandwidth =((int)(this.bandwidth/1.024));
		this.bandwidth = Tools.convertToCameraValues( bandwidthSet ,this.bandwidth);
		/* Quality */
		this.quality = this.quality / 20000;	
		// Quality is divided by 20000 and kept at least 1: 50000 gives 2, and 10000 gives 0,
		// raised to 1.
		this.quality = this.quality < 1 ? 1 : this.quality;

		// the model name tells whether the camera belongs to the 7000 series
		try {
			// The model name follows system_info_modelname=' in the reply; two characters are
			// dropped and a leading 7 marks the 7000 series, so XX7135 gives true. If the marker
			// is missing, is7000Series keeps its prior value. A failed request ends init with an
			// error code.
			byte[] result = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/admin/getparam.cgi?system_info_modelname", Integer.MAX_VALUE);
			String[] parts = new String(result).split("system_info_modelname='");
			if (parts.length >= 2) {
				String modelName = parts[1].substring(2);
				this.is7000Series = modelName.startsWith("7");
				logger.info("7000 series: '" + this.is7000Series + "' for " + this);
			}
		} catch (TalraTorException see) {
		    logger.error(see, see);
			return see.getErrorCode();
		} catch (Exception e) {
		    logger.error(e, e);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		  if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7131_32  ||
		  getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7135  ||
		  getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_PT7135) {
			  // These three types use the flat video_ and audio_ parameter names.
			  rtspURL = "/live"+this.livePostfix+".sdp";
    if (isAudioEnabled) {
    sbAudio.append(SET_PARAM);
    sbAudio.append("audio_type=aac");
    	sbAudio.append("&audio_aacbitrate=");
    sbAudio.append(this.audioBitrate);
    }
    sb.append(SET_PARAM);
    
    	sb.append("video_");
    	sb.append("codectype=0");
    	sb.append("&");
    sb.append("video_");
    sb.append("maxframe=");
    	sb.append(this.fps);
    	sb.append("&");
    sb.append("video_");
    sb.append("keyinterval=");
    	sb.append(this.iFrameDist);
    	// Constant bitrate sends quality=0 with bitrate; otherwise quality=1 with quant.
    	if (this.isConstantBitrateUsed) {
    		sb.append("&");
    sb.append("video_");
    		sb.append("quality=0");
    		sb.append("&");
    sb.append("video_");
    		sb.append("bitrate=");
    		sb.append(this.bandwidth);
    	} else {
    		sb.append("&");
    sb.append("video_");
    		sb.append("quality=1");
    		sb.append("&");
    sb.append("video_");
    		sb.append("quant=");
    		sb.append(this.quality);
    	}
    	sb.append("&");
    sb.append("video_");
    sb.append("resolution=");
    	sb.append(width);
    	sb.append("x");
    	sb.append(height);
    	sb.append("&");
sb.append("video_");
    sb.append("imprinttimestamp=");
    	if (this.useDateTime)
    		sb.append("1");
    	else
    		sb.append("0");
    	sb.append("&");
sb.append("video_");
    sb.append("text=");
    	if (this.useTitle)
    		sb.append(title);
    	sb.append("&");
sb.append("video_");
    sb.append("flip=");
    	// A 180 degree rotation sets both flip and mirror; any other angle clears both.
    	if (this.rotationAngle == 180) {
    		sb.append("1");
    		sb.append("&");
sb.append("video_");
    		sb.append("mirror=1");
    	} else {
    		sb.append("0");
    		sb.append("&");
sb.append("video_");
    		sb.append("mirror=0");
    	}
	} else {
		// Other models prefix each parameter with videoin_c, the zero-based source index and
		// streamID, as in videoin_c0_s1_h264_maxframe for source 1, profile 1.
		rtspURL = "/live"+livePostfix+".sdp";
		if (isAudioEnabled) {
			sbAudio.append(SET_PARAM);
			sbAudio.append("audioin_c");
			sbAudio.append(videoSourceNr - 1);
			sbAudio.append(streamID);
			sbAudio.append("_codectype=aac4&audioin_c");
			sbAudio.append(videoSourceNr - 1);
			sbAudio.append(streamID);
			sbAudio.append("_aac4_bitrate=");
			sbAudio.append(this.audioBitrate);
		}
		sb.append(SET_PARAM);
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append(streamID);
		sb.append("_");
		sb.append("codectype=");
		sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
		sb.append("&");
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append(streamID);
		sb.append("_");
		sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
		sb.append("_");
		sb.append("maxframe=");
		sb.append(this.fps);
		sb.append("&");
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append(streamID);
		sb.append("_");
		sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
		sb.append("_");
		sb.append("intraperiod=");
		sb.append(this.iFrameDist);
		if (this.isConstantBitrateUsed) {
			sb.append("&");
			sb.append("videoin_c");
			sb.append(videoSourceNr - 1);
			sb.append(streamID);
			sb.append("_");
			sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
			sb.append("_");
			sb.append("ratecontrolmode=cbr");
			sb.append("&");
			sb.append("videoin_c");
			sb.append(videoSourceNr - 1);
			sb.append(streamID);
			sb.append("_");
			sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
			sb.append("_");
			sb.append("bitrate=");
			sb.append(this.bandwidth);
		} else {
			sb.append("&");
			sb.append("videoin_c");
			sb.append(videoSourceNr - 1);
			sb.append(streamID);
			sb.append("_");
			sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
			sb.append("_");
			sb.append("ratecontrolmode=vbr");
			sb.append("&");
			sb.append("videoin_c");
			sb.append(videoSourceNr - 1);
			sb.append(streamID);
			sb.append("_");
			sb.append(videoCodec == Codec.H264 ? "h264" : "mpeg4");
			sb.append("_");
			sb.append("quant=");
			sb.append(this.quality);
		}
		sb.append("&");
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append(streamID);
		sb.append("_");
		sb.append("resolution=");
		// These four types take a resolution name from the camera service; the rest use
		// resolutionTag when set, else width x height.
		if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ7121 || getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD83xx || getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ8111_8121 || getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD8326E) {
			sb.append(((VivotekCameraSrv) getVideoSrv()).getResolutionName(width));
		} else { 
			if (this.resolutionTag == null || this.resolutionTag.isEmpty()) {
				sb.append(width);
				sb.append("x");
				sb.append(height);
			} else {
				sb.append(this.resolutionTag);
			}
		}
		// Time stamp, text, flip and mirror are per channel and leave streamID out.
		sb.append("&");
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append("_");
		sb.append("imprinttimestamp=");
		if (this.useDateTime)
			sb.append("1");
		else
			sb.append("0");
		sb.append("&");
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append("_");
		sb.append("text=");
		if (this.useTitle)
			sb.append(title);
		sb.append("&");
		sb.append("videoin_c");
		sb.append(videoSourceNr - 1);
		sb.append("_");
		sb.append("flip=");
		if (this.rotationAngle == 180) {
			sb.append("1");
			sb.append("&");
			sb.append("videoin_c");
			sb.append(videoSourceNr - 1);
			sb.append("_");
			sb.append("mirror=1");
		} else {
			sb.append("0");
			sb.append("&");
			sb.append("videoin_c");
			sb.append(videoSourceNr - 1);
			sb.append("_");
			sb.append("mirror=0");
		}
	}

		try {
			// The reply is not read; only a thrown error stops init, with the exception's code or
			// ERR_CM_ARG_INVALID.
			NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
		} catch (TalraTorException see) {
		    logger.error(see, see);
			return see.getErrorCode();
		} catch (Exception e) {
		    logger.error(e, e);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		// The audio request is sent only after the video request succeeded.
		if (isAudioEnabled) {
			try {
				NetworkHelper.readGetRequest(networkParameter, sbAudio.toString(), Integer.MAX_VALUE);
			} catch (TalraTorException see) {
			    logger.error(see, see);
				return see.getErrorCode();
			} catch (Exception e) {
			    logger.error("Reading/Setting audio configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		}
		this.rtspSettings = new RTSPStreamSettings();
        try {
            if ((error = this.rtspSettings.init(this, this.audioSourceClient, this.networkParameter,
            		listener.getVideoSourceParameter().getRtspPort(), "rtsp://" + this.getHost() + this.rtspURL, printDebug,
                    this.transmissionID, this.networkParameter.getSoTimeout(), this.isAudioEnabled, 4, rtspUrl)) != 0) {
                    logger.error("Initialization of RTSPSettings failed with errorCode: " + error + " for "
                        + getVideoSrv());
                return error;
            }
        } catch (ConfigurationException e) {
            logger.warn("Could not initialize rtspSettings for " + this);
            logger.warn(e, e);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
        this.rtspSettings.setUserAgent("RTPExPlayer");
		// Both resolution checks use the width and height configured for this stream.
		this.rtspSettings.setCheckResolution(true, new int[] { width, height }, 20, 5 * 1000);
		this.rtspSettings.setCheckResolution(true, new int[] { width, height });
		try {
			this.rtspHandler = this.rtspSettings.getRTSPHandler();
		} catch (TalraTorException e) {
		    logger.error("Exception while starting RTSP Handling for " + getVideoSrv() + " : " + e.getMessage());
			return e.getErrorCode();
		}
		// Init reports success only after the RTSP handler has started.
		if ((error = this.rtspHandler.start()) != 0) {
	    	logger.error("Start of RTSPHandler failed with errorCode: " + error + " for " + getVideoSrv());				
            return error;
		}
		logger.info("init done for" + getVideoSrv());
	return 0;
	}
	
    @Override
    public void onNetworkError(int error) {
        // An error arriving after shutdown is ignored; otherwise the listener gets the code before
        // the client shuts itself down.
        if (this.isShutdown()) {
            return;
        }
    	logger.warn("Shutting down : " + error);
        this.listener.sendStatusService(error);
        this.shutdown();
    }
	
    @Override
    public final boolean isShutdown() {
        // Shutdown state is tracked by the superclass under CLASS_NAME.
        return super.isShutdown(CLASS_NAME);
    }

	@Override
	public int shutdown() {
 		// When startShutdown returns true, 0 is returned and the superclass shutdown is not run.
 		if(super.startShutdown(CLASS_NAME)) return 0;
	return super.shutdown();
	}
}

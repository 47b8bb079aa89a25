/*
 * Sets up one camera video stream and, where enabled, reads motion alarms from its metadata. init
 * reads several camera parameter groups once over HTTP into cameraConfiguration, then pushes
 * overlay text, codec, frame rate, quality, bitrate and RTSP options, mostly only where the cached
 * values differ. After that it builds the RTSP URL and starts the RTSP handler. setImageParameter
 * relies on codec, streamNumber, santecDevice and cameraConfiguration, which init sets before
 * calling it. On the motion-detection stream a MetadataSourceClient is registered with the RTSP
 * settings; it walks the metadata headers in each packet and reports zones whose object size
 * reaches thresholds it re-reads from the camera at most once a second.
 */
package de.talrator.v5.re.cm.device.video.santec;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SantecVideoSourceClient extends StreamingVideoSourceClientRTSP {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.santec.SantecVideoSourceClient";

	/**
	 * Created in init only for the motion-detection stream; shutdown releases it and sets it back
	 * to null.
	 */
	private MetadataSourceClient metadataSourceClient = null;

	private String lastPart = null;

	/**
	 * Taken from getVideoSrv().getDevice() in init when not already set; every parameter lookup
	 * goes through it.
	 */
	private SantecDevice santecDevice;

	/**
	 * 0 when the listener is a BasicVideoProfileHandler, otherwise 1; it fills the St and RTP
	 * indexes in every parameter key built here.
	 */
	private int streamNumber;

	/**
	 * True only for stream 0 on devices that are not IpxIpn and not one of three listed entity
	 * types; it gates metadata parsing and the includemeta option.
	 */
	private boolean isMotionDetectionStream = false;

	/**
	 * Raw text of the Server, BITXT, Videocodec, System and MD groups read once in init; later
	 * checks compare against this cached text, so camera changes made after init are not seen
	 * here.
	 */
	private String cameraConfiguration;

	/**
	 * Lowercase codec name set in init; it is both compared with the camera's standard and used as
	 * a key segment, as in "VideoCodec.Ch0.St0.h264.maxfps".
	 */
	private String codec;

	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	@Override
	public void sendStatusService(int errorCode) {
		listener.sendStatusService(errorCode);
	}

	/**
	 * Receives the metadata channel of the RTSP session; network errors go on to the outer client,
	 * while status, describe and SSRC callbacks are ignored.
	 */
	protected class MetadataSourceClient implements RTSPHandlerIntf {

		private RTSPHandlerIntf listener = null;

		private byte[] receiverReportMetadata = new byte[32];

		/**
		 * Size of the fixed RTP header; the marker bytes and the first metadata header are located
		 * relative to it.
		 */
		int RTP_HEADER_OFFSET = 12;

		/**
		 * Minimum object size per zone, indexed by zone position 0 to 7; it stays null until the
		 * first complete read, and no zone can fire before then.
		 */
		private int[] objectSizeSettings = null;

		/**
		 * Time in milliseconds of the last threshold refresh attempt.
		 */
		private long time;

		public MetadataSourceClient(RTSPHandlerIntf listener) {
			this.listener = listener;
			receiverReportMetadata[0] = -127;
			receiverReportMetadata[1] = -55;
			receiverReportMetadata[2] = 0;
			receiverReportMetadata[3] = 7;
		}

		public void onNetworkError(int error) {
			if (listener != null) {
				listener.onNetworkError(error);
			}
		}

		public void sendStatusService(int errorCode) {
		}

		public void processData(byte[] data) {

			if (!isMotionDetectionStream) {
				return;
			}
			// Thresholds are refreshed only when hardware motion detection is configured, either
			// on first use or after more than 1000 ms. time is stamped before the request, so a
			// camera that keeps failing is asked at most once a second, not on every packet.
			if (getVideoSrv().getHardwareMotionDetection() != null && (objectSizeSettings == null || System.currentTimeMillis() - time > 1000)) {
				time = System.currentTimeMillis();

				try {
					StringBuffer url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=list&group=MD.*");
					String result = new String(NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE));
					// The array is replaced only after all zones are parsed. If a parse fails, the
					// previous thresholds are kept.
					int[] newObjectSizeSettings = new int[8];
					for (int i = 0; i < newObjectSizeSettings.length; i++) {
						// Each key combines the channel videoSourceNr - 1 with the zone; for
						// videoSourceNr 1 and zone 3 it is "MD.Ch0.Z3.objectsize". A missing or
						// non-numeric value throws NumberFormatException, which is caught below.
						newObjectSizeSettings[i] = Integer.parseInt(santecDevice.getCameraConfiguration("MD.Ch" + (videoSourceNr - 1) + ".Z" + i + ".objectsize", result));
					}
					objectSizeSettings = newObjectSizeSettings;

				} catch (NumberFormatException ex) {
					logger.error("Exception while reading Motion Detection configuration from camera: " + ex.getMessage());
				} catch (TalraTorException ex) {
					logger.error("Exception while reading Motion Detection configuration from camera: " + ex.getMessage());
				} catch (Exception ex) {
					logger.error("Exception while reading Motion Detection configuration from camera: " + ex.getMessage());
				}
			}

			int offset = 0;
			// Null or very short input is dropped before data[1] is read.
			if (data == null || data.length < 2) {
				return;
			}
			if (data[1] == -56) {
				// RTCP sender report, no metadata
			} else if (data.length >= RTP_HEADER_OFFSET + 8 && (data[RTP_HEADER_OFFSET + 4] == 0x44) && (data[RTP_HEADER_OFFSET + 5] == 0x46) && (data[RTP_HEADER_OFFSET + 6] == 0x4F) && (data[RTP_HEADER_OFFSET + 7] == 0x0)) {
				// When the four marker bytes after the RTP header match, the first metadata header
				// starts 32 bytes past the RTP header, at offset 44.
				offset = RTP_HEADER_OFFSET + 32;
				// Seeded with -1 so the loop runs at least once; a next-offset of 0 in a header
				// ends the chain after that header.
				int nextOffsetToMDMetaHdr = -1;

				while (nextOffsetToMDMetaHdr != 0) {
					// A header needs 20 bytes: the next-offset field at +12..+15 and the type at
					// +16..+19. An offset that overflowed to a negative value on the previous step
					// also stops here.
					if (offset < 0 || offset + 20 > data.length) {
						return;
					}
					// Like every field below, this one is built from its four bytes in reverse
					// order before conversion.
					byte[] nextOffsetToMDMetaHdrArray = new byte[] { data[offset + 15], data[offset + 14], data[offset + 13], data[offset + 12] };
					nextOffsetToMDMetaHdr = Basic.byteArrayToInt4(nextOffsetToMDMetaHdrArray);
					// A negative step would move backwards through the packet and could loop
					// forever, so parsing stops.
					if (nextOffsetToMDMetaHdr < 0) {
						return;
					}

					byte[] metaDataTypeArray = new byte[] { data[offset + 19], data[offset + 18], data[offset + 17], data[offset + 16] };
					int metaDataType = Basic.byteArrayToInt4(metaDataTypeArray);

					// Type 2 carries zone records, type 3 is skipped, and any other type ends
					// parsing of this packet.
					switch (metaDataType) {
					case 0x2:
						// Zone records start 32 bytes after their header and are read in sequence.
						// With the header at 44, zone 0 starts at 76; if it has 4 points it takes
						// 28 + 4 * 16 = 92 bytes, so zone 1 starts at 168.
						int zoneInfoOffset = offset + 32;
						int sizeOfZoneInfo = 0;
						for (int i = 0; i < 8; i++) {
							if (zoneInfoOffset < 0 || zoneInfoOffset + 28 > data.length) {
								return;
							}
							byte[] iEnabledArray = new byte[] { data[zoneInfoOffset + 3], data[zoneInfoOffset + 2], data[zoneInfoOffset + 1], data[zoneInfoOffset + 0] };
							int iEnabled = Basic.byteArrayToInt4(iEnabledArray);

							byte[] iZoneIndexArray = new byte[] { data[zoneInfoOffset + 15], data[zoneInfoOffset + 14], data[zoneInfoOffset + 13], data[zoneInfoOffset + 12] };
							int iZoneIndex = Basic.byteArrayToInt4(iZoneIndexArray);

							byte[] iObjectSizeArray = new byte[] { data[zoneInfoOffset + 23], data[zoneInfoOffset + 22], data[zoneInfoOffset + 21], data[zoneInfoOffset + 20] };
							int iObjectSize = Basic.byteArrayToInt4(iObjectSizeArray);

							byte[] iPointNumArray = new byte[] { data[zoneInfoOffset + 27], data[zoneInfoOffset + 26], data[zoneInfoOffset + 25], data[zoneInfoOffset + 24] };
							int iPointNum = Basic.byteArrayToInt4(iPointNumArray);
							// Caps the point count at the bytes left divided by 16, which keeps
							// iPointNum * 16 from overflowing. With a 200-byte packet and a zone
							// at 76, at most 7 points are accepted.
							if (iPointNum < 0 || iPointNum > (data.length - zoneInfoOffset) / 16) {
								return;
							}

							// each point is 16 byte long
							sizeOfZoneInfo = 28 + (iPointNum * 16);
							zoneInfoOffset += sizeOfZoneInfo;

							// The threshold is chosen by the record's position i, while the index
							// passed to the handler is iZoneIndex read from the record. A zone
							// fires only when enabled is 1 and thresholds have been loaded.
							if (iEnabled == 1 && (objectSizeSettings != null && iObjectSize >= objectSizeSettings[i])) {
								SantecHardwareMotionDetection santecHardwareMotionDetection = (SantecHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection();
								if (santecHardwareMotionDetection != null) {
									((SantecHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection(iZoneIndex);
								}
							}

						}

						break;
					case 0x3:
						break;
					default:
						// The rest of the packet is dropped after logging.
						logger.error("Metadata type not known for " + this);
						return;
					}
					// Moves to the next header. A sum that runs past the packet end or overflows
					// is caught by the bounds check at the top of the loop.
					offset += nextOffsetToMDMetaHdr;
				}

			}
		}

		/**
		 * Clearing listener makes later onNetworkError calls on this client do nothing.
		 */
		public void shutdown() {
			listener = null;
			receiverReportMetadata = null;
		}

		@Override
		public void sendDescribeResponse(RTSPResponse response) {
		}

		@Override
		public void setSSRCfromRTSP(String ssrc) {
		}
	}

	@Override
	public int init() {
		try {
			// The parent's init runs first, and any nonzero code is returned unchanged.
			if ((errorCode = super.init()) != 0) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}

			if (santecDevice == null) {
				santecDevice = (SantecDevice) getVideoSrv().getDevice();
			}

			// An unsupported codec aborts init with ERR_CM_ARG_INVALID before any request reaches
			// the camera.
			if (videoCodec == Codec.MJPEG) {
				codec = "mjpeg";
			} else if (videoCodec == Codec.H264) {
				codec = "h264";
			} else if (videoCodec == Codec.MPEG4) {
				codec = "mpeg4";
			} else {
				logger.fatal("Unknown encoding type '" + videoCodec + "'selected for " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}

			streamNumber = (listener instanceof BasicVideoProfileHandler) ? 0 : 1;

			if (streamNumber == 0 && !santecDevice.isIpxIpnDevice() && getVideoSrv().getDevice().getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_UDP_JPG_NVC4000L && getVideoSrv().getDevice().getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_RIVA_JPG_RE4000L
					&& getVideoSrv().getDevice().getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_4) {
				logger.info("Motion Detection Stream enabled");
				isMotionDetectionStream = true;
			} else {
				logger.info("Motion Detection Stream disabled");
			}

			// IpxIpn devices get a preliminary list request for the digital input trigger; its
			// response is not used.
			if (santecDevice.isIpxIpnDevice()) {
				StringBuffer url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=list&group=DIDO.DI.Ch0.trig");
				NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, false, null, true);
			}

			// This single bulk read feeds every getCameraConfiguration comparison in init and
			// setImageParameter.
			StringBuffer url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=list&group=Server,BITXT,Videocodec,System,MD");
			byte[] result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, false);
			cameraConfiguration = new String(result);
			
			// Global parameters are set before stream parameters. setImageParameter is called with
			// newStream true, so the codec and RTSP unicast options are also checked.
			if ((errorCode = santecDevice.setGlobalParameters(networkParameter, videoSourceNr, streamNumber, cameraConfiguration, listener.getVideoSourceParameter().getRtspPort())) != 0) {
				logger.error("Exception while setting global parameters for " + this);
				return errorCode;
			}
			if ((errorCode = setImageParameter(fps, Long.valueOf(quality), isConstantBitrateUsed, bandwidth, iFrameDistMS, resolutionTag, true)) != 0) {
				logger.error("Exception while setting stream parameters for " + this);
				return errorCode;
			}

			// IpxIpn devices get the overlay settings through the uapi-cgi update every time.
			// Other devices are compared with the cached BITXT values and changed only when they
			// differ.
			if (santecDevice.isIpxIpnDevice()) {
				url = new StringBuffer("/uapi-cgi/param.cgi?action=update");
				try {
					if (useDateTime) {
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".enable=yes");
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Time.enable=yes");
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Date.enable=yes");
					} else {
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Time.enable=no");
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Date.enable=no");
					}
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				} catch (TalraTorException e) {
					logger.error("Exception while setting date/time for " + this, e);
					return e.getErrorCode();
				}

				try {
					url = new StringBuffer("/uapi-cgi/param.cgi?action=update");
					// A blank or whitespace-only title counts as no title: the name overlay is
					// disabled and its text cleared.
					if (useTitle && title != null && title.trim().length() > 0) {
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".enable=yes");
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Name.enable=yes");
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Name.text=");
						url.append(title);
						NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
					} else {
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Name.enable=no");
						url.append("&BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Name.text=");
						NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
					}

				} catch (TalraTorException e) {
					logger.error("Exception while setting title for " + this, e);
					return e.getErrorCode();
				}
			} else {
				url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=BITXT.Ch" + (videoSourceNr - 1) + ".St" + streamNumber);
				try {
					// Time0 and Date0 are changed together, and only when the cached Time0 state
					// is the opposite of useDateTime; Date0's own cached state is not consulted.
					if (useDateTime && santecDevice.getCameraConfiguration("BITXT.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".Time0.enable", cameraConfiguration).equals("no")) {
						NetworkHelper.readGetRequest(networkParameter, url.toString() + ".Time0&enable=yes&position=138:238", Integer.MIN_VALUE);
						NetworkHelper.readGetRequest(networkParameter, url.toString() + ".Date0&enable=yes&position=138:538", Integer.MIN_VALUE);
					} else if (!useDateTime && santecDevice.getCameraConfiguration("BITXT.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".Time0.enable", cameraConfiguration).equals("yes")) {
						NetworkHelper.readGetRequest(networkParameter, url.toString() + ".Time0&enable=no", Integer.MIN_VALUE);
						NetworkHelper.readGetRequest(networkParameter, url.toString() + ".Date0&enable=no", Integer.MIN_VALUE);
					}

				} catch (TalraTorException e) {
					logger.error("Exception while setting date/time for " + this, e);
					return e.getErrorCode();
				}

				try {
					// The title is sent when the name overlay is off or the cached text differs
					// from the trimmed title; the title itself is appended as given.
					if (useTitle && title != null && title.trim().length() > 0 && (santecDevice.getCameraConfiguration("BITXT.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".Name0.enable", cameraConfiguration).equals("no")
							|| !santecDevice.getCameraConfiguration("BITXT.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".Name0.text", cameraConfiguration).equals(title.trim()))) {
						url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=");
						url.append("BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Name0&enable=yes");
						url.append("&text=");
						url.append(title);
						url.append("&position=138:838");
						NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
					} else if (santecDevice.getCameraConfiguration("BITXT.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".Name0.enable", cameraConfiguration).equals("yes")) {
						url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=");
						url.append("BITXT.Ch").append(videoSourceNr - 1).append(".St").append(streamNumber).append(".Name0&enable=no");
						NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
					}

				} catch (TalraTorException e) {
					logger.error("Exception while setting title for " + this, e);
					return e.getErrorCode();
				}
			}

			// Metadata
			if (isMotionDetectionStream) {
				// On the motion-detection stream, includemeta is switched on for this channel's
				// RTP stream when the cached value is "no".
				if (santecDevice.getCameraConfiguration("Server.RTSP.S0.CH" + (videoSourceNr - 1) + ".Unicast.RTP" + streamNumber + ".includemeta", cameraConfiguration).equals("no")) {
					url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=");
					url.append("Server.RTSP.S0.CH").append(videoSourceNr - 1).append(".Unicast.RTP").append(streamNumber).append("&includemeta=yes");
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
				}
			}

			// h264type is a server-wide setting and is set to "vcl" whenever the cached value
			// differs.
			if (!santecDevice.getCameraConfiguration("Server.RTSP.S0.h264type", cameraConfiguration).equals("vcl")) {
				url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=");
				url.append("Server.RTSP.S0&h264type=vcl");
				NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
			}

			if (santecDevice.isIpxIpnDevice()) {
				// querying the real streamname via http interface
				url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=list&group=Server.RTSP.S0.Unicast.RTP" + streamNumber);
				byte[] response = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				String responseAsString = new String(response);

				String regex = ".name=([\\p{Print}]+)";
				String sessionName = "";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(responseAsString);
				if (matcher.find()) {
					sessionName = matcher.group(1);
				}
				lastPart = "/" + sessionName;
			} else {
				// For example, videoSourceNr 2 with stream 1 gives "/ch1_unicast_secondstream".
				if (streamNumber == 0) {
					lastPart = "/ch" + (videoSourceNr - 1) + "_unicast_firststream";
				} else {
					lastPart = "/ch" + (videoSourceNr - 1) + "_unicast_secondstream";
				}
			}

			rtspUrl = "rtsp://" + getHost() + lastPart;
			rtspSettings = new RTSPStreamSettings();
			if (santecDevice.isIpxIpnDevice()) {
				// This must come before rtspSettings.init, which reads getSoTimeout: 5000 ms on
				// IpxIpn devices, otherwise whatever timeout is already set.
				networkParameter.setSoTimeout(5000);
			}
			if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(),
					isAudioEnabled, 4, rtspUrl)) != 0) {
				logger.error("Error while initializing RTSP settings for " + this + ". ErrorCode: " + errorCode);
				return errorCode;
			}

			rtspSettings.setUdpBuffer(65535);

			// The metadata client is attached before the handler is fetched and started.
			if (isMotionDetectionStream) {
				metadataSourceClient = new MetadataSourceClient(this);
				rtspSettings.enableMetadata(metadataSourceClient);
				rtspSettings.setMetadataTimeout(0);
			}

			rtspHandler = rtspSettings.getRTSPHandler();
			if ((errorCode = rtspHandler.start()) != 0) {
				logger.error("Error while starting RTSP Handler for " + this + ". ErrorCode: " + errorCode);
				return errorCode;
			}

			logger.info("init done for" + getVideoSrv());
			return 0;
		} catch (TalraTorException talraTorException) {
			logger.error("Unexpected exception while initialization for " + this, talraTorException);
			return talraTorException.getErrorCode();
		} catch (Throwable t) {
			logger.error("Unexpected exception while initialization for " + this, t);
			return FATAL_ERROR;
		}
	}

	@Override
	public synchronized int shutdown() {
		// When startShutdown returns true, the call ends with 0 without touching the metadata
		// client or the parent.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		if (metadataSourceClient != null) {
			metadataSourceClient.shutdown();
			metadataSourceClient = null;
		}

		return super.shutdown();
	}

	@Override
	public void onNetworkError(int error) {
		// Once shut down, further network errors are ignored. Otherwise the listener is told the
		// error before shutdown runs.
		if (isShutdown()) {
			return;
		}
		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
		shutdown();
	}

	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Passes newStream false and null options, so resolution and I-frame distance are left alone,
	 * and maxfps is always resent.
	 */
	public int setImageParameter(long frameRate, long compression) {
		return setImageParameter(frameRate, compression, null, null, null, null, false);
	}

	/**
	 * frameRate and milliCompression are in thousandths: 25000 means 25 fps. A frame rate of 0
	 * shuts the client down and returns 0 without touching the camera.
	 */
	public int setImageParameter(long frameRate, Long milliCompression, Boolean bandWidthControl, Integer bandWidth, Integer iFrameDistance, String resolution, boolean newStream) {
		if (frameRate == 0) {
			shutdown();
			return 0;
		}
		logger.info("Setting new image Parameter");

		StringBuffer url = null;

		// Integer division truncates: 12500 gives 12 fps. Values below 1000 give 0, which is then
		// raised to 1.
		quality = (int) (milliCompression / 1000);
		fps = frameRate / 1000;

		fps = fps < 1 ? 1 : fps;

		if (fps > 25) { // limit to 25 fps unless the video input standard is NTSC
			// IpxIpn devices keep rates above 25. Others read the channel's video standard and
			// drop to 25 unless it contains "NTSC"; if that read fails, fps is kept.
			if (!santecDevice.isIpxIpnDevice()) {
				try {
					String encoderConfiguration = new String(NetworkHelper.readGetRequest(networkParameter, "/nvc-cgi/admin/param.fcgi?action=list&group=System.Status.VideoIn.Ch" + (videoSourceNr - 1) + ".standard",
							Integer.MAX_VALUE, false));
					if (santecDevice.getCameraConfiguration("System.Status.VideoIn.Ch" + (videoSourceNr - 1) + ".standard", encoderConfiguration).indexOf("NTSC") == -1) {
						fps = 25;
					}
				} catch (TalraTorException ex) {
					logger.error("Exception while reading camera configuration for " + listener + " : " + ex.getMessage());
				}
			}
		}

		// Only new streams enable the encoder stream on IpxIpn devices, set the codec standard and
		// set the RTSP unicast flags.
		if (newStream) {
			if (santecDevice.isIpxIpnDevice()) {
				try {
					String encoderConfiguration = new String(NetworkHelper.readGetRequest(networkParameter, "/uapi-cgi/param.cgi?action=list&group=ENCODER.Ch0.Videocodec.St0.enable", Integer.MAX_VALUE, false));
					if (santecDevice.getCameraConfiguration("ENCODER.Ch" + (videoSourceNr - 1) + ".VideoCodec.St" + streamNumber + ".enable", encoderConfiguration).indexOf("enable=yes") == -1) {
						url = new StringBuffer("/uapi-cgi/param.cgi?action=update&group=ENCODER.Ch" + (videoSourceNr - 1) + ".Videocodec.St" + streamNumber + "&enable=yes");
						NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE, false);
					}
				} catch (TalraTorException ex) {
					logger.error("Exception while enabling streaming for " + this + " : " + ex.getMessage());
					return ex.getErrorCode();
				}
			}

			String middlePart = "VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber;

			String codecStringForAPI = null;
			url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=");
			url.append(middlePart);
			url.append("&enable=yes");

			if (videoCodec == Codec.MJPEG) {
				codecStringForAPI = "mjpeg";
			} else if (videoCodec == Codec.H264) {
				codecStringForAPI = "h264";
			} else if (videoCodec == Codec.MPEG4) {
				codecStringForAPI = "mpeg4";
			} else {
				logger.fatal("Unknown encoding type '" + videoCodec + "'selected for " + getVideoSrv());
				return DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
			url.append("&standard=");
			url.append(codecStringForAPI);
			try {
				// The standard is sent only when the cached value does not contain the codec name.
				if (santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".standard", cameraConfiguration).indexOf(codecStringForAPI) == -1) {
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				}
			} catch (TalraTorException e) {
				logger.error("Exception while setting codec for " + getVideoSrv(), e);
				return e.getErrorCode();
			}

			try {
				// Sent when the unicast stream is off, includemeta is off, or audio is wanted
				// without includeaudio. The URL always has enable=yes, adds includemeta only for
				// the motion-detection stream and includeaudio only when audio is enabled.
				if (!santecDevice.getCameraConfiguration("Server.RTSP.S0.Unicast.RTP"+streamNumber+".enable", cameraConfiguration).equals("yes")
						|| !santecDevice.getCameraConfiguration("Server.RTSP.S0.Unicast.RTP"+streamNumber+".includemeta", cameraConfiguration).equals("yes")
						|| (isAudioEnabled && !santecDevice.getCameraConfiguration("Server.RTSP.S0.Unicast.RTP"+streamNumber+".includeaudio", cameraConfiguration).equals("yes"))) {
					if (isAudioEnabled && !santecDevice.getCameraConfiguration("Server.RTSP.S0.Unicast.RTP"+streamNumber+".includeaudio", cameraConfiguration).equals("yes")) {
						if(isMotionDetectionStream && !santecDevice.getCameraConfiguration("Server.RTSP.S0.Unicast.RTP"+streamNumber+".includemeta", cameraConfiguration).equals("yes")){
							url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0.Unicast.RTP"+streamNumber+"&enable=yes&includemeta=yes&includeaudio=yes");
						} else {
							url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0.Unicast.RTP"+streamNumber+"&enable=yes&includeaudio=yes");	
						}
					} else if (isMotionDetectionStream && !santecDevice.getCameraConfiguration("Server.RTSP.S0.Unicast.RTP"+streamNumber+".includemeta", cameraConfiguration).equals("yes")) {
						url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0.Unicast.RTP"+streamNumber+"&enable=yes&includemeta=yes");
					} else {
						url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=Server.RTSP.S0.Unicast.RTP"+streamNumber+"&enable=yes");
					}
					
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				}
			} catch (TalraTorException e) {
				logger.error("Exception while setting codec for " + getVideoSrv(), e);
				return e.getErrorCode();
			}
		}

		// Each flag is true when the cached camera value already matches. A single false flag
		// sends one combined update request.
		boolean bitrateCtrlAlreadySet = false;
		boolean resolutionAlreadySet = false;
		boolean compressionAlreadySet = false;
		boolean bitrateAlreadySet = false;
		boolean framerateAlreadySet = false;
		boolean iFrameDistanceAlreadySet = false;
		boolean codecAlreadySet = false;
		
		if (codec.equals(santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + ".standard", cameraConfiguration))) {
			codecAlreadySet = true;
		} 
		
		// MJPEG has no pcount, so the I-frame distance always counts as set.
		if (codec.equals("mjpeg")) {
			iFrameDistanceAlreadySet = true;
		} else {
			if (iFrameDistance != null) {
				// The millisecond distance is converted to a frame count at fps * 1000, with
				// bounds 0 and 127, and compared with the cached pcount.
				iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps * 1000, iFrameDistance, 0, 127);
				long iFrameDistOnCamera = Long.parseLong(santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".pcount", cameraConfiguration));
				if (iFrameDist == iFrameDistOnCamera) {
					iFrameDistanceAlreadySet = true;
				}
			}
		}

		// A missing or non-numeric maxfps throws NumberFormatException, which this method does not
		// catch.
		int fpsOnCamera = Integer.parseInt(santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".maxfps", cameraConfiguration));
		framerateAlreadySet = fps == fpsOnCamera;
		// When the stream is not new, maxfps is always resent.
		framerateAlreadySet = !newStream ? false : framerateAlreadySet;

		if (resolution != null) {
			// The resolution is lowercased before the comparison and before it is appended; an
			// empty string never counts as already set.
			resolution = resolution.toLowerCase();
			if (resolution.length() != 0 && santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".resolution", cameraConfiguration).equals(resolution)) {
				resolutionAlreadySet = true;
			}
		}

		// With MJPEG or a null bandWidthControl, the bitrate-control, bitrate and compression
		// flags stay false, so the update request is always sent.
		if (!codec.equals("mjpeg") && bandWidthControl != null) {
			if (isConstantBitrateUsed) {
				if (bandWidth != null) {
					// bandWidth is divided by 1024 and then clamped: at least 256 on 4000L
					// encoders, else 128; at most 6000 on IpxIpn, else 4096. For example, 100000 /
					// 1024 = 97, which is raised to 128.
					bandwidth = bandWidth / 1024;
					if (santecDevice.is4000LEncoder()) {
						bandwidth = bandwidth < 256 ? 256 : bandwidth;
					} else {
						bandwidth = bandwidth < 128 ? 128 : bandwidth;
					}
					if (santecDevice.isIpxIpnDevice()) {
						bandwidth = bandwidth > 6000 ? 6000 : bandwidth;
					} else {
						bandwidth = bandwidth > 4096 ? 4096 : bandwidth;
					}

					bitrateAlreadySet = Integer.parseInt(santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".bitrate", cameraConfiguration)) == bandwidth;
				}

				bitrateCtrlAlreadySet = santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".bitratectrl", cameraConfiguration).equals("cbr");
			} else {
				quality = 100000 - quality; // converting SeeTecs Quality scores

				// For VBR the quality is milliCompression / 1000, at least 1, scaled by 2.55 and
				// truncated: 50000 gives 50 and then 127.
				quality = (int) (milliCompression / 1000);
				quality = quality < 1 ? 1 : quality;
				quality = (int) (quality * 2.55f); // scaling from %

				compressionAlreadySet = Integer.parseInt(santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".qvalue", cameraConfiguration)) == quality;
				// When the stream is not new, qvalue counts as set and is not resent.
				compressionAlreadySet = !newStream ? true : compressionAlreadySet;
				bitrateCtrlAlreadySet = santecDevice.getCameraConfiguration("VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber + "." + codec + ".bitratectrl", cameraConfiguration).equals("vbr");
			}
		}

		url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=");
		String middlePart = "VideoCodec.Ch" + (videoSourceNr - 1) + ".St" + streamNumber;
		url.append(middlePart);

		// codec specific options
		if (codec.equals("mjpeg")) {
			url.append(".mjpeg");

			if (!resolutionAlreadySet && resolution != null) {
				url.append("&resolution=");
				url.append(resolution);
			}

			// MJPEG quality is milliCompression / 1000, at least 0, and is appended on every call.
			quality = (int) (milliCompression / 1000);
			quality = quality < 0 ? 0 : quality;

			url.append("&quality=");
			url.append(quality);

			if (!framerateAlreadySet) {
				url.append("&maxfps=");
				url.append(fps);
			}
		} else {

			url.append(".").append(codec);

			if (!resolutionAlreadySet && resolution != null) {
				url.append("&resolution=");
				url.append(resolution);
			}

			if (isConstantBitrateUsed) {

				// Bitrate control is appended only when bandWidthControl is given and the cached
				// mode differs.
				if (!bitrateCtrlAlreadySet && bandWidthControl != null) {
					url.append("&bitratectrl=cbr");
				}

				if (!bitrateAlreadySet) {
					url.append("&bitrate=");
					url.append(bandwidth);
				}
			} else {

				if (!bitrateCtrlAlreadySet && bandWidthControl != null) {
					url.append("&bitratectrl=vbr");
				}

				if (!compressionAlreadySet) {
					url.append("&qvalue=");
					url.append(quality);
				}

			}

			if (!framerateAlreadySet) {
				url.append("&maxfps=");
				url.append(fps);
			}

			if (!iFrameDistanceAlreadySet) {
				if (iFrameDistance != null) {
					// pcount is recomputed here with an upper bound of 29 on IpxIpn devices and
					// 127 otherwise.
					iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps * 1000, iFrameDistance, 0, santecDevice.isIpxIpnDevice() ? 29 : 127);
					url.append("&pcount=");
					url.append(iFrameDist);
				}
			}
		}
		try {
			// Skipped only when every flag is true.
			if (!bitrateCtrlAlreadySet || !resolutionAlreadySet || !compressionAlreadySet || !bitrateAlreadySet || !framerateAlreadySet || !iFrameDistanceAlreadySet || !codecAlreadySet) {
				NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
			}
		} catch (TalraTorException e) {
			logger.error("Exception while setting image parameters for " + getVideoSrv(), e);
			return e.getErrorCode();
		}
		// enabling Motion Detection
		try {
			// Motion detection is switched on every time this method runs while hardware motion
			// detection is configured.
			if (getVideoSrv().getHardwareMotionDetection() != null) {
				url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=MD&enable=yes");
				NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
			}

		} catch (TalraTorException e) {
			logger.error("Exception while setting MD for " + getVideoSrv(), e);
			return e.getErrorCode();
		}

		try {
			if (isAudioEnabled) {
				String codecAsString = null;
				// G711U maps to "ulaw" and PCM to "pcm8"; only IpxIpn devices send this codec
				// name.
				if (audioCodec == Codec.G711U) {
					codecAsString = "ulaw";
				} else if (audioCodec == Codec.PCM) {
					codecAsString = "pcm8";
				}

				logger.info("Audio Parameter: " + audioCodec + " with " + audioBitrate + "bit for " + getVideoSrv().getDevice());
				url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=AudioIn.Ch" + (videoSourceNr - 1) + "&enable=yes");
				if (santecDevice.isIpxIpnDevice()) {
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				} else {
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
				}

				// The sampling frequency is 8000 on every device; IpxIpn devices also get the
				// codec in the same request.
				url = new StringBuffer("/nvc-cgi/admin/param.fcgi?action=update&group=AudioIn.Ch" + (videoSourceNr - 1) + ".adc&frequency=8000");
				logger.info(url);
				if (!santecDevice.isIpxIpnDevice()) {
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
				} else {
					url.append("&codec=").append(codecAsString);
					NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
				}
			}

			return 0;
		} catch (TalraTorException e) {
			logger.error("Exception while setting Audio " + getVideoSrv());
			logger.error(e, e);
			return e.getErrorCode();
		}
	}

}

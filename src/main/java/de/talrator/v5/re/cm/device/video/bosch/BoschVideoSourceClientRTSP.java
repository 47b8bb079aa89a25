/*
 * Configures a camera encoder through device request objects and then opens an RTSP stream from
 * it. init() runs a fixed sequence: firmware check, stream number from the configured stream name,
 * image rotation, time and name stamps and profile number. It then takes either the MJPEG branch
 * or the H.264/H.265 branch; each writes its codec, quality, resolution and frame-rate settings
 * and builds the RTSP URL. Afterwards init binds profiles to coders, writes the RTSP port and
 * starts the RTSP handler. Most device writes only log failures, so init fails only where it
 * returns explicitly, and shared resolution changes are serialized through a block held on the
 * camera service.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Mpeg4GopStructure;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BaseFramerateXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BicomCommandXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BoschResolution;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.CamNameLinesXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfAudioXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfEncProfileParamsXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfEncStampingProperties;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfVideoCurrentParamsCodnbrXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.EncodeCurrentResolutionXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.H264EncBaseOperationModeCapsXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.H264EncBaseOperationModeXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.H264EncoderConfigXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.JpegStreamSetupOptionsVerboseXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.JpegStreamSetupXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4AvcBitrateOptimization;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4BandwidthXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4CurrentParamsXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4FrameSkipRatioXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4GopStructureXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4IFrameDistanceXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4NameXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4ResolutionXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.NameStampValXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.OperationMode;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.RTSPPort;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.SoftwareVersionXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Stamping;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.TimeStampValXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.VideoInputFormatExVerboseXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.VideoInputFormatExXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.VideoOperationModeXML;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Fields filled by init() are read by the private helpers, so those helpers depend on init having
 * set streamNumber, profile and boschCameraSrv first.
 */
public class BoschVideoSourceClientRTSP extends StreamingVideoSourceClientRTSP  {

    /**
     * Key passed to startShutdown and isShutdown, so repeated shutdown calls and the shutdown
     * state are tracked under one name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.mpeg.BoschVideoSourceClientRTSP";


    /**
     * Device resolution tag for this stream; -1 means none has been resolved, which the MJPEG
     * branch of init uses to decide whether JPEG parameters can be written at all.
     */
    private int res = -1;

    /**
     * Encoder stream on the camera, 1 to 4, derived in init from the stream name; the shared
     * resolution negotiation below only acts for streams 1 and 2.
     */
    private int streamNumber = 1;

    /**
     * Encoder profile number addressed by the per-profile requests; -1 until init computes
     * (videoSourceNr - 1) * 2 + streamNumber or asks the camera service for a preset. For example,
     * source 3 with stream 2 gives 6.
     */
    private int profile = -1;


    /**
     * Upper bound for the MJPEG frame rate: set to the requested fps in init, then lowered by
     * rotateImageWithRCP when a 90 or 270 degree rotation selects a corridor video format with a
     * lower rate.
     */
    private int maxBaseFramerate;
	
	/**
	 * The video service cast to the camera service in init; it supplies coder numbers and profile
	 * presets and guards resolution changes with its block.
	 */
	private BoschCameraSrv boschCameraSrv;



	/**
	 * Used when the device supports individual stream capabilities: the requested width and height
	 * go straight to this stream's profile, with no negotiation against the other stream. Failures
	 * are only logged.
	 */
	private void setH26xResolutionIndependentStreams() {

		Mpeg4ResolutionXML mpeg4ResolutionXml = new Mpeg4ResolutionXML();
		mpeg4ResolutionXml.setHeight(height);
		mpeg4ResolutionXml.setWidth(width);
		try {
			mpeg4ResolutionXml.setNum(profile);
			mpeg4ResolutionXml.send(getBoschDevice(), Direction.WRITE);

		} catch (Exception ex) {
			logger.warn("Exception while setting resolution for " + this + " : " + ex.getMessage());
		}
	}





	/**
	 * Both streams of one video source share a base operation mode that pairs a resolution for
	 * stream 1 with one for stream 2, so changing one stream means finding a pair that the
	 * capabilities list allows. The MP path runs first. The SD path runs instead when no MP
	 * mapping exists, when a step throws, or when the device holds a pair other than the one
	 * written.
	 */
	private void setH26xResolutions(BoschDevice device) {
		// Sets the resolution of stream 1 or 2 via the base operation mode of
		// the encoder (MP resolution), falling back to an SD resolution

		boolean setMPResolution = true;
		// Becomes true either up front (no MP mapping) or as a fallback from the MP path; when
		// both flags end true, the SD path overrides the MP result.
		boolean setSDResolution = false;

		// Set by whichever fallback search first finds a usable pair; the searches run in order,
		// and each runs only while this is still false.
		boolean foundResolution = false;

		// The release in the finally block runs on every exit from the try below, including after
		// an interrupted acquisition that was only logged here.
		try {
			// Synchronized
			boschCameraSrv.setBlockResolutionSetting();
		} catch (InterruptedException ex) {
			logger.info("Exception while getting semaphore for setting resolutions for " + this);
		}

		try {

			H264EncBaseOperationModeCapsXML h264EncBaseOperationModeCaps = new H264EncBaseOperationModeCapsXML();
			try {
				// A failed read is only logged; the same object is still handed to the mapping
				// lookup and later asked for its operation modes.
				h264EncBaseOperationModeCaps.send(device, Direction.READ);
			} catch (Exception ex) {
				logger.warn("H264EncBaseOperationModeCapsXML not supported for " + this);
			}

			// Maps the requested width and height to an MP resolution tag using the capabilities
			// just read; a null result sends the method straight to the SD path.
			ResolutionMappingMP resolutionMappingMP = ResolutionMappingMP.valueOf(h264EncBaseOperationModeCaps,
					width, height);

			// No MP mapping available: fall back to SD resolution
			if (resolutionMappingMP == null) {
				setMPResolution = false;
				setSDResolution = true;
			}

			if (setMPResolution) {
				if (resolutionMappingMP == null) {
					logger.warn("ResolutionMappingMP is null. Cannot set resolutions");
				} else {
					logger.info(
							"Setting Resolution: " + width + "x" + height + " Tag: " + resolutionMappingMP.getResolutionTag() + " Name: " + resolutionMappingMP.name());
					// res now holds the tag this stream should get; it is compared next with the
					// stream's current tag.
					res = resolutionMappingMP.getResolutionTag();

				}

				H264EncBaseOperationModeXML h264EncBaseOperationMode = new H264EncBaseOperationModeXML();
				h264EncBaseOperationMode.setNum(videoSourceNr);
				// Getting the current Resolution Tags from the camera
				try {
					// Reads the current pair of resolution tags for this video source, so the
					// other stream's setting can be kept where possible.
					h264EncBaseOperationMode.send(device, Direction.READ);

					int resolutionStream1 = h264EncBaseOperationMode.getResolutionStream1();
					int resolutionStream2 = h264EncBaseOperationMode.getResolutionStream2();

					// Check if we should setResolutions
					boolean shouldSetResolutions = false;
					// Only this stream's slot is replaced by res, and only if it differs. If it
					// already matches, or streamNumber is 3 or 4, nothing is written and the SD
					// path is not triggered here. Example: stream 2 wants tag 7 while the device
					// has (5, 3); the desired pair becomes (5, 7) and the search starts.
					if (streamNumber == 1) {
						if (res != resolutionStream1) {
							resolutionStream1 = res;
							shouldSetResolutions = true;
						}

					} else if (streamNumber == 2) {
						if (res != resolutionStream2) {
							resolutionStream2 = res;
							shouldSetResolutions = true;
						}
					}

					if (shouldSetResolutions) {
						// Checking if the possible combinations contains
						// the
						// new configured resolutionStream1 and
						// resolutionStream2;

						int res1 = resolutionStream1;
						// res1 and res2 are the pair actually written; they start as the desired
						// pair and are replaced only by a fallback that finds a match.
						int res2 = resolutionStream2;

						List<OperationMode> operationModes = h264EncBaseOperationModeCaps.getOperationModes();

						// First choice is the exact desired pair, e.g. (5, 7), appearing among the
						// supported operation modes, so the other stream keeps its resolution.
						for (OperationMode operationMode : operationModes) {
							// Checking if combination (resolutionStreamX,
							// resolutionStreamY)
							// is supported
							if (resolutionStream1 == operationMode.getResolution(1).getNumber()
									&& resolutionStream2 == operationMode.getResolution(2).getNumber()) {
								foundResolution = true;
								break;
							}
						}

						// Checking if SD is possible
						if (!foundResolution) {
							// Second choice keeps this stream's resolution and moves the other
							// stream to SD.
							for (OperationMode operationMode : operationModes) {
								// Checking if combination (resolutionStreamX,
								// resolutionStreamY)
								// is supported
								if (streamNumber == 1) {
									if (operationMode.getResolution(1).getNumber() == resolutionStream1
											&& operationMode.getResolution(
													2) == BoschResolution.SD) {
										// if sd is available
										res1 = resolutionStream1;
										res2 = BoschResolution.SD.getNumber();
										foundResolution = true;
										break;
									}
								} else {
									if (operationMode.getResolution(2).getNumber() == resolutionStream2
											&& operationMode.getResolution(
													1) == BoschResolution.SD) {
										// if sd is available
										res1 = resolutionStream1;
										res2 = BoschResolution.SD.getNumber();
										foundResolution = true;
										break;
									}
								}
							}
						}

						// Third choice for stream 1 keeps its resolution and puts
						// copy_other_stream in slot 2.
						if (!foundResolution && streamNumber == 1) {
							// Checking copy_other_stream is possible
							for (OperationMode operationMode : operationModes) {
								// Checking if combination (resolutionStreamX,
								// resolutionStreamY)
								// is supported
								if (operationMode.getResolution(1).getNumber() == resolutionStream1
										&& operationMode.getResolution(
												2) == BoschResolution.copy_other_stream) {
									// if copy_other_stream is available
									res1 = resolutionStream1;
									res2 = BoschResolution.copy_other_stream.getNumber();
									foundResolution = true;
									break;
								}
							}
						}

						// Third choice for stream 2 places the wanted resolution in slot 1 with
						// copy_other_stream in slot 2.
						if (!foundResolution && streamNumber == 2) {
							// Checking copy_other_stream is possible
							for (OperationMode operationMode : operationModes) {
								// Checking if combination (resolutionStreamX,
								// resolutionStreamY)
								// is supported
									if (operationMode.getResolution(1).getNumber() == resolutionStream2
											&& operationMode.getResolution(
											2) == BoschResolution.copy_other_stream) {
										// if copy_other_stream is available
										res1 = resolutionStream2;
										res2 = BoschResolution.copy_other_stream.getNumber();
										foundResolution = true;
										break;
									}
								}
							}

						// Fourth choice takes the first listed mode whose slot 1 equals
						// resolutionStream1, together with whatever slot 2 value that mode
						// carries.
						if (!foundResolution)
						{
							// Taking any combination with the resolution of stream 1
							for (OperationMode operationMode : operationModes) {
								if (streamNumber == 1) {
									if (operationMode.getResolution(1).getNumber() == resolutionStream1) {
										res1 = resolutionStream1;
										res2 = operationMode.getResolution(2).getNumber();
										foundResolution = true;
										break;
									}
								} else {
									if (operationMode.getResolution(1).getNumber() == resolutionStream1) {
										res1 = resolutionStream1;
										res2 = operationMode.getResolution(
												2).getNumber();
										foundResolution = true;
										break;
									}
								}
							}
						}

						if (!foundResolution) {
							// Checking SD Resolution (Copy); other stream can send all
							// frames
							for (OperationMode operationMode : operationModes) {
								// Last choice is SD in slot 1 with copy_other_stream in slot 2,
								// whatever was requested. If this also fails, the desired pair
								// from above is written unchanged and the device's answer decides
								// below.
								if (operationMode.getResolution(1).getNumber() == BoschResolution.SD
										.getNumber() && operationMode.getResolution(2) == BoschResolution.copy_other_stream) {
									// Checking
									res1 = BoschResolution.SD.getNumber();
									res2 = BoschResolution.copy_other_stream.getNumber();

									foundResolution = true;
									break;
								}
							}
						}

						// The inverted flag follows the configured rotation: it is true only for
						// 90 and 270 degrees, and it is sent with every mode write.
						if (rotationAngle == 90 || rotationAngle == 270) {
							h264EncBaseOperationMode.setInverted(true);
						} else {
							h264EncBaseOperationMode.setInverted(false);
						}

						// Setting the new resolutions
						h264EncBaseOperationMode.setResolutionStream1(res1);
						h264EncBaseOperationMode.setResolutionStream2(res2);
						h264EncBaseOperationMode.send(device, Direction.WRITE);

						// If the values held after the write differ from what was requested, the
						// device did not take the pair, and the SD path runs next.
						if (h264EncBaseOperationMode.getResolutionStream1() != res1
								|| h264EncBaseOperationMode.getResolutionStream2() != res2) {
							setSDResolution = true;
						}
					}
				} catch (Exception ex) {
					// An error occured setting MP Resolution
					// Trying to set SD Resolution
					logger.warn(
							"Could not set resolutions as MP Resolution. Trying to set SD Resolution instead. Error: "
									+ ex.getMessage());
					// Trying to set SD Resolution instead
					setSDResolution = true;
				}
			}

			// This stream is forced to SD. The other stream keeps its resolution if the
			// capabilities allow it, and otherwise moves to SD or to copy_other_stream. Afterwards
			// the profile's own resolution tag is written and checked.
			if (setSDResolution) {
				// Set SDResolution (Check available resolutions on the
				// cameras)
				ResolutionMappingSD_JPG resolutionMappingSD_JPG = ResolutionMappingSD_JPG.valueOf(
						width, height);

				// A width and height missing from the SD/JPEG mapping leaves all settings
				// untouched and is only logged.
				if (resolutionMappingSD_JPG != null) {
					logger.info("Setting Resolution: " + width + "x" + height + " Tag: " + resolutionMappingSD_JPG.getResolutionTag() + " Name: " + resolutionMappingSD_JPG.name());
					// Getting Resolution Tags
					H264EncBaseOperationModeXML h264EncBaseOperationMode = new H264EncBaseOperationModeXML();
					h264EncBaseOperationMode.setNum(videoSourceNr);
					try {
						h264EncBaseOperationMode.send(device, Direction.READ);

						int resolutionStream1 = h264EncBaseOperationMode.getResolutionStream1();
						int resolutionStream2 = h264EncBaseOperationMode.getResolutionStream2();

						// Reuses the capabilities read at the start; their mode list decides which
						// partner resolution the other stream may keep.
						List<OperationMode> operationModes = h264EncBaseOperationModeCaps.getOperationModes();

						if (streamNumber == 1) {
							// Stream 1 is SD. Checking if stream 2 is possible
							// The other stream can send all frames

							boolean foundResolution2 = false;

							// From here stream 1 is SD and the searches only decide slot 2.
							// Example: with current pair (5, 3), slot 2 stays 3 if (SD, 3) is
							// listed. Otherwise it becomes SD, or else copy_other_stream; if none
							// of these is listed, the unchanged 3 is written.
							resolutionStream1 = BoschResolution.SD.getNumber();
							// Checking combination (Stream1=SD,
							// Stream2=resolutionStream2), for other stream send all frames
							for (OperationMode operationMode : operationModes) {
								if (operationMode.getResolution(1).getNumber() == resolutionStream1
										&& operationMode.getResolution(
												2).getNumber() == resolutionStream2) {
									foundResolution2 = true;
									break;
								}
							}

							if (!foundResolution2) {
								// Checking combination (Stream1=streamNumber,
								// Stream2=SD). Putting SD to other stream
								for (OperationMode operationMode : operationModes) {
									if (operationMode.getResolution(
											1).getNumber() == resolutionStream1
											&& operationMode.getResolution(
													2).getNumber() == BoschResolution.SD.getNumber()) {
										resolutionStream2 = BoschResolution.SD.getNumber();
										foundResolution2 = true;
										break;
									}
								}
							}

							if (!foundResolution2) {
								// Checking combination (Stream1=streamNumber,
								// Stream2=copyotherStream)
								for (OperationMode operationMode : operationModes) {
									if (operationMode.getResolution(
											1).getNumber() == resolutionStream1
											&& operationMode.getResolution(
													2).getNumber() == BoschResolution.copy_other_stream
															.getNumber()) {
										resolutionStream2 = BoschResolution.copy_other_stream
												.getNumber();
										foundResolution2 = true;
										break;
									}
								}
							}
						} else if (streamNumber == 2) {
							// Stream 2 is SD
							// Checking if stream 1 is possible; The other
							// stream can send all frames

							boolean foundResolution1 = false;

							// Mirror of the stream 1 case: slot 2 is SD, and the searches decide
							// slot 1 by trying the current value, then SD, then copy_other_stream.
							resolutionStream2 = BoschResolution.SD.getNumber();
							// Checking combination (Stream1=resolutionStream1,
							// Stream2=SD), for other stream send all frames
							for (OperationMode operationMode : operationModes) {
								if (
										operationMode.getResolution(2).getNumber() == resolutionStream2
												&& operationMode.getResolution(
														1).getNumber() == resolutionStream1) {
									foundResolution1 = true;
									break;
								}
							}

							if (!foundResolution1) {
								// Checking combination (Stream1=SD,
								// Stream2=streamNumber). Putting SD to stream 1
								for (OperationMode operationMode : operationModes) {
									if (
											operationMode.getResolution(
													2).getNumber() == resolutionStream2
													&& operationMode.getResolution(
															1).getNumber() == BoschResolution.SD
																	.getNumber()) {
										resolutionStream1 = BoschResolution.SD.getNumber();
										foundResolution1 = true;
										break;
									}
								}
							}

							if (!foundResolution1) {
								// Checking combination (Stream1=copyOtherStream,
								// Stream2=streamNumber)
								for (OperationMode operationMode : operationModes) {
									if (
											operationMode.getResolution(
													2).getNumber() == resolutionStream2
													&& operationMode.getResolution(
															1).getNumber() == BoschResolution.copy_other_stream
																	.getNumber()) {
										resolutionStream1 = BoschResolution.copy_other_stream
												.getNumber();
									}
								}
							}
						}

						if (rotationAngle == 90 || rotationAngle == 270) {
							h264EncBaseOperationMode.setInverted(true);
						} else {
							h264EncBaseOperationMode.setInverted(false);
						}

						// Setting the new Resolutions
						h264EncBaseOperationMode.setResolutionStream1(resolutionStream1);
						h264EncBaseOperationMode.setResolutionStream2(resolutionStream2);
						// This operation mode write is not checked; only the profile resolution
						// written next is compared with the device's value.
						h264EncBaseOperationMode.send(device, Direction.WRITE);
					} catch (Exception ex) {
						logger.warn(
								"Could not set SD Resolution for stream " + streamNumber);
					}

					// res switches to the SD/JPEG tag even if the operation mode write above
					// failed, and it is sent for this stream's profile.
					res = resolutionMappingSD_JPG.getResolutionTag();
					Mpeg4ResolutionXML reqRes = new Mpeg4ResolutionXML();
					
					reqRes.setNum(profile);
					reqRes.setResolution(res);
					

					try {
						reqRes.send(device, Direction.WRITE);
					} catch (Exception ex) {
						logger.error("Exception while setting Resolution for " + this + " : " + ex.getMessage());
					}
					
					// A mismatch after the write is logged as an error and does not change
					// anything else in init.
					if (reqRes.getResolution() != res) {
						logger.error("Could not set resolution: Resolutio tag in Talrator: " + res + ", Resolution tag on Decive: " + reqRes.getResolution());
					}
				} else {
					// Cannot set SDResolution. Resolution not supported.
					logger.info("Resolution unknown. Resolution will not be set for " + this.getVideoSrv().getDevice());
				}
			}
		} finally {
			// Synchronized
			boschCameraSrv.releaseBlockResolutionSetting();
		}


	}

	/**
	 * Used for MJPEG on devices with individual stream capabilities: switches the stream's coder
	 * to mode 0, then writes size, frame rates and quality to the profile. Each step is attempted
	 * even if an earlier one failed.
	 */
	private void configureJpegExtendedCapabilities() {
		// Mjpeg stream. Extented capabilities available

		// Setting mjpeg mode
		try {

			// The coder number for this stream comes from the camera service, not from a formula.
			int coderNumber = boschCameraSrv.getCoderNumber(streamNumber);


			VideoOperationModeXML reqViMode = new VideoOperationModeXML();
			reqViMode.setNum(coderNumber);
			reqViMode.setMode(0);
			reqViMode.send(getBoschDevice(), Direction.WRITE);

		} catch (Exception ex) {
			// Could not set codec.

			logger.warn("Exception while setting codec MJPEG for " + this + " : " + ex.getMessage());
		}

		int basefps = 0;

		BaseFramerateXML baseFramerate = new BaseFramerateXML();
		try {

			// Get base framerate (used when skipping frames)

			baseFramerate.send(getBoschDevice(), Direction.READ);
			// The device base framerate is divided by 1000 and rounded, e.g. 29970 gives 30 and
			// 25000 gives 25. If the read fails, basefps stays 0 and is still written.
			basefps = Math.round((float) baseFramerate.getFramerate() / 1000);

		} catch (Exception ex) {
			logger.error("Exception while getting base framerate and skip ratio for " + this + ": " + ex.getMessage());
		}


		ConfEncProfileParamsXML confEncProfileParamsXml = new ConfEncProfileParamsXML();
		confEncProfileParamsXml.setHeight(height);
		confEncProfileParamsXml.setWidth(width);
		confEncProfileParamsXml.setBasefps(basefps);
		// The cast applies before the division, so the integer part of fps is divided: 12500 gives
		// 12.
		confEncProfileParamsXml.setFps((int) fps / 1000);
		// Quality is sent only with constant bitrate; otherwise 0 is written.
		confEncProfileParamsXml.setQuality(isConstantBitrateUsed ? quality / 1000 : 0);

		try {
			confEncProfileParamsXml.setNum(profile);
			confEncProfileParamsXml.send(getBoschDevice(), Direction.WRITE);
		} catch (Exception ex) {
			logger.warn("Exception while setting JPEG Parameters for " + this  +  " : " + ex.getMessage());
		}
	}
	
	/**
	 * Device object of the video service, cast to BoschDevice; every request in this class is sent
	 * through it.
	 */
	private BoschDevice getBoschDevice() {
		return (BoschDevice) videoSrv.getDevice();
	}

	/**
	 * Maximum title length is the stamp line count times the characters per line, e.g. 2 lines of
	 * 20 characters allow 40. A failed read throws to the caller.
	 */
	private int getMaxTitleLength() throws Exception {
		ConfEncStampingProperties confEncStampingProperties = new ConfEncStampingProperties();
		confEncStampingProperties.send(getBoschDevice(), Direction.READ);
		return confEncStampingProperties.getCamNameLines() * confEncStampingProperties.getCharsPerLine();
	}
	
	
	/**
	 * Stamp positions with the numeric values that the stamping requests read and write; init uses
	 * EMPTY to disable a stamp and TOP as the default when enabling one.
	 */
	private enum StampingPosition {
		EMPTY(0), BOTTOM(1), TOP(2), CUSTOM(3);
		private final int apiValue;
		private StampingPosition(int apiValue) {this.apiValue= apiValue;}
		public int getApiValue() {return apiValue;}
	}

	
	@Override
	public int init() {
		// A failing parent init stops here with its code, before any device request is sent.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		
		// The device's legacy timeout is handed to the network parameters before any request below
		// is sent.
		int legacyTimeout = this.getBoschDevice().getBoschLegacyTimeout();
		networkParameter.checkAndSetTimeout(legacyTimeout);

		// Must be set before the resolution and JPEG helpers run, because they call
		// boschCameraSrv.
		boschCameraSrv = (BoschCameraSrv) videoSrv;
		
		SoftwareVersionXML softwareVersionXml = new SoftwareVersionXML();
		try {
			// Firmware below 6.30 aborts init with ERR_CM_INSUFFICIENT_FIRMWARE_VERSION; if the
			// version cannot be read at all, init continues.
			softwareVersionXml.send(getBoschDevice(), Direction.READ);
			if(!getBoschDevice().isFirmwareVersionEqualOrHigher(softwareVersionXml, 6, 30, 0)) {
				logger.error("Firmware insufficient for Generic Driver. Please install Firmware 6.30 or higher for " + this);
				return DMConstantsIntf.ERR_CM_INSUFFICIENT_FIRMWARE_VERSION;
			}
		} catch (Exception ex) {
			logger.error("Exception while reading firmware for " + this + ": " + ex.getMessage());
		}




		// Captured before rotation, which may lower it; the MJPEG branch later caps fps to this
		// value.
		maxBaseFramerate = (int) fps;


		try {

			String streamName = listener.getVideoSourceParameter().getStreamName();
			// Names ending in (2), (3) or (4) for H.264, H.265 or MJPEG select that stream, e.g.
			// "MJPEG (3)" gives 3; any other name means stream 1. If reading the name throws, the
			// field keeps its previous value.
			if (streamName.equals("H.264 (2)")
					|| streamName.equals("H.265 (2)")
					|| streamName.equals("MJPEG (2)")) {
				streamNumber = 2;
			} else if (streamName.equals("H.264 (3)")
					|| streamName.equals("H.265 (3)")
					|| streamName.equals("MJPEG (3)")) {
				streamNumber = 3;
			} else if (streamName.equals("H.264 (4)")
					|| streamName.equals("H.265 (4)")
					|| streamName.equals("MJPEG (4)")) {
				streamNumber = 4;
			} else {
				// StreamNumber 1
				streamNumber = 1;
			}
			logger.info("Current stream Name: " + streamName + ", Stream number on camera: " + streamNumber);
		} catch (Exception ex) {
			logger.error("Configuration Exception for " + this + " : " + ex.getMessage());
		}

		
		try {
			// RCP rotation is used when the device reports any rotation capability; the BICOM
			// command is tried only otherwise.
			if (supportsVideoInputFormatRotation()) {
				rotateImageWithRCP(rotationAngle);
			} else if (getBoschDevice().supportsBicomImageRotation()) {
				rotateImageWithBicom(rotationAngle);
			}
		} catch (Exception ex) {
			// Cannot rotate Image...
			logger.info("Could not rotate image for " + this + " : " + ex.getMessage());
		}
		

		// Turn on Timestamp in video stream
		try {
			// Enables or disables the time stamp as configured; an enabled stamp keeps its current
			// position unless that position is empty.
			setStamp(getBoschDevice(), new TimeStampValXML(), this.useDateTime);
			
		} catch (Exception ex) {
			logger.warn("Could not set Timestamp for " + this + " : " + ex.getMessage());
		}

		// Set Title
		try {
			// With more than one camera on the device, the name stamp is enabled regardless of
			// useTitle.
			boolean enableTitle = getBoschDevice().getNumberOfCameras() > 1 ? true : useTitle;
			setStamp(getBoschDevice(), new NameStampValXML(), enableTitle);
			
			CamNameLinesXML camNameLinesXml = new CamNameLinesXML();
			camNameLinesXml.setNum(videoSourceNr);
			int maxTitleLength = getMaxTitleLength();
			camNameLinesXml.setMaxTitleLength(maxTitleLength);
			// The title is cut to the device limit and stored back into the field, e.g. a
			// 50-character title with a 40-character limit keeps its first 40. Name lines are
			// written when a title is used or the device has several cameras; in the latter case
			// no title is set here.
			if (useTitle) {
				if (title.length() > maxTitleLength) {
					title = title.substring(0, maxTitleLength);
				}
				camNameLinesXml.setNameStamp(title);
			}
			if (useTitle || getBoschDevice().getNumberOfCameras() > 1) {
				camNameLinesXml.send(getBoschDevice(), Direction.WRITE);
			}
		} catch (Exception ex) {
			logger.warn("Could not set Namestamp for " + this  + " : " + ex.getMessage());
		}

		// Bandwidth is scaled down by 1024 here and written later only in the constant-bitrate
		// H.26x branch.
		bandwidth = bandwidth / 1024;

		// The default profile numbering gives two profiles per video source, e.g. source 2 with
		// stream 1 gives 3. Devices with individual stream capabilities replace it with the camera
		// service's preset and keep the default if that lookup fails.
		profile = (videoSourceNr - 1) * 2 + streamNumber;

		if (getBoschDevice().isSupportingIndividualStreamCapabilities()) {
			try {
				profile = boschCameraSrv.getProfilePreset(streamNumber);
			} catch (Exception ex) {
				logger.warn("Exception while getting profile preset number for " + this + ". Assuming it is " + profile);
			}
		}

		// MJPEG and H.26x diverge here; both branches leave rtspUrl and rtspSettings set, which
		// the common code after the branch uses.
		if (videoCodec == Codec.MJPEG) {
			
			// If the device cannot configure JPEG, no JPEG parameters are written and only the
			// RTSP setup follows.
			boolean configureJpeg = getBoschDevice().canConfigureJpeg();
			
			// Stream is MJPEG Stream
			if (configureJpeg) {
				// Setting Jpeg Parameters

				if (getBoschDevice().isSupportingIndividualStreamCapabilities()) {
					configureJpegExtendedCapabilities();
				} else {
					// Setting Resolution
					quality = quality / 1000;
					quality = (quality > 0) ? quality : 1;
					ResolutionMappingSD_JPG resolutionMapping = ResolutionMappingSD_JPG.valueOf(
							this.width,
							this.height);

					if (resolutionMapping != null) {
						// The mapping table is tried first; only a miss leaves res at -1 and
						// starts the device lookup below.
						this.res = resolutionMapping.getResolutionTag();
					}

					if (this.res == -1) {
						// Resolution not found in mapping table
						// Try analysing the available resolutions on the
						// device
						JpegStreamSetupOptionsVerboseXML options = new JpegStreamSetupOptionsVerboseXML();
						try {
							options.send(getBoschDevice(), Direction.READ);

							List<Resolution> resolutions = options.getResolutions();

							// The loop has no break, so if several device resolutions match the
							// size, the id of the last match is used.
							for (Resolution jpegResolution : resolutions) {
								if (jpegResolution.getWidth() == this.width
										&& jpegResolution.getHeight() == this.height) {
									this.res = jpegResolution.getId();
								}
							}
						} catch (Exception ex) {
							logger.error("Could not read available resolutions. Using default values instead. Error: "
									+ ex.getMessage());
						}
					}

					if (this.res == -1) {
						logger.error(
								"Could not find resolutions. JPEG parameters wont be set for " + this);
					} else {
						// Resolution has been determined

						JpegStreamSetupXML jpegStreamSetupRequest = new JpegStreamSetupXML();
						// JPEG setup is addressed with index 1 whatever the video source or
						// stream.
						jpegStreamSetupRequest.setNum(1);

						if (rotationAngle == 90 || rotationAngle == 270) {
							jpegStreamSetupRequest.setInverted(true);
						} else {
							jpegStreamSetupRequest.setInverted(false);
						}

						jpegStreamSetupRequest.setResolution(res);
						// fps is capped at maxBaseFramerate, which rotation may have lowered, and
						// the capped value stays in the field.
						fps = fps > maxBaseFramerate ? maxBaseFramerate : fps;

						jpegStreamSetupRequest.setFPS((int) fps);
						jpegStreamSetupRequest.setQuality(quality);	
						try {
							jpegStreamSetupRequest.send(getBoschDevice(), Direction.WRITE);
						} catch (Exception ex) {
							logger.error("Exception while setting JPEG parameters for " + this + " : " + ex.getMessage());
							// Only a TalraTorException aborts init with its error code; other
							// failures are logged and init continues.
							if(ex instanceof TalraTorException) {
								TalraTorException ste = (TalraTorException) ex;
								return ste.getErrorCode();
							}
						}
					}
				}
			}


			// MJPEG -----------------------------------------------------------------------------
			this.rtspUrl = "rtsp://" + networkParameter.getHost() + ":554/?h26x=0&line="
					+ videoSourceNr;

			// RTSP_OVER_HTTP_UNICAST
			if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
				// The MJPEG URL uses h26x=0 with the video source as line and port 554 written
				// into it. Tunnelled transport replaces the whole URL and sets the HTTP port to
				// 80; the multicast and instance parameters are still appended after it.
				this.rtspUrl = "rtsp://" + networkParameter.getHost()
						+ "/rtsp_tunnel?h26x=0&line=" + videoSourceNr;
				networkParameter.setHttpPort(80);
			}

			if (isMulticastEnabled) {
				this.rtspUrl = this.rtspUrl + "&multicast=1";
			}

			// inst selects the stream only on devices with individual stream capabilities.
			if (getBoschDevice().isSupportingIndividualStreamCapabilities()) {
				this.rtspUrl = this.rtspUrl + "&inst=" + streamNumber;
			}

			// Disable Audio
			rtspSettings = new RTSPStreamSettings();
			try {
				
				rtspSettings.setCheckResolution(true, resolution);
				// For MJPEG the audio client is null and the audio flag false; the same URL is
				// passed in both URL positions.
				rtspSettings.init(this, null, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug,
						transmissionID, networkParameter.getSoTimeout(), false,
						2, rtspUrl, true);
				
				// Width and height are swapped for 90 and 270 degrees only after the RTSP settings
				// are initialised, and only if that initialisation did not throw.
				if (rotationAngle == 90 || rotationAngle == 270) {
					logger.info("Switching resolution. Previous resolution: " + width + "x" + height);
					int temp = this.width;
					this.width = this.height;
					this.height = temp;
					logger.info("			New resolution: " + width + "x" + height);
				}
			} catch (ConfigurationException ex) {
				logger.warn("Could not initialize rtspSettings for " + this);
				logger.warn(ex);
			}

		} else {

			// MPEG4 H264/ H265 -----------------------------------------------------------------------------

			if (!getBoschDevice().isSupportingIndividualStreamCapabilities()) {
				// No individual stream capabilities: Set profile name
				// Devicename = e.g. "VMS_Channel_5_Stream_1"
				Mpeg4NameXML mpeg4Name = new Mpeg4NameXML();
				mpeg4Name.setName("VMS_Channel_" + videoSourceNr + "_Stream_" + streamNumber);
				// The name is written to the computed profile, and only on devices without
				// individual stream capabilities.
				mpeg4Name.setNum(profile);
				try {
					mpeg4Name.send(getBoschDevice(), Direction.WRITE);
				} catch (Exception ex) {
					logger.error("Exception while setting profile name for " + this + " : " + ex.getMessage());
				}

			}
			// The I-frame distance in frames is fps times the distance setting divided by 1000000,
			// clamped to 3..60. Example: fps 25000 with 1000 gives 25; with 10000 it gives 250,
			// clamped to 60.
			iFrameDist = (int) ((fps * iFrameDistMS) / 1000000);
			iFrameDist = (iFrameDist < 3) ? 3 : iFrameDist;
			iFrameDist = (iFrameDist > 60) ? 60 : iFrameDist;

			
			// This should enable the audio. 
			if(isAudioEnabled) {
				// Audio is switched on through the device before the URL gets its audio
				// parameters; a failure is only logged, and the URL still requests audio.
				try {
	               ConfAudioXML confAudioXml = new ConfAudioXML();
	               confAudioXml.setAudioEnabled(true);
	               confAudioXml.send(getBoschDevice(), Direction.WRITE);
	               logger.info("Audio enabled for " + this.getVideoSrv());
	               try {
	            	   logger.info("Audio Parameter: " + audioCodec + " with " + audioBitrate + "bit for " + this.getVideoSrv().getDevice());
	               } catch (Exception e) {
	                   logger.error("Reading audio configuration from " + this.getVideoSrv().getDevice() + " failed ", e);
	                   return DMConstantsIntf.ERR_CM_ARG_INVALID;
	                }
	            
	         } catch (Exception ex) {
	            logger.error("Exception while enabling Audio for " + this  +  " : " + ex.getMessage());
	         }
			}
			
			
			// Same scaling as the MJPEG path: divide by 1000, with a floor of 1.
			quality = quality / 1000;
			quality = (quality > 0) ? quality : 1;

			// Setting IFrameDistance
			Mpeg4IFrameDistanceXML reqIFrame = new Mpeg4IFrameDistanceXML();
			reqIFrame.setNum(profile);
			reqIFrame.setDistance((int) iFrameDist);
			try {
				reqIFrame.send(getBoschDevice(), Direction.WRITE);
			} catch (Exception ex) {
				logger.error("Exception while setting I-Frame distance for " + this + " : " + ex.getMessage());
			}
			// GOP Structure
			Mpeg4GopStructureXML reqGop = new Mpeg4GopStructureXML();
			reqGop.setNum(profile);
			// The GOP structure is set to the IP value on every init.
			reqGop.setValue(Mpeg4GopStructure.GOP_VALUES.IP.getValue());
			try {
				reqGop.send(getBoschDevice(), Direction.WRITE);
				
			} catch (Exception ex) {
				logger.warn("Exception while GOP-Structure for " + this + " : " + ex.getMessage());
			}

			// Constant bitrate writes quality 0 plus the bandwidth; otherwise only a quality level
			// is written and the bandwidth is left as it is on the device.
			if ( isConstantBitrateUsed) {
				// TODO Check if quality set is accurate
				// Setting mpeg4 settings
				Mpeg4AvcBitrateOptimization mpeg4AvcBitrateOptimization = new Mpeg4AvcBitrateOptimization();
				mpeg4AvcBitrateOptimization.setQuality(0);
				mpeg4AvcBitrateOptimization.setNum(profile);

				try {
					mpeg4AvcBitrateOptimization.send(getBoschDevice(), Direction.WRITE);
				} catch (Exception ex) {
					logger.error("Exception while shutting down quality settings for " + this + " : " + ex.getMessage());
				}

				// Setting Bandwidth
				Mpeg4BandwidthXML reqBandS = new Mpeg4BandwidthXML();
				reqBandS.setNum(profile);
				reqBandS.setBandwidth(bandwidth);
				try {
					reqBandS.send(getBoschDevice(), Direction.WRITE);
				} catch (Exception ex) {
					logger.error("Exception while setting Bandwidth for " + this  + " : " + ex.getMessage());
				}
			} else {
				// Setting quality
				int avcQuality = ((100 - quality) / 20) + 1;
				Mpeg4AvcBitrateOptimization mpeg4AvcBitrateOptimization = new Mpeg4AvcBitrateOptimization();
				mpeg4AvcBitrateOptimization.setQuality(avcQuality);
				mpeg4AvcBitrateOptimization.setNum(profile);

				try {
					mpeg4AvcBitrateOptimization.send(getBoschDevice(), Direction.WRITE);
				} catch (Exception ex) {
					logger.error("Exception while setting Quality for " + this + " : " + ex.getMessage());
				}
			}

			
			// RESOLUTION
			if (getBoschDevice().isSupportingIndividualStreamCapabilities()) {
				// Devices with individual stream capabilities take the size directly; others
				// negotiate the shared operation mode under the camera service's block.
				setH26xResolutionIndependentStreams();
			} else {
				setH26xResolutions(getBoschDevice());
			}

			// Set used BaseFramerate
			// Setting framerate
			BaseFramerateXML baseFramerate = new BaseFramerateXML();
			try {
				baseFramerate.send(getBoschDevice(), Direction.READ);
				
				// The base rate is rounded to whole thousands before the skip ratio is taken, e.g.
				// 29970 becomes 30000. With fps 15000 the ratio is 2; with fps 20000 integer
				// division gives 1. An fps of 0 throws and lands in the catch.
				int basefpsThousands = Math.round((float) baseFramerate.getFramerate() / 1000);

				int baseFps = basefpsThousands * 1000;

				// Set Skip Ratio
				long skipRatio = (baseFps / fps);

				Mpeg4FrameSkipRatioXML reqSkip = new Mpeg4FrameSkipRatioXML();
				reqSkip.setNum(profile);
				reqSkip.setSkipRatio((int) skipRatio);

				reqSkip.send(getBoschDevice(), Direction.WRITE);
			} catch (Exception ex) {
				logger.error("Exception while setting base framerate and skip ratio for " + this + ": " + ex.getMessage());
			}

			// Coder 0 is used unless the device has individual stream capabilities, in which case
			// the camera service supplies it.
			int coderNumber = 0;

			if (getBoschDevice().isSupportingIndividualStreamCapabilities()) {
				try {
					coderNumber = boschCameraSrv.getCoderNumber(streamNumber);
				} catch (Exception ex) {
					logger.warn("Exception while getting coder number for " + this + ": " + ex.getMessage());
				}
			}

			// Codec is  H264/ H265

			VideoOperationModeXML reqViMode = new VideoOperationModeXML();
			reqViMode.setNum(coderNumber);

			// Mode 2 selects H.264 and mode 3 selects H.265 on the coder; the same numbers are
			// read back in the dynamic case below.
			if ((videoCodec == Codec.H264) || (videoCodec == Codec.H265)) {
				if (videoCodec == Codec.H264) {
					reqViMode.setMode(2);
				} else if (videoCodec == Codec.H265) {
					reqViMode.setMode(3);
				}

				// Send Set H264
				try {
					reqViMode.send(getBoschDevice(), Direction.WRITE);
				} catch (Exception ex) {
					logger.warn("Exception while trying to send Packet for " + this);
				}

			} else if (videoCodec == Codec.RTSP) {

				// Dynamic codec. Getting the currently used videocodec (might
				// be H264/ H265, but not Mpeg4)
				try {
					// For the dynamic codec, the mode read from the device decides the codec, and
					// any other mode leaves videoCodec as RTSP. A failed read aborts init with
					// ERR_SSL_TCP_NOT_REACHABLE.
					VideoOperationModeXML videoOperationModeXml = new VideoOperationModeXML();
					videoOperationModeXml.send(getBoschDevice(), Direction.READ);
					int mode = videoOperationModeXml.getMode();
					if (mode == 2) {
						videoCodec = Codec.H264;
					} else if (mode == 3) {
						videoCodec = Codec.H265;
					}
				} catch (Exception ex) {
					return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
				}
			}

			// Set mpeg4 number
			int encoderNumber = 2 * (videoSourceNr - 1) + streamNumber;
			Mpeg4CurrentParamsXML mpeg4CurrentParamsXML = new Mpeg4CurrentParamsXML();
			mpeg4CurrentParamsXML.setValue(encoderNumber);
			mpeg4CurrentParamsXML.setNum(encoderNumber);

			try {
				mpeg4CurrentParamsXML.send(getBoschDevice(), Direction.WRITE);
			} catch (Exception ex) {
				logger.error("Exception while setting encoder number " + encoderNumber + " for " + this + ": " + ex.getMessage());
			}
			
			// The H.26x URL starts with h26x=4 and is switched to h26x=5 for H.265. Audio
			// parameters follow, with audio_mode=1 added only for G711U.
			this.rtspUrl = "rtsp://" + networkParameter.getHost() + ":554/?h26x=4&line="
					+ videoSourceNr + "&inst=" + streamNumber;

			if (videoCodec == Codec.H265) {
				rtspUrl = rtspUrl.replace("h26x=4", "h26x=5");
			}

			if(isAudioEnabled) {
				rtspUrl += "&enableaudio=1&audio_line=1";
				if(audioCodec == Codec.G711U) {
					rtspUrl += "&audio_mode=1";
				}
			}
			
			if (isMulticastEnabled) {
				this.rtspUrl = this.rtspUrl + "&multicast=1";
			}

			rtspSettings = new RTSPStreamSettings();
			try {

				// Tunnelled transport rebuilds the URL from scratch with h26x=4 for H.264 and 5
				// otherwise, re-adds the audio parameters and sets the HTTP port to 80; this URL
				// carries no multicast parameter.
				if (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
					this.rtspUrl = "rtsp://" + networkParameter.getHost() + "/rtsp_tunnel?h26x="
							+ ((videoCodec == Codec.H264) ? "4" : "5") + "&line="
							+ this.videoSourceNr + "&inst=" + streamNumber;
					
					if(isAudioEnabled) {
						rtspUrl += "&enableaudio=1&audio_line=1";
						if(audioCodec == Codec.G711U) {
							rtspUrl += "&audio_mode=1";
						}
					}
					networkParameter.setHttpPort(80);
				}

				// Unlike the MJPEG branch, a configuration failure here aborts init with
				// ERR_SSL_UNKNOWN.
				this.rtspSettings.init(this, this.audioSourceClient, this.networkParameter, listener.getVideoSourceParameter().getRtspPort(),
						this.rtspUrl, printDebug, this.transmissionID,
						this.networkParameter.getSoTimeout(), isAudioEnabled,
						2, this.rtspUrl, true);
			} catch (ConfigurationException ex) {
				logger.warn("Could not initialize rtspSettings for " + this);
				logger.warn(ex);
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}
		}
		
		// Assign profile to stream
		if (getBoschDevice().isSupportingIndividualStreamCapabilities()) {
			
			
			// Coders are numbered in blocks of eight per video source, e.g. source 2 with stream 1
			// gives coder 9; it is written together with the stream number as the profile.
			int coderNumber = (videoSourceNr - 1) * 8 + streamNumber;
			ConfVideoCurrentParamsCodnbrXML confVideoCurrentParamsCodnbrXml = new ConfVideoCurrentParamsCodnbrXML();
			confVideoCurrentParamsCodnbrXml.setProfile(streamNumber);
			confVideoCurrentParamsCodnbrXml.setCoder(coderNumber);
			

			try {
				confVideoCurrentParamsCodnbrXml.send(getBoschDevice(), Direction.WRITE);
			} catch (Exception ex) {
				logger.warn("Exception while assigning profile to a stream for " + this + " : " + ex.getMessage());
			}
		} else {
			
				// Assign profile with encoder
				try {
					// encoder for stream1, encoder for stream2

					int profileStream1 = (videoSourceNr - 1) * 2 + 1;
					int profileStream2 = (videoSourceNr - 1) * 2 + 2;

					// Both profiles of the video source are bound to its encoder at once, e.g.
					// source 3 gets profiles 5 and 6, whichever stream this client uses.
					H264EncoderConfigXML h264EncoderConfig = new H264EncoderConfigXML();
					h264EncoderConfig.setNum(videoSourceNr);
					h264EncoderConfig.setProfileStream1(profileStream1);
					h264EncoderConfig.setProfileStream2(profileStream2);
					h264EncoderConfig.send(getBoschDevice(), Direction.WRITE);

				} catch (Exception ex) {
					// Could not set profile for stream
					logger.error("Exception while setting profile for stream. Profile: " + profile
							+ ", Stream: " + streamNumber + " Error Message: " + ex.getMessage());
				}
		}
			
		

		// Tunnelled transport skips the port write. Otherwise only 554 or a port from 1024 to
		// 65535 is written; any other port is logged and init continues.
		if (transmissionID != TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST) {
			// Setting RTSP Port (554, between 1024 and 65535)

			try {
				int port = listener.getVideoSourceParameter().getRtspPort();
				if (port == 554 || (port >= 1024 && port <= 65535)) {
					RTSPPort rtspPort = new RTSPPort();
					rtspPort.setRtspPort(port);
					rtspPort.send(getBoschDevice(), Direction.WRITE);
					
					//Rtsp Port set successfully
				} else {
					// Cannot set Port. Port wrong
					logger.error("RTSP Port should be either 554 or between 1024 and 65535");
				}

			} catch (Exception ex) {
			
				logger.error("Exception while setting RTSP Port for " + this + ": " + ex.getMessage());
			}
		}

		// Keep-alive and authentication are set on the settings before the handler is taken from
		// them.
		rtspSettings.setKeepAliveInterval(10000);
		rtspSettings.disableBasicAuthentication();

		// Get RTSPHandler for url
		try {
			// A handler that cannot be created, or that fails to start just below, ends init with
			// its error code.
			rtspHandler = rtspSettings.getRTSPHandler();
			logger.info("Starting RTSP "
					+ "Stream" +" with url: " + rtspUrl);
		} catch (TalraTorException ex) {
			logger.error("Exception while initializing RTSP Handler for " + this.getVideoSrv() + " : " + ex.getMessage());
			return ex.getErrorCode();
		}

		// Start RTSPHandler for url
		if ((errorCode = rtspHandler.start()) != 0) {
			logger.error("Start of RTSPHandler failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
			return errorCode;
		}

		logger.info("init done for" + this.getVideoSrv() );
		return (0);
	}


	/**
	 * Disabling writes EMPTY without reading first. Enabling reads the current position and sets
	 * TOP only if that position is EMPTY, so a position already set on the camera is kept. The
	 * write is sent in both cases, and any failure propagates to init.
	 */
	private void setStamp(BoschDevice device, Stamping stamping, boolean useStamping)
			throws Exception {

		if(useStamping) {
			stamping.send(device, Direction.READ);
			if(stamping.getStamp() == StampingPosition.EMPTY.getApiValue()) {
				stamping.setStamp(StampingPosition.TOP.getApiValue());
			}
			
		}else {
			stamping.setStamp(StampingPosition.EMPTY.getApiValue());
		}
		stamping.send(device, Direction.WRITE);
	}

	/**
	 * shutdown.<br/>
	 * Must not throw an exception
	 */
	@Override
	public synchronized int shutdown() {
		// check for multiple shutdown calls
		if (startShutdown(CLASS_NAME)) return 0;

		// The handler is stopped and cleared before the parent shutdown runs.
		if (rtspHandler != null) {
			rtspHandler.shutdown();
			rtspHandler = null;
		}

		super.shutdown();
		logger.info("shutdown done for " + this.getVideoSrv());

		return (0);
	}// shutdown

	/**
	 * isShutdown
	 */
	@Override
	public boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}// isShutdown


	/** onNetworkError
	 * @param error
	 */
	@Override
	public void onNetworkError(int error) {
		// Once shut down, further errors are ignored; otherwise the error is reported to the
		// listener before this client shuts itself down.
		if (isShutdown())
			return;
		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
		this.shutdown();
	}// onNetworkError

	/**
	 * @param data
	 */
	@Override
	public void processData(byte[] data) {
		// Data from the RTSP layer is handed unchanged to the inherited RTP processing.
		this.processRtpData(data);
	}// processData

	/**
	 * @param errorCode
	 */
	@Override
	public void sendStatusService(int errorCode) {
		// Forwards the status code to the listener without filtering.
		listener.sendStatusService(errorCode);
	}// sendStatusService
	
	
	/**
	 * Reads the current input format and maps the angle to the device value: 90 to 2, 180 to 4,
	 * 270 to 6 and anything else to 0. It writes only if the current rotation differs. When called
	 * from init, the parameter and the field hold the same value.
	 */
	private void rotateImageWithRCP(int rotationAngle) {
		BoschDevice device = (BoschDevice) videoSrv.getDevice();
		VideoInputFormatExXML videoInputFormatExXml = new VideoInputFormatExXML();
		videoInputFormatExXml.setVideoSource(videoSourceNr);
		try {
			videoInputFormatExXml.send(device, Direction.READ);
			// Get current settings
			int rotation = 0;
			switch (this.rotationAngle) {
			case 90:
				rotation = 2;
				break;
			case 180:
				rotation = 4;
				break;
			case 270:
				rotation = 6;
				break;
			default:
				break;
			}

			if (videoInputFormatExXml.getImageRotation() != rotation) {
				// Is 90 or 270 , check if framerate meets the requirements

				if (rotationAngle == 90 || rotationAngle == 270) {
					// For 90 and 270 degrees, the encoder's current size is looked up in the
					// verbose input formats to find the matching corridor mode and its frame rate.
					VideoInputFormatExVerboseXML videoInputFormatExVerboseXML = new VideoInputFormatExVerboseXML();
					videoInputFormatExVerboseXML.send(device, Direction.READ);

					EncodeCurrentResolutionXML encodeCurrentResolutionXML = new EncodeCurrentResolutionXML();
					encodeCurrentResolutionXML.setVideoSource((byte) videoSourceNr);
					encodeCurrentResolutionXML.setStreamNumber((byte) streamNumber);
					encodeCurrentResolutionXML.send(device, Direction.READ);

					// Getting corridor mode IDs with which rotation with 90
					// degrees and 270 degrees is supported

					int framerateCorridorMode = videoInputFormatExVerboseXML.getFramerateCorridorMode(
							encodeCurrentResolutionXML.getWidth(), encodeCurrentResolutionXML.getHeight());
					int idCorridorMode = videoInputFormatExVerboseXML.getIdCorridorMode(
							encodeCurrentResolutionXML.getWidth(), encodeCurrentResolutionXML.getHeight());

					// If the requested fps exceeds the corridor rate, the corridor format is
					// selected and maxBaseFramerate is lowered to that rate, which later caps the
					// MJPEG fps; otherwise the format stays as read.
					if (fps > framerateCorridorMode) {
						//Rotation Corridor only supports maxFps
						
						maxBaseFramerate = framerateCorridorMode;
						videoInputFormatExXml.setVideoFormatID(idCorridorMode);
					}
				}

				videoInputFormatExXml.setImageRotation(rotation);
				videoInputFormatExXml.send(device, Direction.WRITE);
			}
		} catch (Exception ex) {
			logger.error("Exception while rotating image with RCP+ for " + this + " : " + ex.getMessage());
		}
	}
	
	
	/**
	 * Only an angle of 180 appends the 0001 suffix; every other angle, including 90 and 270,
	 * appends 0000.
	 */
	private void rotateImageWithBicom(int rotationAngle) {
		
		// Only 180 degree rotation can be set
		String payload = "0x850006011A03";
		if (rotationAngle == 180) {
			payload += "0001";
		} else {
			payload += "0000";
		}

		BoschDevice device = (BoschDevice) videoSrv.getDevice();
		BicomCommandXML bicomCommandXML = new BicomCommandXML();
		bicomCommandXML.setPayload(payload);
		try {
			bicomCommandXML.send(device, Direction.WRITE);
		} catch (Exception ex) {
			// Could not rotate image
			logger.error("Exception while setting image rotation with BICOM command: " + ex.getMessage());
		}

	}
	
	
	/**
	 * True if the device lists any of the three rotations; a failed read counts as unsupported, so
	 * init falls back to the BICOM check.
	 */
	private boolean supportsVideoInputFormatRotation() {
		VideoInputFormatExVerboseXML videoInputFormatExVerboseXML = new VideoInputFormatExVerboseXML();
		BoschDevice device = (BoschDevice) videoSrv.getDevice();
		try {
			videoInputFormatExVerboseXML.send(device, Direction.READ);

			boolean canRotate = videoInputFormatExVerboseXML.isRotation90() || videoInputFormatExVerboseXML.isRotation180()
					|| videoInputFormatExVerboseXML.isRotation270();
			return canRotate;

		} catch (Exception ex) {
			return false;
		}

	}
    
}

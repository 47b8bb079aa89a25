/*
 * Prepares one video source of a network camera for live streaming. createVideoSourceClient
 * resolves the device, builds a channel suffix for multi-channel devices, reconciles the camera's
 * video profiles through setProfile, sets the fisheye orientation, and then picks a streaming
 * client by API generation and codec. A ten-slot profiles table guarded by synObj records which
 * camera profile numbers are taken: getProfileNumber claims slots, blockProfile marks them and
 * removeProfileNumber frees them. handleChannelParameters pushes capture mode, missing profiles,
 * image flip, overlay text and multi-mode capture settings to the camera. It and setProfile each
 * hold their own lock and set a done flag on success, so later calls return at once.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.jpeg.SamsungJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.samsung.mpeg.SamsungH264VideoSourceClient;
import de.talrator.v5.re.shared.CameraOrientation;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.concurrent.locks.ReentrantLock;
import de.talrator.v5.shared.EntityType;

public class SamsungCameraSrv extends LiveCameraSrv {

	private final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv";
	
	private SamsungDevice samsungDevice;
	
	/**
	 * Slot i tells whether camera profile number i+1 is taken. Slot 0 is forced to true by
	 * getProfileNumber because profile 1 is kept for MJPEG. Every read and write happens inside
	 * synObj.
	 */
	private final boolean[] profiles = new boolean[10];
	/**
	 * Guards the profiles table, and also the profile-adding loop in handleChannelParameters so
	 * numbering cannot change while profiles are created.
	 */
	private final Object synObj = new Object();
	
	/**
	 * Set only at the end of a run that got past the capture-mode and profile step. If that step
	 * fails, the flag stays false and the next call repeats the whole sequence.
	 */
	private boolean channelParametersHandled = false;
	
	/**
	 * Serialises handleChannelParameters and its channelParametersHandled flag.
	 */
	private final ReentrantLock reentrantLock = new ReentrantLock(false);
	/**
	 * Serialises setProfile and its profilesSet flag.
	 */
	private final ReentrantLock reentrantLockProfiles = new ReentrantLock(false);
	/**
	 * Held for the whole of createVideoSourceClient, so two client creations for this source
	 * cannot interleave their profile and orientation requests.
	 */
	private final ReentrantLock reentrantLockStreams = new ReentrantLock(false);
	
	private boolean profilesSet = false;
	
	@Override
	public int initLive() throws UnknownHostException, ConfigurationException {
		// The superclass error code is returned unchanged. The edge storage check below only logs
		// its result.
		int errorCode = super.initLive();
		EdgeStorageParameter edgeStorageParameter = getVideoSourceCnf().getEdgeStorageParameter();
		if ((edgeStorageParameter != null) && edgeStorageParameter.isEnabled()) {
			logger.info(getSamsungDevice().checkEdgeStorageReady(getVideoSourceCnf().getServerEntryNo()));
		}
		return errorCode;
	}
	
	@Override
	public CameraControl createCameraControl(Long entityType) {
		// The entity type is not consulted; every call returns a new SamsungCameraControl.
		return new SamsungCameraControl();
	}

	@Override
	public final VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
		
		VideoSourceClient videoSourceClient = null;
		
		// lock the updating streams profile
		reentrantLockStreams.lock();
		try {
			
			// Model information is refreshed before isFisheyeCamera, isSunApi_2 and setProfile
			// read the device's model flags.
			samsungDevice = (SamsungDevice) getDevice();
			samsungDevice.setModelInformation();
			
			String urlPartMultiChannel = "";
			// The device counts channels from zero and the configuration counts from one. For
			// example, server entry 2 on a four-source device gives "&Channel=1". Single-source
			// devices get an empty suffix, so their URLs carry no channel parameter.
			if (samsungDevice.getNumberOfVideoSourcesFromDevice() > 1) {
				urlPartMultiChannel = "&Channel=" + (getVideoSourceCnf().getServerEntryNo() - 1);
			}
			
			// Runs while reentrantLockStreams is held and takes reentrantLockProfiles inside it.
			// Its errors are logged there and never reach this method.
			setProfile(urlPartMultiChannel);
			
			//set fisheye lens orientation on camera
			if (samsungDevice.isFisheyeCamera()) {
				CameraOrientation orientation = listener.getVideoSourceParameter().getDewarpingOrientation();
				// An unrecognised orientation keeps the ceiling value 1. It is logged, and the
				// request is still sent. A null orientation makes the enum switch throw
				// NullPointerException, which the Throwable catch below wraps.
				int cameraOrientation = 1;
				switch (orientation) {
				case CEILING:
					cameraOrientation = 1;
					break;
				case TABLE:
					cameraOrientation = 2;
					break;
				case WALL:
					cameraOrientation = 0;
					break;
				default:
					logger.error("Orientation " + orientation + " not known for " + this);
					break;
				}
				String cameraOrientationCommand = "<SetFisheyeLens><CamPosition>" + cameraOrientation + "</CamPosition></SetFisheyeLens>";
				String url = "/cgi-bin/stw.cgi";
				// The XML is posted as the request body. The response is not examined.
				NetworkHelper.readPostRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, cameraOrientationCommand);
			}
			
			Codec streamingMode = (listener.getVideoSourceParameter().getMediaCodec());
			
			logger.info("StreamingMode for " + this + " is [" + streamingMode.toString() + "]");
			
			// Devices for which isSunApi_2 is true get one client for every codec. Older devices
			// get an H264 client only when the configured codec is exactly H264; every other codec
			// falls back to the JPEG client.
			if (samsungDevice.isSunApi_2()) {
				videoSourceClient = new SamsungVideoSourceClient();
			} else {
				// handle sunApi legacy devices
				if (streamingMode == Codec.H264) {
					videoSourceClient = new SamsungH264VideoSourceClient();
				} else {
					videoSourceClient = new SamsungJPEGVideoSourceClient();
				}
			}
			// Any nonzero return is treated as a failure.
			int err = videoSourceClient.init(core, this, listener);
			// The client is shut down before the error code is thrown. The TalraTorException catch
			// rethrows it unchanged, so it is not rewrapped as -20001.
			if(err != 0){
				videoSourceClient.shutdown();
				videoSourceClient = null;
				
				TalraTorException ee = new TalraTorException(err, "Initializing [VideoSourceClient] for " + this + " failed with error [" + err + "]");
				logger.error(ee.getMessage());
				throw ee;
			}
			samsungDevice = (SamsungDevice) getDevice();
			samsungDevice.setModelInformation();

		} catch (TalraTorException talratorEx) {
			throw talratorEx;
		} catch (Throwable ex) {
			// Covers runtime exceptions such as a failed cast or the null-orientation switch. A
			// partly built client is shut down, and the failure is rethrown as a TalraTorException
			// with code ERR_SSL_UNKNOWN.
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			
			logger.error(ex, ex);
			TalraTorException e = new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw e;
			
		} finally {
			// unlock updating streams profiles
			reentrantLockStreams.unlock();
		}
		
		return videoSourceClient;
	}
	
	@Override
	public final ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException {
		return null;
	}
	
	@Override
	protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
		// The handler is returned even when its video source number could not be set; that failure
		// is only logged.
		SamsungTriggerHandler samsungTriggerHandler = new SamsungTriggerHandler(this);
		try {
			samsungTriggerHandler.setVideoSourceNumber(getVideoSourceCnf().getServerEntryNo());
		} catch (ConfigurationException | TalraTorException ex) {
			logger.error("Exception while creating Samsung Trigger Handler for " + this + ": " + ex.getMessage());
		}
		return samsungTriggerHandler;
	}
	
	/**
	 * The codec chooses where the search starts: H264 at slot 1, MJPEG and any other string at
	 * slot 2, H265 at slot 3. The first free slot from there upward is claimed, and its profile
	 * number (slot + 1) is returned. For example, H264 with slots 1 and 2 already taken claims
	 * slot 3 and returns 4. The method returns -1 when no slot from the start is free. Matching is
	 * case-sensitive, and a null codec throws.
	 */
	public final int getProfileNumber(String codec) {
		int i;
		synchronized(synObj) {
			profiles[0] = true; // profile 1 will always be MJPEG
			if (codec.equals("H264")) {
				i = 1;
			} else if (codec.equals("H265")) {
				i = 3;
			} else {
				i = 2; // MJPEG
			}
			for (;i < profiles.length; i++) {
				if (profiles[i] == false) {
					profiles[i] = true;
					return i+1;
				}
			}
			return -1;
		}
	}
	
	/**
	 * Profile 1 always counts as used. Numbers below 1 or above 10 report false instead of
	 * throwing.
	 */
	public final boolean isProfileUsed(int profileNumber) {
		boolean result = false;
		synchronized(synObj) {
			if (profileNumber == 1) {
				result = true; // profile 1 will always be MJPEG
			} else if (profileNumber > 0 && profiles.length >= profileNumber) {
				result = profiles[profileNumber - 1];
			}
		}
		return result;
	}
	
	/**
	 * Numbers above 10 are ignored. The number must be at least 1, because 0 or less would index
	 * below the array.
	 */
	public final void blockProfile(int profileNumber) {
		synchronized(synObj) {
			if ((profileNumber - 1) < profiles.length) {
				profiles[profileNumber - 1] = true;
			}
		}
	}
	
	/**
	 * Numbers outside 1..10 are ignored silently. Freeing profile 1 clears slot 0, but
	 * isProfileUsed still reports it used and the next getProfileNumber sets it again.
	 */
	public final void removeProfileNumber(int number) {
		
		if(0 < number && number <= profiles.length){
			
			synchronized(synObj) {
				
				logger.info(String.format("Release profile number '%s'.", number));
				profiles[number - 1] = false;
			}
		}
	}
	
	
    /**
     * Runs only once per instance. If a TalraTorException interrupts it, profilesSet stays false and
     * the next call retries. It always returns 0. It reads the samsungDevice field directly, so
     * createVideoSourceClient must assign it first.
     */
    public final int setProfile(String urlPartMultichannel) {
    	int err = 0;
        try {
        	// lock updating streams profile
        	reentrantLockProfiles.lock();
        	
        	if (profilesSet) {
        		return 0;
        	}
        	// switch the codec of foreign profiles and block those the device refuses to update
        	if((samsungDevice.isSunApi_2()) && (((samsungDevice.getDeviceEntity().getEntityType() == EntityType.ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_GENERIC) || samsungDevice.getDeviceEntity().getEntityType() == 206400) || (samsungDevice.getDeviceEntity().getEntityType()== 206800)))
        	{
        		// Reached only for devices where isSunApi_2 is true and the entity type is one of
        		// the three compared. The view response is searched as text for keys of the form
        		// Profile.i.Name and Profile.i.EncodingType.
        		String profilesView = getSamsungDevice().getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view" + urlPartMultichannel);
        		// Profile 1 is marked taken before the scan.
        		blockProfile(1);
                // Only profiles 3 to 10 are considered; profiles 1 and 2 are never updated here.
                for (int i = 3; i <= 10; i++) {
                    boolean isUse = isProfileUsed(i);
                    // A profile is changed only if it exists on the camera, its name does not
                    // start with VMS, and no local stream has claimed it. A null view response
                    // skips every profile.
                    if (profilesView != null && profilesView.contains("Profile."+i+".") && !profilesView.contains("Profile."+i+".Name=VMS") && !isUse ) {
                        String checkCodec;
                        // The encoding is switched: MJPEG becomes H264, and any other type becomes
                        // MJPEG. For example, Profile.5.EncodingType=H264 is updated to MJPEG.
                        if (profilesView.contains("Profile."+i+".EncodingType=MJPEG")) {
                            checkCodec = "H264";
                        } else {
                            checkCodec = "MJPEG";
                        }
                        String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=update&Profile="+i+"&EncodingType="+checkCodec+urlPartMultichannel;
                        String data = getSamsungDevice().getHttpHandler().readGetRequest(url);
                        if (data != null) {
                            // A reply starting with "ng" in any case means the camera refused the
                            // update. That profile is blocked so getProfileNumber never hands it
                            // out. A null reply leaves it free.
                            if (data.toLowerCase().startsWith("ng")) {
                                blockProfile(i);
                            }
                        }
                    }
                }
        	}
        	// Also set for devices that skip the block above, so those devices never send profile
        	// requests.
        	profilesSet = true;
        }
        catch (TalraTorException ex) {
            logger.error("Exception while retrieving Stream information for " + this + ": " + ex.getMessage());
            err = 0;
        }finally{
        	//unlock updating streams profile
        	reentrantLockProfiles.unlock();
        }
       	return err;
    }
	
	/**
	 * Casts the inherited device field on first use. The result is null when the device is not a
	 * SamsungDevice, and callers dereference it directly.
	 */
	private SamsungDevice getSamsungDevice() {
		
		if (samsungDevice == null) {
			if (device instanceof SamsungDevice) {
				samsungDevice = (SamsungDevice)device;
			}
		}
		
		return samsungDevice;
	}

	/**
	 * Runs at most once per instance after a successful pass. A failure in the capture-mode or
	 * profile step returns that exception's error code at once. A failed flip request records its
	 * code but processing continues. Overlay and multi-mode failures are only logged.
	 */
	int handleChannelParameters(NetworkParameter networkParameter, int rotationAngle, boolean useDateTime, boolean useTitle, String title, String urlPartMultiChannel) {
		
		int error = 0;
		
		try {
			reentrantLock.lock();

			if (channelParametersHandled == true) {
				return error;
			}

			try {
				// get capture resolution from device
				if (getSamsungDevice().isSunApi_2()) {
					// This step skips exactly the three entity types that setProfile handles, so
					// the two profile routines never run for the same device type.
					if ((getSamsungDevice().getDeviceType() != EntityType.ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_GENERIC) && (getSamsungDevice().getDeviceType() != 206400) && (getSamsungDevice().getDeviceType() != 206800)) {
						String readCaptureMode = "/stw-cgi/media.cgi?msubmenu=videosource&action=view" + urlPartMultiChannel;
						String setCaptureMode = "/stw-cgi/media.cgi?msubmenu=videosource&action=set" + urlPartMultiChannel;
						String sensorCaptureSize = "";
						String sensorCaptureFrameRate = "";
						String captureModeTalraTor = "";
						String captureModeOnCamera = getSamsungDevice().getHttpHandler().readGetRequest(readCaptureMode);
						if (captureModeOnCamera != null) {
							// The response is read as CRLF-separated key=value lines, and the text
							// after the first "=" is taken as the value.
							String[] resultLines = captureModeOnCamera.split("\r\n");
							for (String resultLine : resultLines) {
								if (resultLine.indexOf("SensorCaptureSize") != -1) {
									String[] captureModeInfo = resultLine.split("=");
									sensorCaptureSize = captureModeInfo[1];
								}
								if (resultLine.indexOf("SensorCaptureFrameRate") != -1) {
									String[] captureModeInfo = resultLine.split("=");
									sensorCaptureFrameRate = captureModeInfo[1];
								}
							}
							// For example, size S and frame rate 30 give "S@30", which is compared
							// with the configured capture mode in the same form.
							String cameraCaptureMode = sensorCaptureSize + "@" + sensorCaptureFrameRate;
							try {
								captureModeTalraTor = getDevice().getDeviceCnf().getCaptureMode().getResolution();
								if (captureModeTalraTor == null || captureModeTalraTor.isEmpty()) {
									// With no configured resolution, only the frame rate is
									// compared. A maximum frame rate of 30000 becomes "@30".
									int fps = getDevice().getDeviceCnf().getCaptureMode().getMaxFramerate() / 1000;									
									captureModeTalraTor = "@" + fps;
								}
							} catch (ConfigurationException ex) {
								logger.error("Error while getting capture mode for " + this + ": " + ex.getMessage());
							}
							if (!cameraCaptureMode.equals(captureModeTalraTor)) {
								// "S@30" splits into two parts, so both size and rate are sent.
								// "@30" gives an empty size, so only the rate is sent. A value
								// without "@" is sent whole as the frame rate.
								String params[] = captureModeTalraTor.split("@");
								if (params.length == 2) {
									// an empty capture size is not sent, so the current one is kept
									if (!params[0].isEmpty()) {
										setCaptureMode += "&SensorCaptureSize=" + params[0];
									}
									setCaptureMode += "&SensorCaptureFrameRate=" + params[1];
								} else {
									setCaptureMode += "&SensorCaptureFrameRate=" + params[0];
								}
								getSamsungDevice().getHttpHandler().readGetRequest(setCaptureMode);
							}
						}
						synchronized(synObj) {
		                    String samsungProfiles = getSamsungDevice().getHttpHandler().readGetRequest("/stw-cgi/media.cgi?msubmenu=videoprofile&action=view" + urlPartMultiChannel);
		                    // Each of profiles 1 to 10 missing on the camera is added with the
		                    // name VMSi. Odd numbers are added as MJPEG and even numbers as H264;
		                    // for example, a missing profile 4 is added as H264 named VMS4. Names
		                    // starting with VMS are the ones setProfile leaves alone.
		                    for (int i=1; i < 11; i++) {
		                        if (null != samsungProfiles && !samsungProfiles.contains("Profile."+i+".")) {
		                            String url = "/stw-cgi/media.cgi?msubmenu=videoprofile&action=add&EncodingType=" + ((i&1)==1 ? "MJPEG":"H264") + "&Name=VMS" + i + urlPartMultiChannel;
		                            getSamsungDevice().getHttpHandler().readGetRequest(url);
		                        }
		                    }
						}
					}
				}
			} catch (TalraTorException ex) {
				// Returns before channelParametersHandled is set, so the next call retries every
				// step.
				logger.error(ex, ex);
				error = ex.getErrorCode();
				return error;
			}

			StringBuilder imageFlippingContent = new StringBuilder();
			// For types 1 to 4, only an angle of exactly 180 turns flipping on; every other angle
			// turns it off. Types outside 1 to 5 build no request.
			switch (getSamsungDevice().getImageFlipType()) {
				case 1:
					if (rotationAngle == 180) {
						imageFlippingContent.append("/cgi-bin/system.cgi?msubmenu=camera&action=apply&vflip=1&hflip=1");
					} else {
						imageFlippingContent.append("/cgi-bin/system.cgi?msubmenu=camera&action=apply&vflip=0&hflip=0");
					}
					break;

				case 2:
					{
						if (rotationAngle == 180) {
							imageFlippingContent.append("/cgi-bin/basic.cgi?submenu=video&action=apply&vflip=1&hflip=1");
						} else {
							imageFlippingContent.append("/cgi-bin/basic.cgi?submenu=video&action=apply&vflip=0&hflip=0");
						}
					}
					break;
					
				case 3:
					if (rotationAngle == 180) {
						imageFlippingContent.append("/cgi-bin/system.cgi?msubmenu=camera&action=apply&flipmode=1");
					} else {
						imageFlippingContent.append("/cgi-bin/system.cgi?msubmenu=camera&action=apply&flipmode=0");
					}
					break;
					
				case 4:
					{
						if (rotationAngle == 180) {
							imageFlippingContent.append("/cgi-bin/system.cgi?msubmenu=camera&action=apply&hflip=1");
						} else {
							imageFlippingContent.append("/cgi-bin/system.cgi?msubmenu=camera&action=apply&hflip=0");
						}
						break;
					}

				case 5: {
					String[] names = {"HorizontalFlipEnable", "VerticalFlipEnable"};
					String[] namesRotate = {"Rotate"};
        			String[] values = {"True", "True"};
        			String[] valuesRotate = {"0"};
        			// An angle of 0 clears both flips and rotation. An angle of 90 or 270 clears
        			// both flips and rotates by that angle. Any other angle, such as 180, sets
        			// both flips to True and rotation to 0.
        			if (rotationAngle == 0) {
        			    values[1] = "False";
        			    values[0] = "False";
        			 } else if ((rotationAngle == 90) || (rotationAngle == 270)) {
        			    values[1] = "False";
        			    values[0] = "False";
                        valuesRotate[0] = Integer.toString(rotationAngle);
        			}
        			getSamsungDevice().checkAndSetParameters("image", "flip", names, values, urlPartMultiChannel);
        			getSamsungDevice().checkAndSetParameters("image", "flip", namesRotate, valuesRotate, urlPartMultiChannel);
        			// Setting a negative type makes the generic flip request below skip this
        			// device.
        			getSamsungDevice().setImageFlipType(-1);
					}
					break;
				}

				// Only types 1 to 4 reach this request, each with the URL built above.
				if (getSamsungDevice().getImageFlipType() > 0) {
					try {
						getSamsungDevice().getHttpHandler().readGetRequest(imageFlippingContent.toString() + urlPartMultiChannel);
					} catch (TalraTorException ex) {
						logger.error("Exception occured while setting image flipping on camera: " + ex);
						error = ex.getErrorCode();
					}
				}

				// set overlay options
				try {

					// check camera title for unsupported characters
					String tmpTitle = title;
					try {
						// Decoding happens first, so the character filter below sees decoded
						// characters. A "+" decodes to a space, which is then replaced.
						tmpTitle = URLDecoder.decode(tmpTitle, "UTF-8");
					} catch (UnsupportedEncodingException ex) {
						logger.warn("Exception while setting channel title for " + this + " : " + ex.getMessage());
					}
					// Every character other than ASCII letters, digits, "-" and "." becomes ".".
					// String.replace swaps all occurrences at once, so "Hall 2" becomes "Hall.2".
					for (int i = 0; i < tmpTitle.length(); i++) {
						char ch = tmpTitle.charAt(i);
						// allowed characters: a-z, A-Z, 0-9, ., -
						if (((ch < 97 || ch > 122) && (ch < 65 || ch > 90)) && (ch < 48 || ch > 57) && ch != 45 && ch != 46) {
							tmpTitle = tmpTitle.replace(ch, (char) (46));
						}
					}

					/*
					 * Sunapi 2.0: NWC family uses overlay&action=set,
					 * others use multilineosd&action=update&Index=1&OSDType=Title
					 * then multilineosd&action=update&Index=2&OSDType=Date
					 */
					if (getSamsungDevice().isSunApi_2()) {
						String setOverlay;
						// Devices whose DeviceType is "NWC" set time and title in one request.
						// Other devices need two multilineosd updates, one for each index.
						if (getSamsungDevice().readDeviceInfo().get("DeviceType").equals("NWC")) {
							// NWC family
							setOverlay = "/stw-cgi/image.cgi?msubmenu=overlay&action=set" + urlPartMultiChannel;
							setOverlay += "&TimeEnable=";
							setOverlay += (useDateTime ? "True" : "False");
							setOverlay += "&TitleEnable=";
							setOverlay += (useTitle ? "True" : "False");
							if (useTitle) {
								setOverlay += "&Title=" + tmpTitle;
							}
						} else {
							// all other families
							setOverlay = "/stw-cgi/image.cgi?msubmenu=multilineosd&action=update&Index=1" + urlPartMultiChannel;
							setOverlay += "&OSDType=Title&Enable=";
							setOverlay += (useTitle ? "True" : "False");
							if (useTitle) {
								setOverlay += "&OSD=" + tmpTitle;
							}

							// send request so we can modify the next OSD line
							getSamsungDevice().getHttpHandler().readGetRequest(setOverlay);
							setOverlay = "/stw-cgi/image.cgi?msubmenu=multilineosd&action=update&Index=2" + urlPartMultiChannel;
							setOverlay += "&OSDType=Date&Enable=";
							setOverlay += (useDateTime ? "True" : "False");
						}
						getSamsungDevice().getHttpHandler().readGetRequest(setOverlay);
					} else {
						// Sunapi_1
						String setOverlay = "/cgi-bin/system.cgi?msubmenu=camera&action=apply";
						setOverlay += "&time_display=";
						setOverlay += (useDateTime ? "1" : "0");
						setOverlay += "&camera_title_mode=";
						setOverlay += (useTitle ? "1" : "0");
						if (useTitle) {
							setOverlay += "&camera_title=" + tmpTitle;
						}
						getSamsungDevice().getHttpHandler().readGetRequest(setOverlay);
					}
				} catch (TalraTorException ex) {
					logger.error("Exception while setting overlay for " + this + ", " + ex.getMessage());
				}

				// The current setting is read from a "video_select:n" line. The configured value
				// is the number before "MP" in the display resolution, so "3MP" gives 3. A change
				// request is sent only when the two differ.
				if (getSamsungDevice().isMultiMode()) {
					String readCaptureMode = "/cgi-bin/basic.cgi?msubmenu=video&action=view2";
					String setCaptureMode = "/cgi-bin/basic.cgi?msubmenu=video&action=change&video_select=";
					try {
						String deviceCaptureMode = getSamsungDevice().getHttpHandler().readGetRequest(readCaptureMode);
						if (deviceCaptureMode != null) {
							String[] resultLines = deviceCaptureMode.split("\r\n");
							for (String resultLine : resultLines) {
								if (resultLine.indexOf("video_select") != -1) {
									String[] captureModes = resultLine.split(":");
									if (captureModes.length == 2) {
										getSamsungDevice().setCaptureMode(Integer.parseInt(captureModes[1]));
									}
								}
							}
						}
						try {
							getSamsungDevice().setCaptureModeInTalrator(Integer.parseInt(device.getDeviceCnf().getCaptureMode().getDisplayResolution().split("MP")[0]));
						} catch (ConfigurationException ex) {
							logger.error("Error while getting capture mode for " + this + ": " + ex.getMessage());
						}
						if (getSamsungDevice().getCaptureMode() != getSamsungDevice().getCaptureModeInTalrator()) {
							getSamsungDevice().getHttpHandler().readGetRequest(setCaptureMode + getSamsungDevice().getCaptureModeInTalrator());
						}
					} catch (TalraTorException ex) {
						logger.error("Exception while reading capture mode on camera for " + this + ": " + ex.getMessage());
					}
				}
				// Set even when the flip request failed. The recorded error is still returned, but
				// later calls will not retry.
				channelParametersHandled = true;
			} finally {
				reentrantLock.unlock();
			}
		return error;
	}

	@Override
	protected SamsungAudioOutServer createAudioOutServer() {

		// If the configuration cannot be read, the network parameter stays null and the channel
		// stays 1. Otherwise the channel is the zero-based server entry number.
		NetworkParameter networkParameter = null;
		int channelNumber = 1;
		
		try {
			networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
			channelNumber = getVideoSourceCnf().getServerEntryNo() - 1;
		} catch (ConfigurationException configurationException) {
			logger.error("Could not read Network parameter [" + configurationException.getMessage() + "] for " + this);
		}
		
		TransmissionType transmissionID = TransmissionType.RTP_OVER_RTSP_OVER_TCP;
		// The port and transport are fixed: RTSP port 554, with RTP carried over RTSP over TCP.
		int rtspPort = 554;
		
		SamsungAudioOutServer samsungAudioOutServer = new SamsungAudioOutServer(networkParameter, rtspPort, transmissionID,channelNumber, getDevice().getNumberOfVideoSources() );
		// The server is initialised here, before it is handed to the caller.
		samsungAudioOutServer.init();
		
		return samsungAudioOutServer;
	}
}

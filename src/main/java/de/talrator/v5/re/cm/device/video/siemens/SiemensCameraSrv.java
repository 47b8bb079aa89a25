/*
 * Configures the stream layout of a Siemens camera and builds the video source client that matches
 * a requested video profile. createVideoSourceClient runs under a lock. It first maps each dynamic
 * video profile ID to a hardware stream number in streams and pushes codec and resolution changes
 * through HTTP CGI requests. It then picks a client class by codec and entity type and initializes
 * it. setResolution and setCodec rely on networkParameter and siemensDevice having been set
 * earlier in that same method. isPal and setVideoSourceParameters read or write other camera OIDs
 * through the SiemensDevice helper, and fall back to defaults or return error codes when a request
 * fails.
 */
package de.talrator.v5.re.cm.device.video.siemens;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileComparator;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.siemens.jpeg.SiemensJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siemens.jpeg.SiemensJPEGVideoSourceClient_1345;
import de.talrator.v5.re.cm.device.video.siemens.mpeg.SiemensMPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siemens.mpeg.SiemensMPEGVideoSourceClient_1345;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.talrator.v5.shared.EntityType;

public class SiemensCameraSrv extends LiveCameraSrv
{
	/**
	 * Raw body of the last CGI response fetched by createVideoSourceClient or isPal.
	 */
	private byte[] result;
	/**
	 * Device is cast from getDevice() on first use by each public method that needs it; the device
	 * must be a SiemensDevice or the cast throws ClassCastException.
	 */
	private SiemensDevice siemensDevice;
	/**
	 * One-shot flag: once setVideoSourceParameters has succeeded, later calls return 0 without
	 * contacting the camera.
	 */
	private boolean videoSourceParametersSet = false;
	/**
	 * Maps a dynamic video profile ID to the hardware stream number (0 to 2) that serves it;
	 * createVideoSourceClient fills it and getStreamNumber reads it.
	 */
	private Map<Integer, Integer> streams = new HashMap<Integer, Integer>();
	/**
	 * Connection settings taken from the device configuration in createVideoSourceClient;
	 * setResolution and setCodec send their requests with it, so they only work after that
	 * assignment.
	 */
	private NetworkParameter networkParameter;
	private String cookie = null;

	public String getCookie()
	{
		return cookie;
	}

	public void setCookie(String a_cookie)
	{
		cookie = a_cookie;
	}

	/**
	 * Lock for createVideoSourceClient, so concurrent client creations do not interleave their
	 * stream mapping and camera writes; isPal and setVideoSourceParameters do not take it.
	 */
	private final Object SEMAPHORE = new Object();

	/**
	 * Returns a new SiemensCameraControl for every entity type; the argument is not consulted.
	 */
	@Override
	public CameraControl createCameraControl(Long a_entityType)
	{
		return new SiemensCameraControl();
	}

	/**
	 * The stream setup below runs on every call for the types it covers, so a later call can
	 * overwrite mappings and camera settings made by an earlier one, except on the CNE1000 path,
	 * which fills streams only while the map is empty.
	 */
	@Override
	public VideoSourceClient createVideoSourceClient(Core a_core, VideoProfileHandler a_videoProfileHandler) throws TalraTorException
	{
		synchronized(SEMAPHORE)
		{
			int errorCode = 0;
			VideoSourceClient videoSourceClient = null;
			if (siemensDevice == null)
				siemensDevice = (SiemensDevice) getDevice();

			// deviceType comes from the device while entityType comes from this source; the
			// hardware setup branches on deviceType, and the client choice further down branches
			// on entityType.
			long deviceType = getDevice().getDeviceType();
			long entityType = super.getEntityType();

			// The two source types excluded here skip stream configuration entirely and go
			// straight to client creation.
			if (super.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIMx1315 && super.getEntityType() != EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIx1345)
			{
				try 
				{
					networkParameter = this.getDevice().getDeviceCnf().getNetworkParameter();

					if(deviceType == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CNE1000)
					{
						int cameraID = super.getVideoSourceCnf().getPtzAddress();

						// Sends this source's PTZ address as OID 110.0.2 before any stream
						// mapping; the response is kept in result.
						result = NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/set?110.0.2=" + cameraID, Integer.MAX_VALUE, false, (String) null);
						if(streams.isEmpty())
						{
							// We will set the stream IDs using the given Video Profiles
							streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 0);
							// At most two additional profiles become hardware streams 1 and 2, and
							// any beyond the second stay unmapped; for example, a basic profile
							// with ID 7 and one additional profile with ID 9 give 7 to stream 0
							// and 9 to stream 1.
							for(int i = 0; i < 2; i++)
							{
								if(getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > i)
									streams.put(getAdditionalVideoProfileHandler()[i].getDynamicVideoProfileID(), i + 1);
							}
						}
					}

					else if(deviceType == EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025)
					{
						// All profiles are pooled and sorted by resolution alone, so hardware
						// stream i gets the i-th profile in comparator order; at most three are
						// used.
						List<VideoProfileHandler> handlers = new ArrayList<VideoProfileHandler>();
						handlers.add(getBasicVideoProfileHandler());
						if(getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > 0)
							Collections.addAll(handlers, getAdditionalVideoProfileHandler());
						Collections.sort(handlers, new VideoProfileComparator(VideoProfileComparator.ORDER_MODE.RESOLUTION_ONLY));
						for(int i = 0; i < 3; i++)
						{
							if(handlers.size() > i)
							{
								logger.info("Siemens CxMW3025 stream " + i + " is " + handlers.get(i).getVideoSourceParameter().getMediaCodec().name() + " with " + handlers.get(i).getVideoSourceParameter().getImageSize()[0] + "x" + handlers.get(i).getVideoSourceParameter().getImageSize()[1]);
								streams.put(handlers.get(i).getDynamicVideoProfileID(), i);
								// Codec value 3 is written for H264, 2 for MPEG4 and 1 for any
								// other codec, and a stream with no profile gets 0.
								if(handlers.get(i).getVideoSourceParameter().getMediaCodec() == Codec.H264)
									setCodec(3, i);
								else if(handlers.get(i).getVideoSourceParameter().getMediaCodec() == Codec.MPEG4)
									setCodec(2, i);
								else
									setCodec(1, i);
							}
							else
							{
								// no profile for stream
								logger.info("Siemens CxMW3025 stream " + i + " is disabled!");
								setCodec(0, i);
							}
						}
					}
					else if (getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0] == 1920)
					{
						// A basic profile 1920 pixels wide is mapped to stream 0 alone; no codec
						// or resolution is written, and any additional profiles stay unmapped.
						streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 0);
					}
					else if (getAdditionalVideoProfileHandler() == null || getAdditionalVideoProfileHandler().length == 0) // single stream
					{
						// Only stream 0's mapping is recorded here; its codec and resolution on
						// the camera are left unchanged.
						streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 0);

						// deactivate both other streams
						setCodec(0, 2);
						setCodec(0, 1);

					}
					else if (getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > 0) // dual stream
					{
						// retrieve image sizes per stream
						int widthBasicProfile = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0];
						int heightBasicProfile = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[1];
						int widthAdditionalProfile = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize()[0];
						int heightAdditionalProfile = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize()[1];

						// calculate matching resolution id for both streams
						int resolutionCodeBasic = siemensDevice.getResolutionCode(widthBasicProfile, heightBasicProfile);
						int resolutionCodeAdditional = siemensDevice.getResolutionCode(widthAdditionalProfile, heightAdditionalProfile);

						// The wider profile always lands on hardware stream 0. Example: basic
						// 640x480 and additional 1920x1080 under resolutionMode 1 give codes 4 and
						// 11; since 640 < 1920, the else branch maps the basic profile to stream 1
						// with code 4 and the additional profile to stream 0 with code 11. Equal
						// widths keep the basic profile on stream 0.
						if (widthBasicProfile >= widthAdditionalProfile) // basic profile at least as wide as additional profile
						{
							// assign real hardware streams to "logic" profile streams
							streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 0);
							streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 1);

							// setResolution passes request failures to its caller, while setCodec
							// logs and swallows its own.
							setResolution(resolutionCodeBasic, 0);
							setResolution(resolutionCodeAdditional, 1);

							// set real hardware stream codecs to match the profiles
							if (getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.H264)
								setCodec(3, 0);
							else
								// switch to MJPEG as fallback
								setCodec(1, 0);

							if (getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec() == Codec.H264)
								setCodec(3, 1);
							else
								// switch to MJPEG as fallback
								setCodec(1, 1);
						}
						else // basic profile smaller than additional -> switch things around
						{
							// assign real hardware streams to "logic" profile streams, but in switched manner
							streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 1);
							streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 0);

							setResolution(resolutionCodeBasic, 1);
							setResolution(resolutionCodeAdditional, 0);

							// set real hardware stream codecs to match the profiles, but again swapped
							if (getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec()== Codec.H264)
								setCodec(3, 0);
							else
								// switch to MJPEG as fallback
								setCodec(1, 0);

							if (getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.H264)
								setCodec(3, 1);
							else
								// switch to MJPEG as fallback
								setCodec(1, 1);
						}
					}
				} catch (ConfigurationException ex)
				{
					// A ConfigurationException leaves streams as filled so far, and client
					// creation below still goes ahead.
					logger.error("Exception while getting camera configuration data for " + this + ": " + ex.getMessage());
				}
			}

			try 
			{
				// Creating the videoSourceClient
				Codec streamingMode = a_videoProfileHandler.getVideoSourceParameter().getMediaCodec();
				logger.info("StreamingMode for " + this + " is [" + streamingMode + "]");

				// MPEG4 uses the plain MPEG client for CCIMx1315 and the _1345 variant for any
				// other type; H264 uses SiemensVideoSourceClient; other codecs use a JPEG client
				// for CCIMx1315 or CCIx1345 and SiemensVideoSourceClient otherwise.
				if(streamingMode == Codec.MPEG4)
				{
					if(entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIMx1315)
						videoSourceClient = new SiemensMPEGVideoSourceClient();
					else
						videoSourceClient = new SiemensMPEGVideoSourceClient_1345();
				}
				else
				{
					if(streamingMode == Codec.H264)
					{
						videoSourceClient = new SiemensVideoSourceClient();
					}
					else if(entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIMx1315)
					{
						videoSourceClient = new SiemensJPEGVideoSourceClient();
					}
					else if(entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIx1345)
					{
						videoSourceClient = new SiemensJPEGVideoSourceClient_1345();
					}
					else
					{
						videoSourceClient = new SiemensVideoSourceClient();
					}
				}
				// A non-zero init code shuts the client down and is thrown as a TalraTorException
				// carrying that code. The catch below rethrows it unchanged.
				if((errorCode = videoSourceClient.init(a_core, this, a_videoProfileHandler)) != 0)
				{
					videoSourceClient.shutdown();
					videoSourceClient = null;
					logger.error("Initializing [VideoSourceClient] for " + this + " failed with error ["  + errorCode +"] :-(");
					throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				}
			}
			catch(TalraTorException talratorEx)
			{
				throw talratorEx;
			}
			catch(Throwable a_th)
			{
				// Any other throwable, such as a runtime error from a constructor or from init,
				// shuts down a client that was already built. It is then rethrown as a
				// TalraTorException with ERR_SSL_UNKNOWN, so the original type survives only in
				// the log.
				if(videoSourceClient != null)
				{
					videoSourceClient.shutdown();
					videoSourceClient = null;
				}
				logger.error(a_th, a_th);
				logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
				throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
			}
			return videoSourceClient;
		}
	}

	/**
	 * The ID must have been put into streams by createVideoSourceClient, because the looked-up
	 * value is unboxed to int.
	 */
	public int getStreamNumber(int id)
	{
		return streams.get(id);
	}

	/**
	 * Snapshots are not supported; every call throws with ERR_SSL_NOT_IMPLEMENTED_YET.
	 */
	@Override
	public ContentFrame getJpegSnapshot(Integer[] a_nResolution) throws TalraTorException
	{
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}

	/**
	 * Only CCIMx1315 and CxMW3025 sources are queried; a failed request, a thrown
	 * TalraTorException or any other type answers true.
	 */
	public boolean isPal(NetworkParameter a_networkParameter)
	{
		try 
		{
			if (siemensDevice == null)
				siemensDevice = (SiemensDevice) getDevice();
			long entityType = super.getEntityType();
			if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIMx1315)
			{

				result = NetworkHelper.readGetRequest(a_networkParameter, "/cgi-bin/read?30.0.5", Integer.MAX_VALUE);
				if (result == null)
				{
					logger.error("Error reading PAL/NTSC configuration for " + this);
					return true; // fallback
				}
				else
				{
					// readOidValue picks its parsing format from the device type, not from this
					// source's entity type.
					String videoStandard = siemensDevice.readOidValue(new String(result), "30.0.5");
					// 1 = PAL, 2 = NTSC
					if (videoStandard == null)
					{
						// not found - next fallback
						logger.error("Could not read video standard. Will asume PAL is used for " + this);
						return true;
					}
					else if (!videoStandard.equals("1"))
						return false;
					else
						return true;
				}
			}
			else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SIEMENS_CxMW3025)
			{
				// The rnd parameter carries the current time in milliseconds, so each request URL
				// is different.
				result = NetworkHelper.readGetRequest(a_networkParameter, "/cgi-bin/getvideotype.cgi?rnd=" + new Date().getTime(), Integer.MAX_VALUE);
				if (result == null)
				{
					logger.error("Error reading PAL/NTSC configuration for " + this);
					return true; // fallback
				}
				else
				{
					String resultStr = new String(result);
					// The body is lowercased before the match; a body without video_type="2"
					// yields false.
					return ((resultStr.toLowerCase().contains("video_type=\"2\"") ) ? true : false);
				}
			}
			else // for all other devices: default value
			{
				return true;
			}
		} catch (TalraTorException ex) {
			logger.error("Exception occured while reading PAL/NTSC configuration for " + this + ": " + ex);
			return true;
		}
	}

	/**
	 * Pushes the date/time overlay, camera title and image rotation settings in one set request.
	 * It returns 0 on success or when the settings were already applied, and otherwise the
	 * request's error code, leaving the flag unset so the next call tries again.
	 */
	public int setVideoSourceParameters(NetworkParameter a_networkParameter, boolean a_timeDateEnabled, int a_rotationAngle, boolean a_cameraTitleEnabled, String a_cameraTitle)
	{
		if (siemensDevice == null)
			siemensDevice = (SiemensDevice) getDevice();
		int errorCode = 0;
		if (videoSourceParametersSet)
			return 0; // already set -> ok

		StringBuilder sb = new StringBuilder(256);
		sb.append("/cgi-bin/set?");
		try
		{
			// The current value is read first so that 70.0.1 is only written when it differs from
			// the wanted state: 2 with the overlay disabled becomes 1, 1 with it enabled becomes
			// 2, and any other value is left alone.
			String useDateTimeParameter = siemensDevice.getOidValue(a_networkParameter, "70.99.1", "70.0.1");
			if(useDateTimeParameter != null && useDateTimeParameter.equals("2") && !a_timeDateEnabled)
				sb.append("&70.0.1=1");
			else if("1".equals(useDateTimeParameter) && a_timeDateEnabled)
				sb.append("&70.0.1=2");

			// Title settings are only sent in title mode 1; in mode 2, which SiemensDevice sets
			// for CNE1000, nothing is sent for the title.
			if (siemensDevice.getCameraTitleMode() == 1)
			{
				if(a_cameraTitleEnabled && a_cameraTitle != null)
				{
					if(a_cameraTitle.length() > 24 )//the maximum allowed is 24 characters, so we shorten the string
						a_cameraTitle = a_cameraTitle.substring(0,24);
					sb.append("&20.0.1=" + a_cameraTitle);
					sb.append("&20.0.2=2");
				}
				else
					sb.append("&20.0.2=1");
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Exception while reading parameters on camera for " + this + ": "+ ex.getMessage());
			return ex.getErrorCode();
		}

		// Flip mode 2, set for CCID_CCDA1445, uses OIDs 30.6.26 and 30.6.30, while other models
		// use 30.2.1 and 30.2.2; value 2 is sent for exactly 180 degrees and 1 for any other
		// angle, such as 90.
		if (siemensDevice.getImageFlipMode() == 2)
		{
			if(a_rotationAngle == 180)
			{
				sb.append("&30.6.26=2");
				sb.append("&30.6.30=2");
			}
			else
			{
				sb.append("&30.6.26=1");
				sb.append("&30.6.30=1");
			}
		}
		else
		{
			if(a_rotationAngle == 180)
			{
				sb.append("&30.2.1=2");
				sb.append("&30.2.2=2");
			}
			else
			{
				sb.append("&30.2.1=1");
				sb.append("&30.2.2=1");
			}
		}

		// check if anything has changed and set it if so
		try 
		{ 
			String parameterUrl = sb.toString();
			// Each parameter is appended with a leading '&', so the first one leaves "?&"; that
			// marker is collapsed to "?", and the request is sent only when it shows that at least
			// one parameter was added.
			if (parameterUrl.indexOf("?&") != -1)
			{
				parameterUrl = parameterUrl.replace("?&", "?");
				NetworkHelper.readGetRequest(a_networkParameter, parameterUrl, Integer.MAX_VALUE);
			}
		}
		catch (TalraTorException ex) {
			logger.error("Exception occured while setting general camera parameters for " + this + ": " + ex);
			return ex.getErrorCode();
		}
		videoSourceParametersSet = true;
		return errorCode;
	}

	private void setResolution(int resolutionCode, int streamNumber) throws TalraTorException
	{
		String parametersOnCamera = new String(NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/read?11.99.1", Integer.MAX_VALUE, false));
		if(!("" + resolutionCode).equals(siemensDevice.readOidValue(parametersOnCamera, "11." + streamNumber + ".0.2")))
		{
			String url = "/cgi-bin/set?11." + streamNumber + ".0.2=" + resolutionCode;
			NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false);
		}
	}

	/**
	 * Follows the same read, compare and write pattern on 11.<stream>.0.1; failures are logged and
	 * not passed on, so stream setup goes on with the next stream.
	 */
	private void setCodec(int codec, int streamNumber) 
	{
		try {
			String parametersOnCamera = new String(NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/read?11.99.1", Integer.MAX_VALUE, false));
			if(!siemensDevice.readOidValue(parametersOnCamera, "11." + streamNumber + ".0.1").equals("" + codec))
			{
				String url = "/cgi-bin/set?11." + streamNumber + ".0.1=" + codec;
				NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, false);
			}
		} catch (TalraTorException ex) {
			logger.error("Exception in SiemensCameraSrv.setCodec!", ex);
		}
	}
}

/*
 * Prepares a Vivotek video server for live streaming, then builds the client that pulls its video.
 * When the device config holds an enabled capture mode, createVideoSourceClient first maps each
 * video profile id to a device stream number in the streams map. It also brings the camera's crop
 * size or capture option in line with that config through HTTP CGI requests. It then switches
 * watermarking on and picks an MPEG or JPEG source client by codec. getStreamNumber reads the map
 * this setup fills, so it only answers for profile ids mapped by an earlier
 * createVideoSourceClient call.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.vivotek.jpeg.VivotekJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.vivotek.mpeg.VivotekMPEGVideoSourceClient;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import de.talrator.v5.shared.EntityType;

public class VivotekCameraSrv extends LiveCameraSrv {

	/**
	 * Maps a dynamic video profile id to a device stream number; createVideoSourceClient fills it
	 * per device type and getStreamNumber reads it, and the shown code only adds or overwrites
	 * entries.
	 */
	private final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();

	@Override
    public CameraControl createCameraControl(Long nEntityType) {
		return new VivotekCameraControl();
	}

	/**
	 * Returns an initialised client, or null when setup fails with an exception other than
	 * TalraTorException or when a generic device's options reply is missing or malformed;
	 * TalraTorExceptions from setup and non-zero init codes are thrown instead.
	 */
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
		VideoSourceClient videoSourceClient = null;
		int nRetValue = 0;
		logger.info("Creating new [VideoSourceClient] with VideoProfileHandler=" + listener + " ...");

		CnfDeviceCaptureMode captureModes;

		try {
			// The assignment in the condition keeps captureModes for every branch below; with no
			// capture mode, or a disabled one, all device-specific setup is skipped and only
			// watermarking is set.
			if ((captureModes = getDevice().getDeviceCnf().getCaptureMode()) != null && captureModes.isEnabled()) { //Only if capture mode is set..
				final long deviceType = getDevice().getDeviceType();
				// FE8172 and IP8173H share the codec-based stream mapping and the fisheye
				// crop-size switch, IP8172P/IP8372/FD8372 use fixed streams 0 and 1, and every
				// other type goes through the options parameter.
				if (deviceType == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FE8172 || deviceType == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8173H) {
					if (deviceType == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8173H)
					{
						String strUrl = "/cgi-bin/admin/setparam.cgi?";
						// A maximum framerate of exactly 30000 selects videoin_c0_mode=1 and any
						// other value selects mode 0; this request goes out before any stream is
						// mapped, and its reply is not read.
						if(captureModes.getMaxFramerate()==30000)
							strUrl+= "videoin_c0_mode=1";
						else
							strUrl+= "videoin_c0_mode=0";

						NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), strUrl, Integer.MAX_VALUE, true);
					}

					// Only the first additional handler is mapped; a null or empty array means
					// single streaming.
					boolean isMultistreaming = getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > 0;

					//MJPEG profiles get stream 2 (or 3 for the second one), other codecs stream 1 (or 2)
					if(isMultistreaming &&  getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.MJPEG &&  getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec() == Codec.MJPEG)
					{
						streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 2);
						streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 3);
					}
					else if(getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec() == Codec.MJPEG)
					{
						streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 2);
						if(isMultistreaming)
							streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 1);
					}
					else if( isMultistreaming && getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec() == Codec.MJPEG)
					{

						// Example: a basic H264 profile with an additional MJPEG profile lands
						// here, so the additional profile gets stream 2 and the basic one stream
						// 1.
						streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 2);
						streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 1);

					}
					else
					{
						streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 1);
						if(isMultistreaming)
							streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 2);
					}

					// The banner reads the stream numbers back out of the map, so it logs the
					// mapping exactly as stored.
					logger.info("========================================================");
					logger.info("==== Setting " + streams.size() + " streams:");
					logger.info("==== Profile " + getBasicVideoProfileHandler().getVideoProfileName() + " ---> Stream " + streams.get(getBasicVideoProfileHandler().getDynamicVideoProfileID()));
					if (isMultistreaming) {
						logger.info("==== Profile " + getAdditionalVideoProfileHandler()[0].getVideoProfileName() + " ---> Stream " + streams.get(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID()));
					}
					logger.info("========================================================");

					//Update capture modes (switch between fisheye and normal crop size)
					String strCaptureModeUrl = "/cgi-bin/admin/getparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size";
					// Server entry numbers count from 1 while videoin channels count from 0, so
					// entry 1 queries videoin_c0_crop_size; any failure here is caught below and
					// only logged, so crop-size problems never stop client creation.
					try {
						byte[] pResponse = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), strCaptureModeUrl, Integer.MAX_VALUE, true);

						if ( pResponse != null ) {
							// The reply is split on CRLF, and on the line naming crop_size the
							// value between the first two single quotes is taken, e.g.
							// videoin_c0_crop_size='1920x1080' gives 1920x1080.
							final String[] pResponseStrings = (new String(pResponse)).split("\\r\\n");
							for (String resposeLine : pResponseStrings) {
								if ( resposeLine.contains("crop_size") )
								{
									String strSplit[] = resposeLine.split("'");
									if ( strSplit.length > 1 )
									{
										String parmCaptureMode = strSplit[1];
										// A lower-cased display resolution starting with fish
										// counts as fisheye; only two switches happen, 1952x1944
										// to 1920x1080 when not fisheye and 1920x1080 to 1952x1944
										// when fisheye, and any other current size is left alone.
										String paramCaptureMode2Talrator = captureModes.getDisplayResolution().toLowerCase();
										if( parmCaptureMode.equals("1952x1944") && !paramCaptureMode2Talrator.startsWith("fish") )
										{
											logger.info("Capture modes are not equal. Set new capture mode to "+paramCaptureMode2Talrator);
											strCaptureModeUrl = "/cgi-bin/admin/setparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size=1920x1080";
											NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), strCaptureModeUrl, Integer.MAX_VALUE, true);
											// The break ends the scan after the first change, so
											// at most one set request is sent.
											break;
										}
										if( parmCaptureMode.equals("1920x1080") && paramCaptureMode2Talrator.startsWith("fish") )
										{
											logger.info("Capture modes are not equal. Set new capture mode to "+paramCaptureMode2Talrator);
											strCaptureModeUrl = "/cgi-bin/admin/setparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size=1952x1944";
											NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), strCaptureModeUrl, Integer.MAX_VALUE, true);
											break;
										}
									}
								}
							}
						}
					}
					catch (Throwable ex)
					{
						logger.error("Error while reading or setting capture modes " + ex, ex);
					}
				}
				else if (deviceType == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8172P_IP8372_FD8372)
				{
					boolean isMultistreaming = getAdditionalVideoProfileHandler() != null && getAdditionalVideoProfileHandler().length > 0;

					// These types give stream 0 to the basic profile and stream 1 to the first
					// additional one, whatever the codecs.
					streams.put(getBasicVideoProfileHandler().getDynamicVideoProfileID(), 0);
					if(isMultistreaming)
						streams.put(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID(), 1);

					logger.info("========================================================");
					logger.info("==== Setting " + streams.size() + " streams:");
					logger.info("==== Profile " + getBasicVideoProfileHandler().getVideoProfileName() + " ---> Stream " + streams.get(getBasicVideoProfileHandler().getDynamicVideoProfileID()));
					if (isMultistreaming) {
						logger.info("==== Profile " + getAdditionalVideoProfileHandler()[0].getVideoProfileName() + " ---> Stream " + streams.get(getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID()));
					}
					logger.info("========================================================");

					//Update capture modes
					String strCaptureModeUrl = "/cgi-bin/admin/getparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size";
					try {
						byte[] pResponse = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), strCaptureModeUrl, Integer.MAX_VALUE, true);

						if ( pResponse != null ) {
							final String[] pResponseStrings = (new String(pResponse)).split("\\r\\n");
							for (String resposeLine : pResponseStrings) {
								if ( resposeLine.contains("crop_size") )
								{
									String strSplit[] = resposeLine.split("'");
									if ( strSplit.length > 1 )
									{
										String parmCaptureMode = strSplit[1];
										// The target is built from the configured width and
										// height, e.g. 1280 and 720 give 1280x720; any textual
										// difference from the camera's value sends a set request
										// with this string.
										String paramCaptureMode2Talrator = captureModes.getWidth() + "x" + captureModes.getHeight();
										if( !parmCaptureMode.equals( paramCaptureMode2Talrator ) )
										{
											logger.info("Capture modes are not equal. Set new capture mode to "+paramCaptureMode2Talrator);
											strCaptureModeUrl = "/cgi-bin/admin/setparam.cgi?videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_crop_size=" + paramCaptureMode2Talrator;
											pResponse = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), strCaptureModeUrl, Integer.MAX_VALUE, true);
											break;
										}
									}
								}
							}
						}
					}
					catch (Throwable ex)
					{
						logger.error("Error while reading or setting capture modes " + ex, ex);
					}
				}
				else 
				{
					// Generic types read videoin_cN_options instead of a crop size, and here a
					// failed or malformed reply returns null from the whole method instead of only
					// being logged.
					String parameterName = "videoin_c" + (listener.getVideoSourceParameter().getServerEntryNo() - 1) + "_options";
                    logger.info("/cgi-bin/admin/getparam.cgi?" + parameterName);
					byte[] pResponse = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/getparam.cgi?" + parameterName, Integer.MAX_VALUE);
					if (pResponse == null) {
						logger.error("Error while requesting capture mode for " + this);
						return null;
					}

					final String strResponse = new String(pResponse);
					//Expected reply: videoin_c0_options='<mode>'
					if (strResponse.contains(parameterName + "='")) {
						logger.info("Capture mode supported for " + this);
						// Splitting on the parameter name plus the opening quote, then cutting at
						// the next quote, extracts the mode, e.g. videoin_c0_options='quality'
						// yields quality.
						final String[] pResponseStrings = strResponse.split(parameterName + "='");
						if (pResponseStrings.length < 2) {
							logger.error("Error while extracting capture mode from reply for " + this);
							return null;
						}

						String currentCaptureMode = pResponseStrings[1];
						if (!currentCaptureMode.contains("'")) {
							logger.error("Error while extracting capture mode from reply for " + this);
							return null;
						}
						currentCaptureMode = currentCaptureMode.substring(0, currentCaptureMode.indexOf("'"));
						logger.info("Current capture mode is '" + currentCaptureMode + "' for " + this);

						// A non-empty configured resolution is compared case-insensitively with
						// the current mode and, if different, sent verbatim as the new options
						// value.
						if (captureModes.getResolution() != null && captureModes.getResolution().length() != 0) {
							//Resolution entry exists -> Set this value
							if (!currentCaptureMode.equalsIgnoreCase(captureModes.getResolution())) {
								logger.info("-----------------------------------------------");
								logger.info("New capture mode is: " + captureModes.getResolution());
								logger.info("Capture mode has to be set for " + this);
								logger.info("-----------------------------------------------");
								NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/setparam.cgi?" + parameterName + "=" + captureModes.getResolution(), Integer.MAX_VALUE);
							}
						} else {
							//No resolution entry -> Set depending on width (1600 = quality, 800 = framerate)
							int nDeviceCaptureMode = 1600;
							// Current modes other than quality or framerate count as 1600; a
							// configured width of 800 maps to framerate and any other width
							// requests quality, so width 1024 with current mode quality still
							// sends quality, since 1600 differs from 1024.
							if (currentCaptureMode.equalsIgnoreCase("quality"))
								nDeviceCaptureMode = 1600;
							else if (currentCaptureMode.equalsIgnoreCase("framerate"))
								nDeviceCaptureMode = 800;

							if (nDeviceCaptureMode != captureModes.getWidth()) {
								String strNewCaptureMode = "quality";
								if (captureModes.getWidth() == 1600)
									strNewCaptureMode = "quality";
								else if (captureModes.getWidth() == 800)
									strNewCaptureMode = "framerate";

								logger.info("-----------------------------------------------");
								logger.info("New capture mode is: " + strNewCaptureMode);
								logger.info("Capture mode has to be set for " + this);
								logger.info("-----------------------------------------------");

								NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/setparam.cgi?" + parameterName + "=" + strNewCaptureMode, Integer.MAX_VALUE);
							}
						}
					} else {
						logger.error("Capture modes not supported but client likes to set for " + this);
						return null;
					}
				}
			}
			
			//Set watermarking active
			try {
				// Watermarking on channel 0 is switched on every call, even with no capture mode
				// configured; a TalraTorException here only produces a warning and does not abort.
				NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/setparam.cgi?videoin_c0_enablewatermark=1", Integer.MAX_VALUE);
			}
			catch (final TalraTorException se)
			{
				logger.warn("Exception while setting watermarking for " + this);
			}
		} catch (TalraTorException se) {
			logger.error("Error while evaluating/setting capture mode settings for " + this);
			logger.error("Error received: " + se.getErrorCode() + ": " + se.getMessage() + " for " + this);
			// Device TalraTorExceptions propagate to the caller. Any other exception during setup
			// returns null.
			throw se;
		} catch (Exception e) {
			logger.error("Error while evaluating/setting capture mode settings for " + this, e);
			return null;
		}

		try {
			// MPEG4 and H264 use the MPEG client; every other codec, MJPEG included, uses the JPEG
			// client.
			if (listener.getVideoSourceParameter().getMediaCodec() == Codec.MPEG4 || listener.getVideoSourceParameter().getMediaCodec() == Codec.H264) {
				videoSourceClient = new VivotekMPEGVideoSourceClient();
			} else {
				videoSourceClient = new VivotekJPEGVideoSourceClient();
			}

			// A non-zero init result shuts the half-built client down and is thrown as a
			// TalraTorException carrying that same code.
			if ((nRetValue = videoSourceClient.init(core, this, listener)) != 0) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + nRetValue + "] :-(");
				throw new TalraTorException(nRetValue, "Initializing [VideoSourceClient] for " + this + " failed with error [" + nRetValue + "]");
			} else {
				return videoSourceClient;
			}
		} catch (TalraTorException cme) {
			// Rethrown as is, so the init error code is not replaced by the generic wrap below.
			throw cme;
		} catch (Throwable ex) {
			// Any other throwable shuts down a client that was already constructed and is reported
			// as ERR_SSL_UNKNOWN.
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			logger.error(ex, ex);
			logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
			throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}
	
	public int getStreamNumber(int id) {
		// Auto-unboxes the stored Integer, so an id with no entry raises a NullPointerException
		// rather than returning a default.
		return streams.get(id);
	}
	
	/**
	 * Exact widths 176, 352, 704 and 720 map to QCIF, CIF, 4CIF and D1; any other width, e.g.
	 * 1280, falls back to 4CIF.
	 */
	public final String getResolutionName(final int imageWidth)
	{
		String returnValue;
		
		switch(imageWidth)
		{
			case 176:
				returnValue = "QCIF";
				break;
			case 352:
				returnValue = "CIF";
				break;
			case 704:
				returnValue = "4CIF";
				break;
			case 720:
				returnValue = "D1";
				break;
			default:
				returnValue = "4CIF";
		}
		
		return returnValue;
	}
}

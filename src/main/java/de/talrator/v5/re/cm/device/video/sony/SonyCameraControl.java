/*
 * Turns generic camera-control requests into HTTP requests for a family of camera and encoder
 * models. These requests cover absolute and continuous pan/tilt/zoom, area zoom, iris, focus,
 * day/night and presets. Each public method picks a branch from videoSrv's entity type, the device
 * type, or SonyDevice.getSonyGeneration(). It then sends one of three things: a query fragment
 * through the sid-stamped ptzf.cgi path of sendCameraCommand, a complete GET URL, or a VISCA-style
 * body POSTed by sendPostRequest. State shared between calls includes the throttle fields for
 * continuous moves, previousUrl, the errorCode field, ptzInfo and the inherited presetList that
 * the preset methods read and edit. init must run first, because it loads cameraConfig and ptzInfo
 * that refreshAbsolutePosition depends on.
 */
package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Sony Camera Control Class
 */
public class SonyCameraControl extends CameraControl
{
	/**
	 * Camera definition taken from the device configuration in init; refreshAbsolutePosition does
	 * nothing while it is null.
	 */
	private VideoCameraDefinition cameraConfig;
	
	/**
	 * Written by the V704, RZ50P and older VISCA continuous branches, which assign to this field
	 * rather than to a local variable; the V704 branch returns its current value.
	 */
	private int errorCode;

	/**
	 * Wall-clock time in milliseconds of the last continuous PTZ send, used with interval to drop
	 * repeats that arrive too quickly.
	 */
	private long time;
	/**
	 * Throttle window in milliseconds, starting at 400 and then adapted as a moving average of
	 * measured request times after each continuous send.
	 */
	private int interval = 400;
	/**
	 * Maximum change in each raw speed (same units as the incoming speeds) for which a new
	 * continuous command counts as a repeat of the previous one.
	 */
	private static final int TOLERANCE = 40000;
	private static final int TOLERANCE_ENCODER = 40000;
	/**
	 * Last pan, tilt and zoom speeds that passed the throttle, compared against the next call's
	 * speeds.
	 */
	private int oldPan, oldTilt, oldZoom;

	/**
	 * Dead band for the encoder branch: tilt and pan speeds must exceed these magnitudes to select
	 * a direction.
	 */
	private static final int TILT_TOLERANCE = 5000;
	private static final int PAN_TOLERANCE = 5000;



	/**
	 * Shorthand for fragments such as "&focus=12" that still need the ptzf.cgi prefix and a sid
	 * parameter.
	 */
	private int sendCameraCommand(String url) 
	{
		return sendCameraCommand(url, false);
	}


	@Override
	public int init(
			VideoSrv videoSrv, 
			String api, 
			String host, 
			int port, 
			String usr,
			String pwd, 
			Vector<PresetCnf> presetList) 
	{
		// This local hides the errorCode field; the base-class result is returned whatever the
		// position refresh below does.
		final int errorCode = super.init(videoSrv, api, host, port, usr, pwd, presetList);
		
		// Must be loaded before refreshAbsolutePosition, which skips the camera query while
		// cameraConfig is null.
		cameraConfig = videoSrv.getDevice().getVideoCameraDefinitionFromConfiguration();
		
		ptzInfo = new PtzInfo();
		// Reads the camera's current position into the fresh PtzInfo and reports it to the video
		// service with no sender.
		refreshAbsolutePosition(true);

		return errorCode;
	}
	
	/**
	 * Returns 0 on success, the TalraTorException error code on a failed request, or
	 * ERR_CM_UNKNOWN for any other throwable. When urlIsComplete is false, url must be a fragment
	 * beginning with "&".
	 */
	private int sendCameraCommand(String url, boolean urlIsComplete)
	{
		String completeURL; 
		if (urlIsComplete)
		{
			completeURL = url;
		}
		else
		{
			// The sid is the low 32 bits of the current millisecond clock in hex, so consecutive
			// calls normally produce different URLs.
			String sid = Long.toHexString(System.currentTimeMillis() & 0xffffffffL);
			completeURL = "/command/ptzf.cgi?sid="+sid+url;
		}
		try
		{
			// The video service is notified before every send, including sends that the RZ50P
			// duplicate check below then drops.
			videoSrv.notifyForCameraControl();
			// For RZ50P the url argument is sent exactly as passed, not completeURL, so that path
			// only works with complete URLs.
			if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ50P)
			{
				// skip sending the same command again
				if (url.equals(previousUrl))
				{
					return 0;
				}
				// Stored before the request is sent, so an identical url that follows a failed
				// request is still treated as a duplicate and returns 0.
				previousUrl = url;
				NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true, null, true);
			}
			else
			{
				// Other entity types send the full URL, including the generated sid when
				// urlIsComplete is false.
				NetworkHelper.readGetRequest(networkParameter, completeURL, Integer.MIN_VALUE);
			}
		}
		catch (TalraTorException ex)
		{
			logger.error("Sending HTTP request [ " + completeURL + " ] failed with error [ " + ex.getErrorCode() + " ]");
			return ex.getErrorCode();
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		return 0;
	}



	/**
	 * Last url sent on the RZ50P path, compared with equals; it starts as null, so the first
	 * command always goes out.
	 */
	private Object previousUrl;



	/**
	 * Builds "&continuous<cmd>move=<value/1000>". For example, "iris" with 25000 gives
	 * "&continuousirismove=25". A null value sends 0.
	 */
	private int sendContinuousCommand(String sCMD, Integer value)
	{
		String sOn =
				"&continuous"
						+sCMD+"move=";		
		if (value != null)
		{
			int iValue = value.intValue() / 1000;
			sOn += iValue;
			return sendCameraCommand(sOn);  
		}
		return sendCameraCommand(sOn+"0");
	}

	/**
	 * The GENERIC entity type only handles zoom and returns without reporting status. Other types
	 * convert pan, tilt and zoom linearly into VISCA position words, POST them, and report the
	 * requested values through sendStatusAbsolutePTZ.
	 */
	@Override
	public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom)
	{
		int errorCode = 0;
		if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_GENERIC)
		{
			if (zoom!=null)
			{
				// Zoom is scaled from 0..100000 to 0..16384. For example, 50000 gives 8192, which
				// is "2000" in hex; each hex digit is then prefixed with "0", giving "02000000".
				int iZoom = 16384 * zoom.intValue() / 100000;
				String sZoomHex = String.format("%04x", iZoom);
				String sAbsoluteZoomCMD = "VISCA=81010447"
						+ "0" + sZoomHex.charAt(0) + "0" + sZoomHex.charAt(1)
						+ "0" + sZoomHex.charAt(2) + "0" + sZoomHex.charAt(3) + "FF";
				errorCode = sendPostRequest("/command/ptzf.cgi", sAbsoluteZoomCMD);
			}
			// Pan and tilt are ignored for GENERIC; only the zoom result, or 0, is returned.
			return errorCode;
		}
		// Any throwable from the conversion or the sends below becomes ERR_CM_UNKNOWN after
		// logging.
		try
		{
			int minpan;
			int maxPan;
			long viscaPanMax;
			long viscaPanMin;
			String maxPanSpeed;
			int minTilt;
			int maxTilt;
			long viscaTiltMax;
			long viscaTiltMin;
			String maxTiltSpeed;
			int minZoom;
			int maxZoom;
			long viscaZoomMin;
			long viscaZoomMax;

			// the default values
			minpan = -170000;
			maxPan = 170000;
			viscaPanMax = 2448;
			viscaPanMin = - viscaPanMax;
			maxPanSpeed = "18";
			minTilt = -25000;
			maxTilt = 90000;
			viscaTiltMax = 828;
			viscaTiltMin = - viscaTiltMax;
			maxTiltSpeed = "14";
			minZoom = 0;
			maxZoom = 100000;
			viscaZoomMin = 0;
			viscaZoomMax = 16384;
			
			// These three entity types replace the default pan speed, tilt limits, VISCA tilt
			// range and speed strings; the remaining values are the same as the defaults.
			if	( 
					videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ25P
						||
					videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1
						||
					videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5
				)
			{
				// min and max values for these entity types
				minpan = -170000;
				maxPan = 170000;
				viscaPanMax = 2267;
				viscaPanMin = - viscaPanMax;
				maxPanSpeed = "24";
				minTilt = -90000;
				maxTilt = 30000;
				viscaTiltMax = 400;
				viscaTiltMin = - viscaTiltMax;
				maxTiltSpeed = "24";
				minZoom = 0;
				maxZoom = 100000;
				viscaZoomMin = 0;
				viscaZoomMax = 16384;
			}
			// Pan and tilt are only sent together; if either is null, neither is sent and only
			// zoom may be applied.
			if (pan!=null && tilt!=null)
			{
				// calculate the pan and tilt values for Visca
				int panRange = maxPan - minpan;
				// Maps pan from minpan..maxPan onto -viscaPanMax..viscaPanMax. With the defaults,
				// pan 0 gives 0, pan 170000 gives 2448 and pan -170000 gives -2448.
				long viscaPanRange = viscaPanMax - viscaPanMin;
				long hex = - (viscaPanMax - viscaPanRange * (pan.intValue() - minpan) / panRange);
				// Masking with 0xffff gives the 16-bit two's complement for negative values. For
				// example, -2448 becomes 63088, which is "f670", while 2448 gives "990", padded
				// below to "0990".
				StringBuffer sbPanHex = new StringBuffer(Long.toHexString(hex & 0xffff));
				while (sbPanHex.length() < 4)
				{
					sbPanHex.insert(0, '0');
				}
				int tiltRange = maxTilt - minTilt;
				long viscaTiltRange = viscaTiltMax - viscaTiltMin;
				// Same mapping for tilt. With the defaults, tilt 90000 gives 828, tilt -25000
				// gives -828, and tilt 32500 gives 0.
				hex = - (viscaTiltMax - viscaTiltRange * (tilt.intValue() - minTilt) / tiltRange);
				StringBuffer sbTiltHex = new StringBuffer(Long.toHexString(hex & 0xffff));
				while (sbTiltHex.length() < 4)
				{
					sbTiltHex.insert(0, '0');
				}
				String sYYYY = sbPanHex.toString();
				String sZZZZ = sbTiltHex.toString();
				StringBuilder sb = new StringBuilder(256);
				// The fixed prefix is followed by the two speed strings and then the pan and tilt
				// words.
				sb.append("VISCA=81010602");
				sb.append(maxPanSpeed);
				sb.append(maxTiltSpeed);
				// Each hex digit is written as "0" followed by the digit, so a four-digit word
				// takes eight characters in the body.
				for (int i = 0; i < 4; i++)
				{
					sb.append('0');
					sb.append(sYYYY.substring(i, i + 1));
				}
				for (int i = 0; i < 4; i++)
				{
					sb.append('0');
					sb.append(sZZZZ.substring(i, i + 1));
				}
				sb.append("FF");		
				String sAbsolutePanTiltCMD = sb.toString();
				// A failed pan/tilt post returns at once, so neither zoom nor status is sent.
				errorCode = sendPostRequest("/command/ptzf.cgi", sAbsolutePanTiltCMD);
				if (errorCode != 0)
				{
					return errorCode;
				}
			}
			if (zoom!=null)
			{
				// calculate the zoom value for Visca
				int zoomRange = maxZoom - minZoom;
				long viscaZoomRange = viscaZoomMax - viscaZoomMin;
				// Zoom is not masked, and zoomRange is 100000. For example, zoom 100000 gives
				// 16384, which is "4000" and becomes "04000000" in the body.
				long hex = viscaZoomMin + viscaZoomRange * (zoom.intValue() - minZoom) / zoomRange;
				StringBuilder sbZoomHex = new StringBuilder(Long.toHexString(hex));
				while (sbZoomHex.length() < 4)
				{
					sbZoomHex.insert(0, '0');
				}
				String sZoom = sbZoomHex.toString();
				StringBuilder sb = new StringBuilder(256);
				sb.append("VISCA=81010447");
				for (int i = 0; i < 4; i++)
				{
					sb.append('0');
					sb.append(sZoom.substring(i, i + 1));
				}
				sb.append("FF");		
				String absoluteZoomCMD = sb.toString();
				errorCode = sendPostRequest("/command/ptzf.cgi", absoluteZoomCMD);
				if (errorCode != 0)
				{
					return errorCode;
				}
			}
			// Reached only when every post above succeeded; it reports the requested values, which
			// may be null, not a position read back from the camera.
			errorCode = videoSrv.sendStatusAbsolutePTZ(
					sender,
					pan,
					tilt,
					zoom);
			if (errorCode != 0)
			{
				logger.error("Send HTTP request failed with error [ " + errorCode + " ] :-( ");
				return errorCode;
			}
			return 0;
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom)
	{

		if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_GENERIC)
		{
			String url= SonyQuery.ptzCommand().zoom(zoom).toString();
			sendCameraCommand(url, true);
			refreshAbsolutePosition(false);
			return 0;
		}

		return 0;
	}

	/**
	 * Each speed is a signed value, with magnitudes up to about 100000 judging by the scaling
	 * steps. The branches are checked in order: SNC_P1/P5, RZ50P, V704, a list of device types or
	 * generation above 5, the EX101/104/154 encoders, and finally old VISCA (zoom, otherwise
	 * pan/tilt).
	 */
	@Override
	public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed)
	{
		// A null speed reuses the last speed stored for that axis, so the local pan, tilt and zoom
		// are always set; the branches still test the original parameters to see which axes were
		// requested.
		int pan;
		if (panSpeed!=null)
		{
			previousPanSpeed = pan = panSpeed;
		}
		else
		{
			pan = previousPanSpeed;
		}
		int tilt;
		if (tiltSpeed!=null)
		{
			previousTiltSpeed = tilt = tiltSpeed;
		}
		else
		{
			tilt = previousTiltSpeed;
		}
		int zoom;
		if (zoomSpeed!=null)
		{
			previousZoomSpeed = zoom = zoomSpeed;
		}
		else
		{
			zoom = previousZoomSpeed;
		}
		try
		{
			videoSrv.notifyForCameraControl();
			// For these types a zoom request is handled on its own and returns before pan and tilt
			// are looked at.
			if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1
					||
					videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5
					)
			{
				if (zoomSpeed!=null)
				{
					// (v + 12499) / 12500 rounds positive speeds up. For example, 50000 gives 4
					// and 1 gives 1; for -50000 integer division truncates to -3.
					int speedStep = (zoomSpeed.intValue() + 12499) / 12500;
					// A zero speed is checked first because (0 + 12499) / 12500 is also 0 and
					// would otherwise fall into the wide branch.
					if (zoomSpeed.intValue()==0)
					{
						return sendCameraCommand("/command/ptzf.cgi?Move=stop,zoom",true);
					}
					else
					{
						if (speedStep>0)
						{
							return sendCameraCommand("/command/ptzf.cgi?Move=tele,"+speedStep, true);   
						}
						else
						{
							return sendCameraCommand("/command/ptzf.cgi?Move=wide,"+(-speedStep), true);   
						}	
					}
				}
				else
				{
					if (panSpeed!=null && tiltSpeed!=null)
					{
						// A stop is only sent when both pan and tilt are given and both are zero.
						if (panSpeed.intValue()==0 && tiltSpeed.intValue()==0)
						{
							return sendCameraCommand("/command/ptzf.cgi?Move=stop,motor",true);   
						}
					}
					if (panSpeed!=null)
					{
						// (v + 4166) / 4167 maps 100000 to step 24 and 1 to step 1. Pan and tilt
						// go out as separate requests, the pan result is discarded, and the tilt
						// result is returned when tilt moves.
						int speedStep = (panSpeed.intValue() + 4166) / 4167;
						if (speedStep>0)
						{
							sendCameraCommand("/command/ptzf.cgi?Move=right,"+speedStep, true);   
						}
						else if (speedStep<0)
						{
							sendCameraCommand("/command/ptzf.cgi?Move=left,"+(-speedStep), true);   
						}
					}
					if (tiltSpeed!=null)
					{
						int speedStep = (tiltSpeed.intValue() + 4166) / 4167;
						if (speedStep>0)
						{
							return sendCameraCommand("/command/ptzf.cgi?Move=up,"+speedStep,true);   		
						}
						else if (speedStep<0)
						{
							return sendCameraCommand("/command/ptzf.cgi?Move=down,"+(-speedStep),true);   	
						}
					}
				}
				// Also reached when pan moves but tilt is null or zero; the pan request's error
				// code is not reported.
				return 0;
			}
			else if	  (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ50P)
			{
				if (zoomSpeed!= null)
				{
					// Uses the same step scaling as the SNC branch. This zoom command is sent
					// first, and pan/tilt are still processed below if either was also given.
					zoom = (zoom+12499) / 12500;
					if (zoom == 0) 
					{
						if ((errorCode = sendCameraCommand("/command/ptzf.cgi?Move=stop,zoom",true)) != 0)
						{		
							return errorCode;
						}
					}
					else if (zoom > 0) 
					{
						if ((errorCode = sendCameraCommand("/command/ptzf.cgi?Move=tele,"+zoom,true)) != 0)
						{		
							return errorCode;
						}
					}
					else 
					{
						if ((errorCode = sendCameraCommand("/command/ptzf.cgi?Move=wide,"+(-zoom),true)) != 0)
						{		
							return errorCode;
						}
					}
				}
				if (panSpeed!= null || tiltSpeed!= null)
				{
					// The stop test uses the effective speeds, so a null axis takes its previously
					// stored speed here.
					if (pan == 0 && tilt == 0)
					{
						return sendCameraCommand("/command/ptzf.cgi?Move=stop,motor",true);
					}
					else
					{
						// Steps are counted in units of 4167; a step of 6 corresponds to a raw
						// speed of about 20836. At or above this magnitude on pan, pan decides the
						// direction and the speed.
						int TH = 6;//upper limit to 0
						pan = (pan+4166) / 4167;
						tilt = (tilt+4166) / 4167;
						// With pan at or above TH, tilt within ±TH gives a straight move and
						// larger tilt gives a diagonal, all at the pan step. Send results are
						// ignored and 0 is returned.
						if (pan >= TH)//+x upper limit
						{
							if (Math.abs(tilt) < TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=right,"+pan,true);//E
								return 0;
							}
							else if (tilt >= TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=up-right,"+pan,true);//NE
								return 0;
							}
							else if (tilt <= -TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=down-right,"+pan,true);//SE
							}
							return 0;
						}	
						else if (pan <= -TH)//-x lower limit
						{
							if (Math.abs(tilt) < TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=left,"+(-pan),true);//W
								return 0;
							}
							else if (tilt >= TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=up-left,"+(-pan),true);//NW
								return 0;
							}
							else if (tilt <= -TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=down-left,"+(-pan),true);//SW
							}
							return 0;
						}	
						else if (Math.abs(pan) < TH && Math.abs(tilt) < TH)//0 bound
						{
							// Inside the small band, the signs of both steps choose one of eight
							// directions; the pan magnitude is the speed for moves with a
							// horizontal part.
							if (pan < 0)//negative
							{
								if (tilt < 0)
								{
									sendCameraCommand("/command/ptzf.cgi?Move=down-left,"+(-pan),true);//SW
									return 0;
								}
								else if (tilt > 0)
								{
									sendCameraCommand("/command/ptzf.cgi?Move=up-left,"+(-pan),true);//NW
									return 0;
								}
								else
								{
									sendCameraCommand("/command/ptzf.cgi?Move=left,"+(-pan),true);//W
									return 0;
								}
							}
							else if (pan > 0)//positive
							{
								if (tilt < 0)
								{
									sendCameraCommand("/command/ptzf.cgi?Move=down-right,"+pan,true);//SE
									return 0;
								}
								else if (tilt > 0)
								{
									sendCameraCommand("/command/ptzf.cgi?Move=up-right,"+pan,true);//NE
									return 0;
								}
								else
								{
									sendCameraCommand("/command/ptzf.cgi?Move=right,"+pan,true);//E
									return 0;
								}
							}//else pan==0;
							// Pan step is zero here, so only tilt decides the move, with the tilt
							// magnitude as speed; if both steps are zero, nothing is sent.
							if (tilt > 0)//positive
							{
								sendCameraCommand("/command/ptzf.cgi?Move=up,"+tilt,true);//N
								return 0;
							}
							else if (tilt < 0)//negative
							{
								sendCameraCommand("/command/ptzf.cgi?Move=down,"+(-tilt),true);//S
							}
							return 0;
						}
						else //+-y bound with +-x in normal range
						{
							// Pan is small but tilt is large, so a pure vertical move is sent at
							// the tilt step.
							if (tilt >= TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=up,"+tilt,true);//N
								return 0;
							}
							else if (tilt <= -TH)
							{
								sendCameraCommand("/command/ptzf.cgi?Move=down,"+(-tilt),true);//S
							}
							return 0;
						}
					}
				}
				return 0;
			}
			else if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
			{
				// The V704 addresses each camera by the video source's server entry number, which
				// goes into every command as ChannelNo.
				int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();

				if (zoomSpeed!= null)
				{					
					// Only the sign of zoom matters on this device; no speed value is sent.
					if (zoom == 0) 
					{
						if ((errorCode = sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfzstop",true)) != 0)
						{		
							return errorCode;
						}
					}
					else if (zoom > 0) 
					{
						if ((errorCode = sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzftele",true)) != 0)
						{		
							return errorCode;
						}
					}
					else 
					{
						if ((errorCode = sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfwide",true)) != 0)
						{		
							return errorCode;
						}							
					}					
				}
				// Uses the effective speeds, so this also stops when a null axis had a previous
				// speed of zero.
				if (pan==0 && tilt==0 && zoom==0)//stop when all speeds are zero
				{
					if ((errorCode = sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfstop",true)) != 0)
					{		
						return errorCode;
					}					
				}
				if (panSpeed!= null || tiltSpeed!= null)
				{
					boolean setSomething = false;
					// The command name is built in parts. For example, tilt > 0 and pan < 0 give
					// "&Ptzfupleft", and tilt 0 with pan > 0 gives "&Ptzfright".
					StringBuilder url = new StringBuilder("/command/ptzf.cgi?ChannelNo="+channelNo);
					if (tilt > 0)//up
					{						
						setSomething = true;
						url.append("&Ptzfup");
						if (pan > 0)//right
						{					
							url.append("right");
						}
						else if (pan < 0)//left
						{						
							url.append("left");
						}
					}
					else if (tilt < 0)//down
					{
						setSomething = true;
						url.append("&Ptzfdown");
						if (pan > 0)//right
						{
							url.append("right");
						}
						else if (pan < 0)//left
						{
							url.append("left");
						}
					}
					else if(pan > 0)
					{
						setSomething = true;
						url.append("&Ptzfright");
					}
					else if(pan < 0)
					{
						setSomething = true;
						url.append("&Ptzfleft");
					}

					// If both effective speeds are zero, nothing is appended and no command is
					// sent.
					if (setSomething && ((errorCode = sendCameraCommand(url.toString(),true)) != 0))
					{		
						return errorCode;
					}
				}
				// Returns the errorCode field, which this branch sets only when a command it sends
				// fails.
				return errorCode;
			}
			else if
			(
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580
					||
					((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5
			)
			{    
				// -----------------------------------------------------------------------------------
				// try to prevent commands from being send to fast or too often...
				boolean diff = Math.abs(pan - oldPan) < TOLERANCE
						&&
						Math.abs(tilt - oldTilt) < TOLERANCE
						&&
						Math.abs(zoom - oldZoom) < TOLERANCE;
				// within the required interval and within the required change there should be
				// nothing to do
				if  (diff && System.currentTimeMillis() - time < interval)
				{   
					// A repeat is dropped only when all three speeds changed by less than
					// TOLERANCE, the interval has not passed, and pan and tilt are both nonzero.
					// Stops and single-axis moves always go out.
					if ( (pan != 0 && tilt != 0) ) {
						return 0;
					}
				}

				// if we pass here, we have continue's, so keep the new values...
				oldPan = pan;
				// The new speeds and time are recorded before sending, so the next call is
				// compared with this request even if it fails.
				oldTilt = tilt;
				oldZoom = zoom;
				time = System.currentTimeMillis();
				// -----------------------------------------------------------------------------------

				// build the ptz command...
				zoom = zoom / 1000;
				// All three speeds are divided by 1000 and sent in one request. For example, pan
				// 50000, tilt -20000 and zoom 0 give "ContinuousPanTiltZoom=50,-20,0".
				pan = pan / 1000;
				tilt = tilt / 1000;
				String url = "/command/ptzf.cgi?ContinuousPanTiltZoom=" + pan + "," + tilt + "," + zoom;
				// send it...
				try{
					// A null reply is only logged; the branch still returns 0.
					if (NetworkHelper.readGetRequest( networkParameter, url, Integer.MAX_VALUE, false, null, true ) == null) {
						logger.error( "Error while sending PTZ command: ");
					}
					// time was set just before the request, so this blends the request's duration
					// into interval as a 90/10 average. For example, interval 400 and a 100 ms
					// request give (3600 + 100) / 10 = 370.
					interval = (9 * interval + (int) (System.currentTimeMillis() - time)) / 10;
					time = System.currentTimeMillis();
					return 0;
				}
				catch(TalraTorException ste){
					logger.error( "Timeout. Wait..." + ste);
					// After a TalraTorException the thread sleeps one second and then sends an
					// all-zero move to stop the camera; 0 is returned either way.
					Thread.sleep(1000);
					if (NetworkHelper.readGetRequest( networkParameter, "/command/ptzf.cgi?ContinuousPanTiltZoom=" + 0 + "," + 0 + "," + 0, Integer.MAX_VALUE, false, null, true ) == null)
					{
						logger.error( "Error while stopping camera" + url);
					}
					return 0;
				}
			}
			else if
			(
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104
					||
					videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154
			)
			{	

				// -----------------------------------------------------------------------------------
				// try to prevent commands from being send to fast or too often...
				boolean diff = Math.abs(pan - oldPan) < TOLERANCE_ENCODER
						&&
						Math.abs(tilt - oldTilt) < TOLERANCE_ENCODER
						&&
						Math.abs(zoom - oldZoom) < TOLERANCE_ENCODER;
				// within the required interval there should be nothing to do
				if  (System.currentTimeMillis() - time < interval)
				{
					// While the interval has not passed, any nonzero tilt is dropped, and a
					// nonzero pan is dropped when all speeds are within TOLERANCE_ENCODER; a pure
					// stop or zoom-only call passes.
					if ( (diff && pan != 0) || tilt != 0 ) {
						return 0;
					}
				}
				// if we pass here, we have continue's, so keep the new values...
				oldPan = pan;
				// The speeds are stored even when the zoom or move request below then fails with
				// an exception.
				oldTilt = tilt;
				oldZoom = zoom;
				time = System.currentTimeMillis();
				// -----------------------------------------------------------------------------------

				// Zoom
				if (zoomSpeed != null) {
					// Each request in this branch sets time just before it and folds its duration
					// into interval in the same way as the branch above.
					if (zoom == 0) {	
						time = System.currentTimeMillis();
						NetworkHelper.readGetRequest( networkParameter, "/command/ptzf.cgi?Move=stop,zoom", Integer.MAX_VALUE, false, null, true );
						interval = (9 * interval + (int) (System.currentTimeMillis() - time)) / 10;
					}else{
						// the zoom speed might be outside the accepted range of 1 to 8, therefore
						// it must be scaled before sending the command
						zoom = Math.abs(zoom);
						// Maps the magnitude to 1..8. For example, 100000 / 12501 = 7, plus 1
						// gives 8; 12500 gives 1. The clamps hold values above 100000 at 8.
						zoom = (zoom / 12501)+1;
						zoom = (zoom < 1 ? 1 : zoom);
						zoom = (zoom > 8 ? 8 : zoom);
						// The direction comes from the sign of the original zoomSpeed, because
						// zoom itself has already been made positive.
						if ( zoomSpeed > 0 ) {
							time = System.currentTimeMillis();
							NetworkHelper.readGetRequest( networkParameter, "/command/ptzf.cgi?Move=tele,"+zoom, Integer.MAX_VALUE, false, null, true );
							interval = (9 * interval + (int) (System.currentTimeMillis() - time)) / 10;
						}else {
							time = System.currentTimeMillis();
							NetworkHelper.readGetRequest( networkParameter, "/command/ptzf.cgi?Move=wide,"+zoom, Integer.MAX_VALUE, false, null, true );
							interval = (9 * interval + (int) (System.currentTimeMillis() - time)) / 10;
						}
					}
				}

				// Pan/tilt handling runs after the zoom request when both kinds of speed are
				// given.
				if ( tiltSpeed != null || panSpeed != null ) {
					// The stop uses the effective speeds, so a null axis with a stored zero counts
					// as stopped.
					if ( pan == 0 && tilt == 0 ) {
						time = System.currentTimeMillis();
						NetworkHelper.readGetRequest( networkParameter, "/command/ptzf.cgi?Move=stop,motor", Integer.MAX_VALUE, false, null, true );  
						interval = (9 * interval + (int) (System.currentTimeMillis() - time)) / 10;
					}else{

						// The direction stays empty when both axes are inside the dead band, or
						// when a speed is exactly ±5000, because all the comparisons are strict;
						// nothing is sent in that case.
						String direction = "";

						// Eight sectors are tested in order, each pairing an axis beyond its
						// tolerance with the other axis's sign or dead band.
						if ( tilt > TILT_TOLERANCE && pan > PAN_TOLERANCE ) {
							// right up
							direction = "up-right";
						} 
						else if (Math.abs(tilt) < TILT_TOLERANCE && pan > PAN_TOLERANCE) {
							// right
							direction = "right";
						} 
						else if (tilt < -TILT_TOLERANCE && pan > PAN_TOLERANCE)
						{
							// right down
							direction = "down-right";
						} 
						else if (tilt < -TILT_TOLERANCE && Math.abs(pan) < PAN_TOLERANCE)
						{
							direction = "down";
						} 
						else if (tilt < -TILT_TOLERANCE && pan < -PAN_TOLERANCE)
						{
							direction = "down-left";
						} 
						else if (Math.abs(tilt) < TILT_TOLERANCE && pan < -PAN_TOLERANCE)
						{
							direction = "left";
						} 
						else if (tilt > TILT_TOLERANCE && pan < -PAN_TOLERANCE)
						{
							direction = "up-left";
						} 
						else if (tilt > TILT_TOLERANCE && Math.abs(pan) < PAN_TOLERANCE)
						{
							direction = "up";
						} 
						// scale the speeds down by 1000
						tilt = tilt / 1000 ;
						// Speeds go from raw units to the camera's scale by integer division; for
						// example, 30000 becomes 30.
						pan = pan / 1000;

						int speed = 0;

						if ( direction.equals("up") || direction.equals("down") ) {
							speed = Math.abs(tilt);
						} 
						else if ( direction.equals("right") || direction.equals("left") ) {
							speed = Math.abs(pan);
						} 
						else{
							// Diagonal speed weights pan twice as much as tilt. For example, pan
							// 30 and tilt 15 give (60 + 15) / 3 = 25.
							speed = (2 * Math.abs(pan) + Math.abs(tilt)) / 3;
						}

						// Build and send plain HTTP URL
						if ( ! direction.isEmpty() ) {
							time = System.currentTimeMillis();
							// Sends a single request such as "Move=up-right,25"; its reply is not
							// checked.
							NetworkHelper.readGetRequest( networkParameter, "/command/ptzf.cgi?Move=" + direction + "," + speed, Integer.MAX_VALUE, false, null, true );               
							interval = (9 * interval + (int) (System.currentTimeMillis() - time)) / 10;
						}
					}
				}      
				return 0;        
			}
			else if (zoomSpeed != null) // old Sony VISCA style
			{
				// Zoom goes to a signed step with magnitude 0..7 (see scaleToMaxSeven); the step
				// magnitude becomes the single digit after the fixed prefix.
				int speedStep = scaleToMaxSeven(zoom);
				if (zoom==0)
				{
					if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ25P)
					{
						sendPostRequest("/command/ptzf.cgi", "VISCA=8101040700FF");
					}
					return sendPostRequest("/command/ptzf.cgi", "VISCA=8101040700FF");
				}
				// A positive step selects one command prefix and a negative or zero step the
				// other. For example, zoom -100000 gives step -7 and digit "7".
				if (speedStep > 0)
				{
					return sendPostRequest("/command/ptzf.cgi", "VISCA=810104072"+speedStep+"FF");
				}
				else
				{
					return sendPostRequest("/command/ptzf.cgi", "VISCA=810104073"+(-speedStep)+"FF");
				}
			}
			else
			{
				// send visca over IP command for pan & tilt movement...
				if (pan==0 && tilt==0)
				{
					// Both effective speeds zero: a fixed VISCA stop body is posted and its result
					// returned.
					return sendPostRequest("/command/ptzf.cgi", "VISCA=8101060100000303FF");
				}
				else
				{
					// A fixed VISCA body is posted first, and its result is ignored, before the
					// movement command.
					sendPostRequest("/command/ptzf.cgi", "VISCA=8101062403FF");
					String sPanSpeedStep = null;
					int panSpeedStep = 0;
					if (pan != 0)
					{
						// Pan step is pan / 4000. For example, 100000 gives 25, "0" + "19" is cut
						// to the last two characters "19", and -100000 also gives "19". A pan
						// under 4000 in magnitude gives step 0 and is treated as no pan.
						panSpeedStep = pan / 4000;
						if (panSpeedStep>0)
						{
							sPanSpeedStep = "0"+Integer.toHexString(panSpeedStep);
							sPanSpeedStep = sPanSpeedStep.substring(sPanSpeedStep.length()-2);
						}
						else
						{
							sPanSpeedStep = "0"+Integer.toHexString(-panSpeedStep);
							sPanSpeedStep = sPanSpeedStep.substring(sPanSpeedStep.length()-2);
						}
					}
					String sTiltSpeedStep = null;
					int tiltSpeedStep = 0;
					if (tilt != 0)
					{
						// Tilt step is tilt / 4761. For example, 100000 gives 21, which is "15" in
						// hex, formatted like the pan step.
						tiltSpeedStep = tilt / 4761;
						if (tiltSpeedStep>0)
						{
							sTiltSpeedStep = "0"+Integer.toHexString(tiltSpeedStep);
							sTiltSpeedStep = sTiltSpeedStep.substring(sTiltSpeedStep.length()-2);
						}
						else
						{
							sTiltSpeedStep = "0"+Integer.toHexString(-tiltSpeedStep);
							sTiltSpeedStep = sTiltSpeedStep.substring(sTiltSpeedStep.length()-2);
						}

					}
					// The last bytes of the body are chosen from the signs of the two steps; the
					// two-digit speed fields carry only magnitudes.
					if (panSpeedStep!=0 && tiltSpeedStep==0)
					{
						if (panSpeedStep>0)
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=81010601"+sPanSpeedStep+"000103FF");
						}
						else
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=81010601"+sPanSpeedStep+"000203FF");	
						}
					}
					if (panSpeedStep==0 && tiltSpeedStep!=0)
					{
						if (tiltSpeedStep>0)
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=8101060100"+sTiltSpeedStep+"0302FF");	
						}
						else
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=8101060100"+sTiltSpeedStep+"0301FF");	
						}
					}
					if (panSpeedStep!=0 && tiltSpeedStep!=0)
					{
						if (panSpeedStep>0 && tiltSpeedStep>0)
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=81010601"+sPanSpeedStep+sTiltSpeedStep+"0102FF");
						}
						if (panSpeedStep>0 && tiltSpeedStep<=0)
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=81010601"+sPanSpeedStep+sTiltSpeedStep+"0101FF");
						}
						if (panSpeedStep<=0 && tiltSpeedStep>0)
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=81010601"+sPanSpeedStep+sTiltSpeedStep+"0202FF");
						}
						if (panSpeedStep<=0 && tiltSpeedStep<=0)
						{
							return sendPostRequest("/command/ptzf.cgi", "VISCA=81010601"+sPanSpeedStep+sTiltSpeedStep+"0201FF");
						}
					}
					// Reached when both steps are zero while a speed was nonzero; only the earlier
					// fixed post has been sent.
					return 0;
				}
			}
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * Moves zoom one unit toward zero and then divides by 12500, so 87500 gives 6, 100000 gives 7,
	 * and -100000 gives -7; magnitudes up to 12500 give 0.
	 */
	protected int scaleToMaxSeven(int zoom) 
	{
		if (zoom>=0)
		{
			zoom = zoom-1;	
		}
		else
		{
			zoom = zoom+1;	
		}
		int speedStep = zoom / 12500; // 87500/7 = 12500
		return speedStep;
	}

	@Override
	public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution)
	{
		try
		{
			// Invalid coordinates throw from calcCenterPT and are caught below; a null resolution
			// array fails here and is caught the same way.
			int [] pos = calcCenterPT( xPosition, yPosition, resolution[0], resolution[1]);
			// Generation 5 and generations above 5 send the same AreaZoom request, using the
			// centre offset and the full resolution as the area size; older generations do nothing
			// and return 0.
			if (((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5)
			{
				return sendCameraCommand("/command/ptzf.cgi?AreaZoom="+pos[0]+","+pos[1]+","+resolution[0]+","+resolution[1], true);
			}
			else if (((SonyDevice)videoSrv.getDevice()).getSonyGeneration() == 5)
			{
				return sendCameraCommand("/command/ptzf.cgi?AreaZoom="+pos[0]+","+pos[1]+","+resolution[0]+","+resolution[1], true); 
			}
			else
			{
				return 0; 
			}
		}
		catch (Exception ex)
		{
			// Every exception, including invalid parameters, is logged and reported as success
			// (0).
			logger.error("Exception while reading PTZ configuration for: " + this, ex);
			return 0;
		}
	}
	
	/**
	 * Calculates the absolute center point offset on the camera from
	 * relative coordinates.
	 * 
	 * @param x as Integer (0 - 100)
	 * @param y as Integer (0 - 100)
	 * @param w width in pixels
	 * @param h height in pixels
	 * @return as array of Integer, with absolute pixel offsets from the image center. 
	 * @throws TalraTorException
	 */
	protected final int [] calcCenterPT( Integer x, Integer y, int w, int h) throws TalraTorException
	{
		if (	x==null || x < 0 || x > 100
				||
				y==null || y < 0 || y > 100
				||
				w <= 0 || h <= 0 )
		{
			throw new TalraTorException( DMConstantsIntf.ERR_CM_INVALID_PTZ_PARAMETERS, "Invalid CenterPT parameters for " + videoSrv + ": x=" + x + ",y=" + y + ",w=" + w + ",h=" + h );
		}
		// Offsets are measured from the image centre. For example, w 640 with x 75 gives 640 * 25
		// / 100 = 160, and h 480 with y 20 gives -144.
		return new int [] { w *(x - 50) / 100, h *(y - 50) / 100 };
	}

	@Override
	public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height, int[] res)
	{
		try
		{
			// The area is computed before the device-type check, so a null Integer argument throws
			// and is caught below even for types that send nothing.
			CameraPosition camPos = calculateZoomAreaPoints(xPosition, yPosition, width, height, res);
			if	( 
					 ( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RX550P )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_SNC_GENERIC )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_SNC_WR600_602 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_SNC_WR630_632 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
			)
			{
				// Sends the area's centre offset from the image centre together with its pixel
				// size.
				return sendCameraCommand("/command/ptzf.cgi?AreaZoom="+camPos.absolutMiddleX+","+camPos.absolutMiddleY+","+camPos.absolutWidth+","+camPos.absolutHeigth, true);
			}
			// Device types not in the list are silently ignored.
			return 0;
		}
		catch (Exception ex)
		{
			logger.error("Exception while reading PTZ configuration for: " + this, ex);
			return 0;
		}
	}
	
	/**
	 * Reads the current absolute position from the camera into ptzInfo and, when sendStatus is
	 * true, also reports it to the video service.
	 */
	private void refreshAbsolutePosition(boolean sendStatus) 
	{
	    try 
	    {
	        if (cameraConfig != null)
	        {
	            // Issues the ptzf inquiry GET built by SonyQuery; the reply is decoded as text
	            // with the platform default charset.
	            byte[] readGetRequest = NetworkHelper.readGetRequest(networkParameter, SonyQuery.inquiry().ptzf().toString(), Integer.MAX_VALUE, true);
	            String parameters = new String(readGetRequest);
	            Map<String, String> cameraInfo = new HashMap<String, String>();
	            // Fills cameraInfo with the key/value pairs from the reply.
	            Tools.parseParameters(cameraInfo, parameters);
	            
	            // The zoom limits come from the camera definition, not from the camera's reply.
	            ptzInfo.setMinZoom(cameraConfig.getFeatures().getMinAbsoluteZoom());
	            ptzInfo.setMaxZoom(cameraConfig.getFeatures().getMaxAbsoluteZoom());
	            // Pan, tilt and zoom are elements 0, 1 and 2 of the absolute PTZF parameter in the
	            // reply.
	            ptzInfo.setPan(SonyCamResponseHelper.getIntParameter(cameraInfo, SonyCamResponseHelper.INQUIRY_PTZF_PARAMETERS.PTZF_ABSOLUTE_PTZF, 0));
	            ptzInfo.setTilt(SonyCamResponseHelper.getIntParameter(cameraInfo, SonyCamResponseHelper.INQUIRY_PTZF_PARAMETERS.PTZF_ABSOLUTE_PTZF, 1));
	            ptzInfo.setZoom(SonyCamResponseHelper.getIntParameter(cameraInfo, SonyCamResponseHelper.INQUIRY_PTZF_PARAMETERS.PTZF_ABSOLUTE_PTZF, 2));
	
	            if (sendStatus) {
	                videoSrv.sendStatusAbsolutePTZ(null, ptzInfo.getPan(), ptzInfo.getTilt(), ptzInfo.getZoom());
	            }
	        }
	    } 
	    catch (TalraTorException ex) 
	    {
	        // Only TalraTorException is caught and logged here; other exceptions from parsing
	        // reach the caller.
	        logger.error(ex + " for " + this, ex);
	    }
	}

	/**
	 * Calculates the camspecific zoom area points out of the relative
	 * values.
	 * 
	 * @param nXPosition = Relative x position of the left edge (0 - 100)
	 * @param nYPosition = Relative y position of the top edge (0 - 100).
	 * @param nWidth = Relative width of the zoom area
	 * @param nHeigth = Relative height of the zoom area
	 * @param resolution values contain [0] = width, [1] = height
	 * @return - CameraPosition object with the absolute values of the zooming frame.
	 */
	public CameraPosition calculateZoomAreaPoints(Integer nXPosition, Integer nYPosition, Integer nWidth, Integer nHeigth, int[] resolution)
	{
		// A null resolution returns this all-zero position; when resolution is given, the four
		// Integer arguments must be non-null.
		CameraPosition camPos = new CameraPosition(0, 0, 0, 0, 0, 0);

		if (resolution!=null)
		{
			int width = resolution[0];
			int heigth = resolution[1];
			// Normalisation
			camPos.absolutX = ((width * nXPosition) / 100);
			camPos.absolutY = ((heigth * nYPosition) / 100);
			camPos.absolutWidth = ((width * nWidth) / 100);
			camPos.absolutHeigth = ((heigth * nHeigth) / 100);

			// Center point
			camPos.absolutMiddleX = (camPos.absolutWidth / 2) + camPos.absolutX - width / 2;
			// The centre offset is measured from the image centre. In the example above, 160 + 160
			// - 320 gives 0, so a centred area yields offset (0, 0).
			camPos.absolutMiddleY = (camPos.absolutHeigth / 2) + camPos.absolutY - heigth / 2;
		}
		return camPos;
	}

	@Override
	public int setAbsoluteIris(Integer value) 
	{
		// Sent as "&iris=<value/1000>" through the sid path; value must not be null.
		return sendCameraCommand("&iris="+value.intValue() /1000);
	}

	@Override
	public int setContinuousIris(Integer value)
	{
		// V704 uses channel-addressed commands: positive opens, negative closes, zero stops, and
		// null does nothing.
		if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
		{
			try
			{
				int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();
				if (value==null) 
				{
					return 0;
				}
				if (value.intValue()>0) 
				{
					return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfopen", true);
				}
				else
				{
					if (value.intValue()<0) 
					{
						return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfclose", true);
					}
					else
					{
						return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfistop", true);
					}
				}
			}
			catch (Exception e)
			{
				// Any exception, including a failed channel lookup or send, is logged as a warning
				// and returned as 0.
				logger.warn("Unable to get channelNo for "+videoSrv);
				return 0;
			}

		}
		else if 
		( 
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH120 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH140 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH160 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH180 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CH210 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH240 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH280 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
				||
				((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5
		)
		{
			// Only the sign of the value matters; send results are ignored and 0 is returned, also
			// for null.
			if (value!=null)
			{
				int iValue = value.intValue();
				if (iValue < 0) {   
					sendCameraCommand("/command/camera.cgi?Irismove=close", true);   
				}
				else if (iValue > 0) {  
					sendCameraCommand("/command/camera.cgi?Irismove=open", true);   
				}
				else{ 
					sendCameraCommand("/command/camera.cgi?Irismove=stop", true);   
				}
			} 
			return 0;
		}
		else
		{
			// Remaining devices use the continuous iris fragment, where null is sent as speed 0.
			return sendContinuousCommand("iris", value);
		}
	} 

	/**
	 * For the listed types, IrisMode is set through camera.cgi and then the sid-path autoiris
	 * fragment is also sent; only that last result is returned. A null active fails on unboxing.
	 */
	@Override
	public int setAutoIris(Boolean active) 
	{
		if	(     
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH120 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH140 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH160 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH180 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CH210 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH240 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH280 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
				||
				((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5
		)
		{
			if (active) 
			{
				sendCameraCommand("/command/camera.cgi?IrisMode=auto", true);
			}
			else 
			{
				sendCameraCommand("/command/camera.cgi?IrisMode=manual", true);
			}
		}
		// Every device type reaches this command, including those that were just set through
		// camera.cgi.
		if (active) 
		{
			return sendCameraCommand("&autoiris=on");
		}
		else 
		{
			return sendCameraCommand("&autoiris=off");
		}
	}

	@Override
	public int setAbsoluteFocus(Integer value)
	{
			// Sent as "&focus=<value/1000>" through the sid path; value must not be null.
			return sendCameraCommand("&focus="+value.intValue() /1000);
	}

	@Override
	public int setContinuousFocus(Integer value)
	{
		// In the V704 branch, positive values map to near, negative to far and zero to stop; null
		// does nothing.
		if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
		{
			try
			{
				int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();
				if (value==null) 
				{
					return 0;
				}
				if (value.intValue()>0) 
				{
					return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfnear", true);
				}
				else
				{
					if (value.intValue()<0) 
					{
						return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzffar", true);
					}
					else
					{
						return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzffstop", true);
					}
				}
			}
			catch (Exception e)
			{
				logger.warn("Unable to get channelNo for "+videoSrv);
				return 0;
			}
		}
		else if
		( 
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH160 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH180 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CH210 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH240 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH280 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 )
		)
		{
			// In this branch, negative values map to near and positive to far, both at fixed speed
			// 4; send results are ignored and 0 is returned.
			if (value!=null)
			{
				int iValue = value.intValue();
				if (iValue < 0) {  
					sendCameraCommand("/command/ptzf.cgi?Move=near,4", true);   
				}
				else if (iValue > 0) {										
					sendCameraCommand("/command/ptzf.cgi?Move=far,4", true);
				}
				else {
					sendCameraCommand("/command/ptzf.cgi?Move=stop,focus", true);   
				}
			} 
			return 0;
		}
		else
		{
			// Generation above 5, for devices not listed above, switches to manual focus before
			// each move. Here positive maps to near and negative to far, and a zero stop leaves
			// the focus mode unchanged.
			if (((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5)
			{
				if (value != null)
				{
					int iValue = value.intValue();
					if (iValue > 0) 
					{
						sendCameraCommand("/command/camera.cgi?FocusMode=manual", true); 
						sendCameraCommand("/command/ptzf.cgi?Move=near,4",true);   
					}
					else if (iValue < 0) 
					{
						sendCameraCommand("/command/camera.cgi?FocusMode=manual", true); 
						sendCameraCommand("/command/ptzf.cgi?Move=far,4",true);   
					}
					else
					{
						sendCameraCommand("/command/ptzf.cgi?Move=stop,focus",true);   
					}
				}
				return 0;
			}
			// Other devices use the continuous focus fragment, where null is sent as speed 0.
			return sendContinuousCommand("focus", value);
		}
	}

	@Override
	public int setAutoFocus(Boolean active)
	{
		// Same pattern as setAutoIris: the listed types, including the RZ50P device type, get
		// FocusMode set, and every type then receives the sid-path autofocus fragment.
		if	(     
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH120 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH140 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH160 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH180 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CH210 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH240 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH280 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RZ50P )
				||
				((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5			)
		{
			if (active) 
			{
				sendCameraCommand("/command/camera.cgi?FocusMode=auto", true);   
			}
			else 
			{
				sendCameraCommand("/command/camera.cgi?FocusMode=manual", true);   
			}
		}
		if (active) 
		{
			return sendCameraCommand("&autofocus=on");
		}
		else 
		{
			return sendCameraCommand("&autofocus=off");
		}
	}

	@Override
	public int setZeroLux(Boolean active)
	{
		// Zero-lux is switched through the day/night settings for these types, through VISCA for
		// generation 5 or below, and through the IR cut filter otherwise.
		if	(     
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH120 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH140 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH160 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH180 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_CH210 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH240 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_xH280 )
				||
				( videoSrv.getDevice().getDeviceType() ==EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 )
				||
				( videoSrv.getDevice().getDeviceType() ==EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 )
				||
				( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 )
		)
		{
			// Both directions first force manual day/night mode with the manual function on, then
			// send the on or off trigger; results are ignored.
			if (active) 
			{
				sendCameraCommand("/command/camera.cgi?DayNightMode=manual", true); 
				sendCameraCommand("/command/camera.cgi?DnManualFunc=on", true); 
				sendCameraCommand("/command/main.cgi?Trigger=daynighton", true);   
			}
			else 
			{
				sendCameraCommand("/command/camera.cgi?DayNightMode=manual", true); 
				sendCameraCommand("/command/camera.cgi?DnManualFunc=on", true); 
				sendCameraCommand("/command/main.cgi?Trigger=daynightoff", true);   
			}
			return 0;
		}

		// The generation check casts the device to SonyDevice and is reached only when no listed
		// type matched.
		if (((SonyDevice)videoSrv.getDevice()).getSonyGeneration() <= 5)
		{
			try
			{
				String cmd;
				if (active) 
				{
					// Two fixed VISCA bodies, one per state; the post's error code is returned.
					cmd = "VISCA=8101040102FF";    
				}
				else 
				{
					cmd = "VISCA=8101040103FF";    
				}
				int errorCode;
				if ((errorCode = sendPostRequest("/command/ptzf.cgi", cmd)) != 0)
				{
					return errorCode;
				}
				return 0;
			}
			catch (Throwable ex)
			{
				logger.error(ex, ex);
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}
		else
		{
			// The filter is put in manual mode before it is switched; both results are ignored and
			// 0 is returned.
			sendCameraCommand("/command/ircf.cgi?IRCutFilterMode=manual",true);
			if (active) 
			{
				sendCameraCommand("/command/ircf.cgi?IRCutFilterManual=on", true);
				return 0;
			}
			else 
			{
				sendCameraCommand("/command/ircf.cgi?IRCutFilterManual=off", true);
				return 0;
			}
		}
	}

	@Override
	public int setAutoZeroLux(Boolean active) 
	{
		// No camera request is sent; the call only logs and returns 0.
		logger.warn("Feature [ setAutoZeroLux ] not yet implemented!");
		return 0;
	}

	@Override
	public int setHomePosition()
	{
		// The video service is notified before the type check, so it is also notified for the
		// types that skip the home command.
		videoSrv.notifyForCameraControl();

		try
		{
			// home position is skipped for these entity types
			if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_RZ25P)
			{
				// RZ25P and SNC_P1/P5 return 0 without sending anything.
				return 0;
			}
			else if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1
					||
					videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5
					)
			{
				return 0;
			}
			else if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
			{
				// V704 addresses the home command by channel number.
				int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();
				return sendCameraCommand("/command/ptzf.cgi?ChannelNo="+channelNo+"&Ptzfhome", true);
			}
			else
			{	
				// All other types receive a fixed VISCA home body by POST.
				return sendPostRequest("/command/ptzf.cgi", "VISCA=81010604FF");
			}
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int addPresetPosition(
			Vector<byte[]> vResult,
			Long presetID,
			String presetName)
	{
		// Stays -1 when no slot in 1..30 is free, which makes the method fail.
		int presetPosition = -1;
		String encodedPresetName = null;
		try
		{
			// Mark the used preset positions in a bit vector and
			// take the first free slot in 1..30.
			int bitVector = 0;
			// Builds a bitmask of used slots. For example, used positions 1, 2 and 4 give 0b10110,
			// and the first free slot found below is 3. A non-numeric position throws and fails
			// the whole call.
			for(int i = 0; i < presetList.size(); i++)
			{
				PresetCnf presetCnf = presetList.elementAt(i);
				// Java masks int shift counts to five bits, so a stored position of 33 marks bit
				// 1.
				bitVector |= 1 << Integer.parseInt(presetCnf.getPresetPosition());
			}
			// Slot 0 is never handed out; the search covers 1..30.
			for(int i = 1; i <= 30; i++)
			{
				if ((bitVector & (1 << i)) == 0)
				{
					presetPosition = i;
					break;
				}
			}
			if (presetPosition < 0)
			{
				// all 30 positions are in use...
				logger.error("Cannot add preset [ " + presetName + " ], 'cause no more free preset positions are available for " + this + " :-( ");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}

			// The trimmed name is URL-encoded; this encoded form is what gets stored in presetList
			// for every branch except the list-based one below.
			encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
			if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1
					||
					videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5
					)
			{
				// Send results in this method are ignored; the preset is added to the local list
				// whatever the camera answered.
				sendCameraCommand("/command/ptzf.cgi?PresetSet="+presetPosition+","+encodedPresetName, true);
			}
			else if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
			{
				int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();
				sendCameraCommand("/command/presetset.cgi?ChannelNo="+channelNo+"&PresetNo="+presetPosition+"&PresetName="+encodedPresetName, true);
			}
			else if (
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 )
					||
					( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 )
					||
					((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5
					)
			{
				// For these types the untrimmed name is re-encoded and cut to 32 encoded units
				// (see encodeAndLimitPresetName), and this shorter form is what gets stored.
				encodedPresetName = encodeAndLimitPresetName(32, presetName);

				// A null reply is only logged; the preset is still recorded locally.
				if (NetworkHelper.readGetRequest(
						networkParameter,
						"/command/presetposition.cgi?PresetSet="+presetPosition+","+encodedPresetName+",on", Integer.MIN_VALUE) == null)
				{
					logger.error( "Error setting preset");
				}

				// A camera inquiry is issued after the preset change; its reply is not used.
				NetworkHelper.readGetRequest( networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
			}
			else
			{
				// VISCA style
				if (presetPosition > 15)
				{
					// The VISCA path can only address 15 presets, so slots 16..30 are rejected
					// here even though they were free.
					logger.error("Cannot add preset [ " + presetName + " ], 'cause no more free preset positions are available for " + this + " :-( ");
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
				// The slot number minus one becomes a single hex digit. For example, slot 1 gives
				// "0" and slot 15 gives "e".
				String visca = "VISCA=8101043F010" + Integer.toHexString((presetPosition - 1) % 15) + "FF";
				sendPostRequest("/command/ptzf.cgi", visca);
			}
			// The stored entry pairs the caller's preset ID with the chosen slot and the encoded
			// name; its byte form is also handed back in vResult.
			PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, "" + presetPosition, encodedPresetName);
			presetList.addElement(presetCnf);
			vResult.addElement(presetCnf.getPresetCnf());
			return 0;
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
			logger.error("Adding preset [ " + presetName + " ] failed");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int setPresetPosition(String presetName)
	{
		// Notifies the video service even when the preset is not found.
		videoSrv.notifyForCameraControl();

		try
		{
			// The name is compared in three forms because presets are stored raw (from
			// getPresetsFromCamera), trimmed and encoded (addPresetPosition), or encoded and
			// limited.
			String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
			String encodedAndLimitedPresetName = encodeAndLimitPresetName(32, presetName);

			// The first list entry that matches any of the three forms is used.
			for(int i = 0; i < presetList.size(); i++)
			{
				PresetCnf presetCnf = presetList.elementAt(i);
				if	(
						presetName.equals(presetCnf.getPresetName()) // we have to compare different cases, because of different name transformations...
						||
						encodedPresetName.equals(presetCnf.getPresetName())
						||
						encodedAndLimitedPresetName.equals(presetCnf.getPresetName())
					)
				{
					if (videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1
							||
							videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5
							)
					{
						// SNC_P1/P5 call the preset with a speed of 24 by POST.
						String sCMD = "PresetCall="+Integer.parseInt(presetCnf.getPresetPosition())+",24";
						return sendPostRequest("/command/presetposition.cgi", sCMD);
					}
					else if 
					(
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 )
							||
							((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5
					)
					{
						// The listed types use a GET with the same PresetCall parameter; a null
						// reply is only logged and 0 is returned.
						String cmd = "PresetCall="+Integer.parseInt(presetCnf.getPresetPosition())+",24";
						if (NetworkHelper.readGetRequest(
								networkParameter,
								"/command/presetposition.cgi?"+cmd, Integer.MAX_VALUE, false, null, true) == null)
						{
							logger.error( "Error going to preset position");
						}
						// A camera inquiry is issued after the preset call; its reply is not used.
						NetworkHelper.readGetRequest( networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
						return 0;
					}
					else if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
					{
						int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();
						// V704 calls the preset by channel and preset number.
						return sendCameraCommand("/command/presetcall.cgi?ChannelNo="+channelNo+"&PresetNo="+Integer.parseInt(presetCnf.getPresetPosition()), true);
					}
					else
					{
						// otherwise VISCA style...
						String visca = "VISCA=8101043F020" + Integer.toHexString((Integer.parseInt(presetCnf.getPresetPosition()) - 1) % 15) + "FF";
						// The slot is turned into the same single hex digit as in
						// addPresetPosition.
						return sendPostRequest("/command/ptzf.cgi", visca);
					}
				}
			}
			// Reached when no entry matches; ERR_CM_UNKNOWN_PRESET tells this case apart from
			// request failures.
			logger.error("Preset [ " + presetName + " ] not available");
			logger.error("PresetList="+presetList);
			return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
		}
		catch (Throwable ex)
		{
			logger.error(ex, ex);
			logger.error("Setting preset [ " + presetName + " ] failed");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	@Override
	public int removePresetPosition(String presetName)
	{
		try
		{
			// Name matching is the same as in setPresetPosition; only the first matching entry is
			// removed.
			String encodedPresetName = URLEncoder.encode(presetName.trim(), "UTF-8");
			String encodedAndLimitedPresetName = encodeAndLimitPresetName(32, presetName);
			for(int i = 0; i < presetList.size(); i++)
			{
				PresetCnf presetCnf = presetList.elementAt(i);
				if	(
						presetName.equals(presetCnf.getPresetName())
						||
						encodedPresetName.equals(presetCnf.getPresetName())
						||
						encodedAndLimitedPresetName.equals(presetCnf.getPresetName())
					)
				{
					logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
					// The entry is removed from the local list before the camera is told, so it
					// stays removed even if the request fails.
					presetList.removeElementAt(i); 
					// Each device family clears the preset through its own form of request: POST,
					// channel GET, presetposition GET, or VISCA.
					if	(
							videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1
							||
							videoSrv.getEntityType() == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5
							)
					{
						String sCMD = "PresetClear="+Integer.parseInt(presetCnf.getPresetPosition());
						return sendPostRequest("/command/presetposition.cgi", sCMD);
					}
					else if (videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704)
					{
						int channelNo = videoSrv.getVideoSourceCnf().getServerEntryNo();
						return sendCameraCommand("/command/presetclear.cgi?ChannelNo="+channelNo+"&PresetNo="+Integer.parseInt(presetCnf.getPresetPosition()), true);
					}
					else if	(
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX101 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX104 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EX154 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 )
							||
							( videoSrv.getDevice().getDeviceType() == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 )
							||
							((SonyDevice)videoSrv.getDevice()).getSonyGeneration() > 5
						)
					{
						// A null reply is only logged, and a camera inquiry follows as in the
						// other preset operations.
						if (NetworkHelper.readGetRequest(
								networkParameter,
								"/command/presetposition.cgi?PresetClear="+Integer.parseInt(presetCnf.getPresetPosition()), Integer.MIN_VALUE) == null)
						{
							logger.error( "Error removing preset");
						}
						NetworkHelper.readGetRequest( networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
						return 0;
					}
					else
					{
						// Uses the same single-hex-digit slot encoding as addPresetPosition and
						// setPresetPosition.
						String visca = "VISCA=8101043F000" + Integer.toHexString((Integer.parseInt(presetCnf.getPresetPosition()) - 1) % 15) + "FF";
						return sendPostRequest("/command/ptzf.cgi", visca);
					}

				}
			}
			logger.error("Preset [ " + presetName + " ] not available");
			logger.error("PresetList="+presetList);
			return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
		}
		catch (Exception ex)
		{
			logger.error(ex, ex);
			logger.error("Removing preset [ " + presetName + " ] failed");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

	/**
	 * POSTs body to url; returns 0 on success or the error code carried by a TalraTorException.
	 */
	private int sendPostRequest(String url, String body)
	{
		try
		{
			// Only TalraTorException is turned into an error code. Other throwables reach the
			// caller.
			NetworkHelper.readPostRequest(networkParameter, url, body, true);
		}
		catch (TalraTorException ex)
		{
			return ex.getErrorCode();
		}
		return 0;
	}

	@Override
	public int addCameraPresets(ArrayOfCameraPreset presets) {
		
		// A null container is rejected with an argument error; an empty preset list adds nothing
		// and returns 0.
		if (presets == null)
		{
			logger.warn("Received null camera presets object in addCameraPresets!");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}
		
		// Each preset's ptzData is XML whose root may hold a PresetPosition child giving the slot
		// number.
		List<CameraPreset> cameraPresets = presets.getCameraPreset();
		
		for (CameraPreset cameraPreset : cameraPresets) {
			try
			{
				// The XML text is parsed from its UTF-8 bytes.
				byte[] cameraPresetPtzData = cameraPreset.getPtzData().getBytes(StandardCharsets.UTF_8);
				ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
				
				// do not resolve external entities or DTDs
				SAXBuilder builder = new SAXBuilder();
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// Parsing failures and missing ptzData throw and are handled per preset by the
				// catch below.
				Document ptzDocument = builder.build(bais);
				
				// Defaults to slot 1 when the root has no PresetPosition child.
				String presetPosition = "1";
				Element root = ptzDocument.getRootElement();
				if (root!=null)
				{
					Element ptzPosition = root.getChild("PresetPosition");
					if (ptzPosition!=null)
					{
						presetPosition = ptzPosition.getText().trim();
					}
				}
				
				// Each preset is appended without a duplicate check, so re-adding the same presets
				// creates more list entries.
				PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, getEncodedPresetName(cameraPreset.getName()));
				presetList.addElement(presetCnf);
			}
			catch (Throwable ex)
			{
				// The failing preset is skipped and the loop continues with the next one.
				logger.error("Error while setting camera preset for " + this);
			}
		}
		
		// Returns 0 even when every preset failed to parse.
		return 0;
	}
	
	@Override
	public ArrayOfCameraPreset getPresetsFromCamera() 
	{
	    try 
	    {
	        // Reads the preset table from the camera and turns each entry into a CameraPreset; it
	        // does not change presetList.
	        final String url = "/command/inquiry.cgi?inq=presetposition";
	        final String result = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE), StandardCharsets.UTF_8);
	        // The reply is a list of key=value pairs separated by "&".
	        final String [] results = result.split("&");
	        final ArrayOfCameraPreset cameraPresets = new ArrayOfCameraPreset();
	        for (final String resultLine : results)
	        {
	            // Only the first pair whose text contains "presetpos", in any case, is parsed, and
	            // the result is returned right after it, even when it holds no presets.
	            if (resultLine.toLowerCase().contains("presetpos"))
	            {
	                // Splitting at the first "=" keeps any further "=" characters inside the
	                // value.
	                final String [] presetPosLines = resultLine.split("=", 2);
	                if (presetPosLines.length > 1)
	                {
	                    final String presetPosLine = presetPosLines[1];
	                    final String [] presetData = presetPosLine.split(",");
	                    
	                    // each preset consists of six values: position, name, ...
	                    for (int i = 0; i + 1 < presetData.length; i+=6)
	                    {
	                        // The condition i + 1 < length guards the name index, so a trailing
	                        // group with only a position is dropped. For example,
	                        // "1,Door,a,b,c,d,2,Gate" yields 1/Door and 2/Gate.
	                        final String position = presetData[i];
	                        final String name = presetData[i+1];
	
	                        // Entries named homeposition, in any case, are not returned.
	                        if (!name.toLowerCase().equals("homeposition"))
	                        {
	                            CameraPreset cameraPreset = new CameraPreset();
	                            cameraPreset.setName(name);
	                            
	                            // The PresetCnf is used only to build the ptzData text; it is not
	                            // added to presetList.
	                            final PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), position, name);
	                            
	                            try {
	                                // On a ConfigurationException the preset is still returned,
	                                // but without ptzData and with the raw name.
	                                cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));
	                                cameraPreset.setName(presetCnf.getPresetName());
	                            } catch (ConfigurationException ex) {
	                                logger.error("Exception while adding preset position for " + this + " : " + ex.getMessage());
	                            } 
	                            
	                            cameraPresets.getCameraPreset().add(cameraPreset);
	                        }
	                    }
	                }
	                
	                // Returning here means later pairs in the reply are never examined.
	                return cameraPresets;
	            }
	        }
	    } 
	    catch (TalraTorException ex) 
	    {
	        // A failed request is logged and an empty list is returned below.
	        logger.error(ex + " for " + this, ex);
	    } 
	    catch (UnsupportedEncodingException ex) 
	    {
	        // UTF-8 is always supported, so this wrapper only turns the checked exception into an
	        // unchecked one.
	        throw new RuntimeException(ex.getMessage());
	    }  
	
	    // nothing found, return an empty preset list.
	    return new ArrayOfCameraPreset();
	}
	



	/**
	 * URL-encodes presetName and, while its encoded length is over numberOfDigits, decodes it,
	 * drops the last character and re-encodes. For example, twenty "ä" characters count 40 units
	 * and are cut to sixteen (32 units).
	 */
	public static String encodeAndLimitPresetName(int numberOfDigits, String presetName) throws UnsupportedEncodingException
	{
		String encodedPresetName  = URLEncoder.encode(presetName, "UTF-8");
		// Each pass shortens the name by one character, so the loop ends once the name is short
		// enough or empty.
		while (countEncodedLength(encodedPresetName) > numberOfDigits)
		{
			// shorten the decoded name by one character until the encoded length fits
			encodedPresetName = URLDecoder.decode(encodedPresetName, "UTF-8");
			// Trimming happens on the decoded text, so a multi-unit escape sequence is never
			// split.
			encodedPresetName = encodedPresetName.substring(0, encodedPresetName.length() - 1);
			encodedPresetName  = URLEncoder.encode(encodedPresetName, "UTF-8");
		}
		// The result stays URL-encoded, and callers store and compare it in that form.
		return encodedPresetName;
	}

	/**
	 * Counts each "%XX" escape as one unit and every other character as one. For example, "%C3%A4"
	 * gives 6 - 2 * 2 = 2, which matches the UTF-8 byte count of the encoded text.
	 */
	public static int countEncodedLength(String presetName) 
	{
		int length = presetName.length();
		String presetNameWithoutEscape = presetName.replace("%", "");
		int numberOfEscapeCharacters = ( presetName.length() - presetNameWithoutEscape.length());
		// The count relies on "%" appearing only as an escape prefix, which holds for URLEncoder
		// output because a literal "%" is itself escaped.
		return 	length - 2 * numberOfEscapeCharacters;
	}

}

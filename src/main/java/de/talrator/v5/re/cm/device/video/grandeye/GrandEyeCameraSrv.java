/*
 * Supplies the GrandEye parts of a live camera service: the camera control, a video source client
 * chosen by device type and codec, and the mapping from server entry and image size to the virtual
 * camera number used in control URLs. For one device type, the camera's stream setup is checked
 * over HTTP and rewritten before the client is built. As a result, the requested codecs, stream
 * numbers and audio flag are on the camera before the client's init runs. setCodecAndResolution
 * reads the current parameters first and writes only when they differ.
 */
package de.talrator.v5.re.cm.device.video.grandeye;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.grandeye.jpeg.GrandEyeEvolutionJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.grandeye.jpeg.GrandEyeJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.grandeye.mpeg.GrandEyeEvolutionH264VideoSourceClient;
import de.talrator.v5.re.cm.device.video.grandeye.mpeg.GrandEyeH264VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.HTTPBody;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.regex.Pattern;

/**
 * This class implements the GrandEye camera service.
 */

public class GrandEyeCameraSrv extends LiveCameraSrv
{

	/**
	 * Create a specific camera control
	 */
	@Override
	public CameraControl createCameraControl(Long nEntityType) {
		return new GrandEyeCameraControl();
	}

	/**
	 * Create a video source client
	 */
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener)throws TalraTorException 
	{	
		
		// Picks one of four client classes. Device type 201204 selects the Evolution clients and
		// any other type the standard ones; within each, H264 selects the H264 client and any
		// other codec the JPEG one. A non-zero init code shuts the client down and is thrown as a
		// TalraTorException carrying that code.
		int errorCode = 0;		
		VideoSourceClient videoSourceClient = null;
		try {
			
			Codec streamingMode = listener.getVideoSourceParameter().getMediaCodec();

			long deviceID = device.getDeviceType();
			if (deviceID == 201204L) {
				// GrandEye Evolution: codec and resolution have to be set on the camera first
				if ((errorCode = setCodecAndResolution(listener)) != 0) {
					logger.error("Setting codec and resolution for "+this+" failed with error ["+errorCode+"] :-(" );
					throw new TalraTorException( errorCode, "Setting codec and resolution for "+this+" failed with error ["+errorCode+"]" );
				}
				
				if (streamingMode == Codec.H264) {
					videoSourceClient = new GrandEyeEvolutionH264VideoSourceClient(); 
				}
				else {
					videoSourceClient = new GrandEyeEvolutionJPEGVideoSourceClient(); 
				}
			}
			else {
				if (streamingMode == Codec.H264) {
					videoSourceClient = new GrandEyeH264VideoSourceClient(); 
				}
				else {
					videoSourceClient = new GrandEyeJPEGVideoSourceClient(); 
				}
			}
			if ((errorCode= videoSourceClient.init( core, this, listener)) != 0) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
				logger.error("Initializing [VideoSourceClient] for "+this+" failed with error ["+errorCode+"] :-(" );
				throw new TalraTorException( errorCode, "Initializing [VideoSourceClient] for "+this+" failed with error ["+errorCode+"]" );
			}
			return( videoSourceClient );
		}
		catch( TalraTorException talratorEx ) {
			// A TalraTorException passes through unchanged, so the error code from init reaches the
			// caller instead of -20001.
			throw talratorEx;
		}
		catch( Throwable ex ) {
			// Any other failure shuts down a client that was already created and is reported as
			// ERR_SSL_UNKNOWN.
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			logger.error( ex, ex );
			logger.error("Creating [VideoSourceClient] for "+this+" failed :-(" );
			throw new TalraTorException( ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for "+this+" failed" );
		}
	}

	/**
	 * Utility methode to map a server/resolution combination to a virtual camera #.
	 */
	public int getVirtualCameraID(VideoProfileHandler listener)
	{
		// With a handler, the server entry and image size come from its source parameters. With
		// null, they come from the configured video source at the current video mode, which is
		// what GrandEyeCameraControl passes. Entries 1 to 4 need one of four exact sizes: 640x480
		// gives entry minus 1 (0 to 3), 320x240 gives entry plus 7 (8 to 11), 160x120 gives entry
		// plus 13 (14 to 17), and 1024x768 gives entry plus 17 (18 to 21). For example, entry 2 at
		// 320x240 gives 9.
		try {
			int nCamera = -1;
			int serverEntryNo = -1;
			int [] resolution = null;
			if (listener != null) {
				serverEntryNo = listener.getVideoSourceParameter().getServerEntryNo();
				resolution = listener.getVideoSourceParameter().getImageSize();
			} else {
				serverEntryNo = this.getVideoSourceCnf().getServerEntryNo();
				resolution = this.getVideoSourceCnf().getImageSize(getVideoMode());
			}
			String resolutionString = (resolution[0] + "x" + resolution[1]).trim();
			if (serverEntryNo == 1 && resolutionString.equals( "160x120")) {
				nCamera = 14;
			} else
			if (serverEntryNo == 1 && resolutionString.equals( "320x240")) {
				nCamera = 8;
			} else
			if (serverEntryNo == 1 && resolutionString.equals( "640x480")) {
				nCamera = 0;				
			} else
			if (serverEntryNo == 1 && resolutionString.equals( "1024x768")) {
				nCamera = 18;				
			} else
			if (serverEntryNo == 2 && resolutionString.equals("160x120")) {
				nCamera = 15;
			} else
			if (serverEntryNo == 2 && resolutionString.equals("320x240")) {
				nCamera = 9;
			} else
			if (serverEntryNo == 2 && resolutionString.equals("640x480")) {
				nCamera = 1;				
			} else
			if (serverEntryNo == 2 && resolutionString.equals("1024x768")) {
				nCamera = 19;				
			} else
			if (serverEntryNo == 3 && resolutionString.equals("160x120")) {
				nCamera = 16;
			} else
			if (serverEntryNo == 3 && resolutionString.equals("320x240")) {
				nCamera = 10;
			} else
			if (serverEntryNo == 3 && resolutionString.equals("640x480")) {
				nCamera = 2;				
			} else
			if (serverEntryNo == 3 && resolutionString.equals("1024x768")) {
				nCamera = 20;				
			} else
			if (serverEntryNo == 4 && resolutionString.equals("160x120")) {
				nCamera = 17;
			} else
			if (serverEntryNo == 4 && resolutionString.equals("320x240")) {
				nCamera = 11;
			} else
			if (serverEntryNo == 4 && resolutionString.equals("640x480")) {
				nCamera = 3;				
			} else
			if (serverEntryNo == 4 && resolutionString.equals("1024x768")) {
				nCamera = 21;				
			} else
			if (serverEntryNo == 5) {
				if (resolutionString.startsWith("1024")) {
					nCamera = 23;
				} else {
					nCamera = 6;
				}
			} else
			if (serverEntryNo == 6) {
				if (resolutionString.startsWith("1024")) {
					nCamera = 24;
				} else {
					nCamera = 7;
				}
			} else
			if (serverEntryNo == 7) {
				if (resolutionString.startsWith("1024")) {
					nCamera = 22;
				} else {
					nCamera = 4;
				}
			} else
			if (serverEntryNo == 8) {
				if ( resolutionString.trim().startsWith("1024")) {
					nCamera = 12;
				} else {
					nCamera = 13;
				}
			} else {
				// Any other entry, or entries 1 to 4 with another size such as 800x600, throws an
				// unchecked exception instead of returning -1.
				throw new RuntimeException( "ServerEntryNo ["+serverEntryNo+"] with resolution ["+resolutionString+"] not supported for "+this+" :-(" );
			}
			
			return nCamera;
		} catch( ConfigurationException cex ) {
			// See exception description - current Object not correctly configured!
			logger.error( cex, cex );
			// The rethrow is unchecked and carries only the message. The int-returning methods of
			// GrandEyeCameraControl catch it and turn it into ERR_CM_UNKNOWN.
			throw new RuntimeException( cex.getMessage() );
		}
	}

	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		throw new TalraTorException( ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(" );
	}
	
	/**
	 * Make sure, that the correct mediaCodec and image size is configured for each virtual camera.
	 * Also ensure, that the audio processing can be controlled by TalraTor. 
	 */
	 public int setCodecAndResolution(VideoProfileHandler listener) {
		 
		// Multistreaming is on when at least one additional profile handler exists, and only the
		// first one is used. The current values come from getparam.cgi and are compared as text
		// with the target stream numbers, codecs and audio flag; setparam.cgi is requested only
		// when something differs. The main codec is matched with a regex that rejects "codectype="
		// preceded by "second", because "secondcodectype=h264" would otherwise pass a plain
		// contains check. The setparam response is not checked.
		int errorCode = 0;	
	 	HTTPBody httpBody = null;
		HTTPResponse httpResponse = null;
		String parametersOnCamera= null;
		boolean isMultistreaming = false;
		if (this.getAdditionalVideoProfileHandler() != null && this.getAdditionalVideoProfileHandler().length > 0) {
			isMultistreaming = true;
		}
	 	try {
	 		// read status - get parameters
	 		String url = "/admin/getparam.cgi?mainvideostream&codectype&secondvideostream&secondcodectype&secondstreamenable&audioenable";	 		 
	 		byte[] result = NetworkHelper.readGetRequest(device.getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true);

			httpResponse= new HTTPResponse( result );
			httpBody= httpResponse.getHttpBody();
			parametersOnCamera= httpBody.getData();
			String parameterUrl = "/admin/setparam.cgi?";
			boolean parametersChanged = false;

			int audioEnabled;

			// This is the audio param for stream 1
			audioEnabled = (this.getBasicVideoProfileHandler().getVideoSourceParameter().isAudioEnabled()) ? 1 : 0;
			// The profile with the larger pixel area becomes the main stream, and on a tie the
			// additional profile does. For example, basic 640x480 (307200 pixels) against
			// additional 1024x768 (786432) puts the additional profile's camera number and codec
			// first. Each camera number comes from getCameraNumber on the width alone, and the
			// audio flag is 1 if either profile enables audio.
			if (isMultistreaming) {
				boolean basicVideoProfileAsFirstStream = true;

				int [] basicResolution = this.getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize();
				int [] additionalResolution = this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize();
				// Bigger Resolutions, should be the first stream
				if (basicResolution[0] * basicResolution[1] <= additionalResolution[0] * additionalResolution[1]) {
					basicVideoProfileAsFirstStream = false;
				}
				// OR the AudioEnabled for stream 2
				audioEnabled |= (this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().isAudioEnabled()) ? 1 : 0;
				int cameraNumberFirstStream, cameraNumberSecondStream;
				Codec codecFirstStream, codecSecondStream;
				
				// Streaming 1
				if (basicVideoProfileAsFirstStream) {
					cameraNumberFirstStream = getCameraNumber(this.getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0]);
					cameraNumberSecondStream = getCameraNumber(this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize()[0]);
					
					codecFirstStream = this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec();
					codecSecondStream = this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec();
				}
				else {
					cameraNumberSecondStream = getCameraNumber(this.getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0]);
					cameraNumberFirstStream = getCameraNumber(this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize()[0]);

					codecSecondStream = this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec();
					codecFirstStream = this.getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec();
					
				}
				int audioVars = audioEnabled;
				audioEnabled = (this.getBasicVideoProfileHandler().getVideoSourceParameter().isAudioEnabled()) ? 1 : 0;
				audioEnabled = audioEnabled | audioVars;
	
				// Check, if multi streaming parameters need to changed
				if (!parametersOnCamera.contains("mainvideostream="+ cameraNumberFirstStream) ||
					!parametersOnCamera.contains("secondvideostream="+ cameraNumberSecondStream) ||
					!Pattern.compile("(?<!second)codectype="+ Pattern.quote(codecFirstStream.name().toLowerCase())).matcher(parametersOnCamera).find() ||
					!parametersOnCamera.contains("secondcodectype="+ codecSecondStream.name().toLowerCase()) ||
					!parametersOnCamera.contains("audioenable="+ audioEnabled) ) {
					parametersChanged = true;
				}
				// Every stream value is sent, not only the changed ones, e.g.
				// "mainvideostream=25&secondvideostream=26&codectype=h264&secondcodectype=h264".
				parameterUrl+= "mainvideostream="+cameraNumberFirstStream+"&secondvideostream="+cameraNumberSecondStream+"&codectype="+codecFirstStream.name().toLowerCase()+"&secondcodectype="+codecSecondStream.name().toLowerCase();
				
			}
			else {
				// With one stream, only the basic profile is used, and its own audio flag is sent.
				int cameraNumberFirstStream;
				Codec codecFirstStream;
				
				// Stream1
				cameraNumberFirstStream = getCameraNumber(this.getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0]);
				codecFirstStream = this.getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec();

				// Check, if stream parameters need to changed
				if (!parametersOnCamera.contains("mainvideostream="+ cameraNumberFirstStream) ||
					!Pattern.compile("(?<!second)codectype="+ Pattern.quote(codecFirstStream.name().toLowerCase())).matcher(parametersOnCamera).find() ||
					!parametersOnCamera.contains("audioenable="+ audioEnabled) ) {
					parametersChanged = true;
				}
				parameterUrl+="&mainvideostream="+cameraNumberFirstStream+"&codectype="+codecFirstStream.name().toLowerCase();
			}
			parameterUrl+="&audioenable="+ audioEnabled;
			if (parametersChanged) {
				result = NetworkHelper.readGetRequest(device.getDeviceCnf().getNetworkParameter(), parameterUrl, Integer.MAX_VALUE, true);
			}
			return 0;
	 	} catch(ConfigurationException ex) {
	 		logger.error("Exception while reading video configuration for "+this);
	 		errorCode = ERR_SSL_TCP_NOT_REACHABLE;
	 	} catch(TalraTorException ex) {
	 		logger.error("Exception while reading/setting camera parameters for "+this);
	 		errorCode = ex.getErrorCode();
	 	}
	 	// A ConfigurationException gives -20100 and a TalraTorException keeps its own code. Other
	 	// runtime exceptions propagate.
	 	return(errorCode);
	}

	 
	 /**
	  * Maps a stream width to a camera number for setparam.cgi: 1056 gives 12, 1448 gives 25 and
	  * 2144 gives 13. Any other width, including 640 or 1024, gives 26, and height is not
	  * considered.
	  */
	 public int getCameraNumber(int width) {
		 if (width == 1056) {
			 return 12;
		 }
		 else if (width == 1448) {
			 return 25;
		 }
		 else if (width == 2144) {
			 return 13;
		 }
		 return 26;
	 }
	
}

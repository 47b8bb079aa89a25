/*
 * Sets a camera's stream to MJPEG with a setparam CGI GET request built from the configured frame
 * rate, quality, resolution, overlays and rotation, then starts a thread that keeps opening an
 * HTTP server-push stream. init must run first, because it computes videoPostfix, which run puts
 * into the stream path. Each pushed part goes through deliverContent, which searches its first 200
 * bytes for a 0xFF 0xE2 header and then a four-byte marker. From there it takes digital input bits
 * for the I/O handler and a user-data block for hardware motion detection, then passes the frame
 * to the base class.
 */
package de.talrator.v5.re.cm.device.video.vivotek.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekCameraSrv;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekDevice;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekIOHandler;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Continuously retrieves motion JPEG pictures after trying to set the configured video format
 * on the device.
 */
public class VivotekJPEGVideoSourceClient extends JPEGVideoSourceClient implements
		HttpServerPushListenerIntf {
	/**
	 * Key passed to the base class's run-finished methods; run sets and clears it and
	 * isRunFinished reads it.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.vivotek.jpeg.VivotekJPEGVideoSourceClient";

	/**
	 * Replaced by a new handler on each pass of the run loop and shut down at the end of that
	 * pass.
	 */
	private HttpServerPushHandler httpServerPushHandler = null;
	/**
	 * Set by init and read by run, which builds the stream path "/video" + videoPostfix + ".mjpg".
	 */
	private String videoPostfix = null;

	protected boolean isRunFinished() {
		return super.isRunFinished(CLASS_NAME);
	}

	// -------------------------------------------------------------------
	// public int init()
	// ------------------------------------------------------------------
	/**
	 * Tries to set the video parameter according to the interface description:
	 * e.g. resolution, compression quality and framerate.
	 */
	public int init() {
		try {
			int errorCode = 0;

			logger.info("init started for" + getVideoSrv());
			if((errorCode = super.init(false)) != 0) {
				logger.error("Error while initializing. Code: " + errorCode	+ " for " + this);
				return errorCode;
			}
			try {
				StringBuilder sb = new StringBuilder();
				int streamID = listener.getDynamicVideoProfileID();
				if(getListener().getLiveCameraSrv().getDevice().getNumberOfVideoSources() > 1) {
					// With several sources, source 1 adds nothing and others add their number; a
					// non-zero stream then adds "s" and stream+1, so source 2 with streamID 1
					// gives "2s2", i.e. /video2s2.mjpg.
					videoPostfix = (videoSourceNr - 1) == 0 ? "" : ("" + videoSourceNr);
					videoPostfix = streamID == 0 ? videoPostfix : (videoPostfix + "s" + (streamID+1));
				}
				else {
					// A single source uses only the stream, so streamID 1 gives "2" (/video2.mjpg)
					// and streamID 0 gives "" (/video.mjpg).
					videoPostfix = streamID == 0 ? "" : ("" + (streamID+1));
				}
				
				if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_FE8172) {
					// For this model the camera server's stream number replaces both the prefix
					// stream index and the postfix, e.g. stream number 0 gives postfix "1".
					streamID = ((VivotekCameraSrv) getVideoSrv()).getStreamNumber(listener.getDynamicVideoProfileID());
					videoPostfix =  "" + (1+streamID);
				}
					
				// parameter prefix: videoin_c<video source>_s<stream>_
				String prefix = "videoin_c" + (videoSourceNr - 1) + "_s" + streamID + "_";
				int[] allowedValues = new int[] { 1, 2, 3, 5, 10, 15, 20, 25, 30, 60 };
				// highestFramerate is divided by 1000 and mapped onto one of the listed rates,
				// e.g. 25000 gives 25.
				int fps = Tools.convertToCameraValues(allowedValues, (int)(highestFramerate/1000)); 
				if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8172P_IP8372_FD8372) {
					// This model gets a finer list that also allows 8 and 35 to 55.
					int[] allowedFramerates = new int[] { 1, 2, 3, 5, 8, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60 };
					fps = Tools.convertToCameraValues(allowedFramerates, (int)(highestFramerate/1000));
				}
				// The quality field is overwritten with its scaled value: 50000 becomes 2 by
				// integer division, and 10000 becomes 0, which is raised to 1.
				quality  = quality/20000;
				quality = (quality < 1) ? 1	: quality;
				sb.append("/cgi-bin/operator/setparam.cgi?");

				sb.append(prefix + "codectype=mjpeg");
				sb.append("&" + prefix + "mjpeg_maxframe=" + fps);
				sb.append("&" + prefix + "resolution=");
				// These models take a resolution name looked up by width; all others use
				// resolutionTag when it is non-empty, else "widthxheight".
				if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ7121		||
				   getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD83xx		||
				   getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ8111_8121	||
				   getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD8326E) {
					sb.append(((VivotekCameraSrv) getVideoSrv()).getResolutionName(width));
				}
				else {
					if(resolutionTag != null && !resolutionTag.isEmpty()) {
						sb.append(resolutionTag);					
					}
					else {
						sb.append(width + "x" + height);
					}
				}
				// Timestamp, text, flip and mirror keys carry only the source index, not the
				// stream, unlike the prefix keys.
				sb.append("&" + "videoin_c" + (videoSourceNr - 1) + "_");
				sb.append ("imprinttimestamp=");	// date & time
				if(useDateTime) { 
					sb.append("1");
				}
				else {
					sb.append("0");
				}
				sb.append("&" + "videoin_c" + (videoSourceNr - 1) + "_");
				sb.append ("text=");	// title	
				// When useTitle is false the key is sent with an empty value.
				if(useTitle) sb.append(title);

				if(getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_FE8172 ||
				   getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8173H) {
					// Variable bit rate control is only requested for these two models.
					sb.append("&" + prefix + "mjpeg_ratecontrolmode=vbr");					
				}
				
				sb.append("&" + prefix + "mjpeg_quant=" + quality);
				sb.append("&" + "videoin_c" + (videoSourceNr - 1) + "_");
				sb.append ("flip=");	// rotation

				// 180 degrees sets both flip and mirror to 1 and 0 degrees sets both to 0; any
				// other angle leaves flip= empty and sends no mirror key.
				if(rotationAngle == 180) {
					sb.append("1");
					
					sb.append("&" + "videoin_c" + (videoSourceNr - 1) + "_");
					sb.append ("mirror=1");	// rotation
				}
				else if(rotationAngle == 0) {
					sb.append("0");
					
					sb.append("&" + "videoin_c" + (videoSourceNr - 1) + "_");
					sb.append ("mirror=0");	// rotation					
				}
				
				// The response is not used; a TalraTorException from this request returns its
				// error code before the thread is started.
				NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);

			} // try
			catch(TalraTorException see) {
				logger.error(see, see);
				return see.getErrorCode();
			} // catch

			// start the thread //
			myThread = new Thread(this, this.toString());
			myThread.start();
			
			return errorCode;
		}
		catch(Throwable t) {
			logger.error("Unexpected exception while initialization for " + this, t);
			return FATAL_ERROR;
		}
	} // init

	// ------------------------------------------------------------
	// public void run()
	// -------------------------------------------------------------------
	/**
	 * This thread is responsible for the Server Push stuff. First of all a socket connection has to
	 * be done, then the HTTP handshake and then we could receive the content returned.
	 */
	public void run() {
		// The loop reconnects until shutdown: each pass uses a fresh handler, applies the device's
		// legacy timeout and runs the push synchronously, then shuts the handler down.
		int errorCode = 0;
		super.setRunFinished(CLASS_NAME, false);		// we are alive -> set isRunFinished() -> false
		try {
			while(!isShutdown()) {
				try {
					String serverPushURL;

					serverPushURL = "/video" + videoPostfix + ".mjpg";
					boolean bAsynchronous = false;// synchronous

					httpServerPushHandler = new HttpServerPushHandler();
					int legacyTimeout = ((VivotekDevice)videoSrv.getDevice()).legacyTimeout;
					networkParameter.checkAndSetTimeout(legacyTimeout);
					if((errorCode = httpServerPushHandler.init(this,networkParameter,serverPushURL)) != 0) {
						logger.error("Error ["+ errorCode +"] with " + httpServerPushHandler);
					} // init: basic settings for ServerPush
					else {
						errorCode = httpServerPushHandler.startServerPush(bAsynchronous);
					} // else
					if(httpServerPushHandler != null) httpServerPushHandler.shutdown();	// stop the Server Push stuff
				} // try
				catch(Exception e) {
					logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
					errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
					listener.sendStatusService(errorCode);
				} // catch
			} // while !shutdown
        } catch (Throwable ex) {
			logger.error(ex, ex);
			errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
			listener.sendStatusService(errorCode);
        } //catch
        // The finished flag is set before shutdown is called.
        super.setRunFinished(CLASS_NAME, true);					// now we are dead
        shutdown();
	} // run

	/**
	 * Sending status code to the factory from the device.
	 * 
	 * @param nStatusCode
	 *            Error number.
	 */
	public void sendStatusService(int nStatusCode) {
		listener.sendStatusService(nStatusCode);
	}
	/**
	 * Reports ERR_CM_NETWORK, forwards the notice to the listener, and then shuts this client
	 * down.
	 */
	public void notifyForNetworkProblems(){
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();

		shutdown();
	}
	
	
	/** one piece of content is received and will be delivered to the {@link HttpServerPushListenerIntf} 
	 * @param httpServerPushContent the received content
	 */
	public void deliverContent(HttpServerPushContent httpServerPushContent) {
		byte[] contentData = httpServerPushContent.getContentBody();

		if(contentData != null) {
			byte[] FFE2Header = {(byte)0xFF,(byte)0xE2};
			byte[] JPEGMarker = {(byte)0x6A, (byte)0x70, (byte)0x65, (byte)0x67};//jpeg in String format
			int index = -1;
			int lengthUserData = -1;
			
			// Both searches are limited to 200 bytes; the marker search starts where the header
			// was found.
			if((index = Basic.indexOfByteArray(contentData, FFE2Header, 0, 200)) != -1){

				if((index = Basic.indexOfByteArray(contentData, JPEGMarker, index, 200)) != -1){
					
					// Input bits are read only when the device has an I/O handler and the bytes up
					// to index+3 exist.
					if(getVideoSrv().getDevice().getIOHandler() != null && index + 3 < contentData.length){
						// The low nibble of the byte at the marker position holds inputs 0 to 3.
						byte statusAllInputs = (byte) (contentData[index] & 0x0F);
						// Bit 1 of the byte at index+2 tells whether the extra inputs are present.
						boolean additionalDIsActive = (byte) (contentData[index + 2] & 0x02) == 2;
						if(additionalDIsActive){
							// Bit 0 of index+2 ends up in bit 7 and the top three bits of index+3
							// in bits 4 to 6, e.g. 0x03 and 0xA0 add 0x80 | 0x50 to the low
							// nibble.
							byte statusDI7 = (byte) (((contentData[index + 2] << 3) & 0x08));
							byte statusDI4To6 = (byte) (((contentData[index+3] >> 5) & 0x07));
							statusAllInputs = (byte) (statusAllInputs | ((statusDI7 <<4) | (statusDI4To6 << 4)));
						}
						
						((VivotekIOHandler) getVideoSrv().getDevice().getIOHandler()).processContent(statusAllInputs);
					}
					
					// The byte 11 past the marker gives the user-data length in 4-byte units;
					// being signed, a value of 0x80 or more makes the length negative, so the
					// block is skipped.
					index = index+11;
					if(index < contentData.length) {
						lengthUserData = contentData[index] * 4;
					}
					// The block is copied only when it lies wholly inside the array.
					if(lengthUserData >= 0 && index + 1 + lengthUserData <= contentData.length) {
						byte[] bytesToCheckForMotion = new byte[lengthUserData];
						System.arraycopy(contentData, index+1, bytesToCheckForMotion , 0, bytesToCheckForMotion.length);
	
						if(listener.hasHardwareMotionDetection()){	// Hardware Motion Detection available?
							if((getVideoSrv().getHardwareMotionDetection() != null)){
								  // pass the user data to the motion detection handler //
								((VivotekHardwareMotionDetection)getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler()
								  .processMotionDetection(bytesToCheckForMotion);
							}
						}
					}
				}else{
					logger.warn("Following spec the JPEG should contain JPEG Marker. It doesn't. " + getVideoSrv().getDevice());

					sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
					shutdown();
				}
			}

			// Frames without the header are passed on too; only a null body is dropped.
			super.deliverContent(contentData);
		}
	} // deliverContent

} // VivotekJPEGVideoSourceClient

/*
 * Configures a camera's JPEG encoder over HTTP and then streams its frames through an HTTP
 * server-push connection. init() runs the base setup and scales the configured quality. For two
 * models it sends one request that chooses the resolution. It then derives a frame-rate token from
 * highestFramerate and sends the quality, plus the frame size for other models, before starting
 * the grabbing thread. run() builds the video URL from that token and registers this object as the
 * push listener. Status codes and network problems are passed to the video source's listener, and
 * a network problem also shuts the client down.
 */
package de.talrator.v5.re.cm.device.video.jvc.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class JVCJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.jvc.jpeg.JVCJPEGVideoSourceClient";

	// Variables
	private HttpServerPushHandler httpServerPushHandler = null;
	/**
	 * Frame-rate token written by init() and read by run() for the video URL. The thread is
	 * started only after the token is set.
	 */
	private String fps;

	@Override
	protected boolean isRunFinished() {
		// Run-finished state is kept per class name, so this override reports the entry for this
		// class, not the base one.
		return super.isRunFinished(CLASS_NAME);
	}

	@Override
	public int init() {
		int errorCode = 0;
		boolean newSetting = false;

		super.setRunFinished(CLASS_NAME, false);

		if (logger.isDebugEnabled())
			logger.info("Grabbing images ...");

		try {
			// jpeg settings etc.
			if ((errorCode = super.init(false)) != 0) {
				logger.error("Error while initializing. Code: " + errorCode + " for " + this);
				return errorCode;
			}

			StringBuilder sb = new StringBuilder();

			this.fps = "30";

			String resolution = null;
			// The configured quality is divided by 1000 before any model-specific scaling, so
			// 45000 becomes 45.
			quality = quality / 1000;

			if (getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_X35U || getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_X235U) {
				// these cameras select the resolution via the system mode
				sb.append("/api/param?system.mode=");

				// Worked values for quality 45: width 320 gives pattern4 and 45/3 = 15, width 640
				// keeps 45 (minimum 10), and width 1280 gives 90 (minimum 40). Any other width
				// logs an error, and the request is sent with no pattern.
				switch (this.width) {
					case 320:
						sb.append("pattern4");
						quality = quality / 3;
						quality = quality <= 3 ? 3 : quality;
						break;

					case 640:
						sb.append("pattern3");
						quality = quality <= 10 ? 10 : quality;
						break;
					
					case 1280:
						sb.append("pattern1");
						quality = quality * 2;						
						quality = quality <= 40 ? 40 : quality;
						break;
						
						default:
						logger.error("Value '" + width + "' not supported for " + getVideoSrv());
						break;
				}
				NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);
				// The resolution is already set by the system mode, so the later request sets only
				// the quality.
				newSetting = true;

			} else if (width == 640) {
					// Other models choose the frame size by name: width 640 gives "vga", and every
					// other width gives "qvga", with quality divided by 3 and raised to at least
					// 3.
					resolution = "vga";
					quality = quality <= 10 ? 10 : quality;

				} else {
					resolution = "qvga";
					quality = quality / 3;
					quality = quality <= 3 ? 3 : quality;
				}

			// fps
			sb = new StringBuilder("/api/param?");

			// Each band of highestFramerate maps to one token: 10000 gives "10", 25000 gives "25",
			// 200 gives "-5", and anything above 27000 gives "30". Values of 28 or less, including
			// zero and negatives, give "-60".
			if (highestFramerate <= 28){
				this.fps = "-60";
			} else if ( highestFramerate > 28 && highestFramerate <= 40 ){
				this.fps = "-30";
			} else if ( highestFramerate > 40 && highestFramerate <= 58 ){
				this.fps = "-20";
			} else if ( highestFramerate > 58 && highestFramerate <= 83 ){
				this.fps = "-15";
			} else if ( highestFramerate > 83 && highestFramerate <= 142 ){
				this.fps = "-10";
			} else if ( highestFramerate > 142 && highestFramerate <= 250 ){
				this.fps = "-5";
			} else if ( highestFramerate > 250 && highestFramerate <= 333 ){
				this.fps = "-3";
			} else if (highestFramerate > 333 && highestFramerate <= 500){
				this.fps = "-2";
			} else if (highestFramerate > 500 && highestFramerate <= 1500){
				this.fps = "1";
			} else if (highestFramerate > 1500 && highestFramerate <= 2500){ 
				this.fps = "2";
			} else if (highestFramerate > 2500 && highestFramerate <= 3500){
				this.fps = "3";
			} else if (highestFramerate > 3500 && highestFramerate <= 5500){
				this.fps = "5";
			} else if (highestFramerate > 5500 && highestFramerate <= 6750){
				this.fps = "6";
			} else if (highestFramerate > 6750 && highestFramerate <= 8500){
				this.fps = "7.5";
			}else if (highestFramerate > 8500 && highestFramerate <= 12000){
				this.fps = "10";
			} else if (highestFramerate > 12000 && highestFramerate <= 17000){
				this.fps = "15";			
			} else if (highestFramerate > 17000 && highestFramerate <= 27000){
				this.fps = "25";
			} else {
				this.fps = "30";
			}				

			// Example for another model at width 640 with quality 8:
			// "/api/param?encode(1).framesize=vga&encode(1).quality=10k".
			if( newSetting)
				sb.append("encode(1).quality=");
			else {			
				sb.append("encode(1).framesize=");
				sb.append(resolution);
				sb.append("&encode(1).quality=");
			}
			sb.append(quality);
			sb.append("k");
						
			NetworkHelper.readGetRequest(networkParameter, sb.toString(), Integer.MAX_VALUE);

			//
			// start grabing, server push after adjusting
			//
			myThread = new Thread(this, toString());
			myThread.start();

			return errorCode;

		} catch (TalraTorException se) {
			logger.error("Setting/adjusting parameters from " + getVideoSrv().getDevice() + " failed", se);
			// Both branches return the exception's own code.
			if (se.getErrorCode() == -21657)
				return -21657;
			else return se.getErrorCode();
		} catch (Throwable ex) {
			// Other failures are only logged. The method then returns errorCode, which is still 0
			// once the base init has succeeded.
			logger.error(ex, ex);
		}

		return errorCode;
	}

	// Runnable interface ==========================================================================================================
	
	/*
	 *    http://<IP адрес>/api/video?encode=jpeg&boundary=on&ptz_info=on&framerate=25 
	 * 		• On – Получение данных управления о положении камеры 
	 * 		• Off – Отсутствие данных управления о положении камеры (только видео) 
	 * 	Пример 
	 * 		http://192.168.0.10/api/video?encode=jpeg&boundary=on&ptz_info=off&framerate=25 
	 * 	В результате камера будет передавать JPEG-кадры с частотой 25 кадров в секунду, без данных управления о положении камеры. 
	 * 	В результате отправки браузеру запроса http://192.168.0.100/api/video?encode=jpeg&boundary=off&ptz_info=on 
	 * 	ответные сообщения от камеры будут выглядеть примерно так: 
	 * 	--myboundary 
	 * 	Content-Type:image/jpeg 
	 * 	Content-Length:73443 
	 * 	Stx Tab IARNCRPFQ1U4B0I3 
	 * 	yyyy/mm/dd hh:mm:ss x.x.x.x 433698 373856 3270 Stx 
	 * 	<jpeg-данные> 
	 * 	--myboundary 
	 * 	Content-Type:image/jpeg 
	 * 	Content-Length:74355 
	 * 	Stx Tab IARNCRPFQ1U4B1I3 
	 * 	yyyy/mm/dd hh:mm:ss x.x.x.x 434072 374210 3264 Stx 
	 * 	<jpeg-данные> 
	 */
		
	@Override
	public void run() {
		
		// Example: with fps "10" the camera is asked for
		// "/api/video?encode=jpeg&boundary=on&ptz_info=off&framerate=10".
		String url = "/api/video?encode=jpeg&boundary=on&ptz_info=off&framerate=" + this.fps;
		
		try {
			
			HttpServerPushListenerIntf listener = this;

			NetworkParameter networkParameter = super.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
			// Sets a 5-second socket timeout on the device's network parameters before the push
			// handler uses them.
			networkParameter.setSoTimeout(5000);

			// Start persistent HTTP connection ------------------------------
			this.httpServerPushHandler = new HttpServerPushHandler();

			int errorCode;
			// If the handler fails to initialise, the push is never started. In both cases the
			// thread then marks itself finished and shuts the client down.
			if ((errorCode = httpServerPushHandler.init(listener, networkParameter, url)) != 0) {
				logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
			} else {
				httpServerPushHandler.startServerPush(false);
			}

		} catch (Exception e) {
			logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed", e);
		}

		super.setRunFinished(CLASS_NAME, true);

		shutdown();
	}

	// HttpServerPushListenerIntf interface ====================================================================================================

	@Override
	public void sendStatusService(int nStatusCode) {
		// Passes status codes from the push handler on to the video source's listener.
		listener.sendStatusService(nStatusCode);
	}

	@Override
	public void notifyForNetworkProblems() {
		// The network error is reported first, then the listener reacts, and only after that is
		// this client shut down.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();
		shutdown();
	}
}

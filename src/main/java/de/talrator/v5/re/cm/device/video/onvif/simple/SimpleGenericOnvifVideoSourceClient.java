/*
 * RTSP video source for the ONVIF device. init resolves the stream URI over ONVIF and then starts
 * RTSP streaming with it. The listener type chooses the profile: a basic handler uses the first
 * profile and an additional handler the second. transmissionID chooses the transport. The port
 * parsed from the URI is stored in the listener's video source parameters and passed to
 * RTSPStreamSettings together with the URI; received data goes to processRtpData, and network
 * errors are forwarded to the listener before the client shuts down.
 */
package de.talrator.v5.re.cm.device.video.onvif.simple;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.onvif.ver10.schema.StreamType;
import org.onvif.ver10.schema.TransportProtocol;
import de.talrator.v5.re.cm.DMConstantsIntf;

public final class SimpleGenericOnvifVideoSourceClient extends StreamingVideoSourceClientRTSP {

	//
	// Help Variables
	//
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.generic.GenericOnvifVideoSourceClient";

	//
	// Ctor
	//

	public SimpleGenericOnvifVideoSourceClient() {
		super();
	}

	//
	// StreamingVideoSourceClient
	//
	@Override
	public int init() {

		// The base init must succeed first; its error code is returned unchanged.
		if ((errorCode = super.init()) != 0) {
			logger.error("Error while initializing. Code: " + errorCode + " for " +this);

			return errorCode;

		} // if - init failed

		
		// Resolve the RTSP url via ONVIF
		try
		{
			
			SimpleGenericOnvifDevice onvifDevice = (SimpleGenericOnvifDevice) this.getVideoSrv().getDevice();

			// TCP only for RTP over RTSP over TCP; every other transmission type requests UDP.
			TransportProtocol protocol = (transmissionID == TransmissionType.RTP_OVER_RTSP_OVER_TCP) ? TransportProtocol.TCP : TransportProtocol.UDP;
			String profileToken = null;
			// A missing profile, or a listener of neither handler type, returns ERR_CM_UNKNOWN
			// before the stream URI is requested.
			if( listener instanceof BasicVideoProfileHandler ){
				try{
					profileToken = onvifDevice.getProfileToken1();
				}catch (ArrayIndexOutOfBoundsException e1){
					logger.error("No ONVIF Profile exists");
					logger.error(e1);
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}else if( listener instanceof AdditionalVideoProfileHandler){
				try{
					profileToken = onvifDevice.getProfileToken2();
				}catch (ArrayIndexOutOfBoundsException e1){
					logger.warn("No 2nd ONVIF Profile exists");
					logger.warn(e1);
					return DMConstantsIntf.ERR_CM_UNKNOWN;
				}
			}else{
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}

			OnvifCore oc = (onvifDevice).getOnvifCore();
			// Requests the RTP unicast URI of the chosen profile with the selected transport.
			rtspUrl = oc.getMediaService().getStreamUri(profileToken, StreamType.RTP_UNICAST, protocol);

			logger.info("Profile: " + profileToken);
					
			logger.info("RTSP URL: " + rtspUrl);
			
			// find the port number from the RTSP URL
	        // expect ipnumber:Port/profileToken
			try{
				logger.info(rtspUrl);
			    final String regex	= ":([\\p{Digit}]+)/";
			    String port = "";
		        Matcher matcher 	= Pattern.compile(regex).matcher(rtspUrl);
		        if (matcher.find()) {
		        	port = matcher.group(1);
		        }	    		    
		        logger.info("Set RTSP PORT to " + port);
		        (listener.getVideoSourceParameter()).setRtspPort(Integer.parseInt(port));
		   	}catch (Exception ex){
		   		logger.warn(ex);
		   		(listener.getVideoSourceParameter()).setRtspPort(554);
		   	}
		    
		}
		catch (Exception ex){
			// Any other failure while resolving the URI returns ERR_CM_RTSP_NOT_REACHABLE.
			logger.error("There is no generic RTSP Url in the configuration or it can not be read =(");
			logger.error(ex);

			return DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
		}
		
		
		// Try to start streaming
		try{
						
			// Get and prepare RTSP handler to start communication
		    networkParameter.setSoTimeout(5000);
			
			// The socket timeout set just above reaches the settings through getSoTimeout.
			rtspSettings = new RTSPStreamSettings();
			
			if ((errorCode = rtspSettings.init(this, 
											   audioSourceClient,
											   networkParameter, 
											   (listener.getVideoSourceParameter()).getRtspPort(),
											   rtspUrl, 
											   printDebug, 
											   transmissionID, 
											   networkParameter.getSoTimeout(), 
											   this.isAudioEnabled, 
											   3,
											   this.rtspUrl)) != 0) {
				logger.error("Error while setting RTSP parameters for " + this.getVideoSrv());
				return errorCode;
			}
			
			// Set size of socket buffer
			rtspSettings.setUdpBuffer(65535);
			
			// Set user agent
			rtspSettings.setUserAgent("Java / Talrator");
			
			// Start streaming
			rtspHandler = rtspSettings.getRTSPHandler();
			// The handler is taken from the settings only after the UDP buffer and user agent were
			// set on them; a non-zero start result is returned.
			if ((errorCode = rtspHandler.start()) != 0) {
				logger.error("Error while starting RTSP stream for " + this.getVideoSrv());
				return errorCode;
			}
			
		} // try
	    catch (TalraTorException ex) {	
	    	logger.info(ex);
	        // A TalraTorException returns its own code. Other exceptions return the errorCode
	        // the last completed step stored, or -21662 if that step succeeded.
	        logger.error("Error while first RTSP request. errorCode: " + ex.getErrorCode()  + " for " + this.getVideoSrv());
	        return ex.getErrorCode();
            
	    } // catch TalraTorException
		catch (Exception ex) {    
				logger.info(ex);
			if (errorCode == 0) errorCode = DMConstantsIntf.ERR_CM_RTSP_NOT_REACHABLE;
			logger.error("Error while first RTSP request. errorCode: " + errorCode  + " for " + this.getVideoSrv());
		    return errorCode;
			   
		} // catch (Exception ex)

		// Publish RTSP url
		this.publishRTSPUrl(rtspUrl);
		
		// All fine streaming is started ...
		logger.info("init done for" + this.getVideoSrv());
		// Reached only when the RTSP handler started; the URL is published just before this.
		return 0;
		
	}

	@Override
	public synchronized int shutdown() {

		// The base shutdown runs only when startShutdown returns false; otherwise 0 is returned at
		// once.
		if (startShutdown(CLASS_NAME)) return 0;

		// SUPER
		return super.shutdown();
	}

	@Override
	public void onNetworkError(int error) {
		// After shutdown, errors are dropped, so the listener is not notified again.
		if (this.isShutdown()) return;
		logger.warn("Shutting down : " + error);
		// The listener gets the error code before this client shuts itself down.
		listener.sendStatusService(error);
		shutdown();
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public void processData(byte[] data) {
		// Incoming bytes are passed on as RTP data.
		this.processRtpData(data);
	}

	@Override
	public void sendStatusService(int errorCode) {

		listener.sendStatusService(errorCode);

	}
}

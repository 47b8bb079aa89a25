package de.talrator.v5.re.cm.shared.communication.transcoding.srpc;

import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspAllocateTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspCloseTranscodingChannel;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.RspTranscodeFrames;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.TranscodingStreamParameter;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Transcoding Proxy implementation managing one transcoding channel at a transcoding engine
 */
public final class TranscodingProxy extends Basic {
	
	/**
	 * Key under which Basic tracks the shutdown state of this class.
	 */
	private static final String CLASS_NAME=TranscodingProxy.class.getName();
	
	// Transcoding srpc proxy member
	private TranscodingSrpcProxy srpcProxy = null;
	
	// Transcoding channel member
	private long transcodingChannelId = -1;
	
	private final Logger logger = LogManager.getLogger(this.getClass().getName());
	
	/**
	 * Returns -20002 for a null or blank host or a port outside 0..65535. Otherwise returns the
	 * srpc proxy's init code, where 0 means success. srpcProxy is kept even when its init fails.
	 */
	public final int init(String host, int port, long entityId, long timeOut) {
	
		int errorCode = 0;
		
		if (host == null || host.trim().length() <= 0 || port < 0 || port > 65535) {
		
			logger.error("Network parameter ["+host+":"+port+"] not valid!");
			
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
			
		} // end if host
	
		// create srpc proxy
		srpcProxy = new TranscodingSrpcProxy();

		if ((errorCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), host, port, entityId)) != 0) {
		
			logger.error("Creating [SRPCProxy] at ["+host+":"+port+"] failed with error ["+errorCode+"]");
			
		} // end if init

		return errorCode;
	}
	
	// shutdown check for this class
	private boolean isProxyShutdown() {

		return isShutdown(CLASS_NAME);

	}

	/**
	 * The channel is closed before startShutdown is checked, because closing still needs
	 * srpcProxy. Returns 0 even when the srpc proxy fails to shut down; that failure is only
	 * logged.
	 */
	@Override
	public final int shutdown() {
		
		// close the transcoding channel
		if (transcodingChannelId != -1) {
		
			try {
				
				closeTranscodingChannel();
				
			} catch (TalraTorException e) {
				
				logger.info("Error closing Transcoding Channel before shutdown ["+e.getMessage()+"] for "+this);
				
			} // end try/catch
			
		} // end if transcodingChannelId

		if (startShutdown(CLASS_NAME)) {
		
			return 0;
			
		} // end if startShutdown
		
		int errorCode = 0;
		
		if (srpcProxy != null) {
		
			// shutdown srpc proxy
			if ((errorCode = srpcProxy.shutdown()) != 0) {
				
				logger.warn("Shutting down connector ["+srpcProxy+"] failed with error ["+errorCode+"]");
				
			}	
				
			srpcProxy = null;
			
		} // end if srpcProxy
		
		return 0;
	}
	
	// indicates whether the connector is available or not 
	public final boolean isReady() {
		
		if (isProxyShutdown()) {
			
			// connector is shutdown
			return false;
			
		} // end if isShutdown
		
		
		return srpcProxy.isReady();
	}
	
	@Override
	public final String toString() {

		final String value = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
		// Example: "[TranscodingProxy@1b6d3586, srpcProxy=...], channel=5".
		return "[" + value.substring(value.lastIndexOf('.') + 1) + ", srpcProxy=" + srpcProxy + "], channel=" + transcodingChannelId;
	}
	
	/**
	 * The channel id changes only when the engine answers with error code 0. On failure the
	 * previous id stays.
	 */
	public final void allocateTranscodingChannel(long dataManagerID) throws TalraTorException {
		
		// allocate transcoding channel
		RspAllocateTranscodingChannel rspAllocateTranscodingChannel = srpcProxy.AllocateTranscodingChannel(dataManagerID);

		if (rspAllocateTranscodingChannel.getErrorCode() != 0) {

			throw new TalraTorException(rspAllocateTranscodingChannel.getErrorCode(), "Error while allocating transcoding channel for " + this);

		}
		
		// set member transcodingChannelId
		transcodingChannelId = rspAllocateTranscodingChannel.getChannelId();
		
	}
	
	/**
	 * Sends the parameters for the current channel id, so allocateTranscodingChannel has to
	 * succeed first.
	 */
	public final void setTranscodingStreamParameter(TranscodingStreamParameter streamParameter) throws TalraTorException {

		// Set stream parameter
		RspSetTranscodingStreamParameter rspSetTranscodingStreamParameter = srpcProxy.SetTranscodingStreamParameter(
				transcodingChannelId,
				streamParameter.videoSourceId,
				streamParameter.framerate,
				streamParameter.videoWidth,
				streamParameter.quality,
				streamParameter.mediaCodec,
				streamParameter.maxBandwidth);

		if (rspSetTranscodingStreamParameter.getErrorCode() != 0) {

			throw new TalraTorException(rspSetTranscodingStreamParameter.getErrorCode(), "Error while setting transcoding parameters for " + this);

		}

	}
	
	/**
	 * The single frame is sent as a one-element array. Only the first returned frame is used, and
	 * null means the engine returned none.
	 */
	public final ContentFrame transcodeFrame(ContentFrame inputContentFrame) throws TalraTorException {

		// transcode frame
		ContentFrame[] inputFrames = new ContentFrame[1];
		inputFrames[0] = inputContentFrame;

		RspTranscodeFrames rspTranscodeFrames = srpcProxy.TranscodeFrames(
				transcodingChannelId,
				inputFrames);
	    
		if (rspTranscodeFrames.getErrorCode() != 0) {
			
			throw new TalraTorException(rspTranscodeFrames.getErrorCode(), "Error while transcoding frame for " + this);
		
		}

		if (rspTranscodeFrames.getContentFrames().length > 0) {
		
			return rspTranscodeFrames.getContentFrames()[0];

		}	
		
		// no frame in return
		return null;
	}
		
	/**
	 * Returns the engine's frame array as received.
	 */
	public final ContentFrame[] transcodeFrames(ContentFrame[] inputContentFrames) throws TalraTorException {

		// transcode frames
		RspTranscodeFrames rspTranscodeFrames = srpcProxy.TranscodeFrames(
				transcodingChannelId,
				inputContentFrames);

		if (rspTranscodeFrames.getErrorCode() != 0) {

			throw new TalraTorException(rspTranscodeFrames.getErrorCode(), "Error while transcoding frames for " + this);

		}

		return rspTranscodeFrames.getContentFrames();

	}
	

	/**
	 * The finally block always resets the id to -1, even when closing fails, so shutdown never
	 * retries the close and the manager treats the proxy as having no channel. Any exception that
	 * is not a TalraTorException is rethrown as code -21600 with its message.
	 */
	public final void closeTranscodingChannel() throws TalraTorException {

		try {
			RspCloseTranscodingChannel rspCloseTranscodingChannel = srpcProxy.CloseTranscodingChannel(transcodingChannelId);

			if (rspCloseTranscodingChannel.getErrorCode() != 0) {

				throw new TalraTorException(rspCloseTranscodingChannel.getErrorCode(), "Error while closing transcoding channel for " + this);

			}
		} catch (TalraTorException sexc) {
			
			throw new TalraTorException(sexc.getErrorCode(), sexc.getMessage());
			
		} catch (Exception ex) {

			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, ex.getMessage());
		
		} finally {
			
			transcodingChannelId = -1;
			
		} // end try/catch/finally

	}
	
	/**
	 * -1 means no channel is allocated.
	 */
	public long getTranscodingChannelID() {
		return transcodingChannelId;
	}
	
} // end class TranscodingProxy

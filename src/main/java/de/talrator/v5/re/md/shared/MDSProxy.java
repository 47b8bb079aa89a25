/*
 * Acts as a client for a remote media-database service and speaks SRPC over one TCP socket to the
 * host and port handed to init. init stores the connection data and calls setupSrpc, which opens
 * the socket and builds the SRPC client with this proxy as the handler for messages the server
 * sends on its own; handleRequest serves those. Each public operation wraps its arguments in a
 * request wrapper, turns it into an SrpcMessage and passes it to sendGenericRequest. That method
 * goes through sendRequest, which reconnects first when the client is not ready, and then blocks
 * on the returned future. Results come back as int error codes, with data appended to
 * caller-supplied lists or returned directly. The nAccessMode field carries state between calls: a
 * content must be opened in a reading or writing mode before frames are read or written, and
 * closed before another open is accepted.
 */
package de.talrator.v5.re.md.shared;

import de.talrator.v5.re.md.shared.srpc.ReqAnnounceFinishedAlarm;
import de.talrator.v5.re.md.shared.srpc.ReqChangeRecordingMode;
import de.talrator.v5.re.md.shared.srpc.ReqFinalizeCurrentSequence;
import de.talrator.v5.re.md.shared.srpc.ReqFinalizeLocalStorageRecording;
import de.talrator.v5.re.md.shared.srpc.ReqOpenContent;
import de.talrator.v5.re.md.shared.srpc.ReqSetupLocalStorageRecording;
import de.talrator.v5.re.md.shared.srpc.ReqWriteFrame;
import de.talrator.v5.re.md.shared.srpc.ReqWriteLazyFrames;
import de.talrator.v5.re.md.shared.srpc.ReqWriteLocalStorageFrames;
import de.talrator.v5.re.md.shared.srpc.ReqWriteMultipleFrames;
import de.talrator.v5.re.md.shared.srpc.RspGetContentList;
import de.talrator.v5.re.md.shared.srpc.RspOpenContent;
import de.talrator.v5.re.shared.AlarmScenarioInfo;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarios;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqReadNearestFrame;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadNextFramePacked;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.ReqRemoveRecording;
import de.talrator.v5.re.shared.srpc.ReqWriteAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarios;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspReadNearestFrame;
import de.talrator.v5.re.shared.srpc.RspReadNextFrame;
import de.talrator.v5.re.shared.srpc.RspReadNextFramePacked;
import de.talrator.v5.re.shared.srpc.RspReadPreviousFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.net.srpc.SRPCConstantsIntf;
import de.talrator.v5.shared.net.srpc.TCPConnectionInfo;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.SrpcClientIntf;
import de.talrator.v5.shared.networking.srpc.SrpcFactory;
import de.talrator.v5.shared.networking.srpc.SrpcFuture;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerFactoryIntf;
import de.talrator.v5.shared.networking.srpc.SrpcRequestHandlerIntf;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcTcp;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import de.talrator.v5.re.shared.RuntimeEnvironmentConstantsIntf;

/**
 * Implements the SRPC request-handler interface, so the same instance that sends requests also
 * receives server-initiated messages through handleRequest. The error-code and mode constants used
 * throughout come from the implemented constant interfaces.
 */
public class MDSProxy extends DatabaseProxy implements MDConstantsIntf, SRPCConstantsIntf, SrpcRequestHandlerIntf {

	
	///////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	
		private final String					ClassName				= "de.talrator.v5.re.md.shared.MDSProxy";
		
		private static final Logger				WMF_LOGGER				= Logger.getLogger("WMF_LOGGER");
		
		private Logger							logger					= null;
		
		/**
		 * SRPC client bound to the current socket. setupSrpc replaces it on every reconnect and
		 * shutdown sets it to null, so isReady reports false afterwards.
		 */
		private SrpcClientIntf					srpcClient	 			= null;
	
	/**
	 * Receiver of content-status requests pushed by the server. Only init sets it, so
	 * handleRequest relies on init having run before a status request arrives.
	 */
	private DatabaseProxyListener				listener				= null;
	private String								sHost					= null;
	private int									nPort					= -1;
	
	/**
	 * Entity id passed to SrpcFactory each time the client is built; it stays Long.MIN_VALUE until
	 * init sets it.
	 */
	private long								entityId                = Long.MIN_VALUE;
	
	/**
	 * Holds the access mode the current content was opened with, or MD_NO_ACCESS_MODE_SET when
	 * none is open. openContent sets it, closeContent resets it, and the read and write methods
	 * check it before sending anything.
	 */
	private int									nAccessMode				= MD_NO_ACCESS_MODE_SET;
	
	private String								sLastReq				= "";
	
	private GObject								lastRSP					= null;
	
	/**
	 * Socket owned by this proxy. sendRequest closes and replaces it when reconnecting, and
	 * shutdown closes it and sets it to null.
	 */
	private Socket socket                                               = null;
	
	private int									nReqCounter				= 0;
	private int									nRspCounter				= 0;
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////////
	// FUNCTIONS
	
		public MDSProxy() {
			super();
			
			// The logger is named after the runtime class, so a subclass logs under its own name.
			logger = Logger.getLogger(this.getClass().getName());
		}
		
		/**
		 * This method creates the required socket.
		 *
		 * @param 	listener 								the {@see de.talrator.v5.re.shared.DatabaseProxyListener} which receives informations.
		 * @param 	sHost									the host we have to connect to.
		 * @param 	nPort									the port we have to connect to.
		 * @param 	nEntityID								the entity id.
		 * @return	Error sCode.
		 */
		public int init(DatabaseProxyListener listener, String sHost, int nPort, long nEntityID) {
			// Returns 0 once connected, ERR_MD_ARG_INVALID for a null host or a port outside the
			// accepted range, and ERR_MD_NETWORK when the socket or SRPC client cannot be created.
			// Host, port, entity id and listener are stored before any check, so they keep the
			// given values even when init fails.
			int													nErrorCode				= 0;
			
			this.sHost										= sHost;
			this.nPort										= nPort;
			this.entityId                                   = nEntityID;
			this.listener									= listener;
				
			this.sHost										= sHost;
			if (sHost == null) return(ERR_MD_ARG_INVALID);

			this.nPort										= nPort;
			// Accepted ports are 1 to 65534. For example, 8080 goes on to connect, while 0, -1 and
			// 65535 return ERR_MD_ARG_INVALID without any network access.
			if ((nPort > 0) && (nPort < 65535)) {
			    
	            
                try {
                    // Any exception from socket creation or client setup becomes ERR_MD_NETWORK.
                    // Only the exception message and the target host and port are logged.
                    setupSrpc();

                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                    logger.error("   Cannot create socket to ["+sHost+":"+nPort+"] :-(");
                    
                    return(ERR_MD_NETWORK);
                }

			} else {
			    
				return(ERR_MD_ARG_INVALID);
			}
			
			return(0);
		}
		
		private void setupSrpc() throws UnknownHostException, IOException {
		    // The Socket constructor resolves the host and connects at once, so this throws
		    // UnknownHostException or IOException when the server cannot be reached.
		    socket = new Socket(sHost, nPort);
		    
		    // Builds the SRPC client over the new socket and passes a factory that hands every
		    // incoming server message to this proxy. sendRequest calls setupSrpc again to
		    // reconnect, which replaces the socket and, if that succeeds, the client.
		    srpcClient = SrpcFactory.getSrpc(
		                          new TCPConnectionInfo(socket),
		                          new MDSProxyRequestHandlerFactoryImpl(this),
		                          entityId,
		                          null, 
		                          true);
		}
		
		/**
		 *  @return true if {@link #shutdown()} was called at least once.
		 */
		public final boolean isShutdown() {
			// The shutdown state lives in the parent class and is keyed by ClassName, the same key
			// shutdown passes to startShutdown.
			return isShutdown(ClassName);
		}

		public int shutdown() {
		    // Checks, whether another thread already shuts down
          if (startShutdown(ClassName)) {
              return 0;
          }

          
          // The start time covers the whole shutdown, so the closing debug line can report its
          // total duration.
          final long tsStart = System.currentTimeMillis();
          if (logger.isDebugEnabled()) {
              logger.info("Shutting down " + this + " ...");
          }


          // The socket is closed before the SRPC client is shut down. A failing close is only
          // logged, and the field is set to null either way.
          if (null != socket) {
              final long ts = System.currentTimeMillis();
              try {
                  socket.close();

              } catch (IOException ioex) {
                  logger.warn("Discarding socket " + socket + " of " + this + " failed with [" + ioex.getMessage() + "]");
              }

              final long nDuration = System.currentTimeMillis() - ts;
              // A close that takes more than 9999 ms is reported. For example, 12000 ms logs a
              // warning and 5000 ms does not; the client shutdown below uses the same threshold.
              if (nDuration > 9999L) {
                  logger.warn("Closing " + socket + " lasts for [" + Basic.longToFormattedString(nDuration) + " ms]!");
              }

              socket = null;
          }

          // Any Throwable from the client's shutdown is caught and logged, so the method still
          // reaches the end, sets the field to null and returns 0.
          if (null != srpcClient) {
              try {
                  if (logger.isDebugEnabled()) {
                      logger.info("Shutting down " + srpcClient + " ...");
                  }

                  final long ts = System.currentTimeMillis();
                  srpcClient.shutdown();

                  final long nDuration = System.currentTimeMillis() - ts;
                  if (nDuration > 9999L) {
                      logger.warn("Shutting down " + srpcClient + "" + " lasts for [" + Basic.longToFormattedString(nDuration) + " ms]!");
                  }

              } catch (Throwable ex) {
                  logger.warn("Discarding " + srpcClient + " of " + this + " failed");
              }

              // With the client set to null, isReady returns false from now on, and sendRequest
              // refuses further calls because isShutdown is true.
              srpcClient = null;
          }
          
          if (logger.isDebugEnabled()) {
              final long nDuration = System.currentTimeMillis() - tsStart;
              logger.info("... of " + this + " done within [" + Basic.longToFormattedString(nDuration) + " ms] :-)");
          }
          
          
          // Returns 0 both for the thread that did the work and for a caller that found shutdown
          // already under way.
          return 0;
		}
		
        public final boolean isReady() {
            // Ready means all three conditions hold: shutdown has not started, a client exists,
            // and that client reports itself ready. The && chain stops at the first false, so the
            // client is not queried once shutdown has begun or when it is null.
            boolean bReady = true;
            bReady = bReady && !isShutdown();
            bReady = bReady && (null != srpcClient) && srpcClient.isReady();
            return bReady;
        }

		
		/**
		 * Common send path for every request. It refuses after shutdown, reconnects when the
		 * client is not ready, and switches off compression and encryption for the frame-writing
		 * methods. It then returns the client's future without waiting on it.
		 */
		private SrpcFuture sendRequest(SrpcMessage msg) throws TalraTorException {
		    if (isShutdown()) {
		        logger.error(this + " is already shutting down :-(");
		        // Throws ERR_MD_ALREADY_SHUTTING_DOWN. The public methods catch this and turn it
		        // into ERR_MD_REQ_FAILED, or into a TalraTorException for the array-returning
		        // readMultipleFrames.
		        throw new TalraTorException(ERR_MD_ALREADY_SHUTTING_DOWN, "");
		    }
		    
		    // Reconnect: the old socket is closed and the old client shut down, and a failure in
		    // either step is only logged. setupSrpc then opens a fresh socket and client. If that
		    // fails, the send fails with ERR_SRPC_NOT_CONNECTED, and when the socket itself could
		    // not be created the field still refers to the old client.
		    if (!srpcClient.isReady()) {
		        try {
		            if (null != socket) {
		                socket.close();
		            }
		        } catch (IOException ioex) {
		            logger.warn("Discarding socket " + socket + " of " + this + " failed with [" + ioex.getMessage() + "]");
		        }
		        try {
		            srpcClient.shutdown();
		        } catch (Throwable ex) {
		            logger.warn("Discarding " + srpcClient + " of " + this + " failed");
		        }
		        try {
                    setupSrpc();
                    
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    throw new TalraTorException(ERR_SRPC_NOT_CONNECTED, ex.getMessage());
                }
		    }
		    
		    // The method is looked up from the message hash. For the four frame-writing methods
		    // listed, compression and encryption are set to 0 on the message before it is sent.
		    // Every other method, lazy frame writes included, keeps the settings createRequest
		    // gave it.
		    final Methods method = Methods.valueOf(msg.getHash());
		    if((method == Methods.MD_REQ_WRITEFRAME) ||
		       (method == Methods.MD_REQ_WRITELOCALSTORAGE) ||
		       (method == Methods.MD_REQ_WRITELOCALSTORAGEFRAMES) ||
		       (method == Methods.MD_REQ_WRITEMULTIPLEFRAMES)) {
		        
		        msg.setCompression((byte)0);
                msg.setEncryption((byte)0);
		    }
		    
		    // Returns at once; waiting for the response is left to sendGenericRequest.
		    return srpcClient.sendAsync(msg);
		}
		
		
		/**
		 * Sends the request and blocks up to timeout milliseconds for the answer. Most callers
		 * pass 30000, which is 30 s; the alarm-instance queries pass 10 minutes, which TimeUnit
		 * turns into 600000 ms. A late answer surfaces as TimeoutException, and the caller reads
		 * the error code of the returned message.
		 */
		public SrpcMessage sendGenericRequest(final SrpcMessage req, final long timeout)
		        throws TalraTorException,
		        InterruptedException,
		        ExecutionException,
		        java.util.concurrent.TimeoutException
		       
		{
		    final SrpcFuture asyncResult = sendRequest(req);
		    if (null == asyncResult) {
		        // A null future is reported as ERR_SRPC_INTERNAL instead of being waited on.
		        throw new TalraTorException(ERR_SRPC_INTERNAL, "Future is null!");
		    }
		    
		    return asyncResult.get(timeout, TimeUnit.MILLISECONDS);
		}
		
/*=============================================================*/
/*=============[ PERFORM REQUEST/RESPONSE & UPDATE ]===========*/
/*=============================================================*/
		
	/**
     * Handles the ping response from server and logs its delay.
     *
     * @param 	goResponse								the response.
     */
    public int rspPing(GObject goResponse) {
        // Expects exactly one parameter in the response, of type code 12, holding a timestamp in
        // milliseconds. Anything else returns ERR_MD_REQ_INVALID, and an exception while reading
        // returns ERR_MD_REQ_FAILED.
        try {
            // Validate
            //
            List 										lParameter 				= goResponse.getChildren();
            if (lParameter.size() != 1) {
                logger.error("Signature of response [Ping] invalid :-(");
                
                return(ERR_MD_REQ_INVALID);
            }
            
            GObject										goParamter0				= (GObject)lParameter.get(0);
            if (goParamter0.getType() != 12) {
                logger.error("Signature of response [Ping] invalid :-(");
                
                return(ERR_MD_REQ_INVALID);
            }
            
            
            // Log
            //
            Long										timestamp				= goParamter0.getAsLong();
            // The logged delay is local time minus the received timestamp. For example, a
            // timestamp of 1000000 read at 1000450 logs 450 ms.
            logger.info("[Ping] had a delay of [" + (System.currentTimeMillis() - timestamp.longValue()) + "] ms");
            
            return(0);
            
        } catch (Exception ex) { 
            logger.error(ex.getMessage());
            
            return(ERR_MD_REQ_FAILED);
        }
    }
    
	/**
	 * This handles the "RE_SRPC_RSP_CONTENTLIST" response from server.
	 * It extracts all parameters and fills the given vector
	 *
	 * @param 	vResult									the vector to be filled.
	 * @return	Error sCode.
	 */
	public int getContentList(Vector vResult) {
		// Sends MD_REQ_GETCONTENTLIST with no payload.
		try {
			SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_GETCONTENTLIST, null);
			
		    // Waits up to 30 s. A timeout or send failure ends in the catch, returns
		    // ERR_MD_REQ_FAILED and leaves vResult unchanged.
		    final SrpcMessage result = sendGenericRequest(request, 30000L);
		    RspGetContentList rsp = RspGetContentList.parseGObject(result.getPayload());
		    rsp.getResultCode();
			
			// The whole content list is appended as one element, so a successful call grows the
			// vector by exactly one entry and keeps earlier entries.
			vResult.addElement(rsp.getContentList());
			
			// The value returned is the message-level error from getError.
			return(result.getError());
			
		} catch (Exception e) {
			logger.error(e.getMessage());
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	/**
	 * Opens the content for reading
	 *
	 * @param 	nContentID								the content id.
	 * @param 	sContentName							the content name
	 * @return	Error sCode.
	 */
	public int openContentForReading(long nContentID, String sContentName) {
		// Opens in exclusive reading mode. The read methods accept this mode and the shared
		// reading mode, which none of the open methods here request.
		return(openContent(nContentID, sContentName, MD_EXCLUSIVE_READING_MODE));
	}
	
	/**
	 * Opens the content for writing
	 *
	 * @param 	nContentID								the content id.
	 * @param 	sContentName							the content name
	 * @return	Error sCode.
	 */
	public int openContentForWriting(long nContentID, String sContentName) {
		// Opens in exclusive writing mode. The write methods accept this mode, the additional
		// alarm writing mode and the shared writing mode.
		return(openContent(nContentID, sContentName, MD_EXCLUSIVE_WRITING_MODE));
	}

    /**
     * Opens the content for additional writing
     *
     * @param contentID the content id.
     * @param contentName the content name
     * @return 0 on success, else an error code.
     */
    public final int openContentForAdditionalWriting(final long contentID, final String contentName) {
        // Opens in additional alarm writing mode, which passes the same write checks as exclusive
        // writing.
        return openContent(contentID, contentName, MD_ADDITIONAL_ALARM_WRITING_MODE);
    }

	
	/**
	 * Opens the content with the given access mode
	 *
	 * @param  nContentID  the content id.
	 * @param  sContentName  the content name
	 * @param  nAccessMode   the access mode
	 * @return Error code.
	 */
	private int openContent(long nContentID, String sContentName, int nAccessMode) {
		// Only one content can be open at a time. Any mode other than MD_NO_ACCESS_MODE_SET means
		// an earlier open has not been closed, and the call returns ERR_MD_RPC_PROTOCOL without
		// contacting the server.
		if (this.nAccessMode != MD_NO_ACCESS_MODE_SET) {
			logger.error("Content is still opened :-(");
			
			return(ERR_MD_RPC_PROTOCOL);
		}
		
		// Either a non-negative id or a non-blank name is enough. For example, id 7 with a null
		// name passes, id -1 with name "front" passes, and id -1 with "   " returns
		// ERR_MD_ARG_INVALID.
		if ((nContentID < 0) && ((sContentName == null) || (sContentName.trim().length() == 0))) {
			logger.error("No valid id or alias of the content given :-(");
			
			return(ERR_MD_ARG_INVALID);
		}

		try {
			final RequestWrapper req = new ReqOpenContent(nContentID, sContentName, nAccessMode);
			final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_OPENCONTENT, req.createGObject());
			
			// Waits up to 30 s. A timeout skips the mode update below and ends in the timeout
			// branch.
			final SrpcMessage response = sendGenericRequest(request, 30000L);
			
			// The mode is recorded as soon as any response arrives, before its result code is
			// read. A later open is therefore refused until closeContent runs, whatever the server
			// answered. If sending fails or times out, the mode stays unset.
			this.nAccessMode                                = nAccessMode;
			
			RspOpenContent rsp = RspOpenContent.parseGObject(response.getPayload());
			
            if (response.getTransmissionTime() > 999) {
                logger.info(String.format("Content [%s]/[%s] opened within [%,d ms]!!!", nContentID, sContentName, response.getTransmissionTime()));
            }
            
			
			// Returns the result code parsed from the payload, not the message-level error used by
			// most other methods. Opens whose transmission took more than 999 ms are first logged
			// at info level with the time.
			return(rsp.getResultCode());

        } catch (final java.util.concurrent.TimeoutException tox) {
    		// Timeouts get their own message naming the content and the host, while every other
    		// failure logs the full stack trace. Both return ERR_MD_REQ_FAILED.
    		logger.error(String.format("Timeout while opening content [%s (%s)] on [%s]", nContentID, sContentName, sHost), tox);
    		return(ERR_MD_REQ_FAILED);

        } catch (final Exception ex) {
			logger.error(StackTraceHandler.getStackTrace(ex));
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	/**
	 * Closes the content
	 *
	 * @return	Error sCode.
	 */
	public int closeContent() {
		// Refuses with ERR_MD_RPC_PROTOCOL when nothing is open, so a second close without an open
		// in between fails locally.
		if (this.nAccessMode == MD_NO_ACCESS_MODE_SET) {
			logger.error("Content is not opened :-(");
			
			return(ERR_MD_RPC_PROTOCOL);
		}
		
		try {
		    SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_CLOSECONTENT, null);
		    
		    SrpcMessage result = sendGenericRequest(request, 30000L);
			
			// The mode is reset once a response arrives, even if it carries an error. A failed
			// send or a timeout leaves the content marked open.
			this.nAccessMode								= MD_NO_ACCESS_MODE_SET;
			
			return(result.getError());

		} catch (Exception ex) {
			logger.error(ex.getMessage());
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	
	/**
	 * Changes the recording mode
	 *
	 * @param 	nRecordingMode							the recording mode.
	 * @return	Error sCode.
	 */
	public int changeRecordingMode(int nRecordingMode) {
	    // Passes -1 for both the pre-alarm time range and the pre-alarm frame rate.
	    return changeRecordingMode(nRecordingMode, -1, -1);
	}
	
	
	/**
     * Changes the recording mode.
     * 
     * @param nRecordingMode the recording mode.
     * @param nPreAlarmTimerange the pre alarm timerange (milliseconds).
     * @param nPreAlarmFPS the pre alarm FPS (frames per second). 
     * @return Error code.
     */
    public int changeRecordingMode(int nRecordingMode, long nPreAlarmTimerange, long nPreAlarmFPS) {
        try {

            // Info-level lines guarded by isDebugEnabled, a pattern used throughout, appear only
            // when debug logging is on.
            if (logger.isDebugEnabled()) {
                logger.info(
                      "Changing recording mode of " + listener
                    + " to recording mode [" + nRecordingMode
                    + "] with pre alarm timerange [" + nPreAlarmTimerange 
                    + "] ...");
            }
            
            
            // The three values are boxed and passed as given. No range check happens on this side,
            // and no access mode is required.
            RequestWrapper req                              = new ReqChangeRecordingMode(
                                                                    new Integer  (nRecordingMode),
                                                                    new Long     (nPreAlarmTimerange),
                                                                    new Long     (nPreAlarmFPS));
            
            GObject                                         goREQ                   = req.createGObject();
            SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_CHANGERECORDINGMODE, goREQ);
            
            SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return(response.getError());
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            
            return(ERR_MD_REQ_FAILED);
        }
    }

    /**
     * Announces a finished alarm to the server.
     *
     * @param nContentID        ID of the content the alarm belongs to
     * @param nAlarmScriptID    script that triggered the alarm
     * @param tsAlarmStart      start of alarm as 64 bit millis sc epoch.
     * @param tsAlarmStop       stop of alarm as 64 bit millis sc epoch.
     */
    public int announceFinishedAlarm(long nContentID, long nAlarmScriptID, long tsAlarmStart, long tsAlarmStop) {
        try {
            if (logger.isDebugEnabled()) {
                logger.info(
                        "Announcing finished alarm [" + nAlarmScriptID + "]/["
                        + Basic.longToFormattedString(tsAlarmStart) + "]/["
                        + Basic.longToFormattedString(tsAlarmStop)+"] ...");
            }
            
            
            // No check compares start and stop, and the call is allowed in any access mode. Only
            // the message-level error is returned.
            RequestWrapper         req   = new ReqAnnounceFinishedAlarm(
                                                                    new Long (nContentID),
                                                                    new Long (nAlarmScriptID),
                                                                    new Long (tsAlarmStart),
                                                                    new Long (tsAlarmStop));
     
            GObject goREQ = req.createGObject();
            SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_ANNOUNCEFINISHEDALARM, goREQ);
     
            SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return(response.getError());
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            
            return(ERR_MD_REQ_FAILED);
        }
    }

	/**
	 * Write a frame to the database
	 *
	 * @param 	contentFrame							the frame.
	 *
	 * @return 	Error sCode.
	 */
    public int writeFrame(final ContentFrame contentFrame) {
        // Frames starting before RE_MIN_ACCEPTABLE_TIMESTAMP are rejected with
        // ERR_MD_INVALID_CONTENTFRAME before the access mode is checked, so the timestamp error
        // wins when both apply.
        if (contentFrame.getStartTimestamp() < RuntimeEnvironmentConstantsIntf.RE_MIN_ACCEPTABLE_TIMESTAMP) {
            logger.error(contentFrame + " has invalid timestamps :-(");
            return ERR_MD_INVALID_CONTENTFRAME;
        }
        
        // Writing needs one of three modes: additional alarm writing, exclusive writing or shared
        // writing. Reading modes and the unset mode get ERR_MD_RPC_PROTOCOL.
        if((this.nAccessMode != MD_ADDITIONAL_ALARM_WRITING_MODE) &&
           (this.nAccessMode != MD_EXCLUSIVE_WRITING_MODE) &&
           (this.nAccessMode != MD_SHARED_WRITING_MODE)) {
            logger.error("Content not opened for writing :-(");
            return ERR_MD_RPC_PROTOCOL;
        }
        
        try {
            // Media type, attributes, both timestamps and the raw data are taken from the frame.
            // The request goes out without compression or encryption because sendRequest handles
            // MD_REQ_WRITEFRAME that way.
            final RequestWrapper req = new ReqWriteFrame(
                  new Integer(contentFrame.getMediatype ()),
                  new Integer(contentFrame.getAttributes()),
                  new Long   (contentFrame.getStartTimestamp()),
                  new Long   (contentFrame.getEndTimestamp()),
                  contentFrame.getData());
            
            final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITEFRAME, req.createGObject());

            final SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return response.getError();
            
        } catch (final Exception e) {
            // Failures are logged at warn level with the stack trace and reported as
            // ERR_MD_REQ_FAILED.
            logger.warn(StackTraceHandler.getStackTrace(e));
            
            return(ERR_MD_REQ_FAILED);
        }
    }
	
	/**
	 * Write frames to the database
	 *
	 * @param 	contentFrames							the frames.
	 *
	 * @return 	Error sCode.
	 */
    public int writeMultipleFrames(final ContentFrame[] contentFrames) {
        // Every frame is checked before anything is sent, and the first one below
        // RE_MIN_ACCEPTABLE_TIMESTAMP aborts the whole batch, so no frame is written. A null array
        // skips the check and is handed to the request wrapper as it is.
        if (null != contentFrames) {
            for (int i=0; i<contentFrames.length; i++) {
                if (contentFrames[i].getStartTimestamp() < RuntimeEnvironmentConstantsIntf.RE_MIN_ACCEPTABLE_TIMESTAMP) {
                    logger.error(contentFrames[i] + " has invalid timestamps :-(");
                    return ERR_MD_INVALID_CONTENTFRAME;
                }
            }
        }
        
        if((this.nAccessMode != MD_ADDITIONAL_ALARM_WRITING_MODE) &&
           (this.nAccessMode != MD_EXCLUSIVE_WRITING_MODE) &&
           (this.nAccessMode != MD_SHARED_WRITING_MODE)) {
            logger.error("Content not opened for writing :-(");
            return ERR_MD_RPC_PROTOCOL;
        }
        
        try {
            final RequestWrapper req = new ReqWriteMultipleFrames(contentFrames);
            
            final SrpcMessage request = SrpcMessage.createRequest(Methods.MD_REQ_WRITEMULTIPLEFRAMES, req.createGObject());

            // Elapsed time is measured with nanoTime, which does not follow wall-clock changes,
            // and converted to milliseconds afterwards.
            final long nanoTS = System.nanoTime();
            SrpcMessage response;
            try {
                response = sendGenericRequest(request, 30000L);
                
            } catch (final java.util.concurrent.TimeoutException tex) {
                logger.warn("TIMEOUT while writing multiple Frames : " + request);
                // A timeout does not leave this method as an exception. It is replaced by a
                // locally built response carrying ERR_MD_REQ_FAILED, so the duration check below
                // still runs.
                response = SrpcMessage.createResponse(request, null);
                response.setError(ERR_MD_REQ_FAILED);
            }
            
            final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTS);
            
            // Round trips over 2000 ms are logged: 2500 ms warns and 1500 ms does not. After a
            // timeout the measured duration is at least the 30000 ms waited.
            if (duration > 2000L) {
                logger.warn("Response for " + request+" lasts for [" + duration + " ms].");
            }
            
            return response.getError();
            
        } catch (final Exception e) {
            logger.warn(StackTraceHandler.getStackTrace(e));
            
            return ERR_MD_REQ_FAILED;
        }
    }
	
	/**
	 * Write frames to the database with lazy notify
	 *
	 * @param 	contentFrames							the frames.
	 *
	 * @return 	Error sCode.
	 */
	public int writeLazyFrames(ContentFrame[] contentFrames, Integer track) {
        // Applies the same batch timestamp check and write-mode check as writeMultipleFrames.
        // track goes to the request wrapper as given.
        if (null != contentFrames) {
            for (int i=0; i<contentFrames.length; i++) {
                if (contentFrames[i].getStartTimestamp() < RuntimeEnvironmentConstantsIntf.RE_MIN_ACCEPTABLE_TIMESTAMP) {
                    logger.error(contentFrames[i] + " has invalid timestamps :-(");
                    return ERR_MD_INVALID_CONTENTFRAME;
                }
            }
        }
        
		if ((nAccessMode != MD_ADDITIONAL_ALARM_WRITING_MODE) && (nAccessMode != MD_EXCLUSIVE_WRITING_MODE)  && (nAccessMode != MD_SHARED_WRITING_MODE)) {
			logger.error("Content not opened for writing :-(");
			
			return(ERR_MD_RPC_PROTOCOL);
		}
		
		try {
			RequestWrapper req                              = new ReqWriteLazyFrames(contentFrames, track);
			
			// MD_REQ_WRITELAZYFRAMES is not among the methods that sendRequest sends without
			// compression or encryption, so this request keeps the message defaults.
			SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_WRITELAZYFRAMES, req.createGObject());
			
			SrpcMessage response = sendGenericRequest(request, 30000L);
			
			return(response.getError());
			
		} catch (Exception e) {
			logger.warn(StackTraceHandler.getStackTrace(e));
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	
	
	
	
	public int writeLocalStorage(final ContentFrame[] contentFrames) {
	    // Always throws RuntimeException without sending anything.
	    throw new RuntimeException("No longer supported!");
	}
	
	
	public int writeLocalStorageFrames(final ContentFrame[] contentFrames) {
	    // Unlike the other write methods, there is no access-mode or timestamp check here. The
	    // frames go straight into the request, which is sent without compression or encryption.
	    try {
            
	        RequestWrapper req                              = new ReqWriteLocalStorageFrames(contentFrames);
            
	        SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_WRITELOCALSTORAGEFRAMES, req.createGObject());
            
            SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return(response.getError());
         
        } catch (Throwable e) {
            logger.warn(StackTraceHandler.getStackTrace(e));
            
            return(ERR_MD_REQ_FAILED);
        }
	}
	
	
	
	public int setupLocalStorageRecording(final Long contentID, final Integer trackId) {
        try {
            
            // Content and track ids are sent as given. Like the other local-storage calls, this
            // works in any access mode and catches every Throwable, returning ERR_MD_REQ_FAILED.
            RequestWrapper req                              = new ReqSetupLocalStorageRecording(contentID, trackId);
            
            SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_SETUPLOCALSTORAGERECORDING, req.createGObject());
            
            SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return(response.getError());
                     
        } catch (Throwable e) {
            logger.error(e.getMessage());
            
            return(ERR_MD_REQ_FAILED);
        }
	}
	
	public int finalizeLocalStorageRecording(final Long contentID) {
        try {
            
            // Sends only the content id and returns the message-level error.
            RequestWrapper req                              = new ReqFinalizeLocalStorageRecording(contentID);
            
            SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_FINALIZELOCALSTORAGERECORDING, req.createGObject());
            
            SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return(response.getError());
                     
        } catch (Throwable e) {
            logger.error(e.getMessage());
            
            return(ERR_MD_REQ_FAILED);
        }
	}
	
	public int finalizeCurrentSequence() {
	    try {
            
	        // The request wrapper takes no arguments. No access mode is required, and any
	        // Throwable returns ERR_MD_REQ_FAILED.
	        RequestWrapper req                              = new ReqFinalizeCurrentSequence();
                
            SrpcMessage                 request            = SrpcMessage.createRequest(Methods.MD_REQ_FINALIZECURRENTSEQUENCE, req.createGObject());
	        
	        SrpcMessage response = sendGenericRequest(request, 30000L);
	        
	        return(response.getError());
	                 
	    } catch (Throwable e) {
	        logger.error(e.getMessage());
	        
	        return(ERR_MD_REQ_FAILED);
	    }
	}
	
	
	/**
	 * Read the next frame from the database.
	 *
	 * @param 	nTimestamp								the timestamp.
	 * @param 	vFrame									here the frame comes out.
	 *
	 * @return 	Error sCode.
	 */
	public int readNextFrame(Long nTimestamp, Integer transactionId, Vector vFrame) {
	    // Delegates with media type and track set to null.
	    return readNextFrame(null, null, nTimestamp, transactionId, vFrame);
	}
	
	
	/**
	 * Read the next frame from the database matching the mediatype (if given) and track.
	 *
	 * @param    nMediatype								the mediatype (optional).
	 * @param    nTrack                                 the track (optional).
	 * @param 	nTimestamp								the timestamp.
	 * @param 	vFrame									here the frame comes out.
	 *
	 * @return 	Error sCode.
	 */
	public int readNextFrame(Integer nMediatype, Integer nTrack, Long nTimestamp, Integer transactionId, List vFrame) {
		// Reading requires exclusive or shared reading mode. Writing modes and the unset mode get
		// ERR_MD_RPC_PROTOCOL without any request.
		if ((nAccessMode != MD_EXCLUSIVE_READING_MODE) && (nAccessMode != MD_SHARED_READING_MODE)) {
			logger.error("Content not opened for reading :-(");
			
			return(ERR_MD_RPC_PROTOCOL);
		}
		
		try {
			RequestWrapper req                              = new ReqReadNextFrame(nMediatype, nTrack, nTimestamp, transactionId);
			
			SrpcMessage                 request            = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READNEXTFRAME, req.createGObject());
			
			SrpcMessage response = sendGenericRequest(request, 30000L);
		    RspReadNextFrame rsp = RspReadNextFrame.parseGObject(response.getPayload());
			
			// Three entries are appended in this order: first timestamp, last timestamp, content
			// frame. The list is not cleared, so a caller that reuses it reads from its previous
			// size, for example indices 3 to 5 on the second call.
			vFrame.add(rsp.getFirstTimestamp());
			vFrame.add(rsp.getLastTimestamp());
			vFrame.add(rsp.getContentFrame());
			
			// Returns the message-level error. The list is filled with whatever the parsed
			// response holds even when that error is non-zero.
			return(response.getError());
			
		} catch (Exception ex) {
			logger.error(StackTraceHandler.getStackTrace(ex));
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	
	/**
     * Read the next frame from the database matching the mediatype (if given) and track.
     *
     * @param    nMediatype                                 the mediatype (optional).
     * @param    nTrack                                     the track (optional).
     * @param    nTimestamp                                 the timestamp.
     * @param    vFrame                                     here the frame comes out.
     *
     * @return Error sCode.
     */
    public int readNextFramePacked(Integer nMediatype, Integer nTrack, Long nTimestamp, Integer transactionId, Vector vFrame) {
        // Applies the same access check and output layout as readNextFrame, but uses the packed
        // request and response types and fills the vector with addElement.
        if ((nAccessMode != MD_EXCLUSIVE_READING_MODE) && (nAccessMode != MD_SHARED_READING_MODE)) {
            logger.error("Content not opened for reading :-(");

            return(ERR_MD_RPC_PROTOCOL);
        }

        try {
            RequestWrapper req                              = new ReqReadNextFramePacked(nMediatype, nTrack, nTimestamp, transactionId);

            SrpcMessage                 request            = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READNEXTFRAMEPACKED, req.createGObject());

            SrpcMessage response = sendGenericRequest(request, 30000L);
            RspReadNextFramePacked rsp = RspReadNextFramePacked.parseGObject(response.getPayload());

            vFrame.addElement(rsp.getFirstTimestamp());
            vFrame.addElement(rsp.getLastTimestamp());
            vFrame.addElement(rsp.getContentFrame());

            return(response.getError());

        } catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));

            return(ERR_MD_REQ_FAILED);
        }
    }
	
	/**
	 * Read the previous frame from the database.
	 *
	 * @param 	nTimestamp								the timestamp.
	 * @param 	vFrame									here the frame comes out.
	 *
	 * @return 	Error sCode.
	 */
	public int readPreviousFrame(Long nTimestamp, Integer transactionId, Vector vFrame) {
      // Delegates with media type and track set to null.
      return readPreviousFrame(null, null, nTimestamp, transactionId, vFrame);
	}
	
	
	/**
	 * Read the previous frame from the database.
	 *
	 * @param    nMediatype                                the mediatype.
	 * @param    nTrack                                    the track.
	 * @param 	nTimestamp								the timestamp.
	 * @param 	vFrame									here the frame comes out.
	 *
	 * @return 	Error sCode.
	 */
	public int readPreviousFrame(Integer nMediatype, Integer nTrack, Long nTimestamp, Integer transactionId, List vFrame) {
        if ((nAccessMode != MD_EXCLUSIVE_READING_MODE) && (nAccessMode != MD_SHARED_READING_MODE)) {
            logger.error("Content not opened for reading :-(");
            
            return(ERR_MD_RPC_PROTOCOL);
        }
        
        try {
            RequestWrapper req                              = new ReqReadPreviousFrame(nMediatype, nTrack, nTimestamp, transactionId);
            
            SrpcMessage                 request            = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READPREVIOUSFRAME, req.createGObject());
            
            SrpcMessage response = sendGenericRequest(request, 30000L);
            RspReadPreviousFrame rsp = RspReadPreviousFrame.parseGObject(response.getPayload());
            
            // Appends first timestamp, last timestamp and frame, as readNextFrame does. On failure
            // only the exception message is logged, not the stack trace.
            vFrame.add(rsp.getFirstTimestamp());
            vFrame.add(rsp.getLastTimestamp());
            vFrame.add(rsp.getContentFrame());
            
            return(response.getError());
            
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            
            return(ERR_MD_REQ_FAILED);
        }
	}
	
	
	public int readNearestFrame(Long nTimestamp, Integer transactionId, Vector vFrame) {
        // Delegates with media type and track set to null.
        return readNearestFrame(null, null, nTimestamp, transactionId, vFrame);
	}
	
	
	/**
	 * Read the nearest frame from the database.
	 *
	 * @param    nMediatype                                the mediatype.
	 * @param    nTrack                                    the track.
	 * @param 	nTimestamp								the timestamp.
	 * @param 	vFrame									here the frame comes out.
	 *
	 * @return 	Error sCode.
	 */
	public int readNearestFrame(Integer nMediatype, Integer nTrack, Long nTimestamp, Integer transactionId, Vector vFrame) {
        // Reading requires exclusive or shared reading mode; other modes return
        // ERR_MD_RPC_PROTOCOL before any request is built.
        if ((nAccessMode != MD_EXCLUSIVE_READING_MODE) && (nAccessMode != MD_SHARED_READING_MODE)) {
            logger.error("Content not opened for reading :-(");
            
            return(ERR_MD_RPC_PROTOCOL);
        }
        
        
        try {
            RequestWrapper req                              = new ReqReadNearestFrame(nMediatype, nTrack, nTimestamp, transactionId);
            SrpcMessage                 request            = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READNEARESTFRAME, req.createGObject());
            
            if (logger.isDebugEnabled()) {
                logger.info("Executing " + req);
            }

            SrpcMessage response = sendGenericRequest(request, 30000L);
            RspReadNearestFrame rsp = RspReadNearestFrame.parseGObject(response.getPayload());

            // Appends the same three entries in the same order as readNextFrame.
            vFrame.addElement(rsp.getFirstTimestamp());
            vFrame.addElement(rsp.getLastTimestamp());
            vFrame.addElement(rsp.getContentFrame());
            
            if (logger.isDebugEnabled()) {
                logger.info("Delivering " + rsp.getContentFrame());
            }
            
            return(response.getError());
            
        } catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
            
            return(ERR_MD_REQ_FAILED);
        }
	}
	
	
	/**
	 * Marked deprecated. The overload below returns the frames and reports failure by exception.
	 */
	@Deprecated
	public int readMultipleFrames(ReqReadMultipleFrames req, Vector vResult) {
		if ((nAccessMode != MD_EXCLUSIVE_READING_MODE) && (nAccessMode != MD_SHARED_READING_MODE)) {
			logger.error("Content not opened for reading :-(");
			
			return(ERR_MD_RPC_PROTOCOL);
		}
		
		try {
			SrpcMessage request                                = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READMULTIPLEFRAMES, req.createGObject());
			
			SrpcMessage response = sendGenericRequest(request, 30000L);
		    RspReadMultipleFrames rsp = RspReadMultipleFrames.parseGObject(response.getPayload());
			
			// The whole parsed response is appended as one element, not its individual frames.
			vResult.addElement(rsp);
			
			return(response.getError());
			
		} catch (Exception ex) {
			logger.error(StackTraceHandler.getStackTrace(ex));
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	/**
	 * Returns the frames from the parsed response. A wrong access mode throws with
	 * ERR_MD_RPC_PROTOCOL, and any failure during send or parse throws with ERR_MD_REQ_FAILED, so
	 * no error code is returned.
	 */
	public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames req) throws TalraTorException {
        if ((nAccessMode != MD_EXCLUSIVE_READING_MODE) && (nAccessMode != MD_SHARED_READING_MODE)) {
            logger.error("Content not opened for reading :-(");
            
            throw new TalraTorException(ERR_MD_RPC_PROTOCOL, "Reading multiple frames failed");

        }
        
        try {
            SrpcMessage request                                = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_READMULTIPLEFRAMES, req.createGObject());
            
            SrpcMessage response = sendGenericRequest(request, 30000L);
            RspReadMultipleFrames rsp = RspReadMultipleFrames.parseGObject(response.getPayload());

            // Only the parsed frames are returned; the message-level error is not part of the
            // result.
            return rsp.getContentFrames();
            
        } catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
            
            throw new TalraTorException(ERR_MD_REQ_FAILED, "Reading multiple frames failed");
        }
	}

	/**
	 * This handles the "RE_SRPC_RSP_GETRECORDINGINFOS" response from server.
	 * It extracts all parameters and fills the given vector
	 *
	 * @param 	nContentID								the content id
	 * @param 	nCumulationDistance						the cumulation distance
	 * @param 	vResult									the vector to be filled.
	 * @return 	Error code.
	 */
	public int getRecordingInfos(Long nContentID, Long nCumulationDistance, Vector vResult) {
		try {
		    // Scenario and time bounds are always sent as -1 (none) here. Use the ReqGetRecordingInfos
		    // overload to restrict them.
		    Long                                        nAlarmScenarioID        = -1L;
		    Long                                        nStartTimestamp         = -1L;
		    Long                                        nEndTimestamp           = -1L;
		    
		    RequestWrapper                              req                     = new ReqGetRecordingInfos(
		            nContentID, nCumulationDistance, nAlarmScenarioID, nStartTimestamp, nEndTimestamp);
		    
			SrpcMessage                                 request                 = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETRECORDINGINFOS, req.createGObject());

			if(logger.isDebugEnabled()){
				logger.info("Executing " + req);
			}
			
			SrpcMessage response = sendGenericRequest(request, 30000L);
		    RspGetRecordingInfos rsp = RspGetRecordingInfos.parseGObject(response.getPayload());
			
			// Two entries are appended: the start timestamp, then the recordings. Unlike the
			// overload below, the payload is parsed without checking its size first.
			vResult.addElement(rsp.getStartTimestamp());
			vResult.addElement(rsp.getRecordings());
			
			if (logger.isDebugEnabled()) {
				logger.info("Delivering " + rsp + " ...");
			}
			
			return(response.getError());
			
		} catch (Exception ex) {
			logger.error(StackTraceHandler.getStackTrace(ex));
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	/**
	 * Takes a prepared request, so callers can set the scenario and time bounds that the other
	 * overload fixes at -1.
	 */
	public int getRecordingInfos(ReqGetRecordingInfos req, Vector vResult) {
        try {
            if (logger.isDebugEnabled()) {
                logger.info("Executing " + req);
                
            }
            
            SrpcMessage request= SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETRECORDINGINFOS, req.createGObject());
      
            // TimeUnit.SECONDS.toMillis(30L) is 30000 ms, the same wait as elsewhere.
            SrpcMessage response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30L));
      
            // A payload with more than one element is treated as carrying recording infos and
            // parsed. Otherwise only a warning is logged and vResult is left untouched, while the
            // method still returns the message-level error, which may be 0.
            if (response.getPayload().size() > 1) {
                // we have infos.
                  RspGetRecordingInfos rsp            = RspGetRecordingInfos.parseGObject(response.getPayload());
                
                  vResult.addElement(rsp.getStartTimestamp());
                  vResult.addElement(rsp.getRecordings());
                
                  if (logger.isDebugEnabled()) {
                      logger.info("Delivering " + rsp + " ...");
                  }
              } else {
                  logger.warn("No recording infos found. Database seems to be empty for " + toString());
            }

            return(response.getError());
        
        } catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
      
            return(ERR_MD_REQ_FAILED);
        }
    }
	
	
	/**
	 * This handles the "RE_SRPC_RSP_GETALARMTIMERANGE" response from server.
	 * It extracts all parameters and fills the given vector
	 *
	 * @param 	nContentID								the content id
	 * @param 	nTimestamp								the timestamp
	 * @param  	nCumulationDistance						the cumulation distance
	 * @param 	vResult									the vector to be filled.
	 * @return 	Error code.
	 */
	public int getAlarmTimerange(Long nContentID, Long nTimestamp, Long nCumulationDistance, Vector vResult) {
		try {
			// Content id, timestamp and cumulation distance are passed to the request as given,
			// with no access-mode check.
			RequestWrapper req                                         = new ReqGetAlarmTimerange(nContentID, nTimestamp, nCumulationDistance);
			
			SrpcMessage                 request                        = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMTIMERANGE, req.createGObject());
			
			if(logger.isDebugEnabled()) logger.info("Executing " + req);

			SrpcMessage response = sendGenericRequest(request, 30000L);
		    RspGetAlarmTimerange rsp = RspGetAlarmTimerange.parseGObject(response.getPayload());
			
			// Two entries are appended: the start timestamp, then the end timestamp of the alarm
			// range.
			vResult.addElement(rsp.getStartTimestamp());
			vResult.addElement(rsp.getEndTimestamp());
			
			if (logger.isDebugEnabled()) {
				logger.info("Delivering " + rsp + " ...");
			}

			return(response.getError());
			
		} catch (Exception ex) {
			logger.error(StackTraceHandler.getStackTrace(ex));
			
			return(ERR_MD_REQ_FAILED);
		}
	}
	
	
    /**
     * Tells for the given content all alarm scenarios within the given time range.
     *
     * @param  nContentID ID of the video source
     * @param  tsBegin  where to start searching
     * @param  tsEnd    where to stop searching
     * @param  vResult  where to store the result.
     * @return Error code.
     */
    public int getAlarmScenarios(Long nContentID, Long tsBegin, Long tsEnd, List<? super AlarmScenarioInfo> vResult) {
        try {
            RequestWrapper req                                          = new ReqGetAlarmScenarios(nContentID, tsBegin, tsEnd);
            
            SrpcMessage                 request                         = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMSCENARIOS, req.createGObject());
            
           // The Executing and Delivering lines here are logged at info level without a debug
           // guard.
           logger.info("Executing " + req);

            SrpcMessage response = sendGenericRequest(request, 30000L);
           RspGetAlarmScenarios rsp = RspGetAlarmScenarios.parseGObject(response.getPayload());
            
            // All scenario infos are appended through addAll, and the list is not cleared first.
            // The wildcard type accepts a list of any supertype of AlarmScenarioInfo.
            vResult.addAll(rsp.getAlarmScenarioInfos());
            
            logger.info("Delivering " + rsp + " ...");

            return(response.getError());
         
        } catch (Exception ex) {
           logger.error(StackTraceHandler.getStackTrace(ex));
         
           return(ERR_MD_REQ_FAILED);
        }
    }	
	
    /**
     * Each Long[] in the list goes to the request wrapper as given. No access mode is required,
     * and only the message-level error is returned.
     */
    public int writeAlarmInstances(final LinkedList<Long[]> alarmInstances) {
        try {
            RequestWrapper req                                         = new ReqWriteAlarmInstances(alarmInstances);
            
            SrpcMessage                 request                        = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_WRITEALARMINSTANCES, req.createGObject());
            
            if (logger.isDebugEnabled()) {
                logger.info("Executing " + req);
            }
            
            
            final SrpcMessage response = sendGenericRequest(request, 30000L);
            
            return(response.getError());
         
        } catch (Exception ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
         
            return(ERR_MD_REQ_FAILED);
        }
    }
    
    /**
     * Retrieves the alarm instance with the given id 
     *
     * @param   contentID       ID of the content
     * @param   alarmInstanceID the alarm instance's id
     * @param   vResult         result as start timestamp/end timestamp
     *
     * @return  Error code.
     */
    public int getAlarmInstance(final long contentID, final long alarmInstanceID, final List<Long[]> vResult) {
        // Clears vResult and stores one two-element array holding the start and then the end
        // timestamp. For example, an instance from 1000 to 5000 leaves vResult holding [[1000,
        // 5000]].
        try {
      		RequestWrapper req    = new ReqGetAlarmInstance(contentID, alarmInstanceID);
      		SrpcMessage request   = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMINSTANCE, req.createGObject());
      
      		logger.info("Executing " + req);
      		final long nanoStart  = System.nanoTime();
      		// Waits up to 10 minutes, which TimeUnit converts to 600000 ms, instead of the 30 s
      		// used for most requests.
      		SrpcMessage response  = sendGenericRequest(request, TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES));
      
      		final long duration = TimeUnit.MILLISECONDS.convert((System.nanoTime() - nanoStart), TimeUnit.NANOSECONDS);
      
            RspGetAlarmInstance rsp = RspGetAlarmInstance.parseGObject(response.getPayload());
            
      		// Clearing happens only after a successful parse, so any Throwable before this point
      		// leaves vResult as it was and returns ERR_MD_REQ_FAILED.
      		vResult.clear();
      		vResult.add(new Long[]{rsp.getStartTimestamp(), rsp.getEndTimestamp()});
      		return response.getError();
         
		} catch (final Throwable ex) {
		    logger.error(StackTraceHandler.getStackTrace(ex));
         
		    return ERR_MD_REQ_FAILED;
		}
    }
    
    /**
     * This handles the "RE_SRPC_RSP_GETALARMINSTANCES" response from server.
     * It extracts all parameters and fills the given vector
     *
     */
    public int getAlarmInstances(final Long contentID, final Long tsStart, final Long tsEnd, final List<List<Long[]>> vResult) {
        try {
            RequestWrapper req                                          = new ReqGetAlarmInstances(contentID, tsStart, tsEnd);
            
            SrpcMessage                 request                         = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMINSTANCES, req.createGObject());
            
           logger.info("Executing " + req);

            // Also waits up to 10 minutes, which is 600000 ms.
            SrpcMessage response = sendGenericRequest(request, TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES));

            RspGetAlarmInstances rsp = RspGetAlarmInstances.parseGObject(response.getPayload());

            // vResult is cleared and receives the whole instance list as its single element.
            vResult.clear();
            vResult.add(rsp.getAlarmInstances());
            
            // Unlike most methods here, this returns the result code parsed from the payload, not
            // the message-level error.
            return rsp.getResultCode();
         
        } catch (final Throwable ex) {
           logger.error(StackTraceHandler.getStackTrace(ex));
         
           return ERR_MD_REQ_FAILED;
        }
    }

    /**
     * Retrieves the alarm scenario occurrences within the given time range.

     * @param  contentID ID of the content.
     * @param  tsStart where to start searching.
     * @param  tsEnd where to stop searching.
     * @param  vResult where to store the result.
     * @return Error code.
     */
    public int getAlarmScenarioOccurrencies(final Long contentID, final Long tsStart, final Long tsEnd, final List<? super RspGetAlarmScenarioOccurrencies> vResult) {
        // The start time is taken before the request is built, so the timeout message reports the
        // full elapsed time.
        final long nanoStart  =System.nanoTime();
        int result= 0;

        try {
            final RequestWrapper req = new ReqGetAlarmScenarioOccurrencies(contentID, tsStart, tsEnd);
            final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES, req.createGObject());

            if (logger.isDebugEnabled()) {
            	logger.info("Executing " + req);
            }

            // 30 seconds converts to 30000 ms.
            final SrpcMessage response = sendGenericRequest(request, TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS));

            final long duration = TimeUnit.MILLISECONDS.convert((System.nanoTime() - nanoStart), TimeUnit.NANOSECONDS);
            RspGetAlarmScenarioOccurrencies rsp = RspGetAlarmScenarioOccurrencies.parseGObject(response.getPayload());
            
            // Clears vResult and stores the parsed response as its only element.
            vResult.clear();
            vResult.add(rsp);

            if (logger.isDebugEnabled()) {
                logger.info("Got " + rsp + " within [" + duration + " ms]");
            }

            result= response.getError();

        } catch (final java.util.concurrent.TimeoutException tex) {
            // Timeouts are logged at warn level with the elapsed time, and other failures with a
            // stack trace. Both set ERR_MD_REQ_FAILED.
            final long duration= TimeUnit.MILLISECONDS.convert((System.nanoTime() - nanoStart), TimeUnit.NANOSECONDS);			
            logger.warn("Got no response within [" + duration + " ms] - " + tex.getMessage());

            result= ERR_MD_REQ_FAILED;
            
        } catch (final Throwable ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
			
            result= ERR_MD_REQ_FAILED;
        }

        // The method has a single exit: result holds the message-level error on success and
        // ERR_MD_REQ_FAILED otherwise.
        return result;
    }

    
    /**
	 * Removes the recordings of the given entity within the given time range.
	 * 
	 * @param aVideoSourceID ID of entity to remove recordings from.
	 * @param tsStart start of the time range.
	 * @param tsEnd end of the time range.
	 * @return Error code.
	 */
    public int removeRecording(final Long aVideoSourceID, final Long tsStart, final Long tsEnd) {
        // A null id or bound throws IllegalArgumentException before any request is built, instead
        // of returning an error code.
        if ((null == aVideoSourceID) || (null== tsStart) || (null== tsEnd)) {
            throw new IllegalArgumentException("Args must not be null!");
        }
        
        // Starts as ERR_MD_REQ_FAILED, so any caught failure returns that value without a further
        // assignment.
        int errorCode= ERR_MD_REQ_FAILED;
        
        try {
            final RequestWrapper req = new ReqRemoveRecording(aVideoSourceID, tsStart, tsEnd);
            final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVERECORDING, req.createGObject());

            if (logger.isDebugEnabled()) {
                logger.info("Executing " + req);
            }

            final long nanoStart  = System.nanoTime();

            final SrpcMessage response= sendGenericRequest(request, TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS));
            final long duration = TimeUnit.MILLISECONDS.convert((System.nanoTime() - nanoStart), TimeUnit.NANOSECONDS);

            if (logger.isDebugEnabled()) {
                logger.info(String.format("Got response to [%s] within [%s ms]", req, duration));
            }


            // When a response arrives, its message-level error replaces the default.
            errorCode= response.getError();

        } catch (final Throwable ex) {
            logger.error(StackTraceHandler.getStackTrace(ex));
        }

        return errorCode;        
    }
    

    @Override
    public String toString() {
        // For example, "de.talrator.v5.re.md.shared.MDSProxy@1b6d3586" becomes "MDSProxy@1b6d3586".
        // The hex hash holds no dot, so lastIndexOf finds the package separator.
        final String sThis	= this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());

        // srpcClient is appended through string concatenation, so after shutdown the text shows
        // null in its place.
        return "[" + sThis.substring(sThis.lastIndexOf('.')+1) + ", " + srpcClient + "]";
    }
    
    
	
    
    /*=============================================================*/
    /*=============[ LOCAL RSP PARSER ]===========================*/
    /*=============================================================*/

	public final void handleRequest(SrpcMessage request, RequestHandlerCallback callback) {
        // Called by the SRPC layer for messages the server sends on its own, because the factory
        // built in setupSrpc returns this proxy for every message. The method is looked up from
        // the message hash. Only ping and content-status requests are handled; all others reach
        // the default branch and are ignored.
        switch(Methods.valueOf(request.getHash())) {
            
            case PING: {
                
                try {
                    // Validate
                    //
                    List                                            lParameter              = request.getPayload().getChildren();
                    // Uses the same check as rspPing: exactly one parameter, of type code 12. On a
                    // mismatch or an exception the request is only logged and dropped.
                    if (lParameter.size() != 1) {
                        logger.error("Signature of response [Ping] invalid :-(");
                        
                        return;
                    }
                    
                    GObject                                         goParamter0             = (GObject)lParameter.get(0);
                    if (goParamter0.getType() != 12) {
                        logger.error("Signature of response [Ping] invalid :-(");
                        
                        return;
                    }
                    
                    
                    // Log
                    //
                    Long                                            timestamp               = goParamter0.getAsLong();
                    // The delay is local time minus the carried timestamp. For example, 2000300
                    // minus 2000000 gives 300 ms.
                    logger.info("[Ping] had a delay of [" + (System.currentTimeMillis() - timestamp.longValue()) + "] ms");
                    
                    return;
                    
                } catch (Exception ex) { 
                    logger.error(ex.getMessage());
                    return;
                }
            }
            
            // Parses the payload as a content-status request and hands it to the listener stored
            // by init. The case then runs on into default, which only breaks.
            case SSL_SRPC_REQ_STATUSCONTENT:{
                if (logger.isDebugEnabled()) {
                    logger.info("Sendig content status ...");
                }
                
                listener.sendContentStatus((ReqStatusContent)ReqStatusContent.parseGObject(request.getPayload()));                
            }
            
            default:
                break;
        }        
    }
	
	
	/**
	 * Adds a parsed response to results only when the payload has more than one element and the
	 * message error is 0; otherwise it logs a warning and adds nothing. The message-level error is
	 * returned either way, and ERR_MD_REQ_FAILED only after an exception.
	 */
	public int getRecordingInformation(ReqGetRecordingInfos req, List<RspGetRecordingInfos> results) {
		try {
			final SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETRECORDINGINFOS, req.createGObject());
			final SrpcMessage response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30));
			if (response.getPayload().size() > 1 && response.getError() == 0) {
				results.add(RspGetRecordingInfos.parseGObject(response.getPayload()));
			} else {
				logger.warn("No recording infos found. Database seems to be empty for " + this.toString());
			}
			return response.getError();
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return ERR_MD_REQ_FAILED;
	}

	public int getCameraRecordingStatistics(RspGetCameraRecordingStatistics result, long granularity) {
		int errorCode = 0;
		// The request payload is just the granularity value wrapped in a GObject.
		SrpcMessage request = SrpcMessage.createRequest(Methods.RE_SRPC_GET_CAMERA_RECORDING_STATISTICS, GObject.create(granularity));
		SrpcMessage response = null;
		try {
			response = sendGenericRequest(request, TimeUnit.SECONDS.toMillis(30));
		} catch (Exception ex) {
			logger.error("Could not get Camera Recording Statistics [" + ex.getMessage() + "] for " + this);
			// On any send failure the error is ERR_SSL_UNKNOWN, and it is also stored in result,
			// so callers can read it from either place.
			errorCode = ERR_SSL_UNKNOWN;
			result.setResultCode(errorCode);
		}

		// On success result receives the raw response payload, and 0 is returned whatever error
		// the response message carries.
		if (null != response) {
			result.setRspGetCameraRecordingStatistics(response.getPayload());
		}

		return errorCode;
	}

	/**
	 * Factory handed to the SRPC client in setupSrpc. It ignores the message and always returns
	 * the proxy it was built with, so every server-initiated message reaches handleRequest.
	 */
	private class MDSProxyRequestHandlerFactoryImpl implements SrpcRequestHandlerFactoryIntf {
	    private final MDSProxy mdsProxy;

	    public MDSProxyRequestHandlerFactoryImpl(MDSProxy mdsProxy) {
	        this.mdsProxy = mdsProxy;
	    }

	    /**
	     * Returns the same proxy instance for every message; no per-message handler is created.
	     */
	    public final SrpcRequestHandlerIntf getRequestHandler(SrpcMessage message) {
	        return mdsProxy;
	    }
	}
}

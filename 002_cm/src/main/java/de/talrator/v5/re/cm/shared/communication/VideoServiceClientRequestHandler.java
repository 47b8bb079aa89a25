/*
 * Serves one connected client of a video service over a socket. init builds a connector for the
 * socket, registers the handler with the video service and starts a thread whose run loop takes
 * each queued request and dispatches it by method hash to an exec handler. The handlers parse the
 * payload, act on the video service, its core or database proxies, and answer through the
 * request's callback. Several handlers send no answer, such as camera movement, motion events and
 * bandwidth changes. State left by earlier requests shapes later ones: login identity, lock
 * timeout, opening mode, stream parameters and protocol version.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.device.shared.EdgeStorageHandler;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.VideoSrvSRPCConnector;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.TranscodingProxyManager;
import de.talrator.v5.re.cm.shared.communication.transcoding.srpc.methods.TranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.srpc.ReqAddPresetPosition;
import de.talrator.v5.re.cm.shared.srpc.ReqCameraPresets;
import de.talrator.v5.re.cm.shared.srpc.ReqGetJpegSnapshot;
import de.talrator.v5.re.cm.shared.srpc.ReqLockControl;
import de.talrator.v5.re.cm.shared.srpc.ReqLogin;
import de.talrator.v5.re.cm.shared.srpc.ReqOpenContentStream;
import de.talrator.v5.re.cm.shared.srpc.ReqReadRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.ReqRemovePresetPosition;
import de.talrator.v5.re.cm.shared.srpc.ReqRemoveRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAbsoluteFocus;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAbsoluteIris;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAbsolutePTZ;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAutoFocus;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAutoIris;
import de.talrator.v5.re.cm.shared.srpc.ReqSetAutoZeroLux;
import de.talrator.v5.re.cm.shared.srpc.ReqSetBandwidthLimitation;
import de.talrator.v5.re.cm.shared.srpc.ReqSetCenterPT;
import de.talrator.v5.re.cm.shared.srpc.ReqSetContinuousFocus;
import de.talrator.v5.re.cm.shared.srpc.ReqSetContinuousIris;
import de.talrator.v5.re.cm.shared.srpc.ReqSetContinuousPTZ;
import de.talrator.v5.re.cm.shared.srpc.ReqSetHomePosition;
import de.talrator.v5.re.cm.shared.srpc.ReqSetPresetPosition;
import de.talrator.v5.re.cm.shared.srpc.ReqSetStreamParameter;
import de.talrator.v5.re.cm.shared.srpc.ReqSetTranscodingStreamParameter;
import de.talrator.v5.re.cm.shared.srpc.ReqSetZeroLux;
import de.talrator.v5.re.cm.shared.srpc.ReqSetZoomArea;
import de.talrator.v5.re.cm.shared.srpc.ReqStartAlarmRecording;
import de.talrator.v5.re.cm.shared.srpc.ReqStartLiveStreaming;
import de.talrator.v5.re.cm.shared.srpc.ReqStartTalking;
import de.talrator.v5.re.cm.shared.srpc.ReqStatusService;
import de.talrator.v5.re.cm.shared.srpc.ReqStoreRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.ReqSynchronizeEdgeStorage;
import de.talrator.v5.re.cm.shared.srpc.RspAddPresetPosition;
import de.talrator.v5.re.cm.shared.srpc.RspGetJpegSnapshot;
import de.talrator.v5.re.cm.shared.srpc.RspReadRTSPInformation;
import de.talrator.v5.re.cm.shared.srpc.RspStartAlarmRecording;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageMode;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.TriggerActionHandler;
import de.talrator.v5.re.shared.srpc.AbstractSrpcHandler;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.ReqGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.re.shared.srpc.ReqMarkAsAlarmRecording;
import de.talrator.v5.re.shared.srpc.ReqReadGOP;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqReadNextFrame;
import de.talrator.v5.re.shared.srpc.ReqReadPreviousFrame;
import de.talrator.v5.re.shared.srpc.ReqRemoveRecording;
import de.talrator.v5.re.shared.srpc.ReqRemoveWriteProtection;
import de.talrator.v5.re.shared.srpc.ReqSetWriteProtection;
import de.talrator.v5.re.shared.srpc.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetAlarmTimerange;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.RspGetWriteProtections;
import de.talrator.v5.re.shared.srpc.RspMarkAsAlarmRecording;
import de.talrator.v5.re.shared.srpc.RspRemoveRecording;
import de.talrator.v5.re.shared.srpc.RspSetWriteProtection;
import de.talrator.v5.re.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.timerange.TimeRangeList;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;
import de.talrator.v5.shared.net.srpc.general.ReqTriggerAction;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.Methods;
import de.talrator.v5.shared.networking.srpc.RequestHandlerCallback;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Besides handling requests, it implements the accessor interface by passing content ID, name,
 * configuration and recording infos through to the video service. getDatabaseReader hands this
 * handler to each DatabaseReaderImpl it creates, so the reader works on this service's content.
 */
public class VideoServiceClientRequestHandler extends AbstractSrpcHandler implements MDBAccessorIntf
{
	/**
	 * Keys the shutdown and run-finished flags kept by the base class. toString also uses it, with
	 * the package part cut off.
	 */
	private static final String CLASS_NAME = VideoServiceClientRequestHandler.class.getName();
	
	/**
	 * Start time of the handler. getUptime measures from it for the hourly uptime log in run.
	 */
	private final long tsStartup=System.currentTimeMillis();
	
	private final VideoSrv videoSrv;
	
	private final Socket socket;
	
	/**
	 * Null until init succeeds and null again after shutdown. sendStatus and the streaming
	 * handlers check it before using it.
	 */
	private VideoSrvSRPCConnector srpcConnector=null;
	
	/**
	 * Set only by execLogin, which stores -1 when the login carries no user ID. It is passed on
	 * when camera live usage is logged.
	 */
	private Long userID=null;
	
	private String userName="<unknown>";
	
	/**
	 * Stays -1 until a login supplies an ID. Together with lockTimeout and userName it is passed
	 * to every PTZ grant check and to control locking.
	 */
	private long clientID=-1;
	
	/**
	 * Timeout from the most recent lock-control request, stored even when the lock is refused. It
	 * is -1 until the first such request.
	 */
	private long lockTimeout=-1;
	
	/**
	 * Mode of the last opened content stream. getDatabaseReader accepts only 0 and
	 * execStartLiveStreaming accepts only 1. The multi-frame and GOP reads force it to 0, and run
	 * treats a shut-down stream in mode 1 as fatal.
	 */
	private int openingMode=-1;
	
	/**
	 * Stream back to the client that carries the frames. execOpenContentStream creates it; a
	 * second open request shuts the old one down and replaces it.
	 */
	private ContentStreamIntf contentStream=null;
	
	/**
	 * Created lazily by getDatabaseReader and replaced there when it turns invalid or shut down.
	 * shutdown releases it.
	 */
	private DatabaseReaderImpl databaseReader=null;
	
	/**
	 * Present while live streaming runs. The video service also keeps it, so stopping it means
	 * removing it from the service and shutting it down.
	 */
	private LiveReader liveReader=null;
	
	private InetAddress host = null;
	
	private String clientHost=null;
	
	/**
	 * JPEG speed given to a new LiveReader. It starts at 1000 and is set by stream-parameter
	 * requests, where -1 means the framerate of the current video profile. A negative value left
	 * here makes execStartLiveStreaming use the profile default.
	 */
	private long framerate = 1000;
	
	/**
	 * Stored trimmed and lower-cased, so " FAST " and "fast" end up the same, and handed to each
	 * LiveReader.
	 */
	private String mpegSpeed = "";
	
	/**
	 * Remembered so that a content stream opened after the stream-parameter request still gets the
	 * last audio setting.
	 */
	private boolean audioTransmission=false;
	
	/**
	 * Selects the video profile handler for live readers. It starts as null, and a request
	 * carrying null counts as a change when a value was set before.
	 */
	private Integer classification=null;
	
	/**
	 * Last status sent by sendStatusService, used to drop repeats. Because it starts at 0, a first
	 * status of 0 is not sent.
	 */
	private int lastPublishedServiceStatus = 0;
	
	/**
	 * Image size from the video profile, taken when live streaming starts. Centering and zoom-area
	 * commands scale against it, and it stays null if live streaming never started or the profile
	 * gave no size.
	 */
	private int[] liveResolution;
	
	private TranscodingProxyManager transcodingProxyManager=null;
	
	/**
	 * Set by whichever stream-parameter request came last: true for the transcoding variant, false
	 * for the plain one. The frame-read handlers pass frames through the transcoding manager only
	 * when it is true.
	 */
	private boolean transcodingEnabled=false;
	
	/**
	 * Protocol version copied from the open-content-stream request and stamped on every status
	 * message. run sends periodic status only once it is set.
	 */
	private byte[] version;
	
	
	/**
	 * Only validates and stores its arguments; init must be called to connect and start the
	 * thread. It throws -21601 when either argument is null and -21609 when the video service is
	 * already shutting down. The socket is stored before its null check, but the exception leaves
	 * the object unusable anyway.
	 */
	public VideoServiceClientRequestHandler(VideoSrv videoSrv, Socket socket) throws TalraTorException
	{
		super();
		
		this.videoSrv=videoSrv;
		if(this.videoSrv==null)
			throw new TalraTorException(-21601,"VideoSrv is null");
		if(this.videoSrv.isShutdown())
			throw new TalraTorException(-21609,this.videoSrv+" is already shutting down, so reject client from "+socket);
		this.socket=socket;
		if(socket==null)
			throw new TalraTorException(-21601,"Socket is null");
	}
	
	/**
	 * Creates the connector first, so a failure returns -21604 before the handler is registered or
	 * its thread started. On success the handler is registered with the video service, its thread
	 * runs run, and 0 is returned.
	 */
	public int init()
	{
		logger.info("New client from "+socket+" to "+this+" ...");
		// Keeps the client's address, because execOpenContentStream opens the content stream back
		// to this host on the port the client names.
		host=socket.getInetAddress();
		clientHost=host.getHostAddress();
		
		
		try
		{
			srpcConnector=new VideoSrvSRPCConnector(this,socket);
		}
		catch(Exception ex)
		{
			logger.error("Creating new connector with socket ["+socket+"] failed",ex);
			return -21604;
		}
		
		videoSrv.registerVideoServiceClientRequestHandler(this);
		
		thread=new Thread(this,this.toString());
		thread.start();
		return 0;
	}
	
	public final boolean isShutdown()
	{
		return(isShutdown(CLASS_NAME));
	}
	
	/**
	 * If startShutdown returns true the method returns 0 without any teardown. Otherwise it
	 * releases in this order: the content stream, the live reader, the registration, the thread,
	 * the connector, the database reader and the transcoding manager. Each step only logs its
	 * error, so one failure does not stop the rest. Steps that take more than 9999 ms are logged
	 * as slow, so 12000 ms gives a warning and 9000 ms does not.
	 */
	@Override
	public int shutdown()
	{
		if(startShutdown(CLASS_NAME))
			return 0;
		long tsShutdownStart=System.currentTimeMillis();
		
		int errorCode;
		long duration,tsStart;
		
		// The unsubscribe must happen while contentStream is still set, because
		// unsubscribeFromNetworkClientReadingProxy reaches the reading proxy through the stream
		// and does nothing once the field is null.
		if(contentStream!=null)
		{
			unsubscribeFromNetworkClientReadingProxy();
			
			try
			{
				if((errorCode=contentStream.shutdown())!=0)
					logger.warn("Shutting down "+contentStream+" failed with error ["+errorCode+"]");
			}
			catch(Throwable ex)
			{
				logger.warn(ex,ex);
			}
			contentStream=null;
		}	
		
		// The field is read once into a local. The reader is removed from the video service before
		// it is shut down, and Throwables are caught so the remaining teardown still runs.
		LiveReader activeLiveReader=liveReader;
		if(activeLiveReader!=null)
		{
			tsStart=System.currentTimeMillis();
			try
			{
				if((errorCode=videoSrv.removeLiveReader(activeLiveReader))!=0)
					logger.warn("Removing "+activeLiveReader+" failed with error ["+errorCode+"]");
				if((errorCode=activeLiveReader.shutdown())!=0)
					logger.warn("Shutting down ["+activeLiveReader+"] failed with error ["+errorCode+"]");
			}
			catch(final Throwable ex)
			{
				logger.warn(ex,ex);
			}
			duration=System.currentTimeMillis()-tsStart;
			if(duration>9999L)
				logger.warn("Discarding [LiveReader] of "+activeLiveReader+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");
		}	
		
		tsStart=System.currentTimeMillis();
		if((errorCode=videoSrv.deregisterVideoServiceClientRequestHandler(this))!=0)
			logger.warn("Deregistering client failed with error ["+errorCode+"]");
		duration=System.currentTimeMillis()-tsStart;
		if(duration>9999L)
			logger.warn("Deregistering "+videoSrv+" of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");
		
		// Waits at most 30 seconds for run to end, and ignores an interrupt. A run that has not
		// finished by then is only logged; the reference is dropped anyway.
		if(thread!=null)
		{
			tsStart=System.currentTimeMillis();
			try
			{
				if(thread.isAlive())
					thread.join(TimeUnit.SECONDS.toMillis(30));
			}
			catch(InterruptedException ex)
			{
			}
			
			if(!super.isRunFinished(CLASS_NAME))
				logger.warn("Thread of "+this+" didn't finish in time");
			thread=null;
			
			duration=System.currentTimeMillis()-tsStart;
			if(duration>9999L)
				logger.warn("Terminating thread of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");
		}
		
		if(srpcConnector!=null)
		{
			tsStart=System.currentTimeMillis();
			
			if((errorCode=srpcConnector.shutdown())!=0)
				logger.warn("Shutting down connector ["+srpcConnector+"] failed with error ["+errorCode+"]");
			
			duration=System.currentTimeMillis()-tsStart;
			if(duration>9999L)
				logger.warn("Discarding "+srpcConnector+" of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");
			srpcConnector=null;
		}
		
		if(databaseReader!=null)
		{
			tsStart=System.currentTimeMillis();
			if((errorCode=databaseReader.shutdown())!=0)
				logger.warn("Shutting down ["+databaseReader+"] failed with error ["+errorCode+"]");
			duration=System.currentTimeMillis()-tsStart;
			if(duration>9999L)
				logger.warn("Discarding "+databaseReader+" of "+this+" lasts for ["+Basic.longToFormattedString(duration)+" ms]!");

			databaseReader=null;
		}	
		// The transcoding manager exists only if a transcoding request was handled, because
		// provideTranscodingManager creates it lazily.
		if(transcodingProxyManager!=null)
		{
			transcodingProxyManager.shutdown();
			transcodingProxyManager=null;
		}

		// The base class result becomes the return value; error codes from the earlier steps are
		// only logged.
		errorCode=super.shutdown();
		duration=System.currentTimeMillis()-tsShutdownStart;
		logger.info("Shutdown done for "+this+" is down within ["+Basic.longToFormattedString(duration)+" ms]");
		return errorCode;
	}

	/**
	 * Forwards the content status only when the recording handler's database writer has mirrored
	 * recording turned on. It then goes through the conditional sendStatus, which also drops it
	 * while no reader is active.
	 */
	@Override
	public void sendContentStatus(ReqStatusContent reqContentStatus)
	{
		SrpcMessage request=SrpcMessage.createRequest(Methods.SSL_SRPC_REQ_STATUSCONTENT,reqContentStatus.createGObject());

		if(videoSrv.getRecordingHandler().getDatabaseWriter().isMirroredRecordingActivated())
			sendStatus(request);
	}

	
	
	/**
	 * Both branches for a missing stream return -21609 and differ only in the log text. Otherwise
	 * the stream's own result is returned. The privileged flag and maxVolume pass through
	 * unchanged.
	 */
	private int sendContentFrame(final boolean privileged, final ContentFrame[] contentFrame, final boolean lastInSequence, final short transactionId, final long maxVolume)
	{
		
		if(contentStream==null)
		{
			if(isShutdown())
			{
				logger.warn("Cannot send ContentFrame because of shutdown of "+this);
				return -21609;
			}
			logger.warn("No ContentStream available to send ContentFrame for "+this);
			return -21609;
		}
		return contentStream.sendFrame(privileged,contentFrame,lastInSequence,transactionId,maxVolume);
	}
	
	/**
	 * Same guard as sendContentFrame, returning -21609 without a stream. The requested from/till
	 * range and the end flag go to the stream with the frames.
	 */
	private int sendArchiveContentFrames(final short transactionID, final ContentFrame[] contentFrames, long reqFrom, long reqTo, boolean containsLastFrame)
	{
		if(contentStream==null)
		{
			if(isShutdown())
			{
				logger.warn("Cannot send ContentFrame because of shutdown of "+this);
				return -21609;
			}
			logger.warn("No ContentStream available to send ArchiveContentFrames for "+this);
			return -21609;
		}
		return contentStream.sendArchiveContentFrames(transactionID,contentFrames,reqFrom,reqTo,containsLastFrame);
	}
	
	/**
	 * Sends only when the code differs from the last published one. For example, sending 3 and
	 * then 3 again produces one message, and the second call returns 0.
	 * setLastPublishedServiceStatus can reset the remembered value.
	 */
	public int sendStatusService(int statusCode)
	{
		if(lastPublishedServiceStatus==statusCode)
			return 0;
		logger.info("Sending ServiceStatus=["+statusCode+"] to "+this);
		
		lastPublishedServiceStatus=statusCode;
		
		ReqStatusService reqStatusService=new ReqStatusService(statusCode);
		SrpcMessage request=SrpcMessage.createRequest(Methods.CM_SRPC_REQ_STATUSSERVICE,reqStatusService.createGObject());
		return sendStatus(request);
	}
	
	public int sendStatus(SrpcMessage msg)
	{
		return sendStatus(msg,true);
	}
	
	/**
	 * When conditional is true, content-status and absolute-PTZ status messages are dropped while
	 * neither a database reader nor a live reader exists. Every message that passes is compressed,
	 * stamped with the client's version and sent fire-and-forget if the connector is alive. The
	 * method returns 0 on every path.
	 */
	public int sendStatus(SrpcMessage request, boolean conditional)
	{
		Methods method=Methods.valueOf(request.getHash());
		
		if(conditional && (databaseReader==null&&liveReader==null) && (method==Methods.SSL_SRPC_REQ_STATUSCONTENT || method==Methods.CM_SRPC_REQ_STATUSABSOLUTEPTZ))
			return 0;
		
		request.setCompression((byte)1);
		request.setVersion(version);
		if(srpcConnector!=null && !srpcConnector.isShutdown())
			srpcConnector.sendFireAndForgetREQ(request);
		return 0;
	}
	
	/**
	 * Any connector error ends the whole client session.
	 */
	public void onError(int srpcErrorCode)
	{
		shutdown();
	}

	/**
	 * Each pass sleeps 10 ms and then does its timed work: periodic status, the uptime log and the
	 * live-stream check. It then tests for shutdown, waits up to one second for a request and
	 * dispatches it. Requests are handled one at a time on this thread, so a slow handler delays
	 * all later requests from the same client.
	 */
	@Override
	public void run()
	{
		super.setRunFinished(CLASS_NAME,false);
		
		boolean minuteWarn = true;
		boolean hourWarn = true;
		long idleSince = Long.MAX_VALUE;
		long tsNextStillAliveMsg=System.currentTimeMillis()+TimeUnit.MINUTES.toMillis(1);
		long tsNextBlockingCheck=System.currentTimeMillis()+TimeUnit.MINUTES.toMillis(1);
		// The first status push is due 500 ms after start. Since the check below waits for
		// version, in practice it runs as soon as a content stream has been opened, and then every
		// five minutes.
		long tsNextStatiUpdate=System.currentTimeMillis()+TimeUnit.MILLISECONDS.toMillis(500);
		
		try
		{
			while(true)
			{
				try
				{
					Thread.sleep(10);
				}
				catch(InterruptedException ex)
				{
				}
				
				if(tsNextStatiUpdate<System.currentTimeMillis() && videoSrv!=null && !videoSrv.isShutdown())
				{
					// Until version is set, the due time is not advanced, so the check repeats on
					// every pass. A successful push also counts as activity for the idle tracking.
					if(version!=null)
					{
						int errorCode;
						if((errorCode=videoSrv.sendMultipleStatus(this))!=0)
							logger.warn("Send stati failed with error ["+errorCode+"]");
						else
							idleSince = System.nanoTime();
						tsNextStatiUpdate=System.currentTimeMillis()+(5*60*1000);
					}
				}
				
				// The first uptime line comes after one minute and then one every hour.
				if(tsNextStillAliveMsg<System.currentTimeMillis())
				{
					tsNextStillAliveMsg=System.currentTimeMillis()+TimeUnit.HOURS.toMillis(1);
					logger.info(this+" has an uptime of ["+TimeHelper.getReadableTimerange(getUptime())+"]");
				}
				
				// Once a minute, in live mode (1), a content stream that has been shut down throws
				// here. The outer catch ends the loop, and the handler then shuts itself down.
				if(tsNextBlockingCheck<System.currentTimeMillis())
				{
					tsNextBlockingCheck=System.currentTimeMillis()+TimeUnit.MINUTES.toMillis(1);
					if(openingMode==1 && contentStream!=null && contentStream.isShutdown())
						throw new RuntimeException(contentStream+" of "+this+" is already shutting down!");
				}
				
				if(videoSrv==null || videoSrv.isShutdown() || isShutdown())
					break;
				
				SrpcMessage req =null;
				try
				{
					// Returns null when no request arrives within one second; an interrupt is
					// treated the same way.
					req = getNextReq(1,TimeUnit.SECONDS);
				}
				catch(InterruptedException ex)
				{
				}
				
				// idleSince starts at Long.MAX_VALUE, so the first empty poll sets it to now
				// instead of measuring against it. Each warning is logged at most once per handler
				// because the flags are never reset. For example, after 61 s without requests the
				// info line appears, and after 3601 s the warning.
				if(req == null) {
					long nanoNow = System.nanoTime();
					if(nanoNow < idleSince) {
						idleSince = nanoNow;
					}
					else {
						if(nanoNow - idleSince > TimeUnit.MINUTES.toNanos(1) && minuteWarn) {
							minuteWarn = false;
							logger.info(String.format("Handler[%s]: Idle for 1 minute!", Integer.toHexString(hashCode())));
						}
						if(nanoNow - idleSince > TimeUnit.HOURS.toNanos(1) && hourWarn) {
							hourWarn = false;
							logger.warn(String.format("Handler[%s]: Idle for 1 hour!", Integer.toHexString(hashCode())));
						}
					}
					continue;
				}
				
				// Any received request, even one with an unknown method, restarts the idle clock.
				idleSince = System.nanoTime();
				
				RequestHandlerCallback callback = getCallback(req.getId());
				
				// Requests whose method has no case fall to default and are dropped without an
				// answer. The three absolute-PTZ cases are not given the callback and never
				// answer.
				Methods method=Methods.valueOf(req.getHash());
				
				switch(method)
				{
				case RE_SRPC_REQ_MARKASALARMRECORDING:
					execMarkAsAlarmRecording(req,callback);
					break;
				case CM_SRPC_REQ_STARTALARMRECORDING:
					execStartAlarmRecording(req, callback);
					break;
				case RE_SRPC_REQ_GETALARMINSTANCE:
					execGetAlarmInstance(req, callback);
					break;
				case RE_SRPC_REQ_GETALARMINSTANCES:
					execGetAlarmInstances(req, callback);
					break;
				case RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES:
					execGetAlarmScenarioOccurrencies(req, callback);
					break;
				case MD_REQ_LOGIN:
					execLogin(req, callback);
					break;
				case CM_SRPC_REQ_LOCKCONTROL:
					execLockControl(req,callback);
					break;
				case CM_SRPC_REQ_UNLOCKCONTROL:
					execUnlockControl(req,callback);
					break;
				case CM_SRPC_REQ_READRTSPINFORMATION:
					execReadRTSPInformation(req,callback);
					break;
				case CM_SRPC_REQ_REMOVERTSPINFORMATION:
					execRemoveRTSPInformation(req,callback);
					break;
				case CM_SRPC_REQ_STORERTSPINFORMATION:
					execStoreRTSPInformation(req,callback);
					break;
				case ENT_FUNCTION_TRIGGER_ACTION:
					execTriggerAction(req,callback);
					break;
				case CM_SRPC_REQ_SETABSOLUTEPTZ:
					execSetAbsolutePtz(req);
					break;
				case CM_SRPC_REQ_SETABSOLUTEPT:
					execSetAbsolutePt(req);
					break;
				case CM_SRPC_REQ_SETABSOLUTEZ:
					execSetAbsoluteZ(req);
					break;
				case CM_SRPC_REQ_SETCONTINUOUSPTZ:
					execSetContinuousPTZ(req, callback);
					break;
				case CM_SRPC_REQ_SETCENTERPT:
					execSetCenterPT(req, callback);
					break;
				case CM_SRPC_REQ_SETZOOMAREA:
					execSetZoomArea(req, callback);
					break;
				case CM_SRPC_REQ_SETABSOLUTEIRIS:
					execSetAbsoluteIris(req, callback);
					break;
				case CM_SRPC_REQ_SETCONTINUOUSIRIS:
					execSetContinuousIris(req, callback);
					break;
				case CM_SRPC_REQ_SETAUTOIRIS:
					execSetAutoIris(req, callback);
					break;
				case CM_SRPC_REQ_SETABSOLUTEFOCUS:
					execSetAbsoluteFocus(req, callback);
					break;
				case CM_SRPC_REQ_SETCONTINUOUSFOCUS:
					execSetContinuousFocus(req, callback);
					break;
				case CM_SRPC_REQ_SETAUTOFOCUS:
					execSetAutoFocus(req, callback);
					break;
				case CM_SRPC_REQ_SETZEROLUX:
					execSetZeroLux(req, callback);
					break;
				case CM_SRPC_REQ_SETAUTOZEROLUX:
					execSetAutoZeroLux(req, callback);
					break;
				case CM_SRPC_REQ_STOPALLCONTROLCOMMANDS:
					execStopAllControlCommands(req, callback);
					break;
				case CM_SRPC_REQ_SETHOMEPOSITION:
					execSetHomePosition(req, callback);
					break;
				case CM_SRPC_REQ_SETPRESETPOSITION:
					execSetPresetPosition(req, callback);
					break;
				case CM_SRPC_REQ_OPENCONTENTSTREAM:
					execOpenContentStream(req, callback);
					break;
				case CM_SRPC_REQ_SETSTREAMPARAMETER:
					execSetStreamParameter(req, callback);
					break;
				case CM_SRPC_REQ_SET_TRANSCODING_STREAM_PARAMETER:
					execSetTranscodingStreamParameter(req, callback);
					break;						
				case CM_SRPC_REQ_SETBANDWIDTHLIMITATION:
					execSetBandwidthLimitation(req, callback);
					break;						
				case CM_SRPC_REQ_STARTLIVESTREAMING:
					execStartLiveStreaming(req, callback);
					break;
				case CM_SRPC_REQ_STOPSTREAMING:
					execStopStreaming(req, callback);
					break;
				case RE_SRPC_REQ_READNEXTFRAME:
					execReadNextFrame(req, callback);
					break;
				case RE_SRPC_REQ_READPREVIOUSFRAME:
					execReadPreviousFrame(req, callback);
					break;
				case RE_SRPC_REQ_READMULTIPLEFRAMES:
					execReadMultipleFrames(req, callback);
					break;
				case CM_SRPC_REQ_ADDPRESETPOSITION:
					execAddPresetPosition(req, callback);
					break;
				case CM_SRPC_REQ_REMOVEPRESETPOSITION:
					execRemovePresetPosition(req, callback);
					break;
				case CM_SRPC_REQ_ADDCAMERAPRESETS:
					execAddCameraPresets(req, callback);
					break;
				case CM_SRPC_REQ_GETCAMERAPRESETS:
					execGetCameraPresets(req, callback);
					break;
				case RE_SRPC_REQ_GETALARMTIMERANGE:
					execGetAlarmTimerange(req, callback);
					break;
				case RE_SRPC_REQ_GETRECORDINGINFOS:
					execGetRecordingInfos(req, callback);
					break;
				case CM_SRPC_REQ_GETJPEGSNAPSHOT:
					execGetJpegSnapshot(req, callback);
					break;
				case RE_SRPC_REQ_GETWRITEPROTECTIONS:
					execGetWriteProtections(req, callback);
					break;
				case RE_SRPC_REQ_SETWRITEPROTECTION:
					execSetWriteProtection(req, callback);
					break;
				case RE_SRPC_REQ_REMOVEWRITEPROTECTION:
					execRemoveWriteProtection(req, callback);
					break;
				case RE_SRPC_REQ_REMOVERECORDING:
					execRemoveRecording(req, callback);
					break;
				case CM_SRPC_REQ_MOTION_DETECTED:
					execMotionDetected(req, callback);
					break;
				case CM_SRPC_REQ_MOTION_END :
					execMotionEnd(req, callback);
					break;
				case DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE:
					execSynchronizeEdgeStorage(req, callback);
					break;
				case RE_SRPC_REQ_READGOP:
					execReadGOP(req, callback);
					break;	
				case CM_SRPC_REQ_UPDATE_GENERIC_EVENT_TRIGGER:
					execUpdateGenericEventTrigger(req, callback);
					break;
				case CM_SRPC_REQ_START_TALKING:
					execStartTalking(req, callback);
					break;
				case CM_SRPC_REQ_STOP_TALKING:
					execStopTalking(req, callback);
					break;
				default:
					break;
				}
				
			}
		}
		catch(Throwable ex)
		{
			logger.error("Thread of "+this+" terminated because of exception",ex);
		}
		
		super.setRunFinished(CLASS_NAME,true);
		
		int errorCode;
		if((errorCode=shutdown())!=0)
			logger.error("[shutdown] failed with error ["+errorCode+"]");
	}

	/**
	 * Stores the identity used by later lock and PTZ checks. A missing client ID or user ID
	 * becomes -1, and the answer is always error 0.
	 */
	private void execLogin(final SrpcMessage req, final RequestHandlerCallback rhc)
	{
		int errorCode = 0;

		ReqLogin request = ReqLogin.parseGObject(req.getPayload());
		userName = request.getUserName();
		if(request.getClientID()!=null)
			clientID = request.getClientID();
		else
			clientID = -1;
		if(request.getUserID()!=null)
			userID = request.getUserID();
		else
			userID = -1L;

		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);	
		rsp.setError(errorCode);
		rhc.onRequestHandled(req, rsp);

	}
	
	/**
	 * lockTimeout is stored before the lock is requested, so later PTZ grant checks use it even
	 * when setControlLock refuses. The service's code goes back to the client.
	 */
	private void execLockControl(final SrpcMessage req, final RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		
		ReqLockControl request = ReqLockControl.parseGObject(req.getPayload());
		lockTimeout = request.getLockTimeout();
		
		if(videoSrv!=null)
			errorCode = videoSrv.setControlLock(this,userName,clientID,lockTimeout);
		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req, rsp);
	}
	
	/**
	 * Releases the lock held by this handler and answers with the service's code; error 0 when
	 * there is no video service.
	 */
	private void execUnlockControl(final SrpcMessage req, final RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		
		if(videoSrv!=null)
			errorCode = videoSrv.removeControlLock(this);
		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req, rsp);
	}
	
	/**
	 * Reads the value stored under the request's key in the core and returns it in the payload,
	 * always with error 0.
	 */
	private void execReadRTSPInformation(final SrpcMessage req, final RequestHandlerCallback rhc)
	{
		int errorCode=0;
		
		ReqReadRTSPInformation request=ReqReadRTSPInformation.parseGObject(req.getPayload());
		RspReadRTSPInformation gorsp=new RspReadRTSPInformation(videoSrv.getCore().readRTSPInformation(request.getKey()));
		
		SrpcMessage rsp=SrpcMessage.createResponse(req,gorsp.createGObject());
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	}
	
	/**
	 * Removes the key from the core and answers with error 0.
	 */
	private void execRemoveRTSPInformation(final SrpcMessage req, final RequestHandlerCallback rhc)
	{
		ReqRemoveRTSPInformation request=ReqRemoveRTSPInformation.parseGObject(req.getPayload());
		videoSrv.getCore().removeRTSPInformation(request.getKey());
		
		SrpcMessage rsp=SrpcMessage.createResponse(req,null);
		rsp.setError(0);
		rhc.onRequestHandled(req,rsp);
	}
	
	/**
	 * Stores the key and value pair in the core and answers with error 0.
	 */
	private void execStoreRTSPInformation(final SrpcMessage req, final RequestHandlerCallback rhc)
	{
		ReqStoreRTSPInformation request=ReqStoreRTSPInformation.parseGObject(req.getPayload());
		videoSrv.getCore().storeRTSPInformation(request.getKey(),request.getValue());

		SrpcMessage rsp=SrpcMessage.createResponse(req,null);
		rsp.setError(0);
		rhc.onRequestHandled(req,rsp);
	}

	/**
	 * Tries the general trigger-action format first. Failures inside the handler start are turned
	 * into codes: a TalraTorException gives its own code and any other Throwable gives -20001. An
	 * Exception outside that inner try, such as a payload that does not parse, moves on to the
	 * second format below.
	 */
	protected void execTriggerAction(final SrpcMessage req, RequestHandlerCallback callback) {
		
		int errorCode;

		try {
			ReqTriggerAction request = ReqTriggerAction.parseGObject(req.getPayload());
			
			errorCode = 0;
			try {
				TriggerActionHandler triggerActionHandler = new TriggerActionHandler(request,videoSrv.getCore());
				triggerActionHandler.init();
			} catch (TalraTorException talraTorException) {
				logger.warn("Problems initializing TriggerActionHandler for "+this,talraTorException);
				errorCode = talraTorException.getErrorCode();
			} catch (Throwable ex) {
				logger.warn("Problems initializing TriggerActionHandler for "+this,ex);
				errorCode = -20001;
			}
			
			SrpcMessage rsp = SrpcMessage.createResponse(req,null);	
			rsp.setError(errorCode);
			callback.onRequestHandled(req,rsp);
			return;
		} 
		catch (Exception e)
		{
		}
		
		// Fall back to the camera manager's own trigger action request format
		try {
			de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction request=de.talrator.v5.re.cm.shared.srpc.ReqTriggerAction.parseGObject(req.getPayload());
			// Requests in this format are never answered, whether they succeed or fail.
			if(videoSrv==null || videoSrv.isShutdown())
			{
				logger.warn("Associated video service "+videoSrv+" is already shutting down");
				return;
			}
			
			// Control counts as granted only when the request has a client ID of 0 or more and a
			// lock timeout, and the video service confirms it. Otherwise the action runs with the
			// grant set to false.
			boolean isControlGranted = false;
			if(request.getClientID() != null && request.getClientID() >=0 && request.getLockTimeout() != null)
			{
				logger.info("Checking for access control ...");
				
				isControlGranted = videoSrv.isControlGranted(request.getClientID(),request.getLockTimeout());
			}
			
			if((errorCode = videoSrv.triggerAction(request.getActionID(),request.getAlarmScriptID(),
					request.getAlarmInstanceID(), request.getAlarmTimerange(), request.getGenericData(),
					isControlGranted,-1,-1))!=0)
			{
				logger.warn("Triggering action failed with error ["+errorCode+"]");
			}
			
		} catch (Exception e2) {
			logger.warn("Problems triggering action for "+this,e2);
		}
	}
	
	/**
	 * Shared by the three absolute-position handlers. It returns null when the payload is too
	 * short to parse (IndexOutOfBoundsException) or when the grant check fails; callers then
	 * return without any answer.
	 */
	private ReqSetAbsolutePTZ prepareAbsolutePtzRequest(SrpcMessage req)
	{
		ReqSetAbsolutePTZ request;


		try
		{
			request=ReqSetAbsolutePTZ.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending absolute ptz command. Please make sure server and client version are the same for "+videoSrv);

			return null;
		}
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return null;
		}

		return request;
	}

	/**
	 * Uses pan, tilt and zoom from the request; a failure is only logged.
	 */
	private void execSetAbsolutePtz(final SrpcMessage req)
	{
		int errorCode;
		ReqSetAbsolutePTZ request;
		if((request=prepareAbsolutePtzRequest(req))==null)
			return;
		if((errorCode=videoSrv.setAbsolutePTZ(this, request.getPan(),request.getTilt(),request.getZoom()))!=0)
		{
			logger.warn("Navigating to given absolute ptz position failed with error ["+errorCode+"] for "+videoSrv);
		}
	}


	/**
	 * Same request type, but only pan and tilt are sent; the zoom value is ignored.
	 */
	private void execSetAbsolutePt(final SrpcMessage req)
	{
		int errorCode;
		ReqSetAbsolutePTZ request;
		if((request=prepareAbsolutePtzRequest(req))==null)
			return;

		if((errorCode=videoSrv.setAbsolutePt(this,request.getPan(),request.getTilt()))!=0)
			logger.warn("Navigating to given absolute ptz position failed with error ["+errorCode+"] for "+videoSrv);
	}

	/**
	 * Same request type, but only zoom is sent.
	 */
	private void execSetAbsoluteZ(final SrpcMessage req)
	{
		int errorCode;
		ReqSetAbsolutePTZ request;
		if((request=prepareAbsolutePtzRequest(req))==null)
			return;
		
		if((errorCode=videoSrv.setAbsoluteZ(this,request.getZoom()))!=0)
			logger.warn("Navigating to given absolute ptz position failed with error ["+errorCode+"] for "+videoSrv);
	}

	/**
	 * Speeds go to the service once the grant passes. A later stop request sends zero speeds.
	 */
	private void execSetContinuousPTZ(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode;
		ReqSetContinuousPTZ request;


		try
		{
			request=ReqSetContinuousPTZ.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending continuous ptz command. Please make sure server and client version are the same for "+videoSrv);

			return;
		}

		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}

		if((errorCode=videoSrv.setContinuousPTZ(request.getPanSpeed(),request.getTiltSpeed(),request.getZoomSpeed()))!=0)
			logger.warn("Navigating to given continous ptz position failed with error ["+errorCode+"] for "+videoSrv);
	}
	
	/**
	 * Combines this session's state (clientID, lockTimeout, userName) with the request's entity,
	 * priority and timeout; the decision itself belongs to the video service. Before any login,
	 * clientID is -1.
	 */
	private boolean isPTZControlGranted(long entityId, long priority, long timeout) {



		return( videoSrv.isPTZControlGranted(clientID,lockTimeout,entityId,priority,timeout,userName));

	}

	/**
	 * Parse, grant check and call follow the same steps as the other camera handlers; no answer is
	 * sent in any case.
	 */
	private void execSetAbsoluteIris(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode;
		ReqSetAbsoluteIris request;


		try
		{
			request=ReqSetAbsoluteIris.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending absolute iris command. Please make sure server and client version are the same for "+videoSrv);

			return;
		}

		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}

		if((errorCode=videoSrv.setAbsoluteIris(request.getIris()))!=0)
			logger.warn("Setting absolute iris position failed with error ["+errorCode+"]");
	}
	
	/**
	 * The click position is passed with liveResolution so the service can relate it to the live
	 * image size. The resolution is null if live streaming was never started here.
	 */
	private void execSetCenterPT(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode;
		ReqSetCenterPT request;


		try
		{
			request=ReqSetCenterPT.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending center PT command. Please make sure server and client version are the same for "+videoSrv);

			return;
		}

		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}

		if((errorCode=videoSrv.setCenterPT(request.getXPosition(),request.getYPosition(),liveResolution))!=0)
			logger.warn("Navigating to image position failed with error ["+errorCode+"]");
	}
	
	/**
	 * Like centering, but with a width and height rectangle, also measured against liveResolution.
	 */
	private void execSetZoomArea(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode;
		ReqSetZoomArea request;


		try
		{
			request=ReqSetZoomArea.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending zoom area command. Please make sure server and client version are the same for "+videoSrv);

			return;
		}

		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}

		if((errorCode=videoSrv.setZoomArea(request.getXPosition(),request.getYPosition(),request.getWidth(),request.getHeigth(),liveResolution))!=0)
			logger.warn("Navigating to image position failed with error ["+errorCode+"]");
	}
	
	 /**
	  * Passes one iris speed; 0 is the value execStopAllControlCommands sends to stop movement.
	  */
	 private void execSetContinuousIris(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetContinuousIris request;
		
		
		try
		{
			request=ReqSetContinuousIris.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending continuous Iris command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setContinuousIris(request.getIrisSpeed()))!=0)
			logger.warn("Setting continous iris position failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Turns automatic iris on or off according to the request's active flag.
	  */
	 private void execSetAutoIris(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetAutoIris request;
		
		
		try
		{
			request=ReqSetAutoIris.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending auto Iris command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setAutoIris(request.isActive()))!=0)
			logger.warn("Setting auto iris position failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Sets a fixed focus value once the grant passes.
	  */
	 private void execSetAbsoluteFocus(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetAbsoluteFocus request;
		
		try
		{
			request=ReqSetAbsoluteFocus.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending absolute focus command. Please make sure server and client version are the same");

			return;
		}
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setAbsoluteFocus(request.getFocus()))!=0)
			logger.warn("Setting absolute focus position for "+this+" failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Passes one focus speed; 0 is the value the stop handler sends.
	  */
	 private void execSetContinuousFocus(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetContinuousFocus request;
		
		try
		{
			request=ReqSetContinuousFocus.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending continuous Focus command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setContinuousFocus(request.getFocusSpeed()))!=0)
			logger.warn("Setting continous focus position failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Turns automatic focus on or off.
	  */
	 private void execSetAutoFocus(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetAutoFocus request;
		
		try
		{
			request=ReqSetAutoFocus.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending auto Focus command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setAutoFocus(request.isActive()))!=0)
			logger.warn("Setting auto focus position failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Switches zero lux on or off directly.
	  */
	 private void execSetZeroLux(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetZeroLux request;
		
		try
		{
			request=ReqSetZeroLux.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending zero Lux command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setZeroLux(request.isActive()))!=0)
			logger.warn("Setting new zero lux value failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Switches automatic zero-lux mode on or off.
	  */
	 private void execSetAutoZeroLux(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetAutoZeroLux request;
		
		try
		{
			request=ReqSetAutoZeroLux.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending auto zero Lux command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setAutoZeroLux(request.isActive()))!=0)
			logger.warn("Setting auto zero lux failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * The request only carries priority fields; the service call takes no position.
	  */
	 private void execSetHomePosition(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetHomePosition request;
		
		try
		{
			request=ReqSetHomePosition.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while setting home position command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		if((errorCode=videoSrv.setHomePosition())!=0)
			logger.warn("Navigating to home position failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * Sends zero speeds for pan/tilt/zoom, focus and iris, each in its own try, so a failure in
	  * one still stops the others. There is no parse step, no grant check and no answer.
	  */
	 private void execStopAllControlCommands(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		
		try
		{
			if((errorCode=videoSrv.setContinuousPTZ(0,0,0))!=0)
				logger.warn("Stopping continous ptz failed with error ["+errorCode+"] for "+this);
		}
		catch(Throwable t)
		{
			logger.warn("Stopping continous ptz failed with error for "+this);
		}
		
		try 
		{
			if((errorCode=videoSrv.setContinuousFocus(0))!=0)
				logger.warn("Stopping continous focus failed with error ["+errorCode+"] for "+this);
		}
		catch(Throwable t)
		{
			logger.warn("Stopping continous focus failed with error for "+this);
		}
		
		try
		{
			if((errorCode=videoSrv.setContinuousIris(0))!=0)
				logger.warn("Stopping continous iris failed with error ["+errorCode+"] for "+this);
		}
		catch(Throwable t)
		{
			logger.warn("Stopping continous iris failed with error for "+this);
		}
	 }
	 
	 /**
	  * Moves to a preset chosen by name, after the same grant check as the other camera commands.
	  */
	 private void execSetPresetPosition(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode;
		ReqSetPresetPosition request;
		
		try
		{
			request=ReqSetPresetPosition.parseGObject(req.getPayload());
		} catch (IndexOutOfBoundsException ex) {
			logger.error("Exception while sending preset position command. Please make sure server and client version are the same");

			return;
		}
		
		if(!isPTZControlGranted(request.getEntityID(),request.getPriority(),request.getTimeout())) {
			logger.info("Priority "+request+" for "+this+" not granted");
			return;
		}
		
		String sPresetPosition = request.getPresetName();
		
		if((errorCode=videoSrv.setPresetPosition(sPresetPosition))!=0)
			logger.warn("Navigation to given preset position failed with error ["+errorCode+"]");
	 }
	 
	 /**
	  * A resolution array is built when at least one side is given, so a width of 640 with no
	  * height gives {640, null}. A TalraTorException is carried inside the response payload as its
	  * error code, while the message error stays 0.
	  */
	 private void execGetJpegSnapshot(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
		int errorCode=0;
		ReqGetJpegSnapshot request=ReqGetJpegSnapshot.parseGObject(req.getPayload());
		RspGetJpegSnapshot goResp;
		
		try
		{
			Integer width = request.getWidth();
			Integer height = request.getHeight();
			
			Integer[] resolution = null;
			
			if(width!=null || height!=null)
			{
				resolution = new Integer[]{width,height};
			}
			
			ContentFrame cfSnapshot=((LiveCameraSrv)videoSrv).getJpegSnapshot(resolution);
			logger.info("Delivering "+cfSnapshot+" for "+this);
			goResp=new RspGetJpegSnapshot(cfSnapshot);
		}
		catch(TalraTorException se)
		{
			goResp=new RspGetJpegSnapshot(se.getErrorCode());
		}

		SrpcMessage rsp=SrpcMessage.createResponse(req,goResp.createGObject());
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	 }
	 
	private void execOpenContentStream(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		// The version is kept before any check, so status messages use it even if the open fails
		// below.
		version=req.getVersion();
		
		if(version[0]==2)
			logger.warn("Open content stream with SRPC Version 2");

		ReqOpenContentStream request=ReqOpenContentStream.parseGObject(req.getPayload());

		// Counts all live threads in the JVM. At or above the core's limit, the whole handler
		// shuts down and the request gets no answer.
		int activeThreads=Thread.activeCount();
		if(activeThreads>=Core.getThreadLimit())
		{
			logger.error("There are now ["+activeThreads+"] threads active. "+this+"] will be discarded!");
			shutdown();
			return;
		}
		
		// Only one content stream per handler: an active one is unsubscribed and shut down before
		// the new one is made.
		if(this.contentStream != null && !this.contentStream.isShutdown())
		{
			logger.warn("Existing "+this.contentStream+" will be killed!");
			unsubscribeFromNetworkClientReadingProxy();
			this.contentStream.shutdown();
			this.contentStream = null;
		}
		
		// A missing port throws out of the handler; run catches it and the session shuts down.
		if(request.getPort()==null)
			throw new RuntimeException("Port argument not existent");
		int port = request.getPort();
		
		openingMode = request.getMode();
		
		if(logger.isDebugEnabled())
			logger.info("Opening content stream to [" + this.clientHost + ":" + port + "] with mode ["+openingMode+"] ...");
		
		try
		{
			// The new stream is kept in a local until init succeeds, so the field never holds a
			// stream that failed to initialise.
			ContentStreamIntf contentStream = videoSrv.createContentStream(openingMode); 
			contentStream.init(videoSrv.getCore(),host,port,request.getSessionID(),request.getProtocol(),request.getClientID());
			
			this.contentStream = contentStream;
			
			// Mode 0 needs a database reader right away. If none can be made, the new stream is
			// closed again and -21630 is returned.
			if(openingMode==0)
			{				
				if(getDatabaseReader()==null)
				{
					this.contentStream.shutdown();
					this.contentStream = null;
					logger.warn("Cannot get valid [MDBReader] for "+this);
					answer(req,rhc,null,-21630,false);
					return;
				}
			}
			
			if(null != this.contentStream)
				this.contentStream.setAudioTransmission(audioTransmission);
			
		}
		catch(TalraTorException se)
		{
			logger.error("Problems while opening content stream for "+this,se);
			answer(req,rhc,null,se.getErrorCode(),false);
			return;
		}
		
		answer(req,rhc,null,0,false);
	}

	/**
	 * Sets the flag before parsing, so frame reads transcode from now on. The shared stream
	 * settings are applied first, then the transcoding manager, created on first use, gets the
	 * target frame rate, height, quality, codec and bandwidth. A TalraTorException code from the
	 * manager goes to the client.
	 */
	private void execSetTranscodingStreamParameter(final SrpcMessage req,
			RequestHandlerCallback rhc) {
		transcodingEnabled = true;
		
		int errorCode = 0;

		ReqSetTranscodingStreamParameter request = ReqSetTranscodingStreamParameter
				.parseGObject(req.getPayload());
		
		Integer jpegSpeed = request.getJpegSpeed();
		String mpegSpeed = request.getMpegSpeed();
		Boolean audioTransmission = request.hasAudioTransmission();
		Integer classification = request.getClassification();
		
		handleSetStreamParameter(jpegSpeed, mpegSpeed, audioTransmission, classification);
		
		try {
			provideTranscodingManager().setTranscodingStreamParameter(new TranscodingStreamParameter(videoSrv.getEntityID(), request.getFramerate(),request.getVideoHeight(),request.getQuality(),request.getMediaCodec(),request.getMaxBandwidth()));
		} catch (TalraTorException se) {
			errorCode=se.getErrorCode();
		}

		SrpcMessage rsp = SrpcMessage.createResponse(req, null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req, rsp);
	}


	/**
	 * Applies the same shared settings as the transcoding variant but turns transcoding off again,
	 * and always answers 0.
	 */
	private void execSetStreamParameter(final SrpcMessage req,
			RequestHandlerCallback rhc) {
		transcodingEnabled = false;
		
		int errorCode = 0;

		ReqSetStreamParameter request = ReqSetStreamParameter
				.parseGObject(req.getPayload());
		
		Integer jpegSpeed = request.getJpegSpeed();
		String mpegSpeed = request.getMpegSpeed();
		Boolean audioTransmission = request.hasAudioTransmission();
		Integer classification = request.getClassification();
		
		handleSetStreamParameter(jpegSpeed, mpegSpeed, audioTransmission, classification);

		SrpcMessage rsp = SrpcMessage.createResponse(req, null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req, rsp);
	}
	
	/**
	 * Each argument is applied only when it is not null. A JPEG speed of -1 is resolved with the
	 * classification held before this call, because the classification update comes later. So with
	 * classification 1 held and a request of -1 with classification 2, the framerate comes from
	 * profile 1. If that lookup fails, framerate keeps its previous value.
	 */
	private void handleSetStreamParameter(Integer jpegSpeed, String mpegSpeed,
			Boolean audioTransmission, Integer classification) {
		boolean bForceVideoSourceParameterInspection = false;
		
		if(jpegSpeed!=null) {
			
			// -1 means: use the framerate of the current video profile
			if(jpegSpeed==-1)
			{
				VideoProfileHandler videoProfileHandler = null;
				try
				{
					videoProfileHandler = videoSrv.getVideoProfileHandler(this.classification);
					framerate = videoProfileHandler.getVideoSourceParameter().getFramerate();
				} 
				catch(Throwable ex)
				{
					logger.warn(ex,ex);
					logger.warn("Cannot set JPEG speed for "+this);
					logger.warn("   VideoSrv="+videoSrv);
					logger.warn("   VideoClassification=["+this.classification+"]");
					logger.warn("   VideoProfileHandler="+videoProfileHandler);
				}
			} else {
				framerate = jpegSpeed;
			}
			
			// A running live reader takes the new rate at once, and the flag makes the service
			// re-check the framerate at the end.
			if(liveReader != null) {
				liveReader.setFramerate(framerate);
				bForceVideoSourceParameterInspection = true;
			}
		}
		
		if(mpegSpeed!=null)
		{
			this.mpegSpeed=mpegSpeed.trim().toLowerCase();
			if(liveReader!=null)
			{
				liveReader.setMpegSpeed(this.mpegSpeed);
				bForceVideoSourceParameterInspection=true;
			}
		}
		
		if(audioTransmission!=null)
		{
			this.audioTransmission=audioTransmission;
			if(contentStream!=null)
			{
				contentStream.setAudioTransmission(this.audioTransmission);
			}
		}
		
		// Objects.equals treats two nulls as equal. A change swaps the live reader's profile
		// handler and tells the service to drop its cached handler association.
		if(!Objects.equals(this.classification,classification))
		{
			this.classification=classification;
			
			VideoProfileHandler newVideoProfileHandler=videoSrv.getVideoProfileHandler(this.classification);

			if(liveReader!=null)
			{
				liveReader.setVideoProfileHandler(newVideoProfileHandler);
			}

			videoSrv.invalidateAssociationOfVideoProfileHandler();
		}

		if(bForceVideoSourceParameterInspection) {
			videoSrv.checkFramerate();
		}
	}

	 /**
	  * Only changes an active content stream; nothing is answered either way.
	  */
	 private void execSetBandwidthLimitation(final SrpcMessage req, RequestHandlerCallback rhc)
	 {

		 ReqSetBandwidthLimitation request=ReqSetBandwidthLimitation.parseGObject(req.getPayload());

		 if(contentStream==null || contentStream.isShutdown())
		 {
			 logger.warn("Cannot set bandwidth limitation, because "+contentStream+" is invalid for "+videoSrv);
			 return;
		 }

		 contentStream.setBandwidthLimitation(request.getBandwidthLimitation());
	 }
	 
	/**
	 * Needs opening mode 1 and a usable content stream; otherwise it answers -21632 or -21681.
	 * Every answer from this handler has compression turned off.
	 */
	private void execStartLiveStreaming(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		if(openingMode!=1)
		{
			logger.warn("Opening mode ["+openingMode+"] not valid for live streaming");
			int errorCode=-21632;
			answer(req,rhc,null,errorCode,true);
			return;
		}
		
		if(contentStream==null || contentStream.isShutdown())
		{
			logger.warn("Error ["+Basic.longToFormattedString(-21681L)+"], no valid content stream for "+this+" available");
			int errorCode=-21681;
			answer(req,rhc,null,errorCode,true);
			return;
		}
			
		// A live reader still running is shut down, and the field cleared, without being removed
		// from the service.
		if(this.liveReader!=null && !this.liveReader.isShutdown())
		{
			logger.warn(this.liveReader+" already exists and will be killed");
			this.liveReader.shutdown();
			this.liveReader=null;
		}
		
		// liveResolution is refreshed from the profile. A null profile or parameter
		// (NullPointerException) leaves the old value in place.
		VideoProfileHandler videoProfileHandler=videoSrv.getVideoProfileHandler(classification);
		
		long jpegSpeed = framerate;
		
		try
		{
			try {
				liveResolution = videoProfileHandler.getVideoSourceParameter().getImageSize();				
			}
			catch(NullPointerException npe) {
			}
			// A negative stored framerate falls back to the profile's framerate; a
			// ConfigurationException keeps the negative value.
			if(jpegSpeed<0)
			{
				jpegSpeed=videoProfileHandler.getVideoSourceParameter().getFramerate();
				if(logger.isDebugEnabled())
					logger.info("Using default JpegSpeed ["+Basic.longToFormattedString(jpegSpeed)+"] for "+videoSrv);
			}
		}
		catch(ConfigurationException cex)
		{
			logger.warn("Problems with configuration of "+videoProfileHandler+": "+cex.getMessage());
		}
		
		// Reached only when the field still holds a reader that was already shut down, because the
		// first block clears any running one. It is removed from the service and shut down.
		if(this.liveReader!=null)
		{
			logger.warn(this.liveReader+" already created, so discarding it ...");
			try
			{
				videoSrv.removeLiveReader(this.liveReader);
				this.liveReader.shutdown();
				this.liveReader=null;
			}
			catch(Throwable ex)
			{
				logger.warn(ex,ex);
			}
		}
		
		LiveReader liveReader=new LiveReader();
		ReqStartLiveStreaming request = ReqStartLiveStreaming.parseGObject(req.getPayload());
		int transactionID = request.getTransactionId();
		int errorCode;

		// The transaction ID is narrowed to short. When init fails, the new reader is shut down
		// and never stored.
		if((errorCode=liveReader.init(contentStream, jpegSpeed, mpegSpeed, videoProfileHandler, (short)transactionID))!=0)
		{
			logger.warn("Creating "+liveReader+" failed with error ["+errorCode+"] for "+videoSrv);
			liveReader.shutdown();
			answer(req,rhc,null,errorCode,true);
			return;
		}
		
		this.liveReader = liveReader;
		
		// A failed registration is only logged. Its code is still what the client receives,
		// because the answer below uses errorCode.
		if((errorCode=videoSrv.addLiveReader(this.liveReader))!=0)
			logger.warn("Starting live stream failed with error ["+errorCode+"] for "+videoSrv);
		
		this.liveReader.activateLoggingOfCameraLiveUsage(videoSrv, userID, userName);

		if(srpcConnector!=null)
		{
			answer(req,rhc,null,errorCode,true);
		}
	}
	
	/**
	 * The error code from shutting down the reader replaces the one from removing it. If removal
	 * fails with a non-zero code and shutdown returns 0, the client sees 0. The answer goes out
	 * only while the connector is alive.
	 */
	private void execStopStreaming(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode=0;

		if((liveReader!=null) && ((errorCode=videoSrv.removeLiveReader(liveReader))!=0))
			logger.warn("Stopping live stream failed with error ["+errorCode+"] for "+videoSrv);
		
		if((liveReader!=null) && (errorCode=liveReader.shutdown())!=0)
			logger.warn("Shutting down live stream failed with error ["+errorCode+"] for "+videoSrv);
		liveReader=null;
		
		if(contentStream!=null && !contentStream.isShutdown())
			contentStream.notifyForStoppedStreaming();
		
		if(srpcConnector!=null && !srpcConnector.isShutdown())
		{
			SrpcMessage rsp=SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
		}
	}
	
	private void execReadNextFrame(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		
		ReqReadNextFrame request=ReqReadNextFrame.parseGObject(req.getPayload());
		String token = req.getToken();
		request.setToken(token);
		
		short transactionID = request.getTransactionId().shortValue();
		
		ContentFrame contentFrameFound=null;
		ContentFrame contentFrameToSend=null;
		Integer mediatype = request.getMediatype();
		Integer track = request.getTrack();
		Long timestamp = request.getTimestamp();
		
		// A missing or negative media type becomes 240.
		if(mediatype == null || mediatype < 0)
			mediatype = 240;
		
		// contentFrameFound is always null here, so the reader is queried on every call. A missing
		// reader counts as -21630, and any error is answered after a 250 ms pause.
		if(contentFrameFound==null)
		{
			Vector<ContentFrame> vContentFrame = new Vector<ContentFrame>();
			DatabaseReaderImpl reader=getDatabaseReader();
			if((errorCode=(reader==null ? -21630 : reader.readNextFrame(mediatype, track, timestamp, Integer.valueOf(transactionID), token, vContentFrame)))!=0)
			{
				try 
				{
					Thread.sleep(250);
				}
				catch (InterruptedException ex)
				{
				}
				
				SrpcMessage rsp = SrpcMessage.createResponse(req,null);
				rsp.setError(errorCode);
				rhc.onRequestHandled(req,rsp);
				return;
			}
			
			// The frame used is the element at index 2 of the result vector.
			contentFrameFound = vContentFrame.get(2);
		}
		
		if(logger.isDebugEnabled())
			logger.info("Using"+contentFrameFound+" ...");
		
		// A packed frame is replaced by its next unpacked frame for the requested timestamp.
		if(contentFrameFound.isPacked())
			contentFrameToSend = contentFrameFound.getNextUnpackedContentFrame(timestamp);
		else
			contentFrameToSend = contentFrameFound;
		
		// If transcoding fails, nothing is sent and the client gets the transcoder's code in the
		// answer.
		if(transcodingEnabled)
		{
			try{
				contentFrameToSend = provideTranscodingManager().transcodeFrame(contentFrameToSend);
			}catch(TalraTorException ex)
			{
				contentFrameToSend=null;
				errorCode=ex.getErrorCode();
			}
		}
		
		// Sent as privileged and last in sequence, with a volume cap of 12582912 (12 × 2^20). The
		// answer follows the frame.
		if(contentFrameToSend!=null)
			sendContentFrame(true,new ContentFrame[]{contentFrameToSend},true,transactionID,12582912L);
		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	}
	
	private void execReadMultipleFrames(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		
		ReqReadMultipleFrames request=ReqReadMultipleFrames.parseGObject(req.getPayload());
		request.setToken(req.getToken());
		
		short transactionID = request.getTransactionId().shortValue();
		
		long tsStart=System.currentTimeMillis();

		logger.info("Executing request "+request);
		
		// Forces archive mode regardless of how the stream was opened, so getDatabaseReader will
		// accept the call.
		openingMode=0;
		try
		{
			if(contentStream==null || contentStream.isShutdown())
			{
				logger.warn("Error ["+Basic.longToFormattedString(-21681L)+"], no valid content stream for "+this+" available");
				errorCode=-21681;
				answer(req,rhc,null,errorCode,true);
				return;
			}
			
			// Flushes the database writer's queue for the start timestamp before reading; a
			// failure here is only logged.
			flushRecordingQueue(request.getFrom());
			
			DatabaseReaderImpl reader=getDatabaseReader();
			if(reader==null)
				throw new TalraTorException(-21630,"Cannot get valid [MDBReader] for "+this);
			ContentFrame[] contentFrames=reader.readMultipleFrames(request);
			
			// A transcoding failure empties the result. checkIfEndIsReached then reports the end,
			// and a pseudo frame at till is sent, together with the transcoder's code.
			try{
				contentFrames=transcodeFrames(contentFrames,transcodingEnabled);
			}catch(TalraTorException ex)
			{
				contentFrames=null;
				errorCode=ex.getErrorCode();
			}
			
			// Forward play only when till is greater than from. Equal timestamps count as
			// backward.
			boolean isForwardPlay = (request.getTill() - request.getFrom() > 0);
			
			// The end flag is computed before the pseudo frame is added, so it reflects the frames
			// actually read.
			boolean containsLastFrame = checkIfEndIsReached(contentFrames, request.getTill(), request.getMilliFps(), isForwardPlay);			
			contentFrames = addLastFramePseudoFrameIfNeeded(contentFrames, request.getTill(), request.getMilliFps(), isForwardPlay);
			
			sendArchiveContentFrames(transactionID,contentFrames,request.getFrom(),request.getTill(),containsLastFrame);
			
			SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
			
			if(contentFrames!=null && contentFrames.length>0)
			{
				long duration=System.currentTimeMillis()-tsStart;
				logger.info("   ["+contentFrames.length+"] frames delivered within ["+duration+" ms]");
			}
		}
		catch(TalraTorException ex)
		{
			logger.warn("Reading multiples frames failed with error ["+ex.getErrorCode()+"]",ex);
			errorCode=ex.getErrorCode();
			try 
			{
				Thread.sleep(250);
			}
			catch (InterruptedException exh)
			{
			}
			
			SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
		}
	}
	
	private void execReadGOP(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		
		ReqReadGOP request=ReqReadGOP.parseGObject(req.getPayload());
		request.setToken(req.getToken());
		
		short transactionID = request.getTransactionId().shortValue();

		// Also forces archive mode. Unlike the multi-frame read, it sends exactly one answer at
		// the end, whatever happened.
		openingMode=0;
		
		try
		{
			if(contentStream==null || contentStream.isShutdown())
			{
				logger.warn("Error ["+Basic.longToFormattedString(-21681L)+"], no valid content stream available for "+this);
				errorCode=-21681;
			}
			else
			{
				flushRecordingQueue(request.getTimestamp());
				
				// Wraps the GOP request as a multi-frame request: from is the timestamp, till is
				// the timestamp shifted left by one (doubled), and the other fixed arguments are
				// -1 and 4<<20 (4194304).
				ReqReadMultipleFrames rmfAsReadGOP=new ReqReadMultipleFrames(null,-1,request.getTimestamp(),request.getTimestamp()<<1,4<<20,request.getTransactionId(),-1);
				rmfAsReadGOP.setToken(req.getToken());
				
				ContentFrame[] contentFrames=getDatabaseReader().readGOP(rmfAsReadGOP);
				
				try{
					contentFrames=transcodeFrames(contentFrames,transcodingEnabled);
				}catch(TalraTorException ex)
				{
					contentFrames=null;
					errorCode=ex.getErrorCode();
				}
				
				// The end flag is set only when no frames are left, either because none were found
				// or because transcoding failed.
				boolean containsLastFrame = (contentFrames == null);
				
				if(logger.isDebugEnabled())
				{
					if(contentFrames!=null)
					{
						logger.info("ReadGOP ["+Core.getUniformFormattedDateTime(request.getTimestamp())+"] for "+getContentName());
						for(ContentFrame contentFrame : contentFrames)
							logger.info(contentFrame);
					}
				}
				
				// From and till are both the requested timestamp.
				sendArchiveContentFrames(transactionID,contentFrames,request.getTimestamp(),request.getTimestamp(),containsLastFrame);
			}
		}
		catch(TalraTorException ex)
		{
			logger.warn("Reading GOP (multiple frames) failed with error ["+ex.getErrorCode()+"]",ex);
			errorCode=ex.getErrorCode();
			try 
			{
				Thread.sleep(250);
			}
			catch (InterruptedException exh)
			{
			}
		}

		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	}

	/**
	 * Asks the recording handler's database writer to flush its queue for the given timestamp. Any
	 * Throwable is only logged, so reading goes on.
	 */
	private void flushRecordingQueue(Long requestTimestamp)
	{
		try
		{
			videoSrv.getRecordingHandler().getDatabaseWriter().flushRecordingQueue(requestTimestamp);
		}
		catch(Throwable throwable)
		{
			logger.warn("Error flushing recording queue ["+throwable.getMessage()+"] for "+this);
		}
	}

	/**
	 * Returns the array unchanged when transcoding is off or there are no frames; otherwise the
	 * manager transcodes the whole batch.
	 */
	private ContentFrame[] transcodeFrames(ContentFrame[] contentFrames,
			boolean transcodingEnabled) throws TalraTorException {

		if(transcodingEnabled && contentFrames != null)
			contentFrames=provideTranscodingManager().transcodeFrames(contentFrames);
		
		return contentFrames;
	}

	private void execReadPreviousFrame(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode=0;

		ReqReadPreviousFrame request=ReqReadPreviousFrame.parseGObject(req.getPayload());
		String token = req.getToken();
		request.setToken(token);
		
		short transactionID = request.getTransactionId().shortValue();
		
		Vector<ContentFrame> vContentFrame = new Vector<ContentFrame>();
		
		Integer mediatype = request.getMediatype();
		Integer track = request.getTrack();
		Long timestamp = request.getTimestamp();
		
		// Without a media type, the step-back search in readPreviousFrame is used; with one, the
		// database reader is asked directly.
		if(mediatype == null)
			errorCode=readPreviousFrame(track, timestamp,Integer.valueOf(transactionID),token,vContentFrame);
		else
		{
			errorCode=getDatabaseReader().readPreviousFrame(mediatype,track, timestamp,Integer.valueOf(transactionID),token,vContentFrame);
		}
		
		if(errorCode!=0)
		{
			try 
			{
				Thread.sleep(250);
			}
			catch (InterruptedException ex)
			{
			}
			
			SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
			return;
		}
		
		// Both paths leave the wanted frame at index 0 of the vector on success.
		ContentFrame contentFrame=vContentFrame.elementAt(0);
		
		// The same transcode, send and answer steps as in execReadNextFrame follow.
		if(transcodingEnabled)
		{
			try{
				contentFrame = provideTranscodingManager().transcodeFrame(contentFrame);
			}catch(TalraTorException ex)
			{
				contentFrame=null;
				errorCode=ex.getErrorCode();
			}
		}
		
		if(contentFrame!=null)
			sendContentFrame(true,new ContentFrame[]{contentFrame},true,transactionID,12582912L);
		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	
	}
	
	// Steps backwards (at most 25 times) until a frame with a usable media type is found
	private int readPreviousFrame(Integer track, Long timestamp, Integer transactionId, String token, Vector <ContentFrame> contentFrameVector) 
	{
		// Unboxing throws if the timestamp is null. A value of 0 or less is refused with -21611
		// before any read.
		long ts=timestamp;
		int mediatype;
		
		if(ts<=0)
		{
			logger.error("Timestamp ["+ts+"] not valid for search [ReadPreviousFrame] of "+this);
			return(-21611);
		}

		// Each step needs more than two entries and takes index 2. Media types 0 and 33 are
		// accepted; any other moves ts back to that frame's start. With two or fewer entries, the
		// step ends without moving ts. After 25 steps the result is -21686.
		for(int i=0;i<25;i++)
		{
			if(logger.isDebugEnabled())
				logger.info("Reading previous frame for ["+Basic.longToFormattedString(ts)+"]/["+new Date(ts)+"] ...");
			
			List<ContentFrame> frame = new ArrayList<ContentFrame>();
			DatabaseReaderImpl reader=getDatabaseReader();

			int errorCode=reader.readPreviousFrame(null,track, ts,transactionId,token,frame);
			if(errorCode!=0)
				return(errorCode);
			
			if(frame.size()>2)
			{
				final ContentFrame contentFrame = frame.get(2);
				
				mediatype=contentFrame.getMediatype();
				if(mediatype==0 || mediatype==33)
				{
					contentFrameVector.addElement(contentFrame);
					return 0;
				}
				else
				{
					ts = contentFrame.getStartTimestamp();
					continue;
				}
			}
		}
		logger.warn("No useful ContentFrame found for "+this);
		return(-21686);
	}
	
	/**
	 * The preset data is the first byte array the service returns, or null when it returns none.
	 * The answer carries the service's code even on failure.
	 */
	private void execAddPresetPosition(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode;

		ReqAddPresetPosition request=ReqAddPresetPosition.parseGObject(req.getPayload());
		
		Vector<byte[]> vResult = new Vector<byte[]>();
		if ((errorCode=videoSrv.addPresetPosition(vResult,request.getPresetID(),request.getPresetName()))!=0)
			logger.warn(request+" failed with error ["+errorCode+"] for "+videoSrv);
		
		byte[] preset = null;
		
		if(vResult.size() > 0)
			preset = vResult.get(0);
		
		RspAddPresetPosition rspAddPresetPosition=new RspAddPresetPosition(preset);
		SrpcMessage rsp=SrpcMessage.createResponse(req,rspAddPresetPosition.createGObject());
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	}

	/**
	 * Removes the preset by name and answers with the service's code.
	 */
	private void execRemovePresetPosition(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode;
		
		ReqRemovePresetPosition request=ReqRemovePresetPosition.parseGObject(req.getPayload());
		
		if((errorCode=videoSrv.removePresetPosition(request.getPresetName()))!=0)
			logger.warn(request+" failed with error ["+errorCode+"] for "+videoSrv);
		
		SrpcMessage rsp=SrpcMessage.createResponse(req,null);
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	}
	
	/**
	 * The service's result code becomes the answer's error, and the payload is empty.
	 */
	private void execAddCameraPresets(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		ReqCameraPresets presetsReq=(ReqCameraPresets)ReqCameraPresets.parseGObject(req.getPayload());
		
		int result=videoSrv.addCameraPresets(presetsReq.getPresets());
		
		SrpcMessage rsp=SrpcMessage.createResponse(req,null);
		rsp.setError(result);
		
		rhc.onRequestHandled(req,rsp);
	}
	
	/**
	 * A null preset list is answered as an empty one, always with error 0.
	 */
	private void execGetCameraPresets(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		ArrayOfCameraPreset presets=videoSrv.getCameraPresetsList();
		
		if(presets==null)
			presets=new ArrayOfCameraPreset();
		
		ReqCameraPresets presetsReq=new ReqCameraPresets(presets);
		
		SrpcMessage rsp=SrpcMessage.createResponse(req,presetsReq.createGObject());
		rsp.setError(0);
		
		rhc.onRequestHandled(req,rsp);
	}
	
	/**
	 * Sends the same request to proxy 0 and, if present, proxy 1, each with a 30000 ms timeout,
	 * and merges the answers with checkAlarmInstanceResponse. No merged result, or any Throwable,
	 * gives -21600. The proxies are closed in finally on every path.
	 */
	private void execGetAlarmTimerange(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		ReqGetAlarmTimerange request = ReqGetAlarmTimerange.parseGObject(req.getPayload());
		
		DatabaseProxy[] mdsProxies=null;
		try {
			mdsProxies=videoSrv.getCore().createDatabaseProxies(null);

			SrpcMessage subreq=SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETALARMTIMERANGE,request.createGObject());
			SrpcMessage subrsp=mdsProxies[0].sendGenericRequest(subreq,30000);
			GObject goResponse=subrsp.getPayload();
			RspGetAlarmTimerange rspGetAlarmTimerange=RspGetAlarmTimerange.parseGObject(goResponse);

			GObject goResponseFailover = null;
			RspGetAlarmTimerange rspGetAlarmTimerangeFailover = null;
			if(mdsProxies[1]!=null) {
				SrpcMessage subrspFailover=mdsProxies[1].sendGenericRequest(subreq,30000);
				goResponseFailover=subrspFailover.getPayload();
			}
			
			if(goResponseFailover!=null){
				rspGetAlarmTimerangeFailover = RspGetAlarmTimerange.parseGObject(goResponseFailover);
			}

			RspGetAlarmTimerange response = checkAlarmInstanceResponse(rspGetAlarmTimerange,
					rspGetAlarmTimerangeFailover);
			
			final SrpcMessage rsp;
			if(response==null)
			{
				errorCode=-21600;
				rsp = SrpcMessage.createResponse(req,null);
			}
			else
			{
				rsp = SrpcMessage.createResponse(req,response.createGObject());
			}
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		} catch (Throwable ex) {
			logger.error(ex,ex);
			
			errorCode=-21600;
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
		finally
		{
			shutdownMDSProxies(mdsProxies);
		}
	}
	
	/**
	 * Merges two time ranges: one null side gives the other, and both null gives null. A start of
	 * -1 marks a side as having no start. For example, primary (-1, 500) and failover (100, 400)
	 * give (100, 500), and (100, 400) with (50, 300) give (50, 400).
	 */
	public RspGetAlarmTimerange checkAlarmInstanceResponse(RspGetAlarmTimerange rspGetAlarmTimerange,
			RspGetAlarmTimerange rspGetAlarmTimerangeFailover) {
		
		RspGetAlarmTimerange response;
		
			if(rspGetAlarmTimerange==null && rspGetAlarmTimerangeFailover!=null){
				response = rspGetAlarmTimerangeFailover;
			}else if(rspGetAlarmTimerange!=null && rspGetAlarmTimerangeFailover==null){
				response = rspGetAlarmTimerange;
			}else if(rspGetAlarmTimerange!=null && rspGetAlarmTimerangeFailover!=null){
				
				if(rspGetAlarmTimerange.getStartTimestamp() == -1){
					
					response = new RspGetAlarmTimerange(rspGetAlarmTimerangeFailover.getStartTimestamp(),
							Math.max(rspGetAlarmTimerange.getEndTimestamp(), rspGetAlarmTimerangeFailover.getEndTimestamp()));
					
				}else if(rspGetAlarmTimerangeFailover.getStartTimestamp() == -1){
					
					response = new RspGetAlarmTimerange(rspGetAlarmTimerange.getStartTimestamp(),
							Math.max(rspGetAlarmTimerange.getEndTimestamp(), rspGetAlarmTimerangeFailover.getEndTimestamp()));
					
				}else{
					response = new RspGetAlarmTimerange(Math.min(rspGetAlarmTimerange.getStartTimestamp(), 
																 rspGetAlarmTimerangeFailover.getStartTimestamp()),
														Math.max(rspGetAlarmTimerange.getEndTimestamp(), 
																 rspGetAlarmTimerangeFailover.getEndTimestamp()));
				}
				
			}else{
				response = null;
			}
		return response;
	}

	/**
	 * Each range is serialized and appended to one byte array. A range that fails to serialize is
	 * logged and left out. The response carries the list's start timestamp, and is compressed;
	 * without a container the answer is -21600.
	 */
	private void execGetRecordingInfos(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		long time = System.currentTimeMillis();
		int errorCode=0;
		GObject goResp;
		ReqGetRecordingInfos request=ReqGetRecordingInfos.parseGObject(req.getPayload());
		
		request.setToken(req.getToken());
		
		TimeRangeInfoContainer localRecordingInfoContainer = videoSrv.getRecordingInfos(request, true, true);
		if(localRecordingInfoContainer!=null) 
		{
			long startTimestamp = localRecordingInfoContainer.getTimeRangeList().getStartTimestamp();
			TimeRangeList recordingInfoList = localRecordingInfoContainer.getTimeRangeList();
			
			
			long failoverCounter = 0;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			for(TimeRangeInfo recordingInfo : recordingInfoList)
			{
				try
				{
					byteArrayOutputStream.write(recordingInfo.serialize());
					
					if(recordingInfo.isFailover())
						failoverCounter++;
				}
				catch(IOException exception)
				{
					logger.error("Could not add recording info "+recordingInfo+" to list for "+this);
				}
			}
			byte[] recordingInfosByteArray = byteArrayOutputStream.toByteArray();
			goResp = new RspGetRecordingInfos(startTimestamp, recordingInfosByteArray).createGObject();
			
			if(recordingInfoList.size()>0)
			{
				TimeRangeInfo firstTimeRangeInfo = recordingInfoList.get(0);
				// Entry timestamps are offsets from the list start. With a start of 1000000 and a
				// last entry at offset 500 with length 200, the last date is 1000700.
				Date firstDate = new Date(startTimestamp+firstTimeRangeInfo.getTimestamp());
				TimeRangeInfo lastTimeRangeInfo = recordingInfoList.get(recordingInfoList.size()-1);
				Date lastDate = new Date(startTimestamp+lastTimeRangeInfo.getTimestamp()+lastTimeRangeInfo.getLength());
				if(logger.isDebugEnabled())
					logger.info("... delivering ["+recordingInfoList.size()+"] RecordingInfos (FailoverSets: "+failoverCounter+" | From: "+firstDate+" | To: "+lastDate+") in "+(System.currentTimeMillis()-time)+" ms] for "+videoSrv);
			}
			else if(logger.isDebugEnabled())
				logger.info("... no RecordingInfos to deliver for "+videoSrv);
			final SrpcMessage rsp=SrpcMessage.createResponse(req,goResp);
			rsp.setCompression((byte)1);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
		}
		else 
		{
			if(logger.isDebugEnabled())
				logger.error("No Recording Infos available for "+this);
			errorCode=-21600;		
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setCompression((byte)1);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
		}
		
	}
	
	private void execMarkAsAlarmRecording(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		ReqMarkAsAlarmRecording request=ReqMarkAsAlarmRecording.parseGObject(req.getPayload());
		request.setToken(req.getToken());
		
		// Overwrites the client's content ID with this service's, so only this camera's recordings
		// are marked.
		request.setContentID(getContentID());
		
		DatabaseProxy[] mdsProxies=null;
		try {
			mdsProxies=videoSrv.getCore().createDatabaseProxies(null);
			
			// Only ranges that overlap the request are considered. Proxy 0 is asked only when they
			// contain default data, and proxy 1 only when they contain failover data and that
			// proxy exists.
			TimeRangeList list = videoSrv.getRecordingInfos(request.getToken()).getTimeRangeList().getTimeRangeInfoForTimerange(request.getStartTimestamp(), request.getEndTimestamp(),-1);
			
			if(list.size() > 0){
				boolean containsFailoverRecordings = list.containsFailoverData();
				boolean containsDefaultRecordings = list.containsDefaultData();
				
				final SrpcMessage subreq=SrpcMessage.createRequest(Methods.RE_SRPC_REQ_MARKASALARMRECORDING,request.createGObject());
				RspMarkAsAlarmRecording rspMarkAsAlarmRecording = null;
				if(containsDefaultRecordings)
				{	
					SrpcMessage subrsp=mdsProxies[0].sendGenericRequest(subreq,30000);
					GObject goResponse=subrsp.getPayload();
					rspMarkAsAlarmRecording = RspMarkAsAlarmRecording.parseGObject(goResponse);
				}
				
				RspMarkAsAlarmRecording rspMarkAsAlarmRecordingFailover = null;
				if(containsFailoverRecordings)
				{
					GObject goResponseFailover=null;
					if(mdsProxies[1]!=null) {
						SrpcMessage subrspFailover=mdsProxies[1].sendGenericRequest(subreq,30000);
						goResponseFailover=subrspFailover.getPayload();
					}
					
					if(goResponseFailover!=null){
						rspMarkAsAlarmRecordingFailover = RspMarkAsAlarmRecording.parseGObject(goResponseFailover);
					}
				}
				
				
				// With one answer, it is passed through. With none, error 0 and no payload. With
				// both, the primary's non-zero code wins, then the failover's. The alarm instance
				// ID comes from the primary, with the earliest start and latest end, so (10, 50)
				// and (5, 40) give (5, 50).
				if(rspMarkAsAlarmRecording == null && rspMarkAsAlarmRecordingFailover != null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,rspMarkAsAlarmRecordingFailover.createGObject());
					rsp.setError(rspMarkAsAlarmRecordingFailover.getResultCode());
					rhc.onRequestHandled(req,rsp);
					
				}else if(rspMarkAsAlarmRecording != null && rspMarkAsAlarmRecordingFailover == null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,rspMarkAsAlarmRecording.createGObject());
					rsp.setError(rspMarkAsAlarmRecording.getResultCode());
					rhc.onRequestHandled(req,rsp);
					
				}else if(rspMarkAsAlarmRecording == null && rspMarkAsAlarmRecordingFailover == null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
					rsp.setError(0);
					rhc.onRequestHandled(req,rsp);
					
				}else if (rspMarkAsAlarmRecording != null && rspMarkAsAlarmRecordingFailover != null ){
					
					int resultCode = 0;
					if(rspMarkAsAlarmRecording.getResultCode()!=0){
						resultCode = rspMarkAsAlarmRecording.getResultCode();
					}else if (rspMarkAsAlarmRecordingFailover.getResultCode()!=0){
						resultCode = rspMarkAsAlarmRecordingFailover.getResultCode();
					}
					
					rspMarkAsAlarmRecording = new RspMarkAsAlarmRecording(resultCode,
							rspMarkAsAlarmRecording.getAlarmInstanceID(), Math.min(rspMarkAsAlarmRecording.getStartTimestamp(),
																					rspMarkAsAlarmRecordingFailover.getStartTimestamp() ), 
																		   Math.max(rspMarkAsAlarmRecording.getEndTimestamp(),
																				    rspMarkAsAlarmRecordingFailover.getEndTimestamp() ) );
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,rspMarkAsAlarmRecording.createGObject());
					rsp.setError(rspMarkAsAlarmRecording.getResultCode());
					rhc.onRequestHandled(req,rsp);
					
				}
				
			}else{
				if(logger.isDebugEnabled())
					logger.warn("No recordings found for "+request+" of "+videoSrv);
				
				// No overlapping recordings: -21001 both as error and in a payload filled with -1
				// values.
				final SrpcMessage rsp = SrpcMessage.createResponse(req,(new RspMarkAsAlarmRecording(-21001, -1L, -1L, -1L)).createGObject());
				rsp.setError(-21001);
				rhc.onRequestHandled(req,rsp);
				
			}
		} catch (Throwable ex) {
			logger.error(ex,ex);
			int errorCode=-21600;
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
		}
		finally
		{
			shutdownMDSProxies(mdsProxies);
		}
	}
	
	/**
	 * The recording handler builds the full result; the message error is always 0.
	 */
	private void execStartAlarmRecording(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		int errorCode = 0;
		
		ReqStartAlarmRecording request=ReqStartAlarmRecording.parseGObject(req.getPayload());

		RspStartAlarmRecording gorsp=videoSrv.getRecordingHandler().startAlarmRecording(request);

		SrpcMessage rsp=SrpcMessage.createResponse(req,gorsp.createGObject());
		rsp.setError(errorCode);
		rhc.onRequestHandled(req,rsp);
	}
	
	 /**
	  * The local alarm processor is asked first, and the failover database only when its result
	  * code is non-zero. The failover answer is used only if one came back, and the message error
	  * is always 0.
	  */
	 private void execGetAlarmInstance(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
			int errorCode = 0;
			
			 ReqGetAlarmInstance request=ReqGetAlarmInstance.parseGObject(req.getPayload());

			RspGetAlarmInstance gorsp=videoSrv.getCore().getAlarmProcessor().createRspGetAlarmInstance(videoSrv.getContentID(), request.getAlarmInstanceID());
			
			if (gorsp.getResultCode() != 0) {

				RspGetAlarmInstance failoverRsp = getAlarmInstanceFromFailover(videoSrv.getContentID(), request.getAlarmInstanceID());
				if (failoverRsp != null)
					gorsp = failoverRsp;

			}
			
			SrpcMessage rsp=SrpcMessage.createResponse(req,gorsp.createGObject());
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
	 }
	
	 /**
	  * Creates its own set of proxies for this lookup and closes them in finally. Only index 1 is
	  * used, and null is returned when it is missing.
	  */
	 private RspGetAlarmInstance getAlarmInstanceFromFailover(long contentID, long alarmInstanceID){

			 RspGetAlarmInstance response = null;
		     DatabaseProxy myFailover = null;
		        
		     DatabaseProxy[] mdsProxies = videoSrv.getCore().createDatabaseProxies(null);
		     
		     if(mdsProxies.length>1){
		    	 if(mdsProxies[1]!=null)
		    		 myFailover = mdsProxies[1];
		     }
		        
		     try{
		    	 if(null != myFailover){
		    	    response = getAlarmInstanceFromProxy(myFailover, contentID, alarmInstanceID);
		    	 }
		     }finally{
		    	 shutdownMDSProxies(mdsProxies);
		     }
		     
		    return response;
	 }
	 
	 /**
	  * Uses the first row, taking index 0 as start and index 1 as end, with the proxy's error
	  * code. An empty result gives null.
	  */
	 private RspGetAlarmInstance getAlarmInstanceFromProxy(DatabaseProxy mds, long contentID, long alarmInstanceID){
			
		 	List<Long[]> vResult = new ArrayList<Long[]>();
			int errorCode = mds.getAlarmInstance(contentID, alarmInstanceID,vResult);
			if(vResult.isEmpty())
				return null;

			Long[] alarmInstance = vResult.get(0);
				
				long tsAlarmStart=alarmInstance[0];
				long tsAlarmEnd=alarmInstance[1];
		 
				return new RspGetAlarmInstance(errorCode,tsAlarmStart,tsAlarmEnd);
	 }

	 /**
	  * When the handler is shutting down after the local lookup, it returns without answering.
	  * Failover instances are appended only when their result code is 0. A serialization failure
	  * is logged and answered with a null payload and error 0, compressed.
	  */
	 private void execGetAlarmInstances(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
			int errorCode = 0;
			
			 ReqGetAlarmInstances request=ReqGetAlarmInstances.parseGObject(req.getPayload());
			 RspGetAlarmInstances gorsp=videoSrv.getCore().getAlarmProcessor().createRspGetAlarmInstances	(videoSrv.getContentID(), request.getStartTimestamp(), request.getEndTimestamp());

				if (isShutdown()) {
					logger.info("Cannot deliver " + gorsp + ", because " + this + " is already shutting down");
					return;
				}
			
			 RspGetAlarmInstances subGoRsp = getAlarmInstancesFromFailover(videoSrv.getContentID(), request.getStartTimestamp(), request.getEndTimestamp());
			 
			 if(subGoRsp.getResultCode()==0){
					gorsp.getAlarmInstances().addAll(subGoRsp.getAlarmInstances());
			 }
			
			 GObject responseObj=null;
				
			 try{
				 responseObj=gorsp.createGObject();
			 }catch(IOException ex){
				 logger.error(ex,ex);
			 }
			 final SrpcMessage rsp=SrpcMessage.createResponse(req,responseObj);
			 rsp.setError(errorCode);
			 rsp.setCompression((byte)1);
			 rhc.onRequestHandled(req,rsp);
	 }
	 
	 /**
	  * The default result is code -1 with an empty list, so no failover proxy, or an exception,
	  * adds nothing to the caller's list.
	  */
	 private RspGetAlarmInstances getAlarmInstancesFromFailover(long contentID, long tsStart, long tsEnd){
		 
		 RspGetAlarmInstances result = new RspGetAlarmInstances(-1, Collections.emptyList());
		 DatabaseProxy[] mdsProxies = videoSrv.getCore().createDatabaseProxies(null);
		 
		 try {
			 if(mdsProxies.length>1)
			 {
				 if(mdsProxies[1]!=null)
					 result = getAlarmInstancesFromProxy(mdsProxies[1], contentID, tsStart, tsEnd);
			 }
		 } catch (Exception ex) {
			 logger.error("",ex);
		 } finally {
			 shutdownMDSProxies(mdsProxies);
		 }
		 return result;
		 
	 }
	 
	 /**
	  * On success the first list in the result is used; on error the list is empty.
	  */
	 private RspGetAlarmInstances getAlarmInstancesFromProxy(DatabaseProxy mds, long contentID, long tsStart, long tsEnd){
		 
		 List<List<Long[]>> outResult = new LinkedList<List<Long[]>>();
		 
		 int errorCode = mds.getAlarmInstances(contentID, tsStart,tsEnd,outResult);
		 		 
		 RspGetAlarmInstances result;
			
			if (errorCode != 0)
			{
				result = new RspGetAlarmInstances(errorCode, Collections.emptyList());
			}
			else
			{
				result = new RspGetAlarmInstances(errorCode, outResult.get(0));
			}
		 
			return result;
	 }
	 
	 /**
	  * The proxies are passed to the alarm processor, which builds the answer. They are closed
	  * after the answer, outside any finally.
	  */
	 private void execGetAlarmScenarioOccurrencies(final SrpcMessage req, RequestHandlerCallback rhc)
	 {
			int errorCode = 0;
			
			 ReqGetAlarmScenarioOccurrencies request=ReqGetAlarmScenarioOccurrencies.parseGObject(req.getPayload());
			 
	        DatabaseProxy[] mdsProxies = videoSrv.getCore().createDatabaseProxies(null);

			RspGetAlarmScenarioOccurrencies gorsp=videoSrv.getCore().getAlarmProcessor().createRspGetAlarmScenarioOccurrencies
				(mdsProxies, videoSrv.getContentID(), request.getStartTimestamp(), request.getEndTimestamp());
			
			final SrpcMessage rsp=SrpcMessage.createResponse(req,gorsp.createGObject());
			rsp.setError(errorCode);
			rhc.onRequestHandled(req,rsp);
			shutdownMDSProxies(mdsProxies);
	 }
	 
	/**
	 * Asks both proxies whenever proxy 1 exists. With a failover answer, the lists are merged into
	 * one sorted list. The first non-zero code wins, primary first.
	 */
	private void execGetWriteProtections(final SrpcMessage req, RequestHandlerCallback rhc){
		ReqGetWriteProtections request=ReqGetWriteProtections.parseGObject(req.getPayload());
		DatabaseProxy[] mdsProxies=null;
		
		request.setContentID(getContentID());
		
		try {
			
			mdsProxies=videoSrv.getCore().createDatabaseProxies(null);

			final SrpcMessage subreq=SrpcMessage.createRequest(Methods.RE_SRPC_REQ_GETWRITEPROTECTIONS,request.createGObject());
			SrpcMessage subrsp=mdsProxies[0].sendGenericRequest(subreq,30000);
			GObject goResponse=subrsp.getPayload();
			
			GObject goResponseFailover = null;
			if(mdsProxies[1]!=null) {
				SrpcMessage subrspFailover=mdsProxies[1].sendGenericRequest(subreq,30000);
				goResponseFailover = subrspFailover.getPayload();
			}
			
			RspGetWriteProtections rspGetWriteProtections = RspGetWriteProtections.parseGObject(goResponse);
			RspGetWriteProtections rspWriteprotectionsFailover = null;
			if(goResponseFailover!=null){
				rspWriteprotectionsFailover = RspGetWriteProtections.parseGObject(goResponseFailover);
			}
			
			if(rspWriteprotectionsFailover != null){
				
				int resultCode = 0;
				if(rspGetWriteProtections.getResultCode()!=0){
					resultCode = rspGetWriteProtections.getResultCode();
				}else if (rspWriteprotectionsFailover.getResultCode()!=0){
					resultCode = rspWriteprotectionsFailover.getResultCode();
				}
				
				List<Long[]> writeProtections = rspGetWriteProtections.getWriteProtections();
				
				TimeRangeList timeRangeList = new TimeRangeList();
				
				for(Long[] values : writeProtections){
					// Each [start, end] pair becomes an entry with its length narrowed to int, so
					// spans longer than 2147483647 wrap. The last argument marks the failover
					// entries.
					timeRangeList.add(new TimeRangeInfo(values[0], (int)(values[1]-values[0]), (byte)-1, false));
				}
				
				
				List<Long[]> writeProtectionsFailover = rspWriteprotectionsFailover.getWriteProtections();
				
				for(Long[] values : writeProtectionsFailover){
					timeRangeList.add(new TimeRangeInfo(values[0], (int)(values[1]-values[0]), (byte)-1, true));
				}
				
				Collections.sort(timeRangeList);
				
				// The merged list is sorted before getLinkedListWithoutFailover builds the result.
				rspGetWriteProtections = new RspGetWriteProtections(resultCode, timeRangeList.getLinkedListWithoutFailover());
				
			}

			final SrpcMessage rsp = SrpcMessage.createResponse(req,rspGetWriteProtections.createGObject());
			rsp.setError(rspGetWriteProtections.getResultCode());
			rhc.onRequestHandled(req, rsp);
		} catch (Throwable ex) {
			logger.error(ex,ex);
			int errorCode=-21600;
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
		finally
		{
			shutdownMDSProxies(mdsProxies);
		}
	}
	
	/**
	 * Same routing by recording type as marking alarm recordings. A missing answer from both
	 * sides, or no overlapping recordings, gives -23225.
	 */
	private void execSetWriteProtection(final SrpcMessage req, RequestHandlerCallback rhc){
		ReqSetWriteProtection request=ReqSetWriteProtection.parseGObject(req.getPayload());
		request.setToken(req.getToken());
		DatabaseProxy[] mdsProxies=null;
		
		request.setContentID(getContentID());
		
		try {
			mdsProxies=videoSrv.getCore().createDatabaseProxies(null);
			
			TimeRangeList list = videoSrv.getRecordingInfos(request.getToken()).getTimeRangeList().getTimeRangeInfoForTimerange(request.getStart(), request.getEnd(),-1);
			
			if(list.size() > 0){
				boolean containsFailoverRecordings = list.containsFailoverData();
				boolean containsDefaultRecordings = list.containsDefaultData();
				
				final SrpcMessage subreq=SrpcMessage.createRequest(Methods.RE_SRPC_REQ_SETWRITEPROTECTION,request.createGObject());
				RspSetWriteProtection rspSetWriteProtection = null;
				if(containsDefaultRecordings)
				{	
					SrpcMessage subrsp=mdsProxies[0].sendGenericRequest(subreq,30000);
					GObject goResponse=subrsp.getPayload();
					rspSetWriteProtection = RspSetWriteProtection.parseGObject(goResponse);
				}
				
				RspSetWriteProtection rspSetWriteProtectionFailover = null;
				if(containsFailoverRecordings)
				{
					GObject goResponseFailover=null;
					if(mdsProxies[1]!=null) {
						SrpcMessage subrspFailover=mdsProxies[1].sendGenericRequest(subreq,30000);
						goResponseFailover=subrspFailover.getPayload();
					}
					
					if(goResponseFailover!=null){
						rspSetWriteProtectionFailover = RspSetWriteProtection.parseGObject(goResponseFailover);
					}
				}
				
				
				if(rspSetWriteProtection == null && rspSetWriteProtectionFailover != null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,rspSetWriteProtectionFailover.createGObject());
					rsp.setError(rspSetWriteProtectionFailover.getResultCode());
					rhc.onRequestHandled(req,rsp);
					
				}else if(rspSetWriteProtection != null && rspSetWriteProtectionFailover == null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,rspSetWriteProtection.createGObject());
					rsp.setError(rspSetWriteProtection.getResultCode());
					rhc.onRequestHandled(req,rsp);
					
				}else if(rspSetWriteProtection == null && rspSetWriteProtectionFailover == null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,(new RspSetWriteProtection(-23225, -1, -1)).createGObject());
					rsp.setError(-23225);
					rhc.onRequestHandled(req, rsp);
					
				}else if(rspSetWriteProtection != null && rspSetWriteProtectionFailover != null){
					
					int resultCode = 0;
					if(rspSetWriteProtection.getResultCode()!=0){
						resultCode = rspSetWriteProtection.getResultCode();
					}else if (rspSetWriteProtectionFailover.getResultCode()!=0){
						resultCode = rspSetWriteProtectionFailover.getResultCode();
					}
					
					rspSetWriteProtection = new RspSetWriteProtection(resultCode, Math.min(rspSetWriteProtection.getStartTimestamp(),
																				  		   rspSetWriteProtectionFailover.getStartTimestamp() ), 
										  								  Math.max(rspSetWriteProtection.getEndTimestamp(),
												  								   rspSetWriteProtectionFailover.getEndTimestamp() ) );
					
				    final SrpcMessage rsp = SrpcMessage.createResponse(req,rspSetWriteProtection.createGObject());
					rsp.setError(rspSetWriteProtection.getResultCode());
					rhc.onRequestHandled(req, rsp);
					
				}else{
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,(new RspSetWriteProtection(-23225, -1, -1)).createGObject());
					rsp.setError(-23225);
					rhc.onRequestHandled(req, rsp);
					
				}                
				
			}else{
				if(logger.isDebugEnabled())
					logger.info("No recordings found for "+request+" of "+videoSrv);
				
				final SrpcMessage rsp = SrpcMessage.createResponse(req,(new RspSetWriteProtection(-23225, -1, -1)).createGObject());
				rsp.setError(-23225);
				rhc.onRequestHandled(req, rsp);
				
			}
		} catch (Throwable ex) {
			logger.error(ex,ex);
			int errorCode=-21600;
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
		finally
		{
			shutdownMDSProxies(mdsProxies);
		}
	}
	/**
	 * Uses the sub-responses' message error codes instead of parsed payloads. The choice rules
	 * match the other merges: one side passes through, both give the first non-zero code, none
	 * gives -23225.
	 */
	private void execRemoveWriteProtection(final SrpcMessage req, RequestHandlerCallback rhc){
		ReqRemoveWriteProtection request=ReqRemoveWriteProtection.parseGObject(req.getPayload());
		request.setToken(req.getToken());
		DatabaseProxy[] mdsProxies=null;
		
		request.setContentID(getContentID());
		
		try {
			mdsProxies=videoSrv.getCore().createDatabaseProxies(null);
			
			TimeRangeList list = videoSrv.getRecordingInfos(request.getToken()).getTimeRangeList().getTimeRangeInfoForTimerange(request.getStart(), request.getEnd(),-1);
			
			if(list.size() > 0){
				boolean containsFailoverRecordings = list.containsFailoverData();
				boolean containsDefaultRecordings = list.containsDefaultData();
				
				final SrpcMessage subreq=SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVEWRITEPROTECTION,request.createGObject());
				SrpcMessage responseDefault=null;
				if(containsDefaultRecordings)
				{	
					responseDefault=mdsProxies[0].sendGenericRequest(subreq,30000);
				}
				SrpcMessage responseFailover=null;
				if(containsFailoverRecordings)
				{
					if(mdsProxies[1]!=null)
						responseFailover=mdsProxies[1].sendGenericRequest(subreq,30000);
				}
				
				
				if(responseDefault == null && responseFailover != null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
					rsp.setError(responseFailover.getError());
					rhc.onRequestHandled(req,rsp);
					
				}else if(responseDefault != null && responseFailover == null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
					rsp.setError(responseDefault.getError());
					rhc.onRequestHandled(req,rsp);
					
				}else if(responseDefault == null && responseFailover == null){
					
					final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
					rsp.setError(-23225);
					rhc.onRequestHandled(req, rsp);
					
				}else if(responseDefault != null && responseFailover != null){
					
					int resultCode = 0;
					if(responseDefault.getError()!= 0){
						resultCode = responseDefault.getError();
					}else if (responseFailover.getError() != 0){
						resultCode = responseFailover.getError();
					}
					
				    final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
					rsp.setError(resultCode);
					rhc.onRequestHandled(req, rsp);
					
				}else{
					int errorCode=-21600;
					final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
					rsp.setError(errorCode);
					rhc.onRequestHandled(req, rsp);
				}
			}else{
				final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
				rsp.setError(-23225);
				rhc.onRequestHandled(req, rsp);
			}
			
		} catch (Throwable ex) {
			logger.error(ex,ex);
			int errorCode=-21600;
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
		finally
		{
			shutdownMDSProxies(mdsProxies);
		}
	}
	
	/**
	 * Always asks proxy 0, and proxy 1 when it exists. Two answers merge to the first non-zero
	 * code with the widest time range. Any Throwable gives -21600.
	 */
	private void execRemoveRecording(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		ReqRemoveRecording request=ReqRemoveRecording.parseGObject(req.getPayload());
		DatabaseProxy[] mdsProxies=null;
		
		request.setContentID(getContentID());
		
		try {
			mdsProxies=videoSrv.getCore().createDatabaseProxies(null);
			
			final SrpcMessage subreq=SrpcMessage.createRequest(Methods.RE_SRPC_REQ_REMOVERECORDING,request.createGObject());
			SrpcMessage subrsp=mdsProxies[0].sendGenericRequest(subreq,30000);
			GObject goResponse=subrsp.getPayload();
			
			GObject goResponseFailover = null;
			if(mdsProxies[1]!=null) {
				SrpcMessage subrspFailover=mdsProxies[1].sendGenericRequest(subreq,30000);
				goResponseFailover = subrspFailover.getPayload();
			}
			
			RspRemoveRecording rspRemoveRecording = RspRemoveRecording.parseGObject(goResponse);
			RspRemoveRecording rspRemoveRecordingFailover = null;
			if(goResponseFailover!=null){
				rspRemoveRecordingFailover = RspRemoveRecording.parseGObject(goResponseFailover);
			}
			
			if(rspRemoveRecordingFailover != null){
				
				int resultCode = 0;
				if(rspRemoveRecording.getResultCode()!=0){
					resultCode = rspRemoveRecording.getResultCode();
				}else if (rspRemoveRecordingFailover.getResultCode()!=0){
					resultCode = rspRemoveRecordingFailover.getResultCode();
				}
				
				rspRemoveRecording = new RspRemoveRecording(resultCode,
						Math.min(rspRemoveRecording.getStartTimestamp(), rspRemoveRecordingFailover.getStartTimestamp()),
						Math.max(rspRemoveRecording.getEndTimestamp(), rspRemoveRecordingFailover.getEndTimestamp()));
			}
			
			final SrpcMessage rsp = SrpcMessage.createResponse(req,rspRemoveRecording.createGObject());
			rsp.setError(rspRemoveRecording.getResultCode());
			rhc.onRequestHandled(req, rsp);
		} catch (Throwable ex) {
			logger.error(ex,ex);
			int errorCode=-21600;
			final SrpcMessage rsp = SrpcMessage.createResponse(req,null);
			rsp.setError(errorCode);
			rhc.onRequestHandled(req, rsp);
		}
		finally
		{
			shutdownMDSProxies(mdsProxies);
		}
	}
	
	
	/**
	 * Motion start and end only trigger the service's motion recording check; there is no answer,
	 * and configuration errors are only logged.
	 */
	private void execMotionDetected(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		try 
		{
			videoSrv.checkAndStartMotionRecording(false);
		} 
		catch (ConfigurationException exception) 
		{
			logger.error("Error while checking and/or starting ReordOnMotion for "+videoSrv, exception);
		}
	}
	
	private void execMotionEnd(final SrpcMessage req, RequestHandlerCallback rhc)
	{
		try
		{
			videoSrv.checkAndStopMotionRecording(false);
		}
		catch (ConfigurationException exception)
		{
			logger.error("Error while checking and/or stopping ReordOnMotion for "+videoSrv, exception);
		}
	}
	
	/**
	 * Uses the profile handler for a null classification. In IMPORT mode the requested range is
	 * set, the service is marked as edge storage and the playback client is queued with the edge
	 * storage handler. GAP_FILLING only queues the client. No answer is sent.
	 */
	private void execSynchronizeEdgeStorage(final SrpcMessage req, RequestHandlerCallback callback)
	{
		if(logger.isDebugEnabled())
			logger.info("Synchronize EdgeStorage manually for "+videoSrv);

		try 
		{
			ReqSynchronizeEdgeStorage reqSynchronizeEdgeStorage = ReqSynchronizeEdgeStorage.parseGObject(req.getPayload());
			BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) videoSrv.getVideoProfileHandler(null);
			if(basicVideoProfileHandler != null)
			{
				EdgeStorageParameter edgeStorageParameter = basicVideoProfileHandler.getVideoSourceParameter().getEdgeStorageParameter();
				PlaybackVideoSourceClient playbackVideoSourceClient = basicVideoProfileHandler.providePlaybackVideoSourceClient(true);
			
				if(edgeStorageParameter.getEdgeStorageMode() == EdgeStorageMode.IMPORT) {
					logger.info("Calling synchronization for Timerange: "+new Date((long)(reqSynchronizeEdgeStorage.getStartTime()))+" - "+new Date((long)(reqSynchronizeEdgeStorage.getEndTime()))+" for "+this);
					
					playbackVideoSourceClient.setTimeRangeToSynchronize(reqSynchronizeEdgeStorage.getStartTime(), reqSynchronizeEdgeStorage.getEndTime());
					videoSrv.setIsEdgeStorage(true);
					EdgeStorageHandler edgeStorageHandler = videoSrv.getCore().getEdgeStorageHandler();
					edgeStorageHandler.addPlaybackVideoSourceClient(playbackVideoSourceClient);
				} else if(edgeStorageParameter.getEdgeStorageMode() == EdgeStorageMode.GAP_FILLING){
					EdgeStorageHandler edgeStorageHandler = videoSrv.getCore().getEdgeStorageHandler();
					edgeStorageHandler.addPlaybackVideoSourceClient(playbackVideoSourceClient);
				} else {
					logger.warn("Edge Storage Mode not correct for doing a sync for  "+ this);
				}
			} else	{
				logger.warn("No video profile handler found while trying to synchronize EdgeStorage for "+ this);
			}
		}
		catch (Throwable throwable )  {
			logger.error("Error while trying to synchronize EdgeStorage for "+ this, throwable);
		}
	}
	
	/**
	 * Reloads the device's generic event trigger definition; errors are logged and nothing is
	 * answered.
	 */
	private void execUpdateGenericEventTrigger(final SrpcMessage req, RequestHandlerCallback callback){
		try 
		{
			videoSrv.getDevice().updateGenericEventTriggerDefintion();
		}
		catch (Throwable throwable ) {
			logger.error("Error while trying to get and update GenericEventTriggerDefinition for "+ videoSrv.getDevice(), throwable);
		}	
	}
	
	/**
	 * Answers 0 after a 250 ms pause and before subscribing, so a failed subscription is never
	 * reported to the client. The profile handler of classification 0 is subscribed, under the
	 * request's session ID, to the reading proxy behind the content stream.
	 */
	private void execStartTalking(final SrpcMessage req, RequestHandlerCallback rhc){
		ReqStartTalking request=ReqStartTalking.parseGObject(req.getPayload());
		
		try {Thread.sleep(250);} catch (InterruptedException e) { }
		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(0);
		rhc.onRequestHandled(req, rsp);
		
		BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) videoSrv.getVideoProfileHandler(0);
		if(contentStream!=null)
		{
			int result = ((ContentStream)contentStream).getContentTransportQueue().getNetworkClientProxy().getNetworkClientReadingProxy().subscribe(basicVideoProfileHandler,request.getSessionId());
			if(result == 0)
				logger.info(basicVideoProfileHandler+"subscribed for incoming data.");
		} else {
			logger.error("Not possible to subscribe VideoProfileHandler for transmission: "+ basicVideoProfileHandler);
		}
		
	}
	
	/**
	 * Answers 0 after a 250 ms pause, then unsubscribes the classification-0 profile handler.
	 */
	private void execStopTalking(final SrpcMessage req, RequestHandlerCallback rhc){
		
		try {Thread.sleep(250);} catch (InterruptedException e) { }
		
		SrpcMessage rsp = SrpcMessage.createResponse(req,null);
		rsp.setError(0);
		rhc.onRequestHandled(req, rsp);
		
		unsubscribeFromNetworkClientReadingProxy();
	}
	
	/**
	 * Each link of the chain from the stream to the reading proxy is null-checked, so it does
	 * nothing when no stream or proxy exists.
	 */
	private void unsubscribeFromNetworkClientReadingProxy()
	{
		BasicVideoProfileHandler basicVideoProfileHandler = (BasicVideoProfileHandler) videoSrv.getVideoProfileHandler(0);
		if(contentStream!=null && ((ContentStream)contentStream).getContentTransportQueue()!=null && ((ContentStream)contentStream).getContentTransportQueue().getNetworkClientProxy()!=null && ((ContentStream)contentStream).getContentTransportQueue().getNetworkClientProxy().getNetworkClientReadingProxy()!=null)
		{
			int result = ((ContentStream)contentStream).getContentTransportQueue().getNetworkClientProxy().getNetworkClientReadingProxy().unsubscribe(basicVideoProfileHandler);
			if(result == 0)
				logger.info(basicVideoProfileHandler+"unsubscribed.");
		}
	}

	public boolean isDatabaseReaderAvailable()
	{
		return (databaseReader!=null);
	}
	
	public boolean isLiveReaderAvailable()
	{
		return (liveReader!=null);
	}
	
	/**
	 * Throws a RuntimeException unless a live content stream exists in mode 0. A reader that
	 * became invalid or shut down is replaced. If init of the new one fails, null is returned and
	 * the field stays null, so the next call tries again.
	 */
	private DatabaseReaderImpl getDatabaseReader()
	{
		if(contentStream==null || contentStream.isShutdown())
			throw new RuntimeException("ContentStream ["+contentStream+"] not available");
		if(openingMode!=0)
			throw new RuntimeException("No archive mode set");

		if(databaseReader!=null && (!databaseReader.isValid() || databaseReader.isShutdown()))
		{
			logger.warn("Discarding [MDBReader] ...");
			databaseReader.shutdown();
			databaseReader=null;
		}
		
		if(databaseReader==null)
		{
			DatabaseReaderImpl tempDatabaseReader=new DatabaseReaderImpl();
			int errorCode;
			if((errorCode=tempDatabaseReader.init(this,videoSrv.getCore()))!=0)
			{
				tempDatabaseReader.shutdown();
				tempDatabaseReader=null;
				logger.warn("Creating [MDBReader] failed with error ["+errorCode+"] for "+videoSrv);

			}
			databaseReader=tempDatabaseReader;
		}
		return(databaseReader);
	}
	
	private long getUptime()
	{
		return System.currentTimeMillis() - tsStartup;
	}
	
	public long getClientID()
	{
		return this.clientID;
	}

	/**
	 * Skips a null array and null entries. Each proxy is shut down, but the array itself still
	 * holds it.
	 */
	private void shutdownMDSProxies(DatabaseProxy[] mdsProxies)
	{
		
		if(mdsProxies!=null)
		{
			for(DatabaseProxy mdsProxy : mdsProxies)
			{
				if(mdsProxy!=null)
				{
			       	mdsProxy.shutdown();
			        mdsProxy = null;
			    }
		  	}
		}
	}

	/**
	 * The content ID handed to database readers and write-protection requests is the video
	 * service's service ID.
	 */
	@Override
	public long getContentID() {
		return videoSrv.getServiceID();
	}

	@Override
	public String getContentName() {
		return videoSrv.getServiceName();
	}
	
	@Override
	public MDBCnfIntf getMDBCnf() {
		return videoSrv.getMDBCnf();
	}

	/**
	 * Accepts the mode and does nothing with it.
	 */
	@Override
	public void setVideoMode(String videoMode) {
	}
	
	/**
	 * Always reports -1.
	 */
	@Override
	public long getRecordingDuration() {
		return -1;
	}

	/**
	 * Shortens the class name to the part after the last dot, so the output starts with
	 * "[VideoServiceClientRequestHandler@" followed by the hex hash.
	 */
	@Override
	public String toString()
	{
		String sThis=CLASS_NAME+"@"+Integer.toHexString(hashCode());
		return("["+sThis.substring((sThis.lastIndexOf('.')+1))+", "+srpcConnector+", "+videoSrv+", "+contentStream+", Username=["+userName+"], ClientID=["+clientID+"]]");
	}
	/**
	 * Compression is forced to 0 only when asked; otherwise the response keeps what createResponse
	 * gave it.
	 */
	private void answer(SrpcMessage req, RequestHandlerCallback rhc, GObject result, int errorCode, boolean turnOffCompression)
	{
		if(logger.isDebugEnabled())
			logger.info(String.format("========= [%s] comp[%s] encr[%s] -> [%s] (%s) --> %s", req.getMethodName(), req.getCompression(),req.getEncryption(), result, errorCode, this));
		
		SrpcMessage rsp = SrpcMessage.createResponse(req, result);
		rsp.setError(errorCode);
		if(turnOffCompression)
			rsp.setCompression((byte)0);
		rhc.onRequestHandled(req,rsp);
	}

	/**
	 * Passes straight through to the video service with both flags as given.
	 */
	@Override
	public TimeRangeInfoContainer getRecordingInfos(
			ReqGetRecordingInfos request, boolean retrieveFromMDB,
			boolean useCleanAndMerge) {
		
		return videoSrv.getRecordingInfos(request, retrieveFromMDB, useCleanAndMerge);
		
	}
	
	/**
	 * Created on first use and reused until shutdown releases it.
	 */
	private TranscodingProxyManager provideTranscodingManager() throws TalraTorException
	{
		if(transcodingProxyManager!=null)
			return transcodingProxyManager;
		
		transcodingProxyManager=new TranscodingProxyManager();
		transcodingProxyManager.init(videoSrv.getCore());
		return transcodingProxyManager;
	}

	/**
	 * Adds a pseudo frame at till only when the end is reached and nothing was read. So null
	 * frames with till 10000 give a one-element array holding a pseudo frame at 10000. Non-empty
	 * results are returned unchanged.
	 */
	protected ContentFrame[] addLastFramePseudoFrameIfNeeded(ContentFrame[] contentFrames, long tillTimestampInMilliseconds, long requestMilliFps, boolean isForwardPlay) {
		
		boolean endIsReached = checkIfEndIsReached(contentFrames, tillTimestampInMilliseconds, requestMilliFps, isForwardPlay);
		
		if(endIsReached && (null == contentFrames || contentFrames.length == 0)) {
			List<ContentFrame> frames = new ArrayList<ContentFrame>(Arrays.asList(null == contentFrames?new ContentFrame[] {}:contentFrames));
			frames.add(ContentFrame.createPseudoFrame(tillTimestampInMilliseconds));
			return frames.toArray(new ContentFrame[frames.size()]);
		}
		
		return contentFrames;
	}
	
	/**
	 * No frames always counts as the end. Otherwise one frame step is added past the last frame's
	 * end (forward) or before the first frame's start (backward). For example, with 25000
	 * milli-fps the step is 40 ms, and a last end of 9970 gives 10010, past a till of 10000, so
	 * the end is reached.
	 */
	protected boolean checkIfEndIsReached(ContentFrame[] contentFrames, long tillTimestampInMilliseconds, long requestMilliFps, boolean isForwardPlay) {
		boolean endIsReached = false;
		
		if(contentFrames!=null && contentFrames.length>0) {
			long nextTimestamp = -1;
			
			if(isForwardPlay)
				nextTimestamp = contentFrames[contentFrames.length-1].getEndTimestamp();
			else
				nextTimestamp = contentFrames[0].getStartTimestamp();
			
			nextTimestamp += getFrameDistanceWithSign(requestMilliFps, isForwardPlay);
			
            if((isForwardPlay && nextTimestamp>tillTimestampInMilliseconds) || 
					(!isForwardPlay && nextTimestamp<tillTimestampInMilliseconds))
				endIsReached = true;
		}
		else
			endIsReached = true;
		return endIsReached;
	}

	/**
	 * Turns milli-fps into milliseconds per frame, truncated to int: 25000 gives 40 and 30000
	 * gives 33. Zero or negative gives 1 ms, and backward play negates it.
	 */
	private int getFrameDistanceWithSign(long requestMilliFps, boolean isForwardPlay) {
		int sign = 1;
		int framedistance = 1;
		
        if(!isForwardPlay)
			sign = -1;
		if(requestMilliFps>0)
			framedistance = (int)(1000/((double)requestMilliFps/(double)1000));

		return framedistance*sign;
	}

	/**
	 * Sets the value sendStatusService compares against. After setting 5, a following status of 5
	 * is not sent, while any other value is.
	 */
	public void setLastPublishedServiceStatus(int lastPublishedServiceStatus) {
		this.lastPublishedServiceStatus = lastPublishedServiceStatus;
	}

}

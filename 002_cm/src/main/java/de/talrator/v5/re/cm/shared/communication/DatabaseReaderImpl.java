package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqStatusContent;
import de.talrator.v5.re.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.shared.timerange.TimeRangeList;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This acts as a container for two database proxies, one for the original database backed by a
 * real media database (MDS or CUBE240) and one for the fail over database backed by an external
 * Remote Edge DB.
 * 
 * Reads are directed to the proxy whose recorded time range contains the requested timestamp.
 */
public class DatabaseReaderImpl extends Basic implements DatabaseReader {

	/**
	 * This is the interface's name, not this class's. It is the key for isShutdown/startShutdown,
	 * and toString prints it as "DatabaseReader@<hash>".
	 */
	private static final String CLASS_NAME = DatabaseReader.class.getName();

	/**
	 * Either proxy may stay null after init, because init only fails when both are missing.
	 */
	protected DatabaseProxy databaseProxy = null;

	protected DatabaseProxy failoverMdsProxy = null;

	private Logger logger = null;
	
	private MDBAccessorIntf mdbAccessor = null;
	
	/**
	 * This is a single cache that is not keyed by token. The list fetched for one token is
	 * returned for every token until a refresh replaces it.
	 */
	private TimeRangeList recordingInfoList = null;

	private Core core = null;

	public DatabaseReaderImpl() {
		
		super();
		this.logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Creates the database and failover database proxies and opens the content for reading on each.
	 */
	public int init(MDBAccessorIntf newMdbAccessor, Core newCore) {
		// The accessor is stored before the null check, so a failed init still overwrites the
		// previous value.
		this.mdbAccessor = newMdbAccessor;
		if(this.mdbAccessor == null) {
			return -21601; 
		}
		
		this.core = newCore;

		if(this.core == null) {
			return -21601; 
		}

		// Index 0 is the primary proxy and index 1 the failover proxy, so the array needs at least
		// two slots.
		DatabaseProxy[] proxies = core.createDatabaseProxies((DatabaseProxyListener)this);

		// get mds acess
		try {
			if(proxies[0] != null) {
			    
				// A failure here is only logged, so the failover proxy can still make init
				// succeed.
				this.databaseProxy = initDatabaseProxy(proxies[0]);
			}
		} catch (TalraTorException e) {

			logger.warn("Could not initialize mds proxy: ", e);
		}

		// get failover mds access
		try {
			if(proxies[1] != null) {
				
				this.failoverMdsProxy = initDatabaseProxy(proxies[1]);
			}
		} catch (TalraTorException e) {
			logger.warn("Could not initialize failover mds proxy: ", e);
		}

		// -21600 is returned only when neither proxy could be opened.
		if (this.databaseProxy == null && this.failoverMdsProxy == null) {
			logger.error("Creating Database Proxies failed.");
			return -21600;
		}
		return 0;
	}

	/**
	 * Abstracts connection and opening content
	 * 
	 * @param proxy
	 * @throws TalraTorException
	 */
	private DatabaseProxy initDatabaseProxy(DatabaseProxy proxy)
			throws TalraTorException {
		int errCode = 0;
		long content_id = this.mdbAccessor.getContentID();
		String content_name = this.mdbAccessor.getContentName();

		// On a failed open the proxy is shut down before throwing. The caller therefore never
		// holds a proxy whose content is not open for reading.
		if ((errCode = proxy.openContentForReading(content_id, content_name)) != 0) {
			
			proxy.shutdown();
			logger.error("Opening content [" + content_id + "]/[" + content_name
					+ "] failed with error [" + errCode + "] :-(");
			
			throw new TalraTorException(-21630,
					"Exception initializing DatabaseProxy");
		}
		
		return proxy;
	}

	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	public int shutdown() {
		// When startShutdown returns true, the proxies are left untouched and 0 is returned.
		if (startShutdown(CLASS_NAME))
			return 0;

		int errCode = 0;

		if (this.databaseProxy != null) {
			// Proxy shutdown errors are only logged. The field is cleared anyway, and this method
			// always returns 0.
			if ((errCode = this.databaseProxy.shutdown()) != 0) {
				logger.warn("Shutting down [" + this.databaseProxy
						+ "] failed with error [" + errCode + "] :-(");
			}
			this.databaseProxy = null;
		}

		if (this.failoverMdsProxy != null) {
			if ((errCode = this.failoverMdsProxy.shutdown()) != 0) {
				logger.warn("Shutting down [" + this.failoverMdsProxy
						+ "] failed with error [" + errCode + "] :-(");
			}
			this.failoverMdsProxy = null;
		}

		return 0;
	}

	public final boolean isValid() {
		
		// Only the primary proxy counts here, so a reader backed only by the failover proxy
		// reports itself invalid.
		if (this.databaseProxy == null || this.databaseProxy.isShutdown()) 
			return false;
		
		return !isShutdown();
	}

	public void sendContentStatus(ReqStatusContent reqContentStatus) {
		
		// The accessor is set by init, so this callback must not arrive before init.
		this.mdbAccessor.sendContentStatus(reqContentStatus);
	}

	/**
	 * Forwards the method call to the db proxy responsible for the requested timestamp.
	 * 
	 */
	@Override
	public int readNextFrame(Integer mediatype, Integer track, Long recordId,
			Integer transId, String token, List<ContentFrame> pframe) {
		
		// The returned recordings start stamp points to the original recording
		// time zero, so you must take this value into account while trying to
		// address
		// the given recording from within the database!
		TimeRangeList recInfoList = getRecordingInfoList(token);

		// The cached list is reused only if it knows a range after recordId. Otherwise it is
		// re-read from the mdb exactly once.
		if (recInfoList == null || recInfoList.getNextTimeRangeInfo(recordId) == null) {
			logger.info("Cached Recording Infos for reading next packed frame don't match, get new ones from mdb for " + ((this.mdbAccessor != null) ? this.mdbAccessor.getContentID() : ""));
			recInfoList = getRecordingInfoList(true, token);
		}

		if (recInfoList != null
				&& recInfoList.getNextTimeRangeInfo(recordId) != null) {

			// The failover flag of the range after recordId selects the proxy that holds the
			// frame.
			if (recInfoList.getNextTimeRangeInfo(recordId).isFailover()) {
				return (failoverMdsProxy != null) ? failoverMdsProxy.readNextFrame(mediatype, track, recordId, transId, token, pframe) : -20001;
			} else {
				return databaseProxy.readNextFrame(mediatype, track, recordId, transId, token, pframe);
			}

		}

		// A Throwable is caught because the proxy may have been shut down concurrently. In that
		// case, or when there is no primary proxy, -20001 is returned.
		if (this.databaseProxy != null) {
			// as the db proxy may be shut down in the meanwhile, we should
			// catch any unwanted exceptions...
			try {
				return this.databaseProxy.readNextFrame(mediatype, track, recordId, transId, token, pframe);
			} catch (Throwable e) {
				// fall through below, return not ready in this case...
			}
		}

		return -20001;
	}

	/**
	 * Forwards the method call to the db proxy responsible for the requested timestamp.
	 * 
	 */
	@Override
	public int readPreviousFrame(Integer mediatype, Integer track, Long recordId,
			Integer transId, String token, List<ContentFrame> pframe) {
		
		// The returned recordings start stamp points to the original recording
		// time zero, so you must take this value into account while trying to
		// address
		// the given recording from within the database!
		TimeRangeList recInfoList = getRecordingInfoList(token);

		if (recInfoList == null || recInfoList.getNextTimeRangeInfo(recordId) == null) {
			logger.info("Cached Recording Infos for reading previous frame don't match, get new ones from mdb for " + ((this.mdbAccessor != null) ? this.mdbAccessor.getContentID() : ""));
			recInfoList = getRecordingInfoList(true, token);
		}

		if (recInfoList != null
				&& recInfoList.getPreviousTimeRangeInfo(recordId) != null) {
			if (recInfoList.getPreviousTimeRangeInfo(recordId).isFailover()) {
				return (failoverMdsProxy != null) ? failoverMdsProxy.readPreviousFrame(mediatype, track, recordId, transId, token, pframe) : -20001;
			} else {
				return databaseProxy.readPreviousFrame(mediatype, track, recordId, transId, token, pframe);
			}
		}
		//if we can't read previous frame, then forward the request to the productive MDS

		logger.warn("Could not read timerange information for reading previous frame. "
		        + "Using productive MDS as fallback ");

		// When no earlier range is known, the request goes to the primary proxy.
		return (databaseProxy != null) ? databaseProxy.readPreviousFrame(mediatype, track, recordId, transId, token, pframe) : -20001;
	}

	@Override
	public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames reqFrames) throws TalraTorException {

		ContentFrame[] frames;
		// Split routing is only needed when the recordings contain failover data. Otherwise the
		// primary proxy serves the whole interval.
		if(getRecordingInfoList(reqFrames.getToken()) != null && getRecordingInfoList(reqFrames.getToken()).containsFailoverData()) {
			frames = readMultipleFramesWithFailover(reqFrames);
		} else {
			frames = (databaseProxy != null) ? databaseProxy.readMultipleFrames(reqFrames) : null;
		}

		/*
		 * When reading forward, append the frame following the last read frame
		 * if it starts before the requested till timestamp.
		 */
		if(frames != null && frames.length > 0 && isForward(reqFrames)) {
			List<ContentFrame> nextFrameList = new ArrayList<ContentFrame>();
			// The read starts at the end of the last frame, and track -1 picks the first frame on
			// any track >= 0. On success the frame sits at index 2 of the list.
			int errCode = readNextFrame(241, -1, frames[frames.length - 1].getEndTimestamp(), reqFrames.getTransactionId(), reqFrames.getToken(), nextFrameList);
			if(errCode == 0) {
				ContentFrame nextFrame = nextFrameList.get(2);
				// The frame is appended only if it starts strictly before till. For example, with
				// till 1000 a frame starting at 990 is added, but one starting at 1000 is not.
				if (reqFrames.getTill().longValue() > nextFrame.getStartTimestamp()) {
					List<ContentFrame> readFrameList = new ArrayList<ContentFrame>(Arrays.asList(frames));
					readFrameList.add(nextFrame);
					frames = readFrameList.toArray(new ContentFrame[readFrameList.size()]);
				}
			}
		}
		
		return frames;
	}

	private boolean isForward(ReqReadMultipleFrames reqFrames) {
		
		// from == till counts as not forward, so no extra frame is appended.
		return (reqFrames.getFrom().longValue() < reqFrames.getTill().longValue());
	}

	@Override
	public String toString() {
		
		String name = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
		return "[" + name.substring(name.lastIndexOf('.') + 1) + ", " + this.mdbAccessor + "]";
	}

	private ContentFrame[] readMultipleFramesWithFailover(
			ReqReadMultipleFrames reqFrames) throws TalraTorException {

		// This returns null when no range exists at or after from. readMultipleFrames guards
		// against that with its null check.
		TimeRangeInfo currentRangeInfo = getTimeRangeInfoAtTimestamp(
				reqFrames.getFrom(), reqFrames.getToken());

		// no range at the requested timestamp: use the next one
		if(currentRangeInfo == null) {
			currentRangeInfo = getRecordingInfoList(reqFrames.getToken()).getNextTimeRangeInfo(
					reqFrames.getFrom() + 1L);

			if (currentRangeInfo == null) {
				return null;
			}
		}
	
		// read until end of interval unless an explicit till timestamp was requested
		long tillTime = getRecordingInfoList(reqFrames.getToken()).getStartTimestamp()
				+ currentRangeInfo.getTimestamp()
				+ currentRangeInfo.getLength();
	
		// Long.MAX_VALUE - 1 marks "no explicit till". Any other value is used unchanged.
		if (reqFrames.getTill().longValue() != 9223372036854775806L) {
			tillTime = reqFrames.getTill();
		}
	
		ReqReadMultipleFrames newReq = new ReqReadMultipleFrames(
				reqFrames.getMediatypes(), reqFrames.getTrack(),
				reqFrames.getFrom(), tillTime, reqFrames.getMaxVolume(),
				reqFrames.getTransactionId(), reqFrames.getMilliFps());
		
		// The constructor does not take the token, so it must be copied separately.
		newReq.setToken(reqFrames.getToken());
		ContentFrame[] frames = !currentRangeInfo.isFailover() ? 
				databaseProxy.readMultipleFrames(newReq) : 
				failoverMdsProxy.readMultipleFrames(newReq);
		
		//if no frames are found, then we are assuming, that there is a gap --> try reading the next interval up to the end of it
		if (frames.length == 0) {

			TimeRangeInfo nextRangeInfo = getRecordingInfoList(reqFrames.getToken()).getNextTimeRangeInfo(
					tillTime + 1L);
			if (nextRangeInfo != null) {
				
				newReq = new ReqReadMultipleFrames(reqFrames.getMediatypes(),
				        reqFrames.getTrack(), reqFrames.getFrom(),
				        getRecordingInfoList(reqFrames.getToken()).getStartTimestamp()
				                + nextRangeInfo.getTimestamp()
				                + nextRangeInfo.getLength(),
				        reqFrames.getMaxVolume(), reqFrames.getTransactionId(),
				        reqFrames.getMilliFps());
						
				newReq.setToken(reqFrames.getToken());
				frames = !nextRangeInfo.isFailover() ? 
						databaseProxy.readMultipleFrames(newReq) : 
						failoverMdsProxy.readMultipleFrames(newReq);
			}
		}
	
		return frames;
	}

	private TimeRangeInfo getTimeRangeInfoAtTimestamp(long timestamp, String token) {
		
		TimeRangeList recList = getRecordingInfoList(token);
		// Ranges are stored relative to the list start. After a refresh the relative time is
		// recomputed, because the start may have changed.
		long releativeTime = recList.calculateRelativeTimestamp(timestamp);
		TimeRangeInfo tri = recList.getTimeRangeInfoAtTimestamp(releativeTime);
		if (tri == null) {
			// re-read recordinginfos and try once more
			recList = getRecordingInfoList(true, token);
			releativeTime = recList.calculateRelativeTimestamp(timestamp);
			tri = recList.getTimeRangeInfoAtTimestamp(releativeTime);
		}
		if (tri == null) {
			logger.info("No recording info found at " + new Date(timestamp) + " for " + this.mdbAccessor.getContentID());
		}
		return tri;
	}

	private TimeRangeInfo getPreviousTimeRangeInfo(long timestamp, String token) {
		
		TimeRangeList recList = getRecordingInfoList(token);
		// On a miss the list is re-read once. A null result is only logged, and callers must
		// handle it.
		TimeRangeInfo tri = recList.getPreviousTimeRangeInfo(timestamp);
		if (tri == null) {
			// re-read recordinginfos and try once more
			recList = getRecordingInfoList(true, token);
			tri = recList.getPreviousTimeRangeInfo(timestamp);
		}
		if (tri == null) {
			logger.info("No recording info found before " + new Date(timestamp) + " for " + this.mdbAccessor.getContentID());
		}
		return tri;
	}

	private TimeRangeList getRecordingInfoList(String token) {
		return getRecordingInfoList(false, token);
	}
	
	/**
	 * Returns the recording information.
	 * 
	 * Note : the default value 5000 for the distances was chosen to get an aggregated
	 * result of the entire interval.
	 * 
	 * Furthermore, this method caches the recording infos and thus minimizes the number
	 * of request to the mdb.
	 * But sometimes old values cannot be used. For example when recordings
	 * are imported, current recordings are stopped and started etc.
	 * To be on the safe side @param refresh can be set to true to ensure, that
	 * the received recording infos are not already in the past again.
	 * 
	 * @param refresh Marks if old values can be used or not.
	 * @return The recording info.
	 */
	private TimeRangeList getRecordingInfoList(boolean refresh, String token) {
		
		if (this.recordingInfoList == null || refresh) {
			
			long contentID = this.mdbAccessor.getContentID();
	
			long distance = 5000L;
			long alarmInstance = -1;
			long from = -1;
			long till = -1;
				
			ReqGetRecordingInfos request = new ReqGetRecordingInfos(contentID, distance, alarmInstance, from, till);
			
			request.setToken(token);
			
			// The result replaces the cache for all later callers, whatever their token.
			this.recordingInfoList = this.mdbAccessor.getRecordingInfos(request, refresh, false).getTimeRangeList();
		}
		
		return this.recordingInfoList;
	}

	@Override
	public ContentFrame[] readGOP(ReqReadMultipleFrames reqFrames) throws TalraTorException {

		List<ContentFrame> contentFrameList = readRequestedGOP(reqFrames);
		// When nothing was read at from, the GOP before the next frame is returned instead. If no
		// next frame exists, a marker frame with timestamps -1 terminates the result.
		if (contentFrameList.isEmpty()) {
			ContentFrame futureContentFrame;
			
			Vector<ContentFrame> futureContentFrameVector = new Vector<ContentFrame>();
			if (readNextFrame(241, -1, reqFrames.getFrom(), reqFrames.getTransactionId(), reqFrames.getToken(), futureContentFrameVector) != 0) {
				futureContentFrame = new ContentFrame(259, 0, -1L, -1L, new byte[0]);
			}
			else {
				futureContentFrame = futureContentFrameVector.elementAt(2);
				if (futureContentFrame.isPacked()) {
					// A packed frame is resolved to its first unpacked frame at from.
					futureContentFrame = futureContentFrame.getNextUnpackedContentFrame(reqFrames.getFrom());
				}
			}
			contentFrameList = readGopPreviousToContentFrame(reqFrames, futureContentFrame);
		}

		return contentFrameList.toArray(new ContentFrame[contentFrameList.size()]);
	}
	
	private long readIFrameInfoTimestampFromGOP(ContentFrame[] contentFrames) {
		
		long resultTimestamp = -1L;
		if (contentFrames != null && contentFrames.length > 0) {
			// Only the last element is checked. If it is not an iframe info, -1 is returned.
			ContentFrame iframeInfo = contentFrames[contentFrames.length - 1];
			if (iframeInfo.isIFrameInfo()) {
				resultTimestamp = iframeInfo.getStartTimestamp();
			}
		}
		return resultTimestamp;
	} 
	
	private long readLastRealFrameTimestampFromGoP(ContentFrame[] contentFrames) {
		
		long resultTimestamp = -1L;
		// Arrays with fewer than two frames yield -1. Otherwise the scan runs backwards to the
		// last frame that is not an iframe info.
		if (contentFrames != null && contentFrames.length > 1) {
			for(int index = contentFrames.length - 1; index >= 0; index--) {
				
				ContentFrame frame = contentFrames[index];
				if (!frame.isIFrameInfo()) {
					resultTimestamp = frame.getStartTimestamp();
					break;
				}
			}
		}
		return resultTimestamp;
	}
	
	private List<ContentFrame> correctIFrameInfo(long nextIFrameInfoTimestampAbsolute, long nextIFrameTimestampAbsolute, List<ContentFrame> contentFrameList) {
		
		// The trailing element is replaced when the real next iframe is known and is earlier than
		// the announced one, or when none was announced. For example, announced 5000 and real 4200
		// gives a marker at 4200. The last element is removed whatever its type.
		if(nextIFrameTimestampAbsolute != -1L &&
				(nextIFrameInfoTimestampAbsolute == -1L || nextIFrameTimestampAbsolute < nextIFrameInfoTimestampAbsolute)
		  ) {
			contentFrameList.remove(contentFrameList.size() - 1);
			contentFrameList.add(new ContentFrame(259, 0, nextIFrameTimestampAbsolute, nextIFrameTimestampAbsolute, new byte[0]));
		}
		 
		return contentFrameList;
	}
	
	private List<ContentFrame> readGopPreviousToContentFrame(ReqReadMultipleFrames reqFrames, ContentFrame futureContentFrame) throws TalraTorException {

		long previousFrameTimeStampRelative;
		long previousFrameTimeStampAbsolute;

		List<ContentFrame> previousContentFrameVector = new ArrayList<ContentFrame>();
		List<ContentFrame> previousContentFrameList = new ArrayList<ContentFrame>();
		
		TimeRangeInfo rangeInfo = getPreviousTimeRangeInfo(reqFrames.getFrom().longValue(), reqFrames.getToken());
		
		if (rangeInfo != null) {
			// Despite their names, both values are absolute: the range start and the range end.
			// For example, list start 1_000_000, offset 3_000 and length 500 give 1_003_000 and
			// 1_003_500. This uses the cache field that getPreviousTimeRangeInfo just filled.
			previousFrameTimeStampRelative = rangeInfo.getTimestamp() + this.recordingInfoList.getStartTimestamp();
			previousFrameTimeStampAbsolute = previousFrameTimeStampRelative + rangeInfo.getLength();
			if (readPreviousFrame(241, -1, previousFrameTimeStampAbsolute, reqFrames.getTransactionId(), reqFrames.getToken(), previousContentFrameVector) == 0) {
				
				ContentFrame previousFrame = previousContentFrameVector.get(2);
				// For a JPEG frame the read starts at the range end; otherwise it starts at the
				// frame's own start.
				long fromTimestamp = previousFrame.isJpegFrame() ? previousFrameTimeStampAbsolute : previousFrame.getStartTimestamp();
				
				// Doubling the start makes till lie far ahead of from, for example 1_000 becomes
				// 2_000. The read therefore runs forward with no practical end.
				ReqReadMultipleFrames req = new ReqReadMultipleFrames(reqFrames.getMediatypes(), reqFrames.getTrack(), fromTimestamp, fromTimestamp << 1, reqFrames.getMaxVolume(), reqFrames.getTransactionId(), reqFrames.getMilliFps());
				req.setToken(reqFrames.getToken());
					
				ContentFrame[] previousContentFrames = (rangeInfo.isFailover()) ?
						failoverMdsProxy.readMultipleFrames(req) :
						databaseProxy.readMultipleFrames(req);
				
				previousContentFrameList.addAll(Arrays.asList(previousContentFrames));
				// The last element of the read result is dropped. Line 868 then appends the marker
				// built from the future frame as the new last element.
				if (!previousContentFrameList.isEmpty()) {
					previousContentFrameList.remove(previousContentFrameList.size() - 1);
				}
			}
		}
				
		previousContentFrameList.add(new ContentFrame(259, 0, futureContentFrame.getStartTimestamp(), futureContentFrame.getEndTimestamp(), new byte[0]));
		
		return previousContentFrameList;
	}
	
	private List<ContentFrame> readRequestedGOP(ReqReadMultipleFrames reqFrames) throws TalraTorException {
		long nextIFrameTimestampAbsolute;
		
		List<ContentFrame> contentFrameList = new ArrayList<ContentFrame>();
		TimeRangeInfo currentRangeInfo = getTimeRangeInfoAtTimestamp(reqFrames.getFrom().longValue(), reqFrames.getToken());
		
		if (currentRangeInfo != null) {
			ContentFrame[] contentFrames = (currentRangeInfo.isFailover()) ?
				   failoverMdsProxy.readMultipleFrames(reqFrames) :
				   databaseProxy.readMultipleFrames(reqFrames);
					
			// -1 means "not found", and correctIFrameInfo then leaves the list unchanged.
			nextIFrameTimestampAbsolute = -1L;
			long nextIFrameInfoTimestampAbsolute = readIFrameInfoTimestampFromGOP(contentFrames);
			// containsTimestamp works on relative time, so the absolute timestamp is converted
			// first.
			long nextIFrameInfoTimestampRelative = getRecordingInfoList(reqFrames.getToken()).calculateRelativeTimestamp(nextIFrameInfoTimestampAbsolute);
				   
			// the announced next iframe lies outside the current range: look up the real next frame
			if (!currentRangeInfo.containsTimestamp(nextIFrameInfoTimestampRelative)) 
			{
				Vector<ContentFrame> nextFrameVector = new Vector<ContentFrame>();
	
	   		    long lastRealFrameTimestampFromGoP = readLastRealFrameTimestampFromGoP(contentFrames);
				// readNextFrame treats its timestamp as inclusive. Starting at +1 skips the last
				// real frame itself.
				if(lastRealFrameTimestampFromGoP != -1L && readNextFrame(241, -1, Long.valueOf(lastRealFrameTimestampFromGoP + 1), reqFrames.getTransactionId(), reqFrames.getToken(), nextFrameVector) == 0) {
					ContentFrame nextFrame = nextFrameVector.elementAt(2);
					if (nextFrame.isPacked()) {
						nextFrame = nextFrame.getNextUnpackedContentFrame(lastRealFrameTimestampFromGoP + 1);
					}
					nextIFrameTimestampAbsolute = nextFrame.getStartTimestamp();
				}         
			}
			contentFrameList.addAll(Arrays.asList(contentFrames));
			contentFrameList = correctIFrameInfo(nextIFrameInfoTimestampAbsolute, nextIFrameTimestampAbsolute, contentFrameList);
		}
		return contentFrameList;
	}
}

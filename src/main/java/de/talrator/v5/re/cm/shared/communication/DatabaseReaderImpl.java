package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Read Access to MDS
 */
public class DatabaseReaderImpl extends Basic implements DatabaseReader
{
    /**
     * This names the interface, not this class, so isShutdown, startShutdown and toString all
     * report "DatabaseReader".
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.DatabaseReader";

    protected DatabaseProxy databaseProxy = null;
    protected DatabaseProxy failoverMdsProxy = null;

    private Logger logger = null;

    private MDBAccessorIntf mdbAccessor = null;
    private TimeRangeList recordingInfoList = null;

    private DatabaseProxyInformation databaseProxyInformation = null;
    private Core core = null;

    public DatabaseReaderImpl()
    {
        super();
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * MDS proxies will be created: the productive one and, if available, the failover one.
     * 
     * @param mdbAccessor
     *            MDB data access on this content.
     * @param databaseProxyInformation
     *            Messages sent to database before (material to reproduce state of {@link DatabaseProxy} productive or
     *            failover)
     * @param core
     * @return Returns zero (no error) or negative TalraTor system message<br>
     *         -21601 if either mdbAccessor or core is null<br>
     *         -21600 if neither the productive nor the failover proxy could be initialized
     */
    public int init(MDBAccessorIntf mdbAccessor, DatabaseProxyInformation databaseProxyInformation, Core core)
    {
        // The accessor is stored before the null check, so a failed call still replaces any
        // earlier accessor.
        this.mdbAccessor = mdbAccessor;
        if (mdbAccessor == null)
        {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        this.databaseProxyInformation = databaseProxyInformation;
        this.core = core;
        if (core == null)
        {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Both proxies are tried independently, so a failure of the productive one does not stop
        // the failover one. The call succeeds if at least one of them opens.
        DatabaseProxy[] proxies = this.core.createDatabaseProxies(this);
        try
        {
            if (proxies[0] != null)
            {
                databaseProxy = initDatabaseProxy(proxies[0]);
            }
        }
        catch (TalraTorException exception)
        {
            logger.warn("Could not initialize mds proxy: ", exception);
        }

        try
        {
            if (proxies[1] != null)
            {
                failoverMdsProxy = initDatabaseProxy(proxies[1]);
            }
        }
        catch (TalraTorException exception)
        {
            logger.warn("Could not initialize failover mds proxy: ", exception);
        }

        if (databaseProxy == null && failoverMdsProxy == null)
        {
            logger.error("Creating Database Proxies failed.");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        return 0;
    }

    /**
     * Returns the same proxy once its content is open. On failure the proxy is shut down before
     * the exception is thrown, so it is never left open, and the caller's field stays null.
     */
    private DatabaseProxy initDatabaseProxy(DatabaseProxy databaseProxy) throws TalraTorException
    {
        long contentID = mdbAccessor.getContentID();
        String contentName = mdbAccessor.getContentName();
        int errorCode;

        // open for reading
        if ((errorCode = databaseProxy.openContentForReading(contentID, contentName)) != 0)
        {
            databaseProxy.shutdown();
            logger.error("Opening content [" + contentID + "]/[" + contentName + "] failed with error [" + errorCode + "] :-(");
            throw new TalraTorException(DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED, "Exception initializing DatabaseProxy");
        }
        return databaseProxy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.talrator.v5.re.cm.shared.communication.DatabaseReader#isShutdown()
     */
    public final boolean isShutdown()
    {
        return isShutdown(CLASS_NAME);
    }

    /**
     * Shutting down this DatabaseReader.
     * 
     * @return Always zero; failures of a {@link DatabaseProxy}-shutdown are only logged.
     */
    @Override
    public int shutdown()
    {
        int errorCode;
        // If startShutdown returns true, this returns zero without touching the proxies.
        if (startShutdown(CLASS_NAME))
        {
            return 0;
        }

        // The field is cleared even when shutdown reports an error, so a later call never shuts
        // down the same proxy twice.
        if (databaseProxy != null)
        {
            // close databaseproxy
            if ((errorCode = databaseProxy.shutdown()) != 0)
            {
                logger.warn("Shutting down [" + databaseProxy + "] failed with error [" + errorCode + "] :-(");
            }
            databaseProxy = null;
        }

        if (failoverMdsProxy != null)
        {
            // close failover proxy
            if ((errorCode = failoverMdsProxy.shutdown()) != 0)
            {
                logger.warn("Shutting down [" + failoverMdsProxy + "] failed with error [" + errorCode + "] :-(");
            }
            failoverMdsProxy = null;
        }
        return 0;
    }

    /**
     * Test for validity.
     * 
     * @return If this DatabaseReader is invalid (probably after shutdown) this method returnes false. Otherwise true.
     */
    public final boolean isValid()
    {
        // Only the productive proxy is checked; the state of the failover proxy has no effect
        // here.
        if (databaseProxy == null || databaseProxy.isShutdown())
        {
            return false;
        }
        return !isShutdown();
    }

    /**
     * Sends a component status concerning this content to MDB.
     *
     * @param reqContentStatus
     */
    @Override
    public void sendContentStatus(ReqStatusContent reqContentStatus)
    {
        mdbAccessor.sendContentStatus(reqContentStatus);
    }

    /**
     * Reads the next {@link ContentFrame} after the given timestamp from the MDS responsible for its time range.
     * 
     * @param mediaType
     * @param track
     * @param lastFrame
     *            Timestamp in milliseconds since the epoch after which the next frame is read.
     * @param transactionID
     *            Sets the transaction ID on the request sent to MDS.
     * @param result
     * @return Returns zero (no error) or negative TalraTor message.<br>
     *         -20001 if no time range matches and the productive MDS is not available.
     */
    @Override
    public int readNextFrame(Integer mediaType, Integer track, Long lastFrame, Integer transactionID, List<ContentFrame> result)
    {
        // The cached list is tried first. It is reloaded from MDB only when it has no time range
        // after lastFrame, which picks up ranges recorded since the last load.
        TimeRangeList timeRangeList = getRecordingInfoList();

        if (timeRangeList == null || timeRangeList.getNextTimeRangeInfo(lastFrame) == null)
        {
            logger.info("Cached Recording Infos for reading next packed frame don't match, get new ones from mdb for "
                    + (mdbAccessor != null ? mdbAccessor.getContentID() : ""));

            timeRangeList = getRecordingInfoList(true);
        }

        if (timeRangeList == null || timeRangeList.getNextTimeRangeInfo(lastFrame) == null)
        {
            // No range covers lastFrame even after reloading, so the productive MDS is asked
            // directly. Any Throwable it raises is turned into -20001 instead of being passed on.
            if (databaseProxy != null)
            {
                try
                {
                    return databaseProxy.readNextFrame(mediaType, track, lastFrame, transactionID, result);
                }
                catch (Throwable t)
                {
                    return SSLConstantsIntf.ERR_SSL_UNKNOWN;
                }
            }
            else
            {
                return SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }
        }
        else
        {
            // The time range decides which MDS holds the frame: the productive proxy for normal
            // ranges, the failover proxy for failover ranges.
            if (!timeRangeList.getNextTimeRangeInfo(lastFrame).isFailover())
            {
                return databaseProxy.readNextFrame(mediaType, track, lastFrame, transactionID, result);
            }
            else
            {
                return (failoverMdsProxy != null) ? failoverMdsProxy.readNextFrame(mediaType, track, lastFrame, transactionID, result) : SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }
        }
    }

    /**
     * Read {@link ContentFrame} before the to frame. If there is no time range at time stamp, the productive MDS is
     * being used.
     * 
     * @param mediaType
     * @param track
     * @param to
     *            Time stamp in millisecons since the epoch.
     * @param transactionID
     * @param result
     * @return Returns zero (no error) or negative TalraTor message
     * @see #readNextFrame(Integer, Integer, Long, Integer, List)
     */
    @Override
    public int readPreviousFrame(Integer mediaType, Integer track, Long to, Integer transactionID, List<ContentFrame> result)
    {
        TimeRangeList timeRangeList = getRecordingInfoList();
        if (timeRangeList == null || timeRangeList.getNextTimeRangeInfo(to) == null)
        {
            logger.info("Cached Recording Infos for reading previous frame don't match, get new ones from mdb for "
                    + (mdbAccessor != null ? mdbAccessor.getContentID() : ""));

            timeRangeList = getRecordingInfoList(true);
        }

        // With no previous time range, the productive MDS is used as the fallback. The failover
        // MDS is used only for a range marked as failover.
        if (timeRangeList == null || timeRangeList.getPreviousTimeRangeInfo(to) == null
                || timeRangeList.getPreviousTimeRangeInfo(to).isFailover())
        {
            if (timeRangeList == null || timeRangeList.getPreviousTimeRangeInfo(to) == null)
            {
                logger.warn("Could not read timerange information for reading previous frame. Using productive MDS as fallback ");

                return (databaseProxy != null) ? databaseProxy.readPreviousFrame(mediaType, track, to, transactionID, result) : SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }

            return (failoverMdsProxy != null) ? failoverMdsProxy.readPreviousFrame(mediaType, track, to, transactionID, result) : SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
        else
        {
            return databaseProxy.readPreviousFrame(mediaType, track, to, transactionID, result);
        }
    }

    /**
     * Wrapper around {@link DatabaseProxy#readMultipleFrames(ReqReadMultipleFrames)}.
     * 
     * If the recording contains failover data, the request is limited to one time range and sent to the MDS
     * responsible for it.
     * 
     * @param request
     * @return Returns Array of ContentFrame.<br>
     *         Represents the data in time interval (from, till); for forward requests the next frame is appended if
     *         it starts before till.
     * @throws TalraTorException
     * @see DatabaseProxy#readMultipleFrames(ReqReadMultipleFrames)
     */
    @Override
    public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames request) throws TalraTorException
    {
        ContentFrame contentFrames[];
        // Splitting by time range is done only when the cached list holds failover data. Otherwise
        // the whole request goes unchanged to the productive MDS.
        if (getRecordingInfoList() != null && getRecordingInfoList().containsFailoverData())
        {
            contentFrames = readMultipleFramesWithFailover(request);
        }
        else
        {
            contentFrames = (databaseProxy != null) ? databaseProxy.readMultipleFrames(request) : null;
        }

        // Only forward reads are extended. A null or empty result is returned as it is.
        if (contentFrames != null && contentFrames.length > 0 && isForward(request))
        {
            // Look for the next frame after the end of the last read frame
            List<ContentFrame> nextContentFrames = new ArrayList<>();
            long lastFrameTimestamp = contentFrames[contentFrames.length - 1].getEndTimestamp();
            int errorCode = readNextFrame(Integer.valueOf(241), Integer.valueOf(-1), lastFrameTimestamp + 1,
                    request.getTransactionId(), nextContentFrames);
            if (errorCode == 0)
            {
                ContentFrame nextContentFrame = nextContentFrames.get(2);
                logger.info("Looking for next frame at " + Core.getUniformFormattedDateTime(lastFrameTimestamp) + " and found "
                        + nextContentFrame);
                // The next frame is appended only if it starts before till. For example, with till
                // 2000 a frame starting at 1990 is appended and one starting at 2000 is not. The
                // result is a new array; the read array is not changed.
                if (request.getTill() > nextContentFrame.getStartTimestamp())
                {
                    List<ContentFrame> contentFrameList = new ArrayList<>(Arrays.asList(contentFrames));
                    contentFrameList.add(nextContentFrame);
                    return contentFrameList.toArray(new ContentFrame[contentFrameList.size()]);
                }
            }
        }
        return contentFrames;
    }

    private boolean isForward(ReqReadMultipleFrames request)
    {
        // Equal from and till count as not forward.
        return request.getFrom() < request.getTill();
    }

    @Override
    public String toString()
    {
        // The part after the last '.' is kept, giving for example "[DatabaseReader@1b6d3586,
        // <accessor>]".
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + mdbAccessor + "]";
    }

    // -----------------------------------------------------------------------
    // private stuff
    // -----------------------------------------------------------------------

    private ContentFrame[] readMultipleFramesWithFailover(ReqReadMultipleFrames request) throws TalraTorException
    {
        // get time range in which the request returns frames
        TimeRangeInfo timeRangeInfo = getTimeRangeInfoAtTimestamp(request.getFrom());
        // If from lies in a gap, the first range after from + 1 is used. If there is none, this
        // returns null, which readMultipleFrames passes on.
        if (timeRangeInfo == null)
        {
            timeRangeInfo = getRecordingInfoList().getNextTimeRangeInfo(request.getFrom() + 1);

            // No timerange found
            if (timeRangeInfo == null)
            {
                return null;
            }
        }

        // Time range timestamps are relative to the list's start timestamp. For example, with list
        // start 1,000,000, range timestamp 5,000 and length 60,000, the range ends at 1,065,000.
        long tillValue = getRecordingInfoList().getStartTimestamp() + timeRangeInfo.getTimestamp() + timeRangeInfo.getLength();
        // The caller's till is kept only if it lies before the end of the range; otherwise the
        // read is cut at the end of the range.
        if (request.getTill() < tillValue)
        {
            tillValue = request.getTill();
        }

        // send request
        ReqReadMultipleFrames reqReadMultipleFrames = new ReqReadMultipleFrames(request.getMediatypes(), request.getTrack(),
                request.getFrom(), tillValue, request.getMaxVolume(), request.getTransactionId(), request.getMilliFps(),
                request.getPlaybackSpeed());
        ContentFrame[] contentFrames;
        // Each request goes to exactly one MDS, so a read never crosses from a productive range
        // into a failover range.
        if (!timeRangeInfo.isFailover())
        {
            contentFrames = databaseProxy.readMultipleFrames(reqReadMultipleFrames);
        }
        else
        {
            contentFrames = failoverMdsProxy.readMultipleFrames(reqReadMultipleFrames);
        }

        // If no frames were found, read up to the end of the next time range
        if (contentFrames.length == 0)
        {
            // The retry keeps the original from and widens till to the end of the next range after
            // tillValue, so it reaches the data across a gap.
            TimeRangeInfo nextTimeRangeInfo = getRecordingInfoList().getNextTimeRangeInfo(tillValue + 1);
            if (nextTimeRangeInfo != null)
            {
                reqReadMultipleFrames = new ReqReadMultipleFrames(request.getMediatypes(), request.getTrack(), request.getFrom(),
                        getRecordingInfoList().getStartTimestamp() + nextTimeRangeInfo.getTimestamp() + nextTimeRangeInfo.getLength(),
                        request.getMaxVolume(), request.getTransactionId(), request.getMilliFps(), request.getPlaybackSpeed());
                if (!nextTimeRangeInfo.isFailover())
                {
                    contentFrames = databaseProxy.readMultipleFrames(reqReadMultipleFrames);
                }
                else
                {
                    contentFrames = failoverMdsProxy.readMultipleFrames(reqReadMultipleFrames);
                }
            }
        }
        return contentFrames;
    }

    /**
     * Searches {@link #recordingInfoList} for a {@link TimeRangeInfo} containing timesTamp.
     * 
     * @param absoluteTimestamp
     * @return Returns {@link TimeRangeInfo} if timestamp is within wanted time range or null.
     */
    private TimeRangeInfo getTimeRangeInfoAtTimestamp(long absoluteTimestamp)
    {
        TimeRangeList timeRangeList = getRecordingInfoList();
        // The lookup expects a timestamp relative to the list's start, so the absolute value is
        // converted first.
        long relativeTimestamp = timeRangeList.calculateRelativeTimestamp(absoluteTimestamp);

        TimeRangeInfo timeRangeInfo = timeRangeList.getTimeRangeInfoAtTimestamp(relativeTimestamp);
        // A miss reloads the list once from MDB and converts again, because the start timestamp
        // may have changed. A second miss returns null.
        if (timeRangeInfo == null)
        {
            // Perhaps the cached recording infos are out of date
            timeRangeList = getRecordingInfoList(true);

            relativeTimestamp = timeRangeList.calculateRelativeTimestamp(absoluteTimestamp);
            timeRangeInfo = timeRangeList.getTimeRangeInfoAtTimestamp(relativeTimestamp);
        }

        if (timeRangeInfo == null)
        {
            logger.info("No recording info found at " + new Date(absoluteTimestamp) + " for " + mdbAccessor.getContentID());
        }

        return timeRangeInfo;
    }

    /**
     * Searches {@link #recordingInfoList} for the {@link TimeRangeInfo} before the timestamp.
     * 
     * @param absoluteTimestamp
     * @return Returns the previous {@link TimeRangeInfo} or null.
     */
    private TimeRangeInfo getPreviousTimeRangeInfo(long absoluteTimestamp)
    {
        TimeRangeList timeRangeList = getRecordingInfoList();
        // Unlike getTimeRangeInfoAtTimestamp, the absolute timestamp is passed here without
        // conversion.
        TimeRangeInfo timeRangeInfo = timeRangeList.getPreviousTimeRangeInfo(absoluteTimestamp);

        if (timeRangeInfo == null)
        {
            // Perhaps the cached recording infos are out of date
            timeRangeList = getRecordingInfoList(true);
            timeRangeInfo = timeRangeList.getPreviousTimeRangeInfo(absoluteTimestamp);
        }

        if (timeRangeInfo == null)
        {
            logger.info("No recording info found before " + new Date(absoluteTimestamp) + " for " + mdbAccessor.getContentID());
        }

        return timeRangeInfo;
    }

    private TimeRangeList getRecordingInfoList()
    {
        return getRecordingInfoList(false);
    }

    /**
     * Gets the time range list from the MDB. If retrieveFromMDB is false and this.recordingInfoList is not null
     * recordingInfoList is returned. Otherwise {@link #recordingInfoList} gets set to the {@link TimeRangeList} from
     * MDB.
     * 
     * @param retrieveFromMDB
     *            Allows to force request (& set of recordingInfoList).
     * @return Returns {@link TimeRangeList} from {@link #recordingInfoList}
     */
    private TimeRangeList getRecordingInfoList(boolean retrieveFromMDB)
    {
        // The list is loaded from MDB on first use or when a reload is forced. After that every
        // caller shares the cached instance.
        if (recordingInfoList == null || retrieveFromMDB)
        {
            long contentID = mdbAccessor.getContentID();
            // 5 * 1000 = 5000.
            long cumulationDistance = 5 * 1000L;
            long alarmScenarioID = -1;
            // -1 for both ends requests the full recorded time range, not a window.
            long startTimestamp = -1L; // full...
            long endTimestamp = -1L; // ...time range
            ReqGetRecordingInfos request = new ReqGetRecordingInfos(contentID, cumulationDistance, alarmScenarioID, startTimestamp,
                    endTimestamp);

            // The force flag is also passed to the accessor, so a forced reload is not answered
            // from a cache kept by the accessor.
            recordingInfoList = mdbAccessor.getRecordingInfos(request, retrieveFromMDB, false).getTimeRangeInfo();
        }

        return recordingInfoList;
    }

    /**
     * Getter method
     * 
     * @return Returns the {@link DatabaseProxyInformation}
     */
    @Override
    public DatabaseProxyInformation getDatabaseProxyInformation()
    {
        return databaseProxyInformation;
    }

    /**
     * set of frames forming a GOP data structure.
     * 
     * @param request
     * @throws TalraTorException
     */
    @Override
    public ContentFrame[] readGOP(ReqReadMultipleFrames request) throws TalraTorException
    {
        ContentFrame futureContentFrame;

        List<ContentFrame> contentFrameList = readRequestedGOP(request);

        // If no GOP starts at from, the result is built from the GOP before it, closed by an
        // IFrame info taken from the next frame after from.
        if (contentFrameList.isEmpty())
        {
            Vector<ContentFrame> futureContentFrameVector = new Vector<ContentFrame>();
            if (readNextFrame(Integer.valueOf(241), Integer.valueOf(-1), request.getFrom(),
                    request.getTransactionId(), futureContentFrameVector) != 0)
            {
                // If the next frame cannot be read, the closing IFrame info gets -1 as its start
                // and end timestamps.
                futureContentFrame = new ContentFrame(259, 0, -1L, -1L, new byte[0]);
            }
            else
            {
                futureContentFrame = futureContentFrameVector.elementAt(2);
                if (futureContentFrame.isPacked())
                {
                    // A packed frame is replaced by its first unpacked frame after from, so the
                    // closing IFrame info uses a real frame time.
                    futureContentFrame = futureContentFrame.getNextUnpackedContentFrame(request.getFrom());
                }
            }
            contentFrameList = readGopPreviousToContentFrame(request, futureContentFrame);
        }

        return contentFrameList.toArray(new ContentFrame[contentFrameList.size()]);
    }

    /**
     * Only the last element is checked. Returns -1 for null input or when the last element is not
     * an IFrame info.
     */
    private long readIFrameInfoTimestampFromGOP(ContentFrame[] contentFrames)
    {
        long tempTimestamp = -1L;
        if (contentFrames != null && contentFrames.length > 0)
        {
            ContentFrame iframeInfo = contentFrames[contentFrames.length - 1];
            if (iframeInfo.isIFrameInfo())
            {
                tempTimestamp = iframeInfo.getStartTimestamp();
            }
        }
        return tempTimestamp;
    }

    private long readLastRealFrameTimestampFromGoP(ContentFrame[] contentFrames)
    {
        long tempTimestamp = -1L;
        // Needs at least two frames. Scans backwards past trailing IFrame infos and returns -1 if
        // none is a real frame.
        if (contentFrames != null && contentFrames.length > 1)
        {
            for (int i = contentFrames.length - 1; i >= 0; i--)
            {
                ContentFrame frame = contentFrames[i];
                if (!frame.isIFrameInfo())
                {
                    return frame.getStartTimestamp();
                }
            }
        }
        return tempTimestamp;
    }

    /**
     * Replaces the last entry of the list by an IFrame info at the secondary timestamp, if a secondary timestamp was
     * found and no primary one was found or the secondary one is earlier.
     * 
     * @param primaryFound
     *            -1 or timestamp of the IFrame info read with the GOP.
     * @param secondaryFound
     *            -1 or timestamp of the next frame after the last real frame of the GOP.
     * @param contentFrameList
     * @return Returns the corrected list.
     */
    private List<ContentFrame> correctIFrameInfo(long primaryFound, long secondaryFound, List<ContentFrame> contentFrameList)
    {
        // This changes the given list and returns it. The last entry is removed without checking
        // its type. For example, with primary 5000 and secondary 4800, the last entry becomes an
        // IFrame info at 4800; with primary 4800 and secondary 5000, nothing changes.
        if (secondaryFound != -1)
        {
            if (primaryFound == -1 || secondaryFound < primaryFound)
            {
                contentFrameList.remove(contentFrameList.size() - 1);
                contentFrameList.add(
                        new ContentFrame(259, 0, secondaryFound, secondaryFound, new byte[0]));
            }
        }
        return contentFrameList;
    }

    private List<ContentFrame> readGopPreviousToContentFrame(ReqReadMultipleFrames request, ContentFrame futureContentFrame)
            throws TalraTorException
    {
        Vector<ContentFrame> previousContentFrameVector = new Vector<ContentFrame>();
        List<ContentFrame> previousContentFrameList = new ArrayList<>();

        long timestampPlusLength;
        TimeRangeInfo timeRangeInfo = getPreviousTimeRangeInfo(request.getFrom());
        if (timeRangeInfo != null)
        {
            // The range end is absolute: the list start plus the range's relative timestamp plus
            // its length. The previous frame is searched for before that end.
            long timestamp = timeRangeInfo.getTimestamp() + recordingInfoList.getStartTimestamp();
            timestampPlusLength = timestamp + timeRangeInfo.getLength();

            if (readPreviousFrame(Integer.valueOf(241), Integer.valueOf(-1),
                    Long.valueOf(timestampPlusLength), request.getTransactionId(), previousContentFrameVector) == 0)
            {
                ContentFrame pastContentFrame = previousContentFrameVector.elementAt(2);
                long requestTimestamp;
                // For JPEG frames the read starts at the range end, otherwise at the previous
                // frame's start.
                if (pastContentFrame.isJpegFrame())
                {
                    requestTimestamp = timestampPlusLength;
                }
                else
                {
                    requestTimestamp = pastContentFrame.getStartTimestamp();
                }
                ReqReadMultipleFrames reqReadMultipleFrames = new ReqReadMultipleFrames(request.getMediatypes(), request.getTrack(),
                        requestTimestamp, requestTimestamp << 1, request.getMaxVolume(), request.getTransactionId(),
                        request.getMilliFps(), request.getPlaybackSpeed());

                boolean isFailover = timeRangeInfo.isFailover();
                ContentFrame[] previousGOP;
                if (!isFailover)
                {
                    previousGOP = databaseProxy.readMultipleFrames(reqReadMultipleFrames);
                }
                else
                {
                    previousGOP = failoverMdsProxy.readMultipleFrames(reqReadMultipleFrames);
                }

                previousContentFrameList.addAll(Arrays.asList(previousGOP));
                // The last entry of the previous GOP is dropped, so the closing IFrame info added
                // below is the only one at the end.
                if (!previousContentFrameList.isEmpty())
                {
                    previousContentFrameList.remove(previousContentFrameList.size() - 1);
                }
            }
        }
        // This is added even when no previous range or frame was found, so the returned list is
        // never empty.
        previousContentFrameList.add(new ContentFrame(259, 0, futureContentFrame.getStartTimestamp(),
                futureContentFrame.getEndTimestamp(), new byte[0]));
        return previousContentFrameList;
    }

    private List<ContentFrame> readRequestedGOP(ReqReadMultipleFrames request) throws TalraTorException
    {
        ContentFrame[] contentFrames;
        long timestampToCheck;
        List<ContentFrame> contentFrameList = new ArrayList<>();

        // get time range in which the request returns frames
        TimeRangeInfo timeRangeInfo = getTimeRangeInfoAtTimestamp(request.getFrom());
        // If no range covers from, this returns an empty list and readGOP falls back to the
        // previous GOP.
        if (timeRangeInfo != null)
        {
            // send request
            boolean isFailover = timeRangeInfo.isFailover();
            if (!isFailover)
            {
                contentFrames = databaseProxy.readMultipleFrames(request);
            }
            else
            {
                contentFrames = failoverMdsProxy.readMultipleFrames(request);
            }

            long primaryFoundTimestamp = readIFrameInfoTimestampFromGOP(contentFrames);

            // The IFrame info counts as found only if its timestamp lies inside the range. A
            // timestamp of -1 (none found) is converted and tested the same way.
            boolean noIFrameFound = !timeRangeInfo.containsTimestamp(
                    getRecordingInfoList().calculateRelativeTimestamp(primaryFoundTimestamp));

            // If the IFrameInfo at the end is not within the time range, the GOP is not actually
            // complete. Then the frame AFTER the last actual frame represents the IFrame begin of
            // the next GOP.
            long secondaryFoundTimestamp = -1;
            if (noIFrameFound)
            {
                Vector<ContentFrame> secondaryContentFrameVector = new Vector<ContentFrame>();
                timestampToCheck = readLastRealFrameTimestampFromGoP(contentFrames);
                // The search starts 1 after the last real frame, so that frame itself is never
                // returned.
                if (timestampToCheck != -1 && readNextFrame(Integer.valueOf(241), Integer.valueOf(-1),
                        Long.valueOf(timestampToCheck + 1), request.getTransactionId(), secondaryContentFrameVector) == 0)
                {
                    ContentFrame contentFrame = secondaryContentFrameVector.elementAt(2);
                    if (contentFrame.isPacked())
                    {
                        contentFrame = contentFrame.getNextUnpackedContentFrame(timestampToCheck + 1);
                    }
                    secondaryFoundTimestamp = contentFrame.getStartTimestamp();
                }
            }

            contentFrameList.addAll(Arrays.asList(contentFrames));

            // Replace the IFrameInfo if the next full frame was found earlier
            contentFrameList = correctIFrameInfo(primaryFoundTimestamp, secondaryFoundTimestamp, contentFrameList);
        }
        return contentFrameList;
    }
}

package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * This is the top level interface for all objects that are used by the Recording Engine for exchanging data/information
 * with the Media Database. Concrete implementations do loose specific information about the database they are
 * integrating, since they only care about the exchanged data. Any knowledge about certain protocols and error codes
 * here should be limited to a few constants only!
 * 
 *  PLEASE MAKE SURE TO SHUTDOWN/CLEAN UP THE OBJECT IF IT IS NOT NEEDED ANYMORE!
 */
public abstract class DatabaseProxy extends Basic {

	/**
	 * @param listener
	 * @param targetIP
	 * @param targetPort
	 * @param maxFileSize
	 */
	public abstract int init(final DatabaseProxyListener listener, final String targetIP, final int targetPort, final long maxFileSize);

	/**
	 * Reports whether this proxy has been shut down. DatabaseReaderImpl.isValid treats a shut down
	 * primary proxy as unusable, even if the reader itself is still running.
	 */
	public abstract boolean isShutdown();

	/**
	 * Changes the recording mode of the running recording.
	 */
	public abstract int changeRecordingMode(final int oldRecordingMode, final long oldTimeToRecord, final long currentTimeToRecord, boolean contentRunning);

	/**
	 * Write 1 frame to one content. Contents are distinguished by their respective content IDs, which is also
	 * included in a content frame.
	 */
	public abstract int writeFrame(final ContentFrame frame);
	
	/**
	 * Write multiple frames to a database. The content IDs of frames
	 * do not need to be the same.
	 * 
	 * @param frames The frames to write to the database
	 * @return 0 on success, non 0 otherwise
	 */
	public abstract int writeMultipleFrames(final ContentFrame frames[]);
	
	/**
	 * Special method for writing frames that shall be stored in the local storage. Thus,
	 * the frame stream writer is called with the local storage parameter.
	 * 
	 * @param frames The frames to write
	 * @return 0 on success, unequal to 0 otherwise
	 */
	public abstract int writeLocalStorageFrames(ContentFrame[] frames);
	
	/**
	 * Sets up the recording of frames in the local storage.
	 * 
	 * @param contentID The id of the content to write
	 * @param mode The recording mode in which the frames will be recorded
	 * @return 0 on success, unequal to 0 otherwise
	 */
	public abstract int setupLocalStorageRecording(Long contentID, Integer mode);
	
	/**
	 * Finalizes the recording of frames of a content in the local storage. After finishing
	 * a file transfer will be started that will copy the file out of the local storage. This 
	 * has to be triggered by a user or larger timer.
	 * 
	 * @param contentID The content id for which the local storage recording shall be finished
	 * @return 0 on success, unequal to 0 otherwise
	 */
	public abstract int finalizeLocalStorageRecording(Long contentID);
	
	/**
	 * This method forces the DB to split the currently running recording for the indicated content.
	 * This is needed when alarmed recordings are stopped so that no longer alarmed but recording frames are
	 * stored within an own sequence.
	 * 
	 * @return the error code
	 */
	public abstract int finalizeCurrentSequence();
	
	/**
	 * Trigger a special operation in the database proxy. The current implementation
	 * of the database proxy is not taking care of any parameter. It follows, that this 
	 * method can only be used for a dedicated database proxy :-( 
	 * 
	 * @return The result code of the export operation
	 */
	public int execManualExport() {
		// This default does not export anything and always reports success (0). Only proxies that
		// override this method perform an export.
		return 0;
	}
	
	/**
	 * Read the next content frame with the given MediaType on the given track from the current timestamp.
	 * If the track ID is < 0, the first content frame with a track ID >= 0 is returned. The time stamp is
	 * inclusive, so please make sure to have indicated the current, next or a future time. As frame readers
	 * should be short running objects mostly, make sure not to wait for any future content frame. This is more
	 * a so-called jump operation.
	 * 
	 * @param mediatypes The requested media types
	 * @param track The requested track
	 * @param timestamp The current time stamp
	 * @param transactionId The transaction id of the original request generating this read
	 * @param frame The frame reference to write the result to
	 * @return 0 on success, an error otherwise
	 */
	public abstract int readNextFrame(final Integer mediatypes, final Integer track, final Long timestamp, final Integer transactionId, String token, List<ContentFrame> frame);
	
	/**
	 * Read the previous content frame with the given mediatype and on the given track from the current timestamp.
	 * If the track ID is less than 0, the first frame with a TrackID >= 0 is returned. 
	 * In case of sequential recording the track ID of the returned frame is maintained
	 * In case of parallel recording the track ID is increased by 1 in every returned frame
	 * The time stamp is inclusive, so please make sure to have indicated the current or a future time.
	 * As frame readers should be short running objects mostly, make sure not to wait for any future 
	 * content frame. This is more a so-called jump operation.
	 * 
	 * @param mediatypes The requested media types
	 * @param track The requested track
	 * @param timestamp The current time stamp
	 * @param transactionId The transaction id of the original request generating this read
	 * @param frame The frame reference to write the result to
	 * @return 0 on success, an error otherwise
	 */
	public abstract int readPreviousFrame(final Integer mediatypes, final Integer track, final Long timestamp, final Integer transactionId, String token, List<ContentFrame> frame);
	
	/**
	 * Reads multiple frames from the media database.
	 * 
	 * @param request The request defining what to read. If from and till timestamps are contained, they are treated inclusive.  
	 * @return An array of content frames, may be empty
	 * @throws TalraTorException
	 */
	public abstract ContentFrame[] readMultipleFrames(final ReqReadMultipleFrames request) throws TalraTorException;
	
	/**
	 * Determines the information about the recordings that are available for a specific contentID in
	 * a given interval.
	 * 
	 * @param request A object containing the request parameters
	 * @param recordingInfoList A list that will be filled with the results
	 */
	public abstract int getRecordingInformation(final ReqGetRecordingInfos request, final List<RspGetRecordingInfos> recordingInfoList);
	
	
	/**
	 * Writes the alarm instances to the database. At the moment only adds all the alarm
	 * instances to the database. An no checks or overwrites take place.
	 * 
	 * @param instances
	 */
	public abstract int writeAlarmInstances(final LinkedList<Long[]> instances);
	
	
	/**
	 * Gets all alarm instances belonging to a specified scenario in a defined interval.
	 * 
	 * @param instance_id The defined id of the alarm.
	 * @param from Start of the defined interval.
	 * @param till End of the defined interval.
	 * @param instances The alarm instances that were found will be appended to this list.
	 * @return 0 if ok; otherwise it's an error.
	 */
	public abstract int getAlarmInstances(final Long instance_id, final Long from, final Long till,
			final List<List<Long[]>> instances);
	
	/**
	 * Gets all alarm instances with a concrete id.
	 *  
	 * @param instance_id The instance id of the alarm.
	 * @param content_id The content id.
	 * @param instances The alarm instances that were found will be appended to this list.
	 */
	public abstract int getAlarmInstance(final long instance_id, final long content_id,
			final List<Long[]> instances);

	/**
	 * Analyzes the database for occurencies of a defined scenario in a defined time interval.
	 * 
	 * @param instance_id The id of the alarm instance that is searched.
	 * @param from The beginning of the defined time interval.
	 * @param till The end of the defined time interval.
	 * @param Occurrencies
	 */
	public abstract int getAlarmScenarioOccurrencies(final Long instance_id, final Long from, final Long till, final List<? super RspGetAlarmScenarioOccurrencies> Occurrencies);
	
	
	/**
	 * Start the writing in a specific content. Using the given content ID, the frame 
	 * stream writer is directed. All following frame data will be put to the indicated content ID.
	 * To check whether the content includes already data, find contents first (or have an
	 * unused content ID!), then start to put the data to it!
	 * 
	 * @param contentID
	 * @param name
	 */
	public abstract int openContentForWriting(final long contentID, final String name);
	
	/**
	 * Start additional writing in a specific content whereby the recording start résolution is also indicated.
	 * This will be used in the recording failover scenario where a new data source has delivered all given frames
	 * but because of a broken connection lots of data could have been overwritten. Thus, after the content frame to
	 * be written the frame stream writer has to finalize the current sequence in the current content because of the
	 * intersections in the recorded data frames. Moreover, the current time stamp and the indicated recording
	 * start resolution have to be stored as recording mode change information.
	 * Finally, the new data are then written in a new sequence in this content.
	 * 
	 * @param contentID The content to be written
	 * @param name The name of the content
	 * @return The error code of this operation, 0 on success
	 */
	public abstract int openContentForAdditionalWriting(final long contentID, final String name);
	
	/**
	 * This stores an alarm viewing restriction to the mdb.
	 * 
	 * @return errorcode
	 */
	public abstract int storeArchiveRestrictions(final UUID cam_id, final long user_id, final String restrictions);
	
	/**
	 * Start the read access of a specific content. Opening a content prepares several
	 * aspects of a content, that are required for rather performant reads. Files not closed
	 * are of course locked, so we might encounter errors in the recording process itself as 
	 * well as in content maintenance processes. Please make sure to open and close all
	 * contents properly! 
	 * 
	 * @param contentID
	 * @param name
	 */
	public abstract int openContentForReading(final long contentID, final String name);
	
	/**
	 * Returns the camera statistics information for a given content id.
	 * @param info The record the given dates will be put into
	 * @param content_id The content_id of the camera.
	 * @return The status of the method.
	 */
	public abstract int getCameraRecordingStatistics(final RspGetCameraRecordingStatistics info, final long content_id);
	
	
	/**
	 * Sending a generic srpc request to the database and waiting for answer.
	 */
	public abstract SrpcMessage sendGenericRequest(final SrpcMessage reqMessage, final long timeout) throws TalraTorException, InterruptedException, ExecutionException, TimeoutException;
	
	/**
	 * Used for the Remote Edge Databases in order to ask about the readyness of a database. It tries to figure
	 * out whether the underlying database is permanently offline, which is determined by getting certain
	 * invalid information from the database (error codes).
	 * 
	 * @return true if there is may an answer during the next operation, false if there won't come an answer during the next operations...
	 */
	public abstract boolean isReady();
	
}

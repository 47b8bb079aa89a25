package de.talrator.v5.re.shared;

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
 * Abstract access to the recording database. All operations are left to subclasses.
 */
public abstract class DatabaseProxy extends Basic
{
  /**
   * The listener receives content status and error codes, and supplies the connection information.
   */
  public abstract int init(DatabaseProxyListener listener, String localWorkingDirectory, int directConnectHandle, long recorderHandle);
  public abstract boolean isShutdown();
  public abstract boolean isReady();
  
  public abstract SrpcMessage sendGenericRequest(SrpcMessage message, long timeout) throws TalraTorException, InterruptedException, ExecutionException, TimeoutException;
  
  public abstract int changeRecordingMode(int nRecordingMode, long tsLazyWriteTimeStart, long tsLazyWriteTimeEnd);
  public abstract int setupLocalStorageRecording(Long recordingId, Integer flags);
  public abstract int finalizeLocalStorageRecording(Long recordingId);
  public abstract int finalizeCurrentSequence();
  
  public abstract int writeFrame(ContentFrame frame);
  public abstract int writeMultipleFrames(ContentFrame[] frames);
  public abstract int writeLocalStorageFrames(ContentFrame[] contentFrames);
  
  /**
   * These return an int. Any frame content can only come back by being added to the given List.
   */
  public abstract int readNextFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List frames);
  public abstract int readPreviousFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List frames);
  public abstract ContentFrame[] readMultipleFrames(ReqReadMultipleFrames reqReadMultipleFrames) throws TalraTorException;
  
  public abstract int getRecordingInformation(ReqGetRecordingInfos reqGetRecordingInfos, List<RspGetRecordingInfos> results);
  
  public abstract int writeAlarmInstances(LinkedList<Long[]> alarmScenarioInstances);
  public abstract int getAlarmInstance(long alarmScenarioId, long alarmId, List<Long[]> alarmScenarioInstances);
  public abstract int getAlarmInstances(Long alarmId, Long timerangeStart, Long timerangeEnd, List<List<Long[]>> alarmScenarioInstances);
  /**
   * The wildcard lets callers pass a List of RspGetAlarmScenarioOccurrencies or any supertype,
   * such as Object; implementations can only add to it.
   */
  public abstract int getAlarmScenarioOccurrencies(Long alarmId, Long timerangeStart, Long timerangeEnd, List<? super RspGetAlarmScenarioOccurrencies> alarmScenarioOccurrencies);
  
  public abstract int openContentForWriting(long cameraid, String contentName);
  public abstract int openContentForReading(long cameraid, String contentName);
  public abstract int openContentForAdditionalWriting(long cameraid, String contentName);

  /**
   * Fills the response with the recording statistics of the database.
   */
  public abstract int getCameraRecordingStatistics(RspGetCameraRecordingStatistics result, long granularity);

  /**
   * Starts the exports the database has queued for manual start; a database without such
   * exports has nothing to do.
   */
  public int execManualExport()
  {
    return 0;
  }

  /**
   * Stores the archive restrictions of a user for a content at the database; a database without
   * archive restrictions has none to store.
   */
  public int storeArchiveRestrictions(final UUID uuid, final long contentId, final String userToken)
  {
    return 0;
  }
}

package de.talrator.v5.re.shared;

import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.networking.srpc.SrpcMessage;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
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
  public abstract int announceFinishedAlarm(long lClientAlarmId, long tsActivation, long tsDeactivation, long lClientScenarioId);
  public abstract int setupLocalStorageRecording(Long recordingId, Integer flags);
  public abstract int finalizeLocalStorageRecording(Long recordingId);
  public abstract int finalizeCurrentSequence();
  
  public abstract int writeFrame(ContentFrame frame);
  public abstract int writeMultipleFrames(ContentFrame[] frames);
  /**
   * outstandingCounter is a boxed Integer, which is immutable, so an implementation cannot change
   * the caller's value through it.
   */
  public abstract int writeLazyFrames(ContentFrame[] frames, Integer outstandingCounter);
  public abstract int writeLocalStorage(ContentFrame[] recordingIds);
  public abstract int writeLocalStorageFrames(ContentFrame[] recordingIds);
  
  /**
   * These return an int. Any frame content can only come back by being added to the given Vector.
   */
  public abstract int readNearestFrame(Integer videoSourceNumber, Integer mediacategory, Long ts, Integer lag, Vector vector);
  public abstract int readNextFrame(Integer videoSourceNumber, Integer mediacategory, Long ts, Integer lag, Vector vector);
  public abstract int readNextFramePacked(Integer videoSourceNumber, Integer mediacategory, Long ts, Integer lag, Vector vector);
  public abstract int readPreviousFrame(Integer videoSourceNumber, Integer mediacategory, Long ts, Integer lag, Vector vector);
  public abstract ContentFrame[] readMultipleFrames(ReqReadMultipleFrames reqReadMultipleFrames) throws TalraTorException;
  
  public abstract int getRecordingInfos(Long tsStart, Long tsEnd, Vector vector);
  public abstract int getRecordingInfos(ReqGetRecordingInfos reqGetRecordingInfos, Vector vector);
  
  public abstract int getAlarmTimerange(Long ts, Long periodStart, Long periodEnd, Vector vector);
  /**
   * The wildcard lets callers pass a List of AlarmScenarioInfo or any supertype, such as Object;
   * implementations can only add to it.
   */
  public abstract int getAlarmScenarios(Long alarmId, Long timerangeStart, Long timerangeEnd, List<? super AlarmScenarioInfo> result);
  
  public abstract int writeAlarmInstances(LinkedList<Long[]> alarmScenarioInstances);
  public abstract int getAlarmInstance(long alarmScenarioId, long alarmId, List<Long[]> alarmScenarioInstances);
  public abstract int getAlarmInstances(Long alarmId, Long timerangeStart, Long timerangeEnd, List<List<Long[]>> alarmScenarioInstances);
  /**
   * The same wildcard rule applies with RspGetAlarmScenarioOccurrencies.
   */
  public abstract int getAlarmScenarioOccurrencies(Long alarmId, Long timerangeStart, Long timerangeEnd, List<? super RspGetAlarmScenarioOccurrencies> alarmScenarioOccurrencies);
  
  public abstract int removeRecording(Long recordingId, Long tsStart, Long tsEnd);
  
  public abstract int openContentForWriting(long cameraid, String contentName);
  public abstract int openContentForReading(long cameraid, String contentName);
}

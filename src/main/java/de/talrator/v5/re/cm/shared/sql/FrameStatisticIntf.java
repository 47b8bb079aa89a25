/*
 * Defines recording, aging out, reading and deleting of per-video-source frame statistics,
 * implemented by a database-backed class and a no-op class; init receives the SQL handler, and int
 * results use 0 for success in both.
 */
package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.cm.shared.srpc.RspGetFrameStatistic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;

public interface FrameStatisticIntf {

    void enqueueQueryForData(long videoSourceID, StandardCtx standardCtx, AlarmCtx alarmCtx, PreAlarmCtx preAlarmCtx, long dataPacketLossRatio, long timestamp);

    void checkRingbuffer();

    int createTableFrameStatistic();

    void deleteStatisticForVideoSource(long videoSourceId);

    int init(SQLDatabaseHandler sqlDatabaseHandler);

    HashMap<Long, RspGetFrameStatistic> readStatistic(long tsSince) throws TalraTorException;

}

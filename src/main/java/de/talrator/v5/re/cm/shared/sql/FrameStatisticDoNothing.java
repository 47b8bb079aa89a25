/*
 * Implements the statistics interface without any database: writes, purges and deletes are
 * dropped, init and table creation report 0, and readStatistic returns a new empty map, so callers
 * can run unchanged when statistics are off.
 */
package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.cm.shared.srpc.RspGetFrameStatistic;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;

public class FrameStatisticDoNothing implements FrameStatisticIntf {

    @Override
    public void enqueueQueryForData(long videoSourceID, StandardCtx standardCtx, AlarmCtx alarmCtx, PreAlarmCtx preAlarmCtx, long dataPacketLossRatio, long timestamp) {
    }

    @Override
    public void checkRingbuffer() {
    }

    @Override
    public int createTableFrameStatistic() {
        return 0;
    }

    @Override
    public void deleteStatisticForVideoSource(long videoSourceId) {
    }

    @Override
    public int init(SQLDatabaseHandler sqlDatabaseHandler) {
        return 0;
    }

    @Override
    public HashMap<Long, RspGetFrameStatistic> readStatistic(long tsSince) throws TalraTorException {
        return new HashMap<>();
    }

}

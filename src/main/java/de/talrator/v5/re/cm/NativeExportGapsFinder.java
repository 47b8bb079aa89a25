/*
 * Finds the time spans inside [from, to] where a content's recording has gaps in its productive
 * timeline, and returns them as absolute timestamps. It looks up the content's service, fetches
 * recording infos for the window with the caller's token, narrows the returned list to from..to,
 * and then shifts each gap by the start of the full, unnarrowed list.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.shared.communication.MDBAccessorIntf;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;

import java.util.ArrayList;
import java.util.List;

public class NativeExportGapsFinder {
    private final Core core;

    public NativeExportGapsFinder(Core core) {
        this.core = core;
    }

    public List<TimeRange> find(long contentID, long from, long to, String token) {
        MDBAccessorIntf videoSrv = (MDBAccessorIntf)core.getDeviceLifeCycleInformation().getService(contentID);
        ReqGetRecordingInfos reqGetRecordingInfos = new ReqGetRecordingInfos(contentID, -1L, -1L, from, to);
        reqGetRecordingInfos.setToken(token);
        TimeRangeInfoContainer timeRangeInfoContainer = videoSrv.getRecordingInfos(reqGetRecordingInfos,true, true);
        TimeRangeList timeRangeList = timeRangeInfoContainer.getTimeRangeInfo();

        TimeRangeList rangesLimitedByStartAndEnd = timeRangeList.getTimeRangeInfoForTimerange(from, to,-1);

        // gap timestamps are relative to the start of the whole time range list
        List<TimeRange> gapsWithAbsoluteTimestamp = new ArrayList<>();
        rangesLimitedByStartAndEnd.getGapsInProductive().forEach(gap -> gapsWithAbsoluteTimestamp.add(
                new TimeRange(timeRangeList.getStartTimestamp() + gap.getStartTimestamp(),
                        timeRangeList.getStartTimestamp() + gap.getEndTimestamp())));

        return gapsWithAbsoluteTimestamp;
    }
}

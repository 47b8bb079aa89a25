/*
 * Carries a GetRecordingInfos call to and from a GObject list by position, with five values:
 * content ID, cumulation distance, and an optional alarm scenario ID, start and end timestamp.
 * createGObject always writes all five children, nulls included, so their order is fixed.
 * parseGObject reads the first two when present and the last three together once there are more
 * than two children. The token is held next to these values but is never written to or read from
 * the GObject.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>GetRecordingInfos</p>
 * <p><b>Parameters</b></p>
 * <table>
 *<tr>
 *<td><i>ContentID</i></td> 
 *<td>Id of the content</td>
 *</tr>
 *<tr>
 *<td><i>CumulationDistance</i></td>
 *<td>Distance within which intervals get combined [ms]</td>
 *</tr>
 *<tr>
 *<td><i>AlarmScenarioID</i></td>
 *<td>Id of the alarm scenario to filter out the results (optional)</td>
 *</tr>
 *<tr>
 *<td><i>StartTimestamp</i></td>
 *<td>Time of the earliest interval of interest (optional)</td>
 *</tr>
 *<tr>
 *<td><i>EndTimestamp</i></td>
 *<td>Time of the latest interval of interest (optional)</td>
 *</tr>
 * </table>
 */
public class ReqGetRecordingInfos extends RequestWrapper
{
    private static Logger logger = Logger.getLogger(ReqGetRecordingInfos.class);

    /**
     * Only setToken fills this field, so a request built by a constructor or by parseGObject has a
     * null token until the caller sets one.
     */
    private String token = null;
    
    static final String MethodName = "GetRecordingInfos";
    Long nContentID = null;
    Long nCumulationDistance = null;
    Long nAlarmScenarioID = null;
    Long nStartTimestamp = null;
    Long nEndTimestamp = null;
    
    
    /**
     * Any argument may be null, and a null still takes its slot when createGObject writes the
     * list.
     */
    public ReqGetRecordingInfos(Long nContentID, Long nCumulationDistance, Long nAlarmScenarioID,
                    Long nStartTimestamp, Long nEndTimestamp)
    {
        super(MethodName);
        this.nContentID = nContentID;
        this.nCumulationDistance = nCumulationDistance;
        this.nAlarmScenarioID = nAlarmScenarioID;
        this.nStartTimestamp = nStartTimestamp;
        this.nEndTimestamp = nEndTimestamp;
    }

    public static ReqGetRecordingInfos parseGObject(GObject goRequest)
    {
        Long nContentID = null;
        Long nCumulationDistance = null;
        Long nAlarmScenarioID = null;
        Long nStartTimestamp = null;
        Long nEndTimestamp = null;
        // Raw List: only its size is used, and the children themselves are fetched through
        // getChildAt.
        List lChildren = goRequest.getChildren();
        // Content ID and cumulation distance are read with getAsLong, while the three filters
        // below use tryGetAsLong.
        if (lChildren.size() > 0)
            nContentID = goRequest.getChildAt(0).getAsLong();
        if (lChildren.size() > 1)
            nCumulationDistance = goRequest.getChildAt(1).getAsLong();
        // The filters are read as a block: once a third child exists, indexes 2, 3 and 4 are read.
        // For example, [1, 500, 8, 100, 200] gives content 1, distance 500, scenario 8 and the
        // range 100 to 200.
        if (lChildren.size() > 2)
        {
            nAlarmScenarioID = goRequest.getChildAt(2).tryGetAsLong();
            nStartTimestamp = goRequest.getChildAt(3).tryGetAsLong();
            nEndTimestamp = goRequest.getChildAt(4).tryGetAsLong();
        }
        return new ReqGetRecordingInfos(nContentID, nCumulationDistance, nAlarmScenarioID, nStartTimestamp,
                        nEndTimestamp);
    }

    public GObject createGObject()
    {
        GObject goResponse = GObject.createList();
        // This order must match parseGObject: content ID, cumulation distance, alarm scenario ID,
        // start, end.
        goResponse.addChild(nContentID);
        goResponse.addChild(nCumulationDistance);
        goResponse.addChild(nAlarmScenarioID);
        goResponse.addChild(nStartTimestamp);
        goResponse.addChild(nEndTimestamp);

        return goResponse;
    }

    public Long getContentID()
    {
        return nContentID;
    }

    public Long getCumulationDistance()
    {
        return nCumulationDistance;
    }
    
    public Long getAlarmScenarioID()
    {
        return nAlarmScenarioID;
    }
    
    public Long getStartTimestamp()
    {
        return nStartTimestamp;
    }
      
    public Long getEndTimestamp()
    {
        return nEndTimestamp;
    }
    
    @Override
    public String toString()
    {

        // The IDs are appended raw, the distance is labelled in ms and the timestamps go through
        // Basic.longToFormattedString.
        return "[" + MethodName + 
							", ContentID=[" + nContentID + "]" + 
							", CumulationDistance=[" + Basic.longToFormattedString(nCumulationDistance) + " ms]" + 
							", AlarmScenarioID=[" + nAlarmScenarioID + "]" +
							", StartTimestamp=[" + Basic.longToFormattedString(nStartTimestamp) + "]" + 
							", EndTimestamp=[" + Basic.longToFormattedString(nEndTimestamp) + "]" +  
						"]";
    }

    /**
     * The user token the caller hands on with the request; it is not part of the GObject.
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * Returns the value setToken last stored, or null if it was never called.
     */
    public String getToken()
    {
        return token;
    }
}

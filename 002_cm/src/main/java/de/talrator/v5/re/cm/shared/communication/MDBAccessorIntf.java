package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqStatusContent;
import de.talrator.v5.re.shared.timerange.TimeRangeInfoContainer;

/**
 * Accesses relevant fields in the management data base and
 * returns (converted) values for cm to use.
 */
public interface MDBAccessorIntf {

   /* *****************************************************************
    * Item data with constant values for cm.
    */

    public MDBCnfIntf getMDBCnf();

    /* *****************************************************************
    * Item data mutatable for cm.
    */

    public long getContentID();

    /**
     * Like the content ID, the name is item data that cm may change, unlike the constant values
     * from getMDBCnf(), so a copy held by a caller can go stale.
     */
    public String getContentName();

    /* *****************************************************************
    * Item data with values created for cm.
    */

    public void sendContentStatus(ReqStatusContent aReqStatusContent);

    /**
     * This duration is created for cm, not read as stored item data.
     */
    public long getRecordingDuration();

    /* *****************************************************************
    * Temporary record read and write methods.
    */

    public void setVideoMode(String aVideoMode);

    /* *****************************************************************
    * Relation record
    */

    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos aReqGetRecordingInfoss,
      boolean analogOnly, boolean timeRangesOnly);   




}

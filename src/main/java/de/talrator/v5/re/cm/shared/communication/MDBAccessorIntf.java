/*
 * Declares what a database writer can read from or report to its content: configuration, identity,
 * status, duration, video mode and recording infos. MDBWriterFactoryImpl passes the same accessor
 * to every writer it creates, so those writers share it.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;

/**
 * MDBWriterFactoryImpl passes one instance of this to every MDBWriter it creates.
 */
public interface MDBAccessorIntf {

    MDBCnfIntf getMDBCnf();

    long getContentID();

    String getContentName();

    void sendContentStatus(ReqStatusContent contentInfo);

    long getRecordingDuration();
    
    void setVideoMode(String videoMode);

    TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos reqGetCreationInfos, boolean isPortableContentHandler, boolean considerTimezone);
}

/*
 * Holds the reply to a camera recording statistics call: an integer result code and a byte
 * payload. createGObject writes them as a two-child list with the result code first, and
 * parseGObject reads them back from the same positions, so both sides must keep that order.
 */
package de.talrator.v5.re.shared.srpc;

import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Response to GetCameraRecordingStatistics: a result code and the statistics as UTF-8 XML of a
 * CameraRecordingStatistic.
 */
public class RspGetCameraRecordingStatistics extends ResponseWrapper {

    static final String MethodName = "GetCameraRecordingStatistics";

    private Integer resultCode = null;
    private byte[] cameraRecordingStatistics = null;

    public RspGetCameraRecordingStatistics(Integer resultCode, byte[] cameraRecordingStatistics) {
        super();

        this.resultCode = resultCode;
        // The array is kept as given, not copied, so later changes to the caller's array show up
        // here.
        this.cameraRecordingStatistics = cameraRecordingStatistics;
    }

    public GObject createGObject() {
        GObject goResponse = GObject.createList();
        goResponse.addChild(resultCode);
        goResponse.addChild(cameraRecordingStatistics);
        return goResponse;
    }

    public static RspGetCameraRecordingStatistics parseGObject(GObject goResponse) {
        // Starts with both fields null, and the setter then replaces both from the payload.
        RspGetCameraRecordingStatistics response = new RspGetCameraRecordingStatistics(null, null);
        response.setRspGetCameraRecordingStatistics(goResponse);
        return response;
    }

    /**
     * Takes result code and statistics from a received response payload.
     */
    public void setRspGetCameraRecordingStatistics(GObject goResponse) {
        // Child 0 is read as the result code and child 1 as the statistics bytes, matching the
        // order createGObject writes.
        this.resultCode = goResponse.getChildAt(0).getAsInt();
        this.cameraRecordingStatistics = goResponse.getChildAt(1).tryGetAsArrayOfByte();
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getCameraRecordingStatistics() {
        return cameraRecordingStatistics;
    }

    /**
     * Only the byte count of the statistics is printed, or null when there are none.
     */
    public String toString() {
        return "["
                + MethodName
                + ", ResultCode=[" + resultCode + "]"
                + ", CameraRecordingStatistics=[" + (cameraRecordingStatistics == null ? null : cameraRecordingStatistics.length + " bytes") + "]"
                + "]";
    }
}

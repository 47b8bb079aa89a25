/*
 * No-op RTSPHandlerIntf whose every callback ignores its arguments, usable where a handler must
 * exist but nothing should react.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

public class RTSPHandlerDummy implements RTSPHandlerIntf {

  @Override
  public void processData(byte[] data) {}

  @Override
  public void onNetworkError(int errorCode) {}

  @Override
  public void sendStatusService(int errorCode) {}

  @Override
  public void sendDescribeResponse(RTSPResponse response) {}

  @Override
  public void setSSRCfromRTSP(String ssrc) {}

}

/*
 * Builds the CheckDeviceInfos reply. Its content is a single error code, sent as a one-element
 * list and shown by toString.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Antwort auf CheckDeviceInfos mit einem Fehlercode.
 */
public final class RspCheckDeviceInfos
{
  private final static String methodName = "CheckDeviceInfos";

  private final int errorCode;

  public RspCheckDeviceInfos(final int errorCode)
  {
    this.errorCode = errorCode;
  }

  @Override
  public String toString()
  {
    return "[" + methodName + ", ErrorCode=" + errorCode + "]";
  }

  public GObject createGObject()
  {
    GObject rsp = GObject.createList();
    // The error code is boxed to Integer so it can be added as a list child.
    rsp.addChild(Integer.valueOf(errorCode));
    return rsp;
  }

}

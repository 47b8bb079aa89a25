/*
 * Returns the RTSP information string as the whole response value, not inside a list, and echoes
 * it word for word in toString.
 */
package de.talrator.v5.re.cm.shared.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspReadRTSPInformation
{
  static final String MethodName = "ReadRTSPInformation";
  private final String sRTSPInformation;

  public RspReadRTSPInformation(String sRTSPInformation)
  {
    this.sRTSPInformation = sRTSPInformation;
  }
  public GObject createGObject()
  {
    return(GObject.create(sRTSPInformation));
  }
  public String toString()
  {
    return("[" + MethodName + ", RTSPInformation=[" +sRTSPInformation + "]]");
  }
}

/*
 * Callbacks RTCPParser fires per parsed report, SDES item or BYE.
 */
package de.talrator.v5.re.cm.device.shared.net.rtcp;

public interface RTCPHandlerIntf {
  void RTCPReceiverReportReceived();

  void RTCPSenderReportReceived();

  void RTCPSDESReceived();

  void RTCPBYEReceived();

}

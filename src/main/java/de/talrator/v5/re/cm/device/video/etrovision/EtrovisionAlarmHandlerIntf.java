/*
 * Callbacks that EtrovisionAlarmHandler feeds with alarms matched by alarm-type prefix, network
 * problems and deregistration.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

interface EtrovisionAlarmHandlerIntf {
  /**
   * @param number
   * @param type
   */
  void receiveAlarm(int number, int type);

  /**
   * @return
   */
  String getAlarmType();

  void deregister();

  void notifyForNetworkProblems();
}

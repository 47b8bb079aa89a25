/*
 * Plugs JVC into hardware motion detection: each call makes a new JVCMotionDetectionHandler,
 * network problems go to the general handler, and shutdown is checked by the handler's class name.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;

public class JVCHardwareMotionDetection extends HardwareMotionDetection<JVCMotionDetectionHandler>
{

private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.jvc.JVCMotionDetectionHandler";


@Override
public JVCMotionDetectionHandler getMotionDetectionHandlerInstance ( )
{
  return new JVCMotionDetectionHandler ( );
}


@Override
public void notifyForNetworkProblems ( )
{
  // With no general handler set, the notification is dropped.
  if ( generalHandler != null )
  {
    generalHandler.notifyForNetworkProblems ( );
  }

}


@Override
protected boolean isShutdown ( )
{
  return isShutdown ( CLASS_NAME );
}
}

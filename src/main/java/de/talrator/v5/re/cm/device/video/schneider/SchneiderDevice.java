/*
 * Declares this device family as a video server that reports no IO support. The IO handler factory
 * throws a RuntimeException, and both definition lookups return null without contacting the
 * device.
 */
package de.talrator.v5.re.cm.device.video.schneider;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class SchneiderDevice extends VideoServer
{

  @Override
  protected IOHandler createIOHandler()
  {
    throw new RuntimeException("UNSUPPORTED :-(");
  }
  
  /**
   * @see de.talrator.v5.re.cm.device.shared.VideoServer#isSupportingIO()
   */
  @Override
  protected boolean isSupportingIO()
  {
    // Reported as false, which matches createIOHandler throwing instead of building a handler.
    return false;
  }

  /**
   * @see de.talrator.v5.re.cm.device.shared.VideoServer#getDeviceDefinitionFromDevice(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
  {
    // Null is returned for any signature, manufacturer, name and comments.
    return null;
  }

  /**
   * @see de.talrator.v5.re.cm.device.shared.VideoServer#getVideoCameraDefinitionFromDevice()
   */
  @Override
  protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
  {
    return null;
  }
}

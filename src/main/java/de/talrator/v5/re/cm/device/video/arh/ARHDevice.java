/*
 * Device type for ARH hardware: digital I/O is supported through an ARHIOHandler. Both definition
 * lookups return null, so no definition is read from the device.
 */
package de.talrator.v5.re.cm.device.video.arh;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class ARHDevice extends VideoServer
{

	@Override
	protected IOHandler createIOHandler()
	{
		return new ARHIOHandler();
	}

	@Override
	protected boolean isSupportingIO()
	{
		return true;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
	{
		// Returns null for every signature, manufacturer, name and comment.
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
	{
		return null;
	}
}

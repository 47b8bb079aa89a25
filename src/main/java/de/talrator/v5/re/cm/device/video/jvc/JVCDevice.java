/*
 * Adapts the generic video server to JVC devices: it supplies a JVC-specific IO handler and
 * reports IO as supported, while both device-definition lookups return null.
 */
package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class JVCDevice extends VideoServer 
{

	@Override
	protected IOHandler createIOHandler() 
	{
		return new JVCIOHandler ( ); 
	}

	
	@Override
	protected boolean isSupportingIO() 
	{
		return true; 
	}


	
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice ( String signature,
																String manufacturer,
																String name,
																String comments ) throws TalraTorException
	{
		// Returns null whatever signature, manufacturer, name or comments are passed.
		return null;
	}
	
	
	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice ( ) throws TalraTorException
	{
		return null;
		
	}
}

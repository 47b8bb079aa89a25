package de.talrator.v5.re.cm.device.video.generic.video;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Class for a generic VideoServer.
 * A generic VideoServer does NOT provide IO.
 */
public final class GenericDevice extends VideoServer
{
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * name of this class
	 */
	//------------------------------------------------------------------------------------------------------------------
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.generic.GenericDevice";

	//------------------------------------------------------------------------------------------------------------------
	/**
	  * Creates an {@link IOHandler} specific to this class.
	  * A generic VideoServer does NOT provide IO.
	  */
	//------------------------------------------------------------------------------------------------------------------
	@Override
   protected IOHandler createIOHandler()
	{
		// MUST NOT BE CALLED!!
		throw new RuntimeException("UNSUPPORTED :-(");
	}	

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * answers whether this Device supports IO or not.
	 * @return false, as a generic Device does not support IO
	 */
	//------------------------------------------------------------------------------------------------------------------
	@Override
	protected boolean isSupportingIO()
	{
		// Because this returns false, createIOHandler, which only throws, must stay unreached.
		return false;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException
	{
		// No device definition is read from a generic device; callers get null, not an exception.
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException
	{
		// The same holds for the camera definition: always null.
		return null;
	} 

}

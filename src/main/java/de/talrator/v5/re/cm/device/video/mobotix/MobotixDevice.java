/*
 * Mobotix video server that reports no I/O support and reads no device or camera definition from
 * the hardware. isSupportingIO returns false, both definition getters return null, and
 * createIOHandler throws RuntimeException.
 */
package de.talrator.v5.re.cm.device.video.mobotix;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * This is the class for the Mobotix server implementation.
 */
public class MobotixDevice extends VideoServer {

	//---------------------------------------------------------------------------
	
	@Override
	protected IOHandler createIOHandler() {
		throw new RuntimeException("UNSUPPORTED :-(");
	}
	
	//---------------------------------------------------------------------------

	@Override
	protected boolean isSupportingIO() {
		// Always false, matching createIOHandler, which cannot build a handler.
		return false;
	}
	
	//---------------------------------------------------------------------------

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(
																String signature, String manufacturer,
																String name, String comments) throws TalraTorException {
		// Always null for any argument; no definition is built from the device.
		return null;
	}
	
	//---------------------------------------------------------------------------

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	//---------------------------------------------------------------------------
	
}

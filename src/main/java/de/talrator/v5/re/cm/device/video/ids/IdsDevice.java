package de.talrator.v5.re.cm.device.video.ids;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Video server with no I/O support. createIOHandler always throws, and both definition lookups
 * return null.
 */
public class IdsDevice extends VideoServer {
	
	// <editor-fold defaultstate="collapsed" desc="createIOHandler">
	
	@Override
	protected IOHandler createIOHandler() {
		// Reached only if I/O handling is requested, although isSupportingIO reports false.
		throw new RuntimeException("UNSUPPORTED :-(");
	}
	
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="getDeviceDefinitionFromDevice">
	
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
		return null;
	}
	
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="getVideoCameraDefinitionFromDevice">
	
	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}
	
	// </editor-fold>
	
	/**
	 * returns the information, if this type of VideoServer supports reading of Digital inputs
	 * 
	 * @return true if this Device supports reading of Digital Inputs
	 */
	@Override
	protected boolean isSupportingIO() {
		return false;
	}
}

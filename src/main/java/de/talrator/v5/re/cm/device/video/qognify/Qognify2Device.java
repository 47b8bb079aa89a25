/*
 * A VideoServer subclass that reports no IO support and returns null for the IO handler and for
 * both device-derived definitions. Its only state is the session byte.
 */
package de.talrator.v5.re.cm.device.video.qognify;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

public class Qognify2Device extends VideoServer {

	/**
	 * Private and assigned nowhere in this class, so getSession returns the default 0.
	 */
	private byte session;

	@Override
	protected IOHandler createIOHandler() {
		return null;
	}

	@Override
	protected boolean isSupportingIO() {
		return false;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer,
			final String name, final String comments) throws TalraTorException {
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	public byte getSession() {
		return this.session;
	}

	private String calculatePass(final String challenge, final String password) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}

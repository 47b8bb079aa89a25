package de.talrator.v5.re.cm.device.video.grundig;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifException;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * The Class GrundigDevice represents a Grundig device.
 */
public class GrundigDevice extends VideoServer {

	/** The error's code of the last failed onvif initialization */
	private int errorCode;

	/** The networkParameter of the connection to the device */
	private NetworkParameter networkParameter;

	/** The helper for the onvif communication with the device */
	private OnvifCore onvifCore = null;

	/**
	 * Instantiates a new GrundigDevice.
	 */
	public GrundigDevice() {
		// Runs the base constructor only; the ONVIF connection is set up later in
		// initializeDevice.
		super();
	}

	@Override
	public int initializeDevice(final long nSrvType) {
		// This local copy is returned, and on an ONVIF failure it is also stored in the field of
		// the same name.
		int errorCode;
		// The result of the base initialization is not used; the returned code reflects only the
		// ONVIF setup.
		super.initializeDevice(nSrvType);

		if (isOnvifDevice()) {
			try {
				// The network parameter is read from the configuration once and reused on every
				// later call.
				if (networkParameter == null) {
					networkParameter = getDeviceCnf().getNetworkParameter();
				}
				if (networkParameter != null) {
					// One OnvifCore is created per device and reused, even after a failed init has
					// shut it down.
					if (onvifCore == null) {
						onvifCore = new OnvifCore();
					}

					// Index 0 of getUserPWD is the user and index 1 the password; a missing array
					// or entry leaves that value null.
					String user = (networkParameter.getUserPWD() != null
							&& networkParameter.getUserPWD()[0] != null) ? networkParameter.getUserPWD()[0] : null;
					String pw = (networkParameter.getUserPWD() != null
							&& networkParameter.getUserPWD()[1] != null) ? networkParameter.getUserPWD()[1] : null;
					boolean useAuthorization = false;
					// Authorization is used only when both user and password are present.
					if (user != null && pw != null) {
						useAuthorization = true;
					}

					// Credentials are sent with the WS-Security password digest type.
					OnvifDevice onvifDevice = new OnvifDevice(this.getDeviceEntity().getEntityName(),
							networkParameter, user, pw, "PasswordDigest", useAuthorization);

					try {
						onvifCore.init(onvifDevice, logger.isDebugEnabled());
					} catch (OnvifException e) {
						// Shutdown client core if it had already started:
						onvifCore.shutdown();
						// On failure the core stays referenced, so getOnvifCore can return a core
						// that is not running.
						errorCode = e.getErrorCode();
						this.errorCode = errorCode;
						logger.error(e.getCause().getMessage());
						return errorCode;
					}
				}
			} catch (ConfigurationException e) {
				// A configuration problem is logged only; the device still initializes and returns
				// 0 without ONVIF.
				logger.info(e);
				// Let it run without onvif
			}
		}
		// Also returned when the device type is not ONVIF or there is no network parameter.
		return 0;
	}

	@Override
	protected boolean isSupportingIO() {
		return true;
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

	@Override
	protected IOHandler createIOHandler() {
		return new GrundigIOHandler();
	}

	@Override
	public String getFirmwareVersion() {
		return "<unknown>";
	}

	/**
	 * Returns the instance of the OnvifCore.
	 * 
	 * @return The instance of the OnvifCore
	 */
	public final OnvifCore getOnvifCore() {

		// Returns null until initializeDevice has created the core, and always for non-ONVIF
		// device types.
		if (onvifCore != null) {
			return onvifCore;
		} else {
			return null;
		}
	}

	/**
	 * Returns if this is an onvif device.
	 * 
	 * @return <code>true</code> if it's an onvif device.
	 */
	public final boolean isOnvifDevice() {
		final long nType = getDeviceType();

		// ONVIF support is decided only by this fixed list of device types; a new type must be
		// added here to get ONVIF.
		return (nType == 204104L)
				|| (nType == 204106L)
				|| (nType == 204103L)
				|| (nType == 204102L)
				|| (nType == 204100L)
				|| (nType == 204101L)
				|| (nType == 204105L);
	}
}

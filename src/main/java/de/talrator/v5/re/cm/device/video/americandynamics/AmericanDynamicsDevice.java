/*
 * Represents an American Dynamics video server device. It picks an IO handler by device type.
 * After the parent's initialization succeeds, it reads the primary RTSP stream port from the
 * camera for the 210, 600, 610 and 610LT types and caches it for getRtspPort. Device and camera
 * definitions are not read from the device.
 */
package de.talrator.v5.re.cm.device.video.americandynamics;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public final class AmericanDynamicsDevice extends VideoServer {

	/**
	 * Integer.MIN_VALUE marks the port as not yet read. It stays that way for the 400 type and
	 * after a failed read, so a later initializeDevice call tries the read again.
	 */
	private int rtspPort = Integer.MIN_VALUE;

	@Override
	protected IOHandler createIOHandler() {

        // A device type that matches neither branch gets null, so no IO handler is created for it.
        if (getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_210
        || getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_600
        || getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610
        || getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610LT) {
            return new AmericanDynamicsIoHandler();
        }
        else if (getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_400)
        {
        	return new AmericanDynamicsIoHandler400();
        }

		return null;
	}

	@Override
	protected boolean isSupportingIO() {
		// one or more IO channels are being supported
		return true;
	}

	/**
	 * Returns Integer.MIN_VALUE until initializeDevice has parsed a port.
	 */
	public int getRtspPort() {
		return rtspPort;
	}


	/**
	 * Dummy implementation
	 */
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(
			String sSignature,
			String sManufacturer,
			String sFirmwareVersionInfo,
			String sFirmwareTypeInfo)
	{
		return null;
	}

	/**
	 * Dummy implementation
	 */
	@Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() {
        return null;
    }

    @Override
    public int initializeDevice(long hwid) {
        int result = super.initializeDevice(hwid);
        if (result != 0) {
            return result;
        }
        if((getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_210
                || getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_600
                || getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610
                || getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610LT) && rtspPort == Integer.MIN_VALUE) {
            try {
                String rtspPortCommand = "";
                // The 610LT queries a differently named port parameter than the other three
                // models.
                if(getDeviceType() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610LT)
                    rtspPortCommand = "RTSP.PrimaryStreamVPort";
                else
                    rtspPortCommand = "RTSP.PrimaryStreamAVPort";
                byte[] returnBuffer = NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), "/cgi-bin/admin/param.cgi?action=list&group=" + rtspPortCommand, Integer.MAX_VALUE);
                String sReturn = new String(returnBuffer);
                int port = Integer.parseInt(sReturn.substring(sReturn.lastIndexOf(rtspPortCommand) + rtspPortCommand.length() + 1, sReturn.lastIndexOf("\n")));
                rtspPort = port;
            } catch (Throwable e) {
                // Any failure, whether network or parsing, leaves rtspPort unset and makes
                // initialization fail. A message containing "Unauthorized access" gets its own
                // return code.
                logger.info(e.getMessage());
                if( e.getMessage().contains("Unauthorized access") ) {
                    return -21657;
                }
                return DMConstantsIntf.ERR_CM_ACTION_UNKNOWN;
            }
        }
        return 0;
    }
}

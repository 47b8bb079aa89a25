package de.talrator.v5.re.cm.device.shared.cameraadministration;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Contract for administrative operations on a camera. Every method takes the device entity and the
 * core module. Password and IP changes act on the device and then store the updated configuration
 * through the given proxy. The firmware upgrade returns before the work is done and reports its
 * outcome only as an event, so a normal return from it does not mean the upgrade succeeded.
 */
public interface CameraAdministration {
	
	/**
	 * This method used to send changePassword to the device in order to change
	 * password on device side and update password in device configuration.
	 * Synchronous operation. Does not return before anything has finished.
	 * 
	 * @param newPasswordClearText new clear text password provided by user
	 * @param proxy entMgrProxy for storing new device configuration in database
	 * @param deviceEntity entity of the device (of which the password should be
	 *            changed)
	 * @param core core of Coremodule (needed for sending Events to control)
	 * @throws TalraTorException if password can't be successful changed
	 */
	public void changeDevicePassword(String newPasswordClearText, EntMgrProxy proxy, Entity deviceEntity, Core core) throws TalraTorException;

	/**
	 * Update the firmware of the device. Asynchronous operation, method will
	 * returns instantly. Sending event (CM_EVENTTYPE_FIRMWARE_UPGRADE_SUCCESSFUL
	 * or CM_EVENTTYPE_FIRMWARE_UPGRADE_UNSUCCESSFUL) when finished.
	 * 
	 * @param firmwareData data-array containing new firmware data.
	 * @param deviceEntity entity of the device (of which the firmward should be
	 *            changed)
	 * @param core core of Coremodule (needed for sending Events to control)
	 * @throws TalraTorException if device configuration exception can't be read
	 */
	public void upgradeDeviceFirmware(byte[] firmwareData, Entity deviceEntity, Core core) throws TalraTorException;

	/**
	 * This method used to send changeDeviceIP to the device in order to change
	 * IP and subnetmask at device side and update IP and subnetmask in device
	 * configuration.
	 * 
	 * @param newIpAddress new ip address of the device (user defined)
	 * @param newNetmask new network mask of the device (user defined)
	 * @param proxy entMgrProxy for storing new device configuration in database
	 * @param deviceEntity entity of the device (of which the IP should be
	 *            changed)
	 * @param core of Coremodule (needed for sending Events to control)
	 * @throws TalraTorException if IP can't be changed
	 */
	public void changeDeviceIP(String newIpAddress, String newNetmask, EntMgrProxy proxy, Entity deviceEntity, Core core) throws TalraTorException;

}

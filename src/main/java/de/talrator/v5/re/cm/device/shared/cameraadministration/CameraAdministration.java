package de.talrator.v5.re.cm.device.shared.cameraadministration;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Provides access to administration methods of the corresponding camera (e.g. upgrade firmware)
 */
public interface CameraAdministration {

    /**
     * Upgrades firmware on device.
     * <p>
     * <b>IMPORTANT: This method does not block! The result is signalled by an event of type
     * {@code EventType.CM_EVENTTYPE_FIRMWARE_UPGRADE_SUCCESSFUL} or
     * {@code EventType.CM_EVENTTYPE_FIRMWARE_UPGRADE_UNSUCCESSFUL} sent via the {@link Core}.</b>
     * </p>
     * 
     * @param file
     *            the firmware file
     * @param deviceEntity
     *            the device entity
     * @param core
     *            the core
     * @throws TalraTorException
     *             the see tec exception
     */
    void upgradeDeviceFirmware(byte[] file, Entity deviceEntity, Core core) throws TalraTorException;

    /**
     * Change the login password of the device to the passed value {@code newPassword}.
     * <p>
     * In a first step the password is changed on the device, then the new password is set in the
     * entity configuration which is persisted via {@code EntMgrProxy.setEntity}. If a problem
     * occurs during the persisting, the password change on the device is being rolled back.
     * </p>
     * @param newPassword
     *            new login password
     * @param entityMgr
     *            entity manager
     * @param entity
     *            corresponding device entity
     * @param core
     *            talrator {@link Core}
     * @throws TalraTorException
     *             failed during change the password on device, persisting new password in entity
     *             attributes or rolling back the change on the device
     */
    void changeDevicePassword(String newPassword, EntMgrProxy entityMgr, Entity entity, Core core)
            throws TalraTorException;
}

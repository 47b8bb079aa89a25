package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;

import java.util.List;

/**
 * Interface for all technology specific DeviceLifeCycleManager.
 * Represents the subset of functionality used by DeviceLifeCycleManagers to communicate with the LifeCycleManager
 *
 */
public interface DeviceLifeCycleInformation {
	/**
	 * This is the upper bound meant by isMaxInitializingDevicesNumberReached. The documented order
	 * per device is setStartInitializingDevice, then setSuccessfullyFinishedInitializingDevice,
	 * then setStopInitializingDevice. Until the last call, the device is listed by
	 * getDevicesInLifeCycle.
	 */
	public static final int MAX_INITIALIZING_DEVICES_IN_PARALLEL = 100;
	
	/**
	 * Called from DeviceLifeCycleManager to hand over a successfully initialized device to the central devices repository
	 * @param device The successfully initialized device
	 * @return OK if everything went well
	 */
	public int setSuccessfullyFinishedInitializingDevice (Device device);
	
	/**
	 * Called from DeviceLifeCycleManager when a Device has stopped to exist. This call is made only in rare cases
	 * @param device
	 * @return OK if everything went well
	 */
	public int setDeviceStopped (Device device);
	
	/**
	 * Retrieve information about the last Device that was stopped during initialization
	 * @param deviceID The ID of the device to retrieve
	 * @return A Device object with what's the LifeCycleManager knows about it so far
	 */
	public Device getDevice (long deviceID);
	
	/**
	 * Looks up the Service for the given device ID.
	 */
	public Service getService(long deviceID);

	/**
	 * Retrieve all devices known to the LifeCycleManager
	 * @return An array of the known Device objects
	 */
	public Device[] getDeviceList();

	
	/**
	 * Called from DeviceLifeCycleManager in it's initialization part. Creates an entry in the internal database for the given
	 * deviceID. Takes care that not too many devices are in the lifecycle in parallel
	 * @param deviceID The ID of a Device that's going to be initialized
	 */
	public void setStartInitializingDevice(long deviceID);
	
	/**
	 * Called from DeviceLifeCycleManager when the initialization of a device ends (after a successful call to setSuccessfullyFinishedInitializingDevice). Removes
	 * the deviceID from the internal initialization list
	 * @param deviceID - The ID of the device that has been initialized but is not in the RecordingEngine's memory yet
	 */
	public void setStopInitializingDevice (long deviceID);
	
	/**
	 * Called from DeviceLifeCycleManager to retrieve the devices that are in the life cycle but have not been put in the RecordingEngine's memory yet
	 * @return A list of deviceIDs that are currently in the life cycle but not in the RecordingEngine's memory
	 */	
	public List<Long> getDevicesInLifeCycle ();
	
	/**
	 * Retrieve the time at which the initialization of the given device started
	 * @param deviceID The ID of the initializing device
	 * @return The start up time of the initializing device
	 */	
	public Long getStartUpTimeOfInitializingDevice (long deviceID);
	
	/**
	 * Called from DeviceLifeCycleManager to check is the maximal number of Devices that can be initialized in parallel is reached
	 * @return TRUE if the maximum is reached
	 */
	public boolean isMaxInitializingDevicesNumberReached ();

	/**
	 * Shutdown of this component. 
	 */
	public void shutdown();
}

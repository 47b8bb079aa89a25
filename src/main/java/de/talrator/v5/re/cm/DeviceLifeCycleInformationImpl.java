/*
 * Tracks devices through their life cycle. A device id is first recorded with its start time while
 * it initializes, then moved into the running list when initialization succeeds, and removed again
 * when it is stopped. One read/write lock guards both collections, so lookups can run in parallel
 * while every change is exclusive. The number of devices still initializing decides whether
 * another initialization may begin.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.SystemTimeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class contains device information and life cycle of this device.
 */
public class DeviceLifeCycleInformationImpl implements DeviceLifeCycleInformation {

	private final Logger logger = LogManager.getLogger(getClass().getName());
	private final SystemTimeProvider systemTimeProvider;
	/**
	 * Maps a device id to the time in milliseconds, taken from the time provider, at which its
	 * initialization started.
	 */
	private final Map<Long, Long> initializingDevices;
	private final List<Device> devices;
	private final ReentrantReadWriteLock lock;

	/**
	 * Constructor of DeviceLifeCycleInformationImpl
	 *
	 * @param systemTimeProvider the system time provider
	 */
	public DeviceLifeCycleInformationImpl(SystemTimeProvider systemTimeProvider) {
		// A null provider falls back to the default one, so the time source field is never null.
		this.systemTimeProvider = systemTimeProvider != null ? systemTimeProvider : new DefaultSystemTimeProvider();
		devices = new ArrayList<Device>();
		lock = new ReentrantReadWriteLock();
		initializingDevices = new HashMap<Long, Long>();
	}

	/**
	 *{@inheritDoc}
	 */
	public List<Long> getDevicesInLifeCycle() {
		List<Long> list = new ArrayList<>();
		lock.readLock().lock();
		try {
			// Running ids come first, then initializing ids. Duplicates are not filtered, and the
			// caller gets a new list each time.
			devices.forEach(d -> list.add(d.getDeviceID()));
			initializingDevices.keySet().forEach(entry -> list.add(entry));
		}
		finally {
			lock.readLock().unlock();
		}
		return list;
	}

	/**
	 *{@inheritDoc}
	 */
	public Service getService (long id)
	{
		lock.readLock().lock();
		try {
			// Devices are searched in insertion order, and the first device that knows the service
			// id wins; null means that no running device does.
			for (Device device : devices) {
					Service service = device.getService (id);
					if (service != null)
						return service;
				}
		}
		finally {
			lock.readLock().unlock();
		}
		return null;
	}

	/**
	 *{@inheritDoc}
	 */
	public Device[] getDeviceList() {
		lock.readLock().lock();
		try {
			// Returns a snapshot array, so later additions or removals do not show up in it.
			return devices.toArray(new Device[devices.size()]);
		}
		finally {
			lock.readLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public Device getDevice(long id) {
		lock.readLock().lock();
		try {
			for (Device device : devices)
				if (device.getDeviceID() == id)
					return device;
			return null;
		}
		finally {
			lock.readLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public void setStartInitializingDevice(long entityID) {
		lock.writeLock().lock();
		try {
			// Calling this again for the same id overwrites the earlier start time instead of
			// adding a second entry.
			initializingDevices.put(Long.valueOf(entityID), systemTimeProvider.currentTimeMillis());
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public Long getStartUpTimeOfInitializingDevice(long id) {
		lock.readLock().lock();
		try {

			// Null when the id is not currently initializing.
			return initializingDevices.get(id);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public void setStopInitializingDevice(long entityID) {
		lock.writeLock().lock();
		try {
			initializingDevices.remove(Long.valueOf(entityID));
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public int setSuccessfullyFinishedInitializingDevice(Device device) {
		lock.writeLock().lock();
		try {
			// Removal and insertion happen under one write lock, so no reader sees the device in
			// neither collection or in both. The nested lock calls in setDeviceRunning and
			// getDevice work because the lock is reentrant, and a thread that holds the write lock
			// may also take the read lock.
			initializingDevices.remove(device.getDeviceID());
			return setDeviceRunning(device);
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public boolean isMaxInitializingDevicesNumberReached() {
		lock.readLock().lock();
		try {

			// Uses >=, so with a limit of 3 this returns true once 3 devices are initializing.
			return initializingDevices.size() >= MAX_INITIALIZING_DEVICES_IN_PARALLEL;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 *  Adds a device to the running devices.
	 *
	 * @param device the device to add
	 * @return the error code
	 */
	private int setDeviceRunning(Device device) {
		lock.writeLock().lock();
		try {
			// A device whose id is already running is rejected and not added. The check and the
			// add stay atomic because the write lock is held across both.
			if (getDevice(device.getDeviceID()) != null) {
				this.logger.error(device + " already exists!");
				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
			this.devices.add(device);
			return 0;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public int setDeviceStopped(Device device) {
		lock.writeLock().lock();
		try {
			// Removal matches by the device's equals method, not by id; a device that is not in
			// the list yields the error code.
			return devices.remove(device) ? 0 : DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		finally {
			lock.writeLock().unlock();
		}
	}

    /**
     *{@inheritDoc}
     */
    public void shutdown() {
        lock.writeLock().lock();
        try {
            this.devices.clear();
            this.initializingDevices.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

}

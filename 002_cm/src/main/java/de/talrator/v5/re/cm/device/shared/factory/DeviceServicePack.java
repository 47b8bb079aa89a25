/*
 * Pairs a Device class with a VideoSrv class and decides by device identifier whether the pair
 * applies. contains asks each Range from the subclass's getRanges, and getDevice builds a new
 * Device on each call.
 */
package de.talrator.v5.re.cm.device.shared.factory;

import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;

import java.lang.reflect.InvocationTargetException;

public abstract class DeviceServicePack {

	private final Class<? extends Device> device;
	private final Class<? extends VideoSrv> service;

	public DeviceServicePack(Class<? extends Device> device, Class<? extends VideoSrv> service) {
		this.device = device;
		this.service = service;
	}

	public Device getDevice() {
		try {
			return device.getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException | IllegalArgumentException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException e) {
			// Any reflection failure, such as a missing no-argument constructor or a constructor
			// that throws, yields null instead of an exception.
			return null;
		}
	}

	public Class<? extends VideoSrv> getService() {
		return service;
	}

	public abstract Range[] getRanges();

	public boolean contains(long deviceIdentifier) {
		// The first matching Range ends the loop with true; an empty array gives false.
		for (Range rte : getRanges()) {
			if (rte.contains(deviceIdentifier)) {
				return true;
			}
		}
		return false;
	}

}

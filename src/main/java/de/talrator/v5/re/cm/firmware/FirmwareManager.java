/*
 * Declares storage of one firmware image per device type: check whether it exists, write it, read
 * it back and delete it.
 */
package de.talrator.v5.re.cm.firmware;

import java.io.IOException;

public interface FirmwareManager
{
	boolean isFirmwareAvailable(String deviceType);
	void deleteFirmware(String deviceType) throws IOException;
	void sendFirmware(String deviceType, byte[] firmwareRaw) throws IOException;
	byte[] readFirmware(String deviceType) throws IOException;
}

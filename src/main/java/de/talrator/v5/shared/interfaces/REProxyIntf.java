/*
 * Status query and device start and stop, each returning an int result.
 */
package de.talrator.v5.shared.interfaces;

public interface REProxyIntf {
	public int GetStatus();

	public int StartDevice(final Long sessionID, final String command, final Long type, final byte[] user);

	public int StopDevice(final Long sessionID);
}

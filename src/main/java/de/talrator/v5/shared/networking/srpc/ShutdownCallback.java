package de.talrator.v5.shared.networking.srpc;

/**
 * Callback that can be registered with a connection to be notified when it is closed.
 */
public interface ShutdownCallback extends SrpcTcp.ShutdownCallbackIntf
{
	/**
	 * Called when the connection is closed.
	 */
	public void onShutdown();
}

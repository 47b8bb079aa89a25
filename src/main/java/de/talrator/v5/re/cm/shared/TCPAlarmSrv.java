package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * The entity type specific instance implementation of a TCP alarm source.<br>
 * The alarm is triggered by a new TCP connection. Connections arriving within the dead time
 * after the last alarm are ignored.
 */
public class TCPAlarmSrv extends Service implements Runnable {
	/**
	 * Used both as the shutdown/run-state key for the base class and, cut after the last dot, as
	 * the name in toString.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.TCPAlarmSrv";

	/** Service configuration */
	private TCPAlarmSrvCnf srvCnf = null;
	/** TCP port to bind to */
	private int tcpPort = -1;
	/** Ignore multiple incoming connections for some time */
	private long deadTime = -1;
	/** Thread to listen on */
	private Thread myThread = null;
	/** Server socket */
	private ServerSocket serverSocket = null;

	/**
	 * Initialize the TCP alarm source.
	 * 
	 * @param core   Core of application.
	 * @param device Device
	 * @param entity Entity
	 * @return Error code, 0 on success.
	 */
	@Override
	public int init(Core core, Device device, Entity entity) {
		// Each step returns its own error code and later steps are skipped. A port that fails to
		// bind leaves the entity unregistered and no thread started.
		int errorCode;

		if ((errorCode = super.init(core, device, entity)) != 0) {
			return errorCode;
		}
		// Read configuration
		srvCnf = new TCPAlarmSrvCnf();
		if ((errorCode = srvCnf.init(entity)) != 0) {
			return errorCode;
		}
		try {
			tcpPort = srvCnf.getTCPPort();
			deadTime = srvCnf.getDeadTime();
		} catch (ConfigurationException cex) {
			logger.error("Invalid configuration of " + this);
			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}
		// The socket is bound before the entity is registered and before the thread starts,
		// because run() calls accept() on it at once.
		try {
			serverSocket = new ServerSocket(tcpPort);
		} catch (IOException ioex) {
			logger.error("Cannot bind to port [" + tcpPort + "]", ioex);
			return DMConstantsIntf.ERR_CM_SERVER_SOCKET_BINDING;
		}
		// Register service entity to state machine and mark it as available
		if ((errorCode = super.getCore().registerEntity(entity.getEntityID(), entity.getEntityType())) != 0) {
			logger.error("Registering service " + entity + " failed with error [" + errorCode + "]");
			return errorCode;
		}
		// A failure to set the status is only logged. The service still counts as started and init
		// returns 0.
		try {
			super.getCore().setEntityStatus(entity.getEntityID(), 0);
		} catch (Throwable ex) {
			logger.warn(ex, ex);
		}
		// Start listening
		myThread = new Thread(this, toString());
		myThread.start();

		logger.info(this + " started at port [" + tcpPort + "] ...");

		return 0;
	}

	/**
	 * Shutdown of instance.
	 * 
	 * @return Error code, 0 on success.
	 */
	@Override
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		// Closing the server socket makes a blocked accept() in run() throw, which is what lets
		// the listening thread leave the loop.
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}
			serverSocket = null;
		}
		// Wait for the thread to stop
		if (myThread != null) {
			// Polls every 10 ms for up to 30 s. After that it gives up with a warning and shuts
			// down the base anyway.
			long beg = System.currentTimeMillis();
			while (!super.isRunFinished(CLASS_NAME)) {
				if (System.currentTimeMillis() > (beg + 30 * 1000)) {
					logger.warn("Thread of " + this + " didn't finished in time :-(");
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// Ignore
				}
			}
			myThread = null;
		}
		return super.shutdown();
	}

	/**
	 * Thread loop of TCP alarm source.
	 */
	@Override
	public void run() {
		// With lastAlarm at -1, the first connection raises an alarm unless deadTime is larger
		// than the current epoch time.
		long lastAlarm = -1;
		Socket actSocket = null;
		super.setRunFinished(CLASS_NAME, false);
		try {
			while (!isShutdown(CLASS_NAME)) { // Loop until shutdown
				try { // Sleep
					// Each pass waits 10 ms before accepting, so connections are taken at most
					// about once per 10 ms.
					Thread.sleep(10);
				} catch (InterruptedException iex) {}
				try { // Wait for an incoming connection
					actSocket = serverSocket.accept();
					if (isShutdown(CLASS_NAME)) {
						break;
					}
					/** Check shutdown */
					if (getCore().isShutdown()) {
						break;
					}
					// Example: deadTime 5000 and the last alarm at t=1000. Connections before
					// t=6000 are ignored, and the one at t=6000 alarms. Ignored connections do not
					// move lastAlarm.
					if (lastAlarm + deadTime > System.currentTimeMillis()) {
						logger.info("Alarm [" + actSocket + "] is within dead time and will be ignored");
					} else {
						lastAlarm = System.currentTimeMillis();
						logger.info("New alarm triggered by [" + actSocket + "] for " + device + " ...");
						// Send alarm
						sendEvent();
					}
					// No data is read. The connection itself is the trigger, and it is closed
					// either way.
					actSocket.close();
				} catch (Throwable ex) {
					// Any failure, including from accept(), closes the current socket and the loop
					// goes on. Only the shutdown checks end it.
					if (actSocket != null) {
						try {
							actSocket.close();
							actSocket = null;
						} catch (IOException e) {
							// Ignore
						}
					}
				}
			}
		} catch (Throwable ex) {
			logger.error(ex, ex);
		}
		// Run-finished must be set before calling shutdown(). Otherwise shutdown(), running on
		// this same thread, would wait the full 30 s for itself.
		super.setRunFinished(CLASS_NAME, true);
		// Also releases the socket and base service when the loop ends without an outside
		// shutdown.
		shutdown();
	}

	/**
	 * Send event on trigger.
	 * 
	 * @return Error code, 0 on success.
	 */
	private int sendEvent() {
		long sourceID = srvCnf.getEntity().getEntityID();
		logger.info("Event of source [" + sourceID + "] from " + this);
		return super.getCore().sendApplicationEvent(sourceID);
	}

	/**
	 * Check which is done in advance of service activation.
	 * 
	 * @return Error code, 0 on success.
	 */
	@Override
	public int checkService() {
		return 0;
	}

	@Override
	public String toString()   {
		String str = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		str = "[" + str.substring(str.lastIndexOf('.') + 1) + ", TCPPort=[" + tcpPort + "], DeadTime=[" + Basic.longToFormattedString(deadTime) + " ms]]";
		return str;
	}
}

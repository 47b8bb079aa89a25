/*
 * Runs one UDP socket bound to a given port and keeps a list of per-client proxies that share that
 * socket, handing out content transport queues for a client's session. init opens the socket,
 * wraps it in a UDP reader/publisher and starts a background thread that drops shut-down proxies
 * every 100 ms. Queue lookup, proxy creation, registration and recipient lookup all lock the proxy
 * list, as the sweeper thread does. shutdown stops the reader, closes the socket and shuts down
 * every proxy, and it also runs when the sweeper loop ends.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.ConfigurationProvider;
import de.talrator.v5.re.cm.DeviceManagerStatistic;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class NetworkClientHandler extends Basic
		implements Runnable {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.NetworkClientHandler";

	private final Logger logger;

	private Thread myThread = null;
	/**
	 * Stays -1 until init runs, then holds the passed port even when init rejects it, so toString
	 * still shows the value.
	 */
	private int nUDPPort = -1;

	private DatagramSocket udpSocket = null;
	private final List<NetworkClientProxy> networkClientProxies = new ArrayList<>();
	private NetworkClientReaderPublisher networkClientReadingProxyUDP;
	private final DeviceManagerStatistic deviceManagerStatistic;
	private final ConfigurationProvider configurationProvider;

	public NetworkClientHandler(
		DeviceManagerStatistic deviceManagerStatistic,
		ConfigurationProvider configurationProvider
	) {
		logger = LogManager.getLogger(getClass().getName());

		this.deviceManagerStatistic = deviceManagerStatistic;
		this.configurationProvider = configurationProvider;
	}

	public int init(int nUDPPort) {
		this.nUDPPort = nUDPPort;

		// Only ports 1 to 65534 pass; for example 0 or 65535 returns ERR_CM_ARG_INVALID before any
		// socket is opened.
		if (nUDPPort <= 0 || nUDPPort >= 65535) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		try {
			udpSocket = new DatagramSocket(this.nUDPPort);
			// Receive calls on this socket give up after 10 ms instead of blocking indefinitely.
			udpSocket.setSoTimeout(10);
			udpSocket.setSendBufferSize(1024 * 1024);
			udpSocket.setReceiveBufferSize(64 * 1024);
			networkClientReadingProxyUDP = new NetworkClientReaderPublisherUDP(udpSocket);
			networkClientReadingProxyUDP.init();
		} catch (Throwable ex) {
			logger.error(ex, ex);
			logger.error("Allocating udp port [" + this.nUDPPort + "] failed :-(");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		myThread = new Thread(this, toString());
		myThread.start();

		return 0;
	}

	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {
		// startShutdown reports true once shutdown has begun, so later calls, including the one at
		// the end of run, return at once.
		if (startShutdown(CLASS_NAME)) {
			return 0;  // Allready shutdown;
		}

		// The reader is stopped before the socket it reads from is closed, and the proxies are
		// shut down last.
		if (networkClientReadingProxyUDP != null) {
			networkClientReadingProxyUDP.shutdown();
			networkClientReadingProxyUDP = null;
		}

		if (udpSocket != null) {
			try {
				udpSocket.close();
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}
			udpSocket = null;
		}

		synchronized (networkClientProxies) {
			for (int i = 0; i < networkClientProxies.size(); i++) {
				networkClientProxies.get(i).shutdown();
			}
			networkClientProxies.clear();
		}

		return 0;
	}

	@Override
	public void run() {
		super.setRunFinished(CLASS_NAME, false);
		try {
			while (!isShutdown()) {
				synchronized (networkClientProxies) {
					try {
						// Walking backwards lets remove(i) shift only entries that were already
						// checked.
						for (int i = (networkClientProxies.size() - 1); i >= 0; i--) {
							NetworkClientProxy networkClientProxy = networkClientProxies.get(i);
							if (networkClientProxy.isShutdown()) {
								logger.info("Removing " + networkClientProxy + " because of shutdown!");
								networkClientProxies.remove(i);
							}
						}
					} catch (Throwable t) {
						logger.warn("Trouble checking list of NetworkClientProxies!", t);
					}
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					// Ignored
				}
			}
		} catch (Throwable ex) {
			logger.error(ex, ex);
		}
		// Marks the thread finished before shutdown, which makes no changes if shutdown had
		// already begun.
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}

	/**
	 * A live proxy matching host, port and session is reused only if its protocol is "udp"; a
	 * match with another protocol is shut down. If there is no usable match, a new proxy is
	 * created on the shared socket and reader and then added to the list.
	 */
	public final ContentTransportQueue createContentTransportQueue(InetAddress host, int port, long sessionId) throws TalraTorException {
		NetworkClientProxy networkClientProxy = null;
		synchronized (networkClientProxies) {
			for (int i = 0; i < networkClientProxies.size(); i++) {
				networkClientProxy = networkClientProxies.get(i);
				if (networkClientProxy.isShutdown()) {
					continue;
				}

				if (networkClientProxy.isAssociatedClient(host, port, sessionId)) {
					if (networkClientProxy.getProtocol().equals("udp")) {
						return networkClientProxy.createContentTransportQueue(sessionId, deviceManagerStatistic);
					} else {
						logger.info("Discarding " + networkClientProxy + ", because the protocol changed for " + this);
						networkClientProxy.shutdown();
					}
					break;
				}
			}

			networkClientProxy = new NetworkClientProxy(configurationProvider);
			// A nonzero init result throws error -21681 and the proxy is not added to the list.
			if (networkClientProxy.init(udpSocket, host, port, sessionId, networkClientReadingProxyUDP)
				!= 0) {
				throw new TalraTorException(
					-21681,
					"Cannot create [NetworkClientProxy] with ["
						+ host
						+ ":"
						+ port
						+ "] for "
						+ this);
			}
			networkClientProxies.add(networkClientProxy);

			return networkClientProxy.createContentTransportQueue(sessionId, deviceManagerStatistic);
		}
	}

	/**
	 * Unlike the host-based overload, this one never creates a proxy. The wanted protocol is
	 * trimmed and lowercased first, so " UDP " matches "udp". A protocol mismatch shuts that proxy
	 * down, and both a mismatch and no match at all end in the exception below.
	 */
	public final ContentTransportQueue createContentTransportQueue(
		Long clientId,
		long sessionId,
		String protocol
	)
		throws TalraTorException {
		NetworkClientProxy networkClientProxy = null;
		synchronized (networkClientProxies) {
			for (int i = 0; i < networkClientProxies.size(); i++) {
				networkClientProxy = networkClientProxies.get(i);
				if (networkClientProxy.isShutdown()) {
					continue;
				}

				if (networkClientProxy.isAssociatedClient(clientId)) {
					if (networkClientProxy.getProtocol().equals(protocol.trim().toLowerCase())) {
						return networkClientProxy.createContentTransportQueue(sessionId, deviceManagerStatistic);
					} else {
						logger.info(
							"Discarding "
								+ networkClientProxy
								+ ", because protocol ["
								+ protocol
								+ "] is wanted for "
								+ this);
						networkClientProxy.shutdown();
					}
					break;
				}
			}
		}

		logger.error(
			"Registered [NetworkClientProxy]=" + networkClientProxies);
		throw new TalraTorException(
			-21681,
			"No valid [NetworkClientProxy] found for ClientID=["
				+ longToFormattedString(clientId)
				+ "], SessionID=["
				+ longToFormattedString(sessionId)
				+ "], Protocol=["
				+ protocol
				+ "] for "
				+ this);
	}

	/**
	 * Adds the proxy without checking for duplicates; the sweeper thread removes it once it
	 * reports shutdown.
	 */
	public int registerNetworkClientProxy(NetworkClientProxy networkClientProxy) {
		synchronized (networkClientProxies) {
			networkClientProxies.add(networkClientProxy);
		}
		return 0;
	}

	/**
	 * Uses the first proxy with the target client ID, whether or not it is shut down, and passes
	 * its answer through; returns null when no proxy has that ID.
	 */
	public ContentTransportQueue determineClientRecipient(long targetClientID, long targetSessionID) {
		synchronized (networkClientProxies) {
			for (NetworkClientProxy networkClientProxy : networkClientProxies) {
				if (networkClientProxy.getClientID().longValue() == targetClientID) {
					return networkClientProxy.determineClientRecipient(targetSessionID);
				}
			}
		}

		return null;
	}

	public final int getNumberOfNetworkClientProxies() {
		return
			((networkClientProxies != null)
				? networkClientProxies.size() : 0);
	}

	@Override
	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		StringBuilder sbClients = new StringBuilder(1024);

		// Each proxy's description goes on its own indented line; an empty list gives "<empty>".
		if ((networkClientProxies != null) && (networkClientProxies.size() > 0)) {
			synchronized (networkClientProxies) {
				for (int i = 0; i < networkClientProxies.size(); i++) {
					sbClients.append(
						"\r\n                        "
							+ ((networkClientProxies.get(i)).getDescription(true)));
				}
			}
		} else {
			sbClients.append("<empty>");
		}

		// The substring keeps only the simple class name, giving for example
		// "[NetworkClientHandler@1b6d3586, UDPPort=[5000]" followed by the client lines.
		return
			"["
				+ sThis.substring(sThis.lastIndexOf('.') + 1)
				+ ", UDPPort=["
				+ nUDPPort
				+ "]"
				+ sbClients.toString();
	}
}

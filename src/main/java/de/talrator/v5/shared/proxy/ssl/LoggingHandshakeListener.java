package de.talrator.v5.shared.proxy.ssl;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

import org.apache.log4j.Logger;

/**
 * Listener that logs the used protocol and cipher suites
 */
public class LoggingHandshakeListener implements HandshakeCompletedListener {

	/** Logger the handshake results are written to */
	private final Logger logger;

	/**
	 * Create a new logging listener with an associated logger
	 *
	 * @param logger
	 *            the logging class
	 */
	public LoggingHandshakeListener(final Logger logger) {
		this.logger = logger;
	}

	@Override
	public void handshakeCompleted(final HandshakeCompletedEvent event) {
		if (null != event && null != this.logger) {
			this.logger.info(String.format("Negotiated protocol/ciphersuite is: %s/%s",
					event.getSocket().getSession().getProtocol(), event.getCipherSuite()));
		}
	}
}

package de.talrator.v5.shared.proxy.ssl;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

import org.apache.log4j.Logger;

/**
 * Class to log if SSL Handshake is completed. Needs to have
 * {@link javax.net.ssl.HandshakeCompletedListener} interface to show up in
 * SSLSocket.
 * 
 */
public class MyHandshakeListener implements HandshakeCompletedListener {
	/** Logger for this classs. */
	private Logger logger = null;

	/**
	 * Constructor.
	 * 
	 * @param logger
	 *            the logger to use
	 */
	public MyHandshakeListener(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Intercepts the completed handshake to log it.
	 * 
	 * @see javax.net.ssl.HandshakeCompletedListener#handshakeCompleted(javax.net.ssl.HandshakeCompletedEvent)
	 */
	public void handshakeCompleted(HandshakeCompletedEvent event) {
		if (null != event && null != logger) {
			logger.info("Negotiated ciphersuite is: " + event.getCipherSuite());
		}
	}

}

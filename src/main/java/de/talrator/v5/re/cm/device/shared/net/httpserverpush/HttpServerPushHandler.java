package de.talrator.v5.re.cm.device.shared.net.httpserverpush;

import de.talrator.v5.shared.net.NetworkParameter;

/**
 * Reads an HTTP multipart server push stream and hands every part to a listener of the device
 * layer. The stream itself is read and split by {@link de.talrator.v5.shared.net.HttpServerPushHandler};
 * this class passes its parts on as {@link HttpServerPushContent}.
 */
public class HttpServerPushHandler extends de.talrator.v5.shared.net.HttpServerPushHandler {

	public int init(HttpServerPushListenerIntf listener, NetworkParameter networkParameter, String url) {
		return super.init(adapt(listener), networkParameter, url);
	}

	public int init(HttpServerPushListenerIntf listener, NetworkParameter networkParameter, String url,
			int expectedHeaderLength) {
		return super.init(adapt(listener), networkParameter, url, expectedHeaderLength);
	}

	public int init(HttpServerPushListenerIntf listener, NetworkParameter networkParameter, String url,
			int expectedHeaderLength, byte[] boundary) {
		return super.init(adapt(listener), networkParameter, url, expectedHeaderLength, boundary);
	}

	/**
	 * A null listener stays null, so the check of the base class refuses it.
	 */
	private static de.talrator.v5.shared.net.HttpServerPushListenerIntf adapt(final HttpServerPushListenerIntf listener) {
		if (listener == null) {
			return null;
		}
		return new de.talrator.v5.shared.net.HttpServerPushListenerIntf() {

			@Override
			public void deliverContent(de.talrator.v5.shared.net.HttpServerPushContent content) {
				listener.deliverContent(new HttpServerPushContent(content.getContentHeader(), content.getContentBody()));
			}

			@Override
			public void sendStatusService(int statusCode) {
				listener.sendStatusService(statusCode);
			}

			@Override
			public void notifyForNetworkProblems() {
				listener.notifyForNetworkProblems();
			}

			/**
			 * A frozen image stream is a problem of the stream, the device layer knows no other
			 * notification for it.
			 */
			@Override
			public void notifyForFrozenImageStream() {
				listener.notifyForNetworkProblems();
			}

			@Override
			public boolean isShutdown() {
				return listener.isShutdown();
			}

			@Override
			public String toString() {
				return String.valueOf(listener);
			}
		};
	}
}

/*
 * Lists two HTTP versions, each printing as its protocol string.
 */
package de.talrator.v5.shared;

public enum HttpVersion {
	HTTP_1_0("HTTP/1.0"), HTTP_1_1("HTTP/1.1");

	private final String protocolVersion;
	
	HttpVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}
	
	/**
	 * Yields "HTTP/1.1" for HTTP_1_1 instead of the constant name.
	 */
	@Override
	public String toString() {
		return this.protocolVersion;
	}
}

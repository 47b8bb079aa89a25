package de.talrator.v5.shared.net;

/**
 * Represents the HTTP Header (if any) and the HTTP Body (including its contentlength)
 */
public class HttpPersistentConnectionContent {
	// The HTTPheader if any
	private String contentHeader = null;

	// The HTTP body
	private byte[] contentBody = null;

	/**
	 * Both values are stored as given, and the header may be null.
	 */
	public HttpPersistentConnectionContent(String contentHeader, byte[] contentBody) {

		this.contentHeader = contentHeader;

		this.contentBody = contentBody;
	}

	public HttpPersistentConnectionContent(byte[] contentBody) {
		this(null, contentBody);
	}
	
	/**
	 * @return the contentHeader
	 */
	public String getContentHeader() {
		return contentHeader;
	}
	
	/**
	 * @return the contentBody
	 */
	public byte[] getContentBody() {
		return contentBody;
	}

	@Override
	public String toString() {
		// Class name.
		String sThis = this.getClass().getName() + '@'
				+ Integer.toHexString(this.hashCode());
		// The body is shown only by its length, such as "1024 B", or as "<undefined>" when null.
		return "["
				+ sThis.substring(sThis.lastIndexOf('.') + 1)
				+

				", ContentHeader=" + contentHeader
						+ ", ContentBody="
						+ ((contentBody == null) ? "<undefined>"
								: contentBody.length + " B") + "]";
	}
}

/*
 * Holds one server-push part's header text and body bytes in final fields; the constructor and
 * getter keep and return the same array, so callers share it.
 */
package de.talrator.v5.re.cm.device.shared.net.httpserverpush;

/**
 * Data of a single content of Http Server Push.
 */
public class HttpServerPushContent 
{
	private final String sContentHeader;
	private final byte[] contentBody;
	
	public HttpServerPushContent(final String sContentHeader, final byte[] contentBody)
	{
		this.sContentHeader = sContentHeader;
		this.contentBody = contentBody;
	}

	
	public String getContentHeader() 
	{
		return sContentHeader;
	}
	
	public byte[] getContentBody() 
	{
		return contentBody;
	}



		@Override
	public String toString() 
	{
		// Shows the class name without its package, plus the body as a byte count such as "12 B",
		// or "<undefined>" when null.
		final String sThis = this.getClass().getName() + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.')+1) + ", ContentHeader=" + sContentHeader + 
				", ContentBody=" + ((contentBody == null) ? "<undefined>" : contentBody.length + " B") + "]";
	}
}

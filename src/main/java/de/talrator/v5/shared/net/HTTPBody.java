/*
 * Holds raw response body bytes; getData decodes them with the platform default charset.
 */
package de.talrator.v5.shared.net;

public class HTTPBody
{
	private final byte[] bodyData;
	
	HTTPBody(byte [] body)
	{
		bodyData = body;
	}
	
	public String getData()
	{
		return new String(bodyData);
	}
}

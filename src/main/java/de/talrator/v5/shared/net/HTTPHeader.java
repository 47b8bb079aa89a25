/*
 * Parses raw HTTP response header bytes once, in the constructor, into a status code, a content
 * length, a ready-made cookie request line and the digest realm, nonce and qop; the getters only
 * return those results. The first CRLF-separated line gives the status code and each later line is
 * matched against the known headers. Anything not found stays 0 or null.
 */
package de.talrator.v5.shared.net;

import org.apache.log4j.Logger;

/**
 * The Class HTTPHeader. Parses the header of an HTTP response.
 */
public class HTTPHeader
{
	private static final String COOKIE = "set-cookie";
	private static final String CONTENTLENGTH = "contentlength";
	
	private final Logger logger = Logger.getLogger(getClass().getName());
		
	private int statusCode;
	private int contentLength;
	private String cookie;
	private byte [] headerData;
	
	private String realm;
	private String nonce;
	private String qop;
	
	HTTPHeader(byte [] data)
	{
		headerData = data;
		
		// The header bytes are decoded with the platform default charset before being split into
		// lines.
		String [] lines = new String(data).split("\r\n");
		
		if(lines.length > 0)
		{
			String [] splittedFirstLine = lines[0].split(" ");
			// "HTTP/1.1 200 OK" splits into three parts and the second gives 200; an unreadable
			// code is only logged and statusCode stays 0.
			if(splittedFirstLine.length > 1)
			{
				try
				{
					statusCode = Integer.parseInt(splittedFirstLine[1]);
				}
				catch(NumberFormatException ex)
				{
					logger.error("Could not read statuscode from response");
				}
			}
			for(int i = 1; i < lines.length; i++)
			{
				String line = lines[i];
				// Dropping hyphens and spaces lets both "Content-Length" and "content length"
				// match.
				if(line.toLowerCase().replace("-", "").replace(" ", "").contains(CONTENTLENGTH))
				{
					String [] nameValue = line.split(":");
					// "Content-Length: 512" gives 512; a non-numeric value throws
					// NumberFormatException out of the constructor, since nothing catches it here.
					if(nameValue.length == 2)
					{
						contentLength = Integer.parseInt(nameValue[1].trim());
					}
				}
				else 
					if(line.toLowerCase().contains(COOKIE))
					{
						// The limit of 2 keeps colons inside the cookie value intact.
						String [] firstCookieLine = line.split(":", 2);
						if(firstCookieLine.length == 2)
						{
							cookie = "Cookie: " + firstCookieLine[1].trim();
						}
						// A value ending in ";" continues on the following lines, which are joined
						// with CRLF; advancing the outer index keeps them from being parsed again
						// as headers.
						while(cookie != null && cookie.endsWith(";"))
						{
		                    ++i;
		                    if(i<lines.length)
		                    {
		                    	cookie += "\r\n" + lines[i];
		                    }
		                    else
		                    {
		                    	break;
		                    }
		                }
					} 
					else 
						if(line.toLowerCase().contains("www-authenticate") && line.toLowerCase().contains("digest"))
						{
							// These prefixes are stripped regardless of case. The parts below are
							// matched case-sensitively, trying lowercase and capitalised names,
							// plus uppercase for qop.
							String authLine = line.replaceFirst("(?i)www-authenticate:", "").replaceFirst("(?i)digest", "").trim();
							
							// For realm="a", nonce="b", qop="auth" each comma part drops its name
							// and quotes.
							String [] authParts = authLine.split(",");
							
							for(String authPart: authParts)
							{
								if(authPart.contains("realm"))
								{
									realm = authPart.trim().replace("realm=", "").replace("\"", "");
								}
								else if(authPart.contains("Realm"))
								{
									realm = authPart.trim().replace("Realm=", "").replace("\"", "");
								}
								else if(authPart.contains("nonce"))
								{
									nonce = authPart.trim().replace("nonce=", "").replace("\"", "");
								}
								else if(authPart.contains("Nonce"))
								{
									nonce = authPart.trim().replace("Nonce=", "").replace("\"", "");
								}
								else if(authPart.contains("qop"))
								{
									qop = authPart.trim().replace("qop=", "").replace("\"", "");
								}
								else if(authPart.contains("Qop"))
								{
									qop = authPart.trim().replace("Qop=", "").replace("\"", "");
								}
								else if(authPart.contains("QOP"))
								{
									qop = authPart.trim().replace("QOP=", "").replace("\"", "");
								}
							}
						}
			}
		}
	}
	
	public int getStatusCode()
	{
		return statusCode;
	}
	
	public int getContentLength()
	{
		return contentLength;
	}
	
	public String getCookie()
	{
		return cookie;
	}
	
	public String getData()
    {
    	// Decodes the stored raw bytes again on every call.
    	return new String(headerData);
    }
	
	public String getRealm()
	{
		return realm;
	}
	
	public String getNonce()
	{
		return nonce;
	}
	
	public String getQop()
	{
		return qop;
	}
}

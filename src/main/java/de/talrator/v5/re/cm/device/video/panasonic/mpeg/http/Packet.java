/*
 * Holds one HTTP/1.1 exchange as text. Subclasses build the request line into data and append the
 * Authorization header. serialize then returns the bytes. deserialize splits a response at blank
 * lines, parses the status code into errorCode, and passes the body to deserializeBody, which
 * subclasses override.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class Packet implements SSLConstantsIntf
{
	protected Logger logger = null;

	protected String data = null;
	/**
	 * Integer.MIN_VALUE means no status code has been parsed or set yet.
	 */
	protected int errorCode = Integer.MIN_VALUE;

	public Packet() {
		
		logger = LogManager.getLogger(this.getClass().getName());
	}

	/**
	 * Marks a failed call: errorCode holds the given code instead of a parsed HTTP status.
	 */
	public Packet(int code) {
		
		errorCode = code;
	}

	public byte[] serialize () {
		if(data != null){
			// The extra CRLF adds the blank line that ends the HTTP header block.
			data += "\r\n";
			return data.getBytes();
		} 

		return null;
	}

	public  Packet deserialize (byte[] data) {
		if(data != null){
			// Only the first two parts are used: "HTTP/1.1 200 OK\r\n\r\nUID=5" gives header
			// "HTTP/1.1 200 OK" and body "UID=5".
			String[] splittedHeaderAndBody = new String(data).split("\r\n\r\n");
			deserializeHeader(splittedHeaderAndBody[0]);
			if(splittedHeaderAndBody.length >= 2)
				deserializeBody(splittedHeaderAndBody[1].getBytes());

			return this;
		}

		return new Packet(DMConstantsIntf.ERR_CM_ARG_INVALID);
	}	

	/**
	 * splits lines at \r\n and parses the status code from the first line
	 * 
	 * 1st line of reponse must be:
	 * HTTP/1.1 <error_code> <error_desc> or
	 * HTTP/1.0 <error_code> <error_desc>
	 */
	protected void deserializeHeader(String data){

		if(data != null){
			String[] splittedLines = data.split("\r\n");
			
			if(splittedLines.length >= 1)
			{
				String[] splittedFirstLine = splittedLines[0].split(" ");
				// "HTTP/1.1 200 OK" gives three tokens, so errorCode becomes 200.
				if(splittedFirstLine.length >= 3)
				{
					try{
						errorCode = Integer.parseInt(splittedFirstLine[1]);
					}catch(NumberFormatException nbEx){
						logger.error("Error when converting ErrorCode '"+splittedFirstLine[1]+"' to number.");
					}
				}
				else
				{
					logger.warn("Non-conform first line of response.");
					logger.warn("Splitted line: " + splittedLines[0]);
					logger.warn("Received data: " + data);
				}
			}
			else
				logger.warn("The reponse header has 0 lines.");
		}
	}

	protected void deserializeBody(byte[] data) {
		//does nothing unless overridden
	}

	public int getErrorCode(){
		return this.errorCode;
	}
	public	String addBasicAuthentication(String passw){
		if(passw != null)
		{
					// The whole passw string is Base64-encoded as given, so it should already be
					// in the user:password form.
					return "Authorization: Basic "+Base64.getEncoder().encodeToString(passw.getBytes())
					+ "\r\n";
		}
		else
			return "";
	}

	
}

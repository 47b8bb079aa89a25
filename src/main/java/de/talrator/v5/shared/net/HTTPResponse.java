package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.TalraTorByteArray;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Splits a raw response at its first CRLF CRLF into header and body, after evening out the
 * header's line endings. Without a separator, header and body stay null and hasBody is false.
 */
public class HTTPResponse {

	private de.talrator.v5.shared.net.HTTPBody httpBody;
	private de.talrator.v5.shared.net.HTTPHeader httpHeader;
	private byte[] data;
	private boolean hasBody;

	
	private static final String CONTENTLENGTH = "contentlength";
	private static final String COOKIE = "set-cookie";
	private final Logger logger = Logger.getLogger(this.getClass().getName());
	public HTTPResponse(){
		
	}
	public HTTPResponse(byte[] data){
		//Preprocessing to fix certain errors in the response
		byte[] localData = assureDoubleCRLF(data);
				
		// Searches the normalized copy, so index refers to localData, not to data.
		int index = Basic.indexOfByteArray(localData, SSLConstantsIntf.DOUBLE_CRLF_BYTE, 0, Integer.MIN_VALUE, true);
		
		if (index != -1){
			//Set fields
			this.data = Arrays.copyOf(localData, index);
			// The header bytes exclude the separator.
			httpHeader = new de.talrator.v5.shared.net.HTTPHeader(this.data);

			// 4 = length of the CRLF CRLF separator
			int bodyLength = localData.length - 4 -  this.data.length;
			// Body length is total length minus header minus the 4 separator bytes, so 100 bytes
			// with a 60-byte header leave 36. An empty body leaves httpBody null.
			if (bodyLength > 0){
				byte[]body = Arrays.copyOfRange(localData, index+4, localData.length);
				httpBody = new de.talrator.v5.shared.net.HTTPBody(body);
				hasBody = true;
			}
		}
	}
	
	/**
	 * Turns a CR without LF into CR LF, and a byte followed by a bare LF into that byte plus CR
	 * LF, so "a\nb" becomes "a\r\nb". A LF is checked against the byte before it, so a LF at index 0 is
	 * kept as is. The body, from the first byte after the blank line and the line breaks that follow
	 * it, is kept as sent. data must not be null.
	 */
	private byte[] assureDoubleCRLF(byte[] data) {
		ArrayList<Byte> dataList = new ArrayList<Byte>();
		int bodyStart = data.length;
		
		for (int i = 0; i<data.length; i++){
			int size = dataList.size();
			if (size >= 4 && data[i] != 13 && data[i] != 10 && dataList.get(size-4) == 13 && dataList.get(size-3) == 10
					&& dataList.get(size-2) == 13 && dataList.get(size-1) == 10){
				bodyStart = i;
				break;
			}
			//Check if the "\n" is missing for a "\r"
			if (data[i] == 13 && (i == (data.length-1) || data[i+1] != 10)){
				try{
					dataList.add(data[i]);
				} catch (ArrayIndexOutOfBoundsException e){
					int instead = 0;
				}
				dataList.add((byte) 10);
			}
			//Check if the "\r" is missing for a "\n"
			else if (i > 0 && data[i] == 10 && data[i-1] != 13){
				dataList.add((byte) 13);
				dataList.add((byte) 10);
			}
			else {
				dataList.add(data[i]);
			}
			
		}
		
		TalraTorByteArray dataByteArray = new TalraTorByteArray(dataList);
		
		//Check for triple CRLF
		byte[] TRIPLE_CRLF_BYTE = new byte[]{13,10,13,10,13,10};
		// Repeated until no triple is left, so longer runs of line breaks also end as one
		// separator.
		while (dataByteArray.index(TRIPLE_CRLF_BYTE)!= -1){
			try {
				//Reduce triple CRLFs to two
				dataByteArray.replace(TRIPLE_CRLF_BYTE, SSLConstantsIntf.DOUBLE_CRLF_BYTE);
			} catch (TalraTorException e) {
				logger.warn("Exception while replacing triple CRLF-Bytes");
			}
		}

		byte[] header = dataByteArray.toByteArray();
		byte[] result = Arrays.copyOf(header, header.length + data.length - bodyStart);
		System.arraycopy(data, bodyStart, result, header.length, data.length - bodyStart);
		return result;
		
	}


	public class HTTPBody{
		private byte[] bodyData;
		private HTTPBody(byte[] body){
			this.bodyData = body;
		}

		public byte[] getDataAsByteArray(){
			return this.bodyData;
		}

		
		public String getData(){
			// Decoded with the platform default charset.
			return new String(this.bodyData); 
		}
	}
	
	public class HTTPHeader{
		
		private int statusCode;
		private int contentLength;
		private String cookie;
		private byte[] headerData;
		
		private HTTPHeader(byte[]data){
			//Just for debug
			if (logger.isDebugEnabled()){
				logger.debug(new String(data));
			}
			
			headerData = data;
			// Splitting on CRLF relies on the normalization done before parsing.
			String []lines = new String(data).split("\r\n");
			
			//The first Line has to be in format [HTTP/VERS STATUSCODE *] where * is some human readable message
			
			if(lines.length>0){
				// statusCode stays 0 when the status line has no second field or that field is not
				// a number.
				String [] splittedFirstLine = lines[0].split(" ");
				if (splittedFirstLine.length>1){
					try {
						statusCode = Integer.parseInt(splittedFirstLine[1]);
					} catch (NumberFormatException e) {
						logger.error("Could not read statuscode from response");
					}
				}
					
				//Checking if any other than the first line contain additional information
				for (int i = 1; i<lines.length;i++){
					String line = lines[i];
	
					// Hyphens and spaces are removed before matching, so "Content-Length" matches
					// anywhere in the line. A non-numeric value throws NumberFormatException out
					// of the constructor.
					if (line.toLowerCase().replace("-", "").replace(" ", "").indexOf(CONTENTLENGTH) != -1){
						String []nameValue = line.split(":");
						if (nameValue.length == 2){
							contentLength = Integer.parseInt(nameValue[1].trim());
						}
					}
					else if (line.toLowerCase().indexOf(COOKIE) != -1){
						// Only one colon is allowed in the line. The value is reformatted as a
						// "Cookie:" request header, and a later Set-Cookie line replaces an
						// earlier one.
						String [] firstCookieLine = line.split(":");
						if (firstCookieLine.length == 2){
							cookie = "Cookie: " + firstCookieLine[1].trim();
						}
						// A value ending in ";" pulls in the following lines, joined with CRLF,
						// until one does not end in ";" or the header ends.
						while (cookie != null && cookie.endsWith(";")) {
							i++;
							if (i>= lines.length) {
								//Something is wrong with this header, but return it anyway so nothing breaks
								break;
							}
							cookie = cookie+"\r\n"+lines[i];
						}
					}
					
				}
			}
		}
		
		public int getStatusCode() {
			return statusCode;
		}
		
		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
		
		public int getContentLength() {
			return contentLength;
		}
		
		public void setContentLength(int contentLength) {
			this.contentLength = contentLength;
		}
		
		public String getCookie() {
			return cookie;
		}
		
		public void setCookie(String cookie) {
			this.cookie = cookie;
		}
		
		public byte[] getDataAsByteArray() {
			return headerData;
		}
		
		public void setData(byte[] data) {
			this.headerData = data;
		}
		
		public String getData(){
			return new String(this.headerData); 
		}
	}
	
	
	public de.talrator.v5.shared.net.HTTPBody getHttpBody() {
		return httpBody;
	}	

	public de.talrator.v5.shared.net.HTTPHeader getHttpHeader() {
		return httpHeader;
	}

	public boolean hasBody() {
		return hasBody;
	}

	
}

/*
 * Streams chunked HTTP data on its own thread. init must run before startStreaming, because run
 * reads the logger, the parameters and the listener that init stores. run sends a GET request,
 * skips the response header, then cuts each chunk into a byte array for listener.onHttpData.
 * shutdown sets a volatile flag and closes the shared socket so that a blocked read ends. Whatever
 * stops the loop, run closes the socket and finally sends a stream-closed status to the listener.
 */
package de.talrator.v5.re.cm.device.shared.net;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class HttpChunkReader implements Runnable, DMConstantsIntf {

	private Logger logger = null;

	private volatile boolean isShutdown = false;

	private NetworkParameter networkParameter;

	private RTPoverHTTPCallback listener;

	private String streamingUrl;

	private Thread myThread;
	
	private volatile Socket socket;

	public int init(RTPoverHTTPCallback listener, NetworkParameter np, String streamingUrl){
		this.logger = LogManager.getLogger( getClass( ).getName( ));
		this.listener = listener;
		this.networkParameter=np;
		this.streamingUrl=streamingUrl;
		return 0;
	}

	@Override
	public void run() {

		String authorization = "";
		try{
			authorization = NetworkHelper.createBasicAuthorization(networkParameter);
		}
		catch (Exception ex){
			logger.error("Exception while creating Basic Authorization for " + this + ": " + ex.getMessage()); 
		}
		// A failed or null authorization becomes empty, so the request goes out without it. The
		// string is inserted as-is, so it has to carry its own line ending.
		authorization = authorization==null ? "" : authorization;
		String host = networkParameter.getHost();
		String request="GET "+ streamingUrl + " HTTP/1.1\r\n"+
				authorization  +
				"User-Agent: Java/1.4.2\r\n" +
				"Host: " + host + "\r\n" +
				"Accept: */*\r\n" +
				"Connection: keep-alive\r\n\r\n";
		try
		{
			socket = networkParameter.useHTTPS() ? 
					NetworkHelper.createNetworkConnection( host, networkParameter.getSSLport( ), true) :
					NetworkHelper.createNetworkConnection( host, networkParameter.getHTTPport( ), false);
			// With a 5-second read timeout, a silent server makes read throw, and the exception
			// path ends the stream.
			socket.setSoTimeout(5000); 
			OutputStream os = socket.getOutputStream();
			// send request
			os.write(request.getBytes());
			os.flush();
			//read response
			InputStream is = socket.getInputStream();
			byte[] buffer = new byte[4096];
			int len;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			boolean firstRun=true;
			int startIndex=0;
			while( !isShutdown && ((len = is.read(buffer)) >= 0)){
				baos.write(buffer, 0, len);
				//skip the http header
				if(firstRun)
				{
					// Bytes keep accumulating until the double CRLF that ends the header is found.
					// startIndex then marks where chunk data starts.
					startIndex=indexOfByteArrayOutputStream(baos, SSLConstantsIntf.DOUBLE_CRLF_BYTE, 0, false);
					if(startIndex > 0) firstRun = false;
					continue;
				}
				byte[] temp = new byte[baos.toByteArray().length-startIndex];
				System.arraycopy(baos.toByteArray(), startIndex, temp, 0, temp.length);
				int index=Basic.indexOfByteArray(temp, SSLConstantsIntf.CRLF_BYTE, 0, true);
				if(index < 0) continue;
				byte[] temp2=new byte[index];
				System.arraycopy(temp, 0, temp2, 0, temp2.length);
				String size = new String(temp2);
				// The chunk-size line is hex, so "1A" gives 26 bytes. Text that is not hex throws
				// NumberFormatException, which the catch below handles.
				int intSize = Integer.parseInt(size, 16);
				//set startIndex after size of packet and after CRLF
				startIndex+=index + 2;
				// Reading continues until the whole chunk body is buffered, or stops early at end
				// of stream.
				while((baos.size()-startIndex) < intSize) {
					if((len = is.read(buffer)) < 0)
						break;
					baos.write(buffer, 0, len);
				}
				byte[] buf = baos.toByteArray();
				baos.reset();
				byte[] rtp = new byte[intSize];
				System.arraycopy(buf, startIndex, rtp, 0, rtp.length);
				listener.onHttpData(rtp);
				if((buf.length - (startIndex + intSize)) > 0)
					baos.write(buf, startIndex+intSize, (buf.length - (startIndex + intSize)));
				// The next pass skips the CRLF that follows each chunk body.
				startIndex=2;		//2 CRLF
			}
		}
		catch (Exception ex){
			logger.error("Exception while reading data from " + this + ": " + ex.getMessage()); 
			logger.error(ex);
			// Through onNetworkError, the error reaches the listener only if shutdown has not been
			// requested. A read that fails because shutdown closed the socket is therefore only
			// logged.
			onNetworkError(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE);
		}
		finally{
			if(socket != null) 
			{
				try {
					socket.close();
				} catch (IOException ex) {
					logger.error("Exception closing audio socket for " + this + ": " + ex.getMessage()); 
				}
				socket=null;
			}
		}
		// Sent on every exit from run, after errors as well as after a normal end or shutdown.
		listener.sendStatusService( SSLConstantsIntf.ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED);
	}


	private boolean isShutdown(){
		return isShutdown;
	}

	private void onNetworkError( final int errCode)
	{
		if ( !isShutdown( ))
		{
			logger.error( "Network error: " + errCode);
			listener.onNetworkError( errCode);
		}
	}

	public int shutdown() {

		isShutdown = true;
		// The field is copied first because run may set it to null at the same moment.
		Socket s = socket;
		if(s!=null) {
			try { 
				s.close(); }
			catch(IOException ex) { 
				logger.error("Exception while closing socket for " + listener + ": " + ex.getMessage()); 
				return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
			}
		}
		
		return 0;
	}

	/**
	 * Each call starts a new thread named after this object, and nothing stops a second call from
	 * doing so.
	 */
	public void startStreaming(){
		myThread = new Thread(this, this.toString());
		myThread.start();
	}

	/**
	 * @return index of byteStream in the bytes buffered in baos, searched from offset
	 */
	private int indexOfByteArrayOutputStream(ByteArrayOutputStream baos, byte[] byteStream, int offset, boolean returnIndexBeforePattern){
		// Every call copies the whole buffer, so the search always scans all bytes received so
		// far.
		byte[] array = baos.toByteArray();
		return Basic.indexOfByteArray(array, byteStream, offset, returnIndexBeforePattern);
	}

}

/*
 * Keeps one HTTP connection open and sends the same GET request on it again and again, handing
 * each response body to a listener. init stores the listener, network parameters, URL and the
 * minimum gap between requests. startPersistentConnection opens the socket, reports the outcome
 * through sendStatusService, then runs readPersistentConnection either in the caller's thread or
 * in a new thread through run. readPersistentConnection builds the request with Basic or Digest
 * authorization, paces the requests, answers new Digest challenges, and returns on shutdown or
 * error. readGetRequest writes the request and reads one response, framed by Content-Length or by
 * the chunked terminator.
 */
package de.talrator.v5.re.cm.device.shared.net;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class HttpPersistentConnectionHandler extends Basic implements Runnable {

	private static final String CLASS_NAME = "de.talrator.v5.shared.net.HttpPersistentConnectionHandler";
	/**
	 * Lowercase with its trailing space, because it is searched for in the lowercased header to
	 * find where the length value starts.
	 */
	static final String CONTENTLENGTH = "content-length: ";

	private Thread thread = null;
	private final Logger logger;

	private HttpPersistentConnectionListenerIntf listener = null;
	private NetworkParameter networkParameter = null;
	private Socket socket = null;

	private String url = null;

	private OutputStream os;
	private InputStream is;
	
	/**
	 * Start time in milliseconds of the last request; it begins at 0, so the first request is sent
	 * without waiting.
	 */
	private long time;
	private int intervalLength;

	public HttpPersistentConnectionHandler() {

		logger =LogManager.getLogger(getClass( ).getName( ));

	}

	/**
	 * No argument is checked here, yet startPersistentConnection dereferences listener and
	 * networkParameter, so init must come first with non-null values.
	 */
	public void init( final HttpPersistentConnectionListenerIntf listener, final NetworkParameter networkParameter, final String url, final int intervalLength) {

		this.listener = listener;
		this.networkParameter = networkParameter;
		this.intervalLength = intervalLength;
		this.url = url;

	}

	private boolean isShutdown( ){

		return isShutdown( CLASS_NAME);

	}

	@Override
	public int shutdown() {

		// If startShutdown returns true, 0 is returned and the socket is left alone. Closing the
		// socket makes a read blocked in the reading thread fail, which ends its loop with -1.
		if ( startShutdown( CLASS_NAME) ) return 0;

		if ( null != socket) {
			try { socket.close( ); } catch ( Throwable ignore) { }
			socket = null;
		}

		return 0;

	}

	public int startPersistentConnection( final boolean asynchronous) {

		logger.info( "Starting HttpPersistentConnection with following Parameter:");
		logger.info( "   Listener        : " + listener);
		logger.info( "   NetworkParameter: " + networkParameter);
		logger.info( "   URL             : [" + url + "]");
		logger.info( "   Asynchronous    : [" + asynchronous + "]");

		try {

			// HTTPS connects to the SSL port, otherwise to the HTTP port, and the boolean passed
			// follows useHTTPS.
			socket = networkParameter.useHTTPS( ) ? 
					NetworkHelper.createNetworkConnection( networkParameter.getHost( ), networkParameter.getSSLport( ), true) :
					NetworkHelper.createNetworkConnection( networkParameter.getHost( ), networkParameter.getHTTPport( ), false);

					socket.setSoTimeout( networkParameter.getSoTimeout( ));
					os = socket.getOutputStream( );
					is = socket.getInputStream( );
					// Status 0 is sent before any request goes out, so it only means that the
					// connection was opened.
					listener.sendStatusService( 0);

		} catch ( Throwable ex) {

			int errorCode;
			// Every failure while connecting or opening the streams maps to
			// ERR_SSL_TCP_NOT_REACHABLE, which is reported to the listener and returned.
			errorCode = ERR_SSL_TCP_NOT_REACHABLE;
			logger.error( ex, ex);

			listener.sendStatusService( errorCode);
			return errorCode;

		}

		// In asynchronous mode this returns 0 right after starting the thread, and later errors
		// reach the listener only through run.
		if ( asynchronous) {

			thread = new Thread( this, toString());
			thread.start( );

		} else return readPersistentConnection( );

		return 0;

	}

	@Override
	public void run( ) {

		super.setRunFinished( CLASS_NAME, false);

		try {

			int errorCode;
			if ( ( errorCode = readPersistentConnection( )) != 0) listener.sendStatusService( errorCode);

		} catch ( Throwable ex) {

			logger.warn( ex, ex);

		}

		super.setRunFinished( CLASS_NAME, true);

		// Closes the socket if the reading loop has not already closed it.
		shutdown( );

	}

	protected int readPersistentConnection( ){

		String realm = networkParameter.getRealm();
		String nonce = networkParameter.getNonce();
		String qop = networkParameter.getQop();
		String authorization;

		// Digest needs realm, nonce and qop from an earlier challenge. Otherwise Basic is built
		// from the user and password pair, for example "a" and "b" give "Authorization: Basic
		// YTpi\r\n", or no header at all when getUserPWD is null.
		if (realm != null && nonce != null && qop != null){
			try{
				authorization = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "GET", url, qop);
			}
			catch (Exception ex){
				logger.error("Exception while creating digest authentication for " + this + ": " + ex.getMessage()); 
				return -21657;
			}
		}
		else{
			authorization = (networkParameter.getUserPWD() != null ?
					"Authorization: " + "Basic " + Base64.getEncoder( ).encodeToString( ( networkParameter.getUserPWD( )[0] + ":" + networkParameter.getUserPWD( )[1]).getBytes( )) + "\r\n" :
						"");
		}

		// Inserted verbatim between the request line and the authorization, so it must end with
		// its own CRLF.
		String additionalData = networkParameter.getAdditionalData( ) != null ? networkParameter.getAdditionalData( ) : "";

		String request = new StringBuilder( )
				.append( "GET ").append( url).append( " HTTP/1.1").append( "\r\n")
				.append( additionalData)
				.append( authorization)
				.append( "User-Agent: Java/1.4.2").append( "\r\n")
				.append( "Host: ").append( networkParameter.getHost( )).append( "\r\n")
				.append( "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2").append( "\r\n")
				.append( "Connection: keep-alive")
				.append( new String( DOUBLE_CRLF_BYTE))
				.toString( );

		while ( !isShutdown( )) {
			//keep at least intervalLength between two requests
			if( System.currentTimeMillis() - time < intervalLength){
				try {
					Thread.sleep(intervalLength - (System.currentTimeMillis() - time));
				} catch (InterruptedException e) {
					//woken up
				}				
			}
			time = System.currentTimeMillis();
			// Checked again after the sleep, so no request is sent once shutdown has begun during
			// the wait.
			if ( !isShutdown( )) try {

				byte [ ] result = readGetRequest( request);

				int startBodyIndex;

				startBodyIndex = Basic.indexOfByteArray( result, networkParameter.getHttpDoubleLineDelimitter( ), 0);

				String s;

				s = new String( result);
				int endIndex;
				// A response without the header delimiter is dropped silently and the loop goes
				// on.
				if ( ( endIndex = s.indexOf( new String( networkParameter.getHttpDoubleLineDelimitter( )))) > -1) {

					String header;
					header = s.substring( 0, endIndex);

					// On a 401 with a Digest challenge whose realm or nonce differs from the
					// stored ones, these are stored, the request is rebuilt and sent on the next
					// pass. An unchanged challenge or a non-Digest 401 ends the loop with -21657.
					if ( NetworkHelper.getStatusCode( networkParameter, header) == HTTPStatusCode.HTTP_UNAUTHORIZED) {

						if ( header.toLowerCase( ).contains( "digest")) {

							realm = NetworkHelper.getAuthenticationData("realm", header);
							nonce = NetworkHelper.getAuthenticationData("nonce", header);
							qop = NetworkHelper.getAuthenticationData("qop", header);

							if ( !( realm.equals( networkParameter.getRealm( )) && nonce.equals( networkParameter.getNonce( )))) {

								networkParameter.setRealm( realm);
								networkParameter.setNonce( nonce);
								networkParameter.setQop( qop);

								try{
									authorization = NetworkHelper.createDigestAuthorization(networkParameter, realm, nonce, "GET", url, qop);
								}
								catch (Exception ex){
									logger.error("Exception while creating digest authentication for " + this + ": " + ex.getMessage());
									return -21657;
								}

								request = new StringBuilder( )
										.append( "GET ").append( url).append( " HTTP/1.1").append( "\r\n")
										.append( additionalData)
										.append( authorization)
										.append( "User-Agent: Java/1.4.2").append( "\r\n")
										.append( "Host: ").append( networkParameter.getHost( )).append( "\r\n")
										.append( "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2").append( "\r\n")
										.append( "Connection: keep-alive")
										.append( new String( DOUBLE_CRLF_BYTE))
										.toString( );

								// Skips delivery, and the next pass still waits out the interval.
								continue;

							} else return -21657;

						} else return -21657;

					}

					byte[ ] body;

					body = Arrays.copyOfRange( result, startBodyIndex, result.length);

					listener.deliverContent( body);

				}

			} catch ( TalraTorException ex) {

				logger.error( "Exception while reading http request using persistent connection for " + this + " : " + ex.getMessage( ));
				// Any read failure ends the loop with -1, and the socket stays open here until
				// shutdown closes it.
				return -1;

			}

		}

		// Reached only after shutdown was flagged, and closes the socket the loop used.
		try {
			if ( null != socket) {
				socket.close( );
				socket = null;
			}
		} catch ( IOException ignore) { }

		return 0;

	}

	/**
	 * Returns the raw bytes of one response, header included. A chunked reply is read until
	 * "0\r\n\r\n" appears in the buffered text. Otherwise reading goes on until the header plus
	 * Content-Length bytes are in, or the stream ends.
	 */
	private byte[ ] readGetRequest( final String request) throws TalraTorException {

		int errorCode;
		String errorMessage = null;
		byte[ ] result = null;
		errorCode = 0;

		try {

			os.write( request.getBytes( ));
			os.flush( );

			byte[ ] buffer = new byte[ 2048];
			int len;
			ByteArrayOutputStream baos = new ByteArrayOutputStream( buffer.length);
			int read;
			read = 0;
			int headerLength;
			headerLength = 0;

			int wantedLength;
			while ( ( len = is.read( buffer)) > 0) {

				baos.write( buffer, 0, len);

				//Chunked reply?
				if ( baos.toString( ).toLowerCase( ).contains( "transfer-encoding: chunked" + "\r\n")) {

					if ( baos.toString( ).contains( "0" + "\r\n" + "\r\n")) break;
					continue;

				}

				// Stays Integer.MAX_VALUE while headerLength is still 0, so the sum below cannot
				// overflow before the header is complete.
				wantedLength = Integer.MAX_VALUE;

				String sBuffer;

				sBuffer = baos.toString( );

				if (sBuffer.contains( "\r\n\r\n")) {

					String header;
					header =
							sBuffer.substring( 0, sBuffer.indexOf( "\r\n\r\n"));

					headerLength = header.length( ) + "\r\n\r\n".length( );

					// A missing Content-Length raises an Exception, which the Throwable handler
					// turns into ERR_SSL_UNKNOWN.
					if ( !header.toLowerCase( ).contains( "content-length: ")) throw new Exception( "Can't extract content length");

					header = header.substring( header.toLowerCase( ).indexOf( CONTENTLENGTH) + CONTENTLENGTH.length( ));
					// Matches only when the length line is the last header line with value 0. Any
					// other value is cut at the next CRLF and parsed.
					if ( header.equalsIgnoreCase( "0")) break;
					if ( header.contains( "\r\n")) header = header.substring( 0, header.indexOf( "\r\n"));
					wantedLength = Integer.parseInt( header);

				}

				// read counts header bytes too. Example: a 100-character header plus 4 delimiter
				// bytes and Content-Length 500 keep reading until 604 bytes have arrived.
				if ( ( read += len) < wantedLength + headerLength) continue;
				break;

			}

			result = baos.toByteArray( );

		} catch ( UnknownHostException ex) {

			errorCode = ERR_SSL_TCP_NOT_REACHABLE;
			errorMessage = "UnknownHostException: " + ex.getMessage( ) + ", " + networkParameter;

		} catch ( NoRouteToHostException ex) {

			errorCode = ERR_SSL_TCP_NOT_REACHABLE;
			errorMessage = "NoRouteToHostException: " + ex.getMessage( ) + ", " + networkParameter;

		} catch ( Throwable ex) {

			errorCode = ERR_SSL_UNKNOWN;
			errorMessage = ex.getMessage( ) + ", " + networkParameter;

		}

		// Each failure is rethrown as one TalraTorException carrying the code and a message with
		// the network parameters.
		if ( errorCode != 0) throw new TalraTorException( errorCode, errorMessage);

		return result;

	}

	@Override
	public String toString( ) {

		String sThis;
		sThis = getClass( ).getName( ) + "@" + Integer.toHexString( hashCode( ));

		// Short class name plus identity hash, for example
		// "[HttpPersistentConnectionHandler@1b6d3586, Listener=…", which also names the reading
		// thread.
		return "[" + sThis.substring( sThis.lastIndexOf( '.') + 1) + ", Listener=" + listener + ", " + networkParameter + ", " + socket + ", URL=[" + url + "]]";

	}

}

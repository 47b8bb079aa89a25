package de.talrator.v5.shared.net.srpc;

import java.io.IOException;
import java.net.Socket;

/**
 * This class wrapps all necessary information about a TCP connection. It holds the socket once it's been
 * created.
 * 
 *         - Every TCP connection either has a host name and a port value or a connected socket.
 *         - In both cases the other attributes will be set accordingly, namely the socket or the host
 *         name and port.
 */
public class TCPConnectionInfo implements SRPCConstantsIntf
{
	private Socket socket = null; // a connection from another source
	private String sHost = null; // a connection to this server
	private int nPort = -1; // remote port analog

	// creates a TCP connection information object from a connected socket
	public TCPConnectionInfo(Socket socket) {
		this.socket = socket;
		// The host is the peer's numeric address, not a resolved name. The socket must not be
		// null.
		this.sHost = this.socket.getInetAddress().getHostAddress();
		this.nPort = this.socket.getPort();
	}

	// creates a TCP connection information object from a host and a port
	public TCPConnectionInfo(String sHost, int nPort) {
		this.sHost = sHost;
		this.nPort = nPort;
	}

	// return the host address of this TCP connection
	public String getHost() {
		return this.sHost;
	}

	// return the port of this TCP connection
	public int getPort() {
		return this.nPort;
	}

	// return the socket of this TCP connection
	// if the socket is not set yet -> connect
	public Socket getSocket() throws IOException {
		if ( this.socket == null ) {
			// Connects on first use and reuses the socket afterwards. A failed connect throws
			// IOException and leaves the socket null, so the next call tries again.
			this.socket = new Socket( this.sHost, this.nPort );
		}
		return this.socket;
	}

	// prepare the string representation of this TCP connection information object
	@Override
	public String toString() {
		String sThis = getClass().getName() + "@" + Integer.toHexString( hashCode() );
		String sFormat = "[%s, host/port: %s:%s, socket: %s ]";
		// Only the simple class name is kept, e.g. "TCPConnectionInfo@1b6d3586".
		return String.format( sFormat, sThis.substring( sThis.lastIndexOf( '.' ) + 1 ), this.sHost, this.nPort,
						this.socket );
	}
}

/*
 * Publishes a contract implementation for remote JMX access. init wraps it in MdbToolService,
 * registers that with the platform MBean server, creates an RMI registry and a connector server on
 * the given host and port, and starts the connector. Failures come back as a false return plus
 * getLastError rather than as exceptions, and init undoes what it set up. shutdown stops the
 * connector, unregisters the MBean and unexports the registry; getHost and getPort work only
 * between a successful init and shutdown.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.service;

import de.talrator.v5.re.md.tools.mdbservicetool.interfaces.MdbToolServiceContract;
import de.talrator.v5.re.md.tools.mdbservicetool.shared.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.log4j.Logger;

public class MdbToolServiceManager
{
	private Logger log = Logger.getLogger( MdbToolServiceManager.class.getName() );

	//
	// Props
	//
	private boolean _hasBeenInitialized = false;
	/**
	 * JVM-wide platform server; this is the server the connector exposes to remote clients.
	 */
	private MBeanServer _server =  ManagementFactory.getPlatformMBeanServer();
	private JMXConnectorServer _connector = null;
	/**
	 * Created in createConnector and kept so it can be unexported on rollback and on shutdown.
	 */
	private Registry _registry = null;
	/**
	 * Name under which the MBean is registered, reused later to unregister it.
	 */
	private ObjectName _objectName = null;

	private String _host = null;
	private int _port = 0;
	/**
	 * Latest failure from any step; each new failure overwrites the previous one.
	 */
	private Throwable _lastError = null;

	public final String getHost() {
		// Throws until init has succeeded, and again once shutdown has cleared the flag.
		if( false == hasBeenInitialized() ){
			throw new RuntimeException( "Instance has not been initialized." );
		}

		return _host;
	}
	public final int getPort() {
		if( false == hasBeenInitialized() ){
			throw new RuntimeException( "Instance has not been initialized." );
		}

		return _port;
	}
	
	public final Throwable getLastError(){
		return _lastError;
	}
		
	// Methods
	public final boolean init( 
		String Host, 
		int Port,
		MdbToolServiceContract mBean ){
		
		// Stored before anything else because createConnector reads both fields.
		_host = Host;
		 _port = Port;
		 
		try{
			// A failed registration has already set _lastError and leaves nothing to undo, so init
			// returns at once.
			if( false == registerAtJmxService( new MdbToolService( mBean ))){
				return false;
			}
			
			log.debug( "Preparing Connector ..." );
			_connector = createConnector();
			log.debug( "Preparing Connector ... CREATED." );
	
			// Before start the connector accepts no clients.
			_connector.start();
			log.debug( "Preparing Connector ... STARTED." );
		}
		catch( IOException ioe ){
			// Rolls back the registration and the registry; _lastError is assigned last, so this
			// failure replaces any error that the cleanup calls record.
			_connector = null;
			unregisterAtJmxService();
			unexportRegistry();
			_lastError = ioe;
			
			return false;
		}
		catch( Exception ex ){
			_connector = null;
			unregisterAtJmxService();
			unexportRegistry();
			_lastError = ex;
	
			return false;
		}
		
		// Set only after every step has succeeded, so the getters stay locked after a failed init.
		_hasBeenInitialized = true;

		return true;
	}
	
	public void shutdown()
	{
		if( null != _connector )
		{
			try {
				// A stop failure is recorded, and the finally block still marks the instance
				// uninitialized.
				_connector.stop();
			}
			catch( IOException ioe ) {
				_lastError = ioe;
			}
			finally {
				_connector = null;
				_hasBeenInitialized = false;
			}
		}
		// Unregistering and unexporting run whether or not a connector existed, and their failures
		// go to _lastError.
		unregisterAtJmxService();
		unexportRegistry();
	}
	
	public final boolean hasBeenInitialized(){
		return _hasBeenInitialized;
	}
	
	/**
	 * Any throwable from the query yields false rather than propagating.
	 */
	public final boolean isRegistered(){
		boolean result = false;
		
		if( null == _server ){
			_server =  ManagementFactory.getPlatformMBeanServer();
		}
		try {
			result = _server.isRegistered( _objectName );
		}
		catch( Throwable t ){
			return false;
		}
		
		return result;			
	}

	//
	// Privates
	//	
	private boolean registerAtJmxService( Object obj )
	{
		try {
			// Utils derives the name from the object passed in.
			_objectName = Utils.getObjectName( obj );
			log.debug( "Set ObjectName: [" + _objectName.toString() + "]" );
		}
		catch( MalformedObjectNameException mone ){
			log.error( mone.getMessage() );
		}
		
		return registerAtJmxService( obj, _objectName );
	}
	
	private boolean registerAtJmxService( Object obj, ObjectName name )
	{
		
		if( null == _server ){
			_server =  ManagementFactory.getPlatformMBeanServer();
		}

		// Register ...
		try {
			log.debug( String.format( "Registering MBean [%s] as [%s]", obj.getClass().getName(), name ));

			// Any failure here, including a name already in use, is recorded and reported as
			// false.
			_server.registerMBean( obj, name);

			log.debug( "Register OK." );
		}
		catch( Throwable t ){
			_lastError = t;
			return false;
		}
	
		return true;
	}

	private boolean unregisterAtJmxService(){
		return unregisterAtJmxService( _objectName );
	}
	
	private boolean unregisterAtJmxService( ObjectName name ){
		if( null == _server ){
			_server =  ManagementFactory.getPlatformMBeanServer();
		}
		
		// UnRegister ...
		try {
			// Errors, such as the name not being registered, are recorded in _lastError and
			// returned as false.
			_server.unregisterMBean( name );
		}
		catch( Throwable t ){
			_lastError = t;
			return false;
		}
	
		return true;
	}
	
	private void unexportRegistry(){
		if( null != _registry ){
			try {
				// Passing true unexports the registry even while calls are in progress, which
				// frees its port.
				UnicastRemoteObject.unexportObject( _registry, true );
			}
			catch( NoSuchObjectException nsoe ){
				_lastError = nsoe;
			}
			finally {
				_registry = null;
			}
		}
	}
	
	/**
	 * Creates an RMI registry on the port of the host and a connector server bound to it.
	 * @throws RemoteException 
	 * @throws IOException 
	 */
	private JMXConnectorServer createConnector() throws IOException, RemoteException
	{
		if( null == _server ){
			return null;
		}
		
		HostSocketFactory sockets = new HostSocketFactory( _host );
		// The registry listens through the host-bound factory; the null client factory leaves
		// registry clients on default sockets.
		_registry = LocateRegistry.createRegistry( _port, null, sockets );
		
		//
		// connector environment: its sockets on the host only
		//
		Map<String,Object> properties = new HashMap<String,Object>();
		// Setting both factory attributes makes the connector's RMI objects listen on the same
		// host as the registry and sends clients to that host.
		properties.put( RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets );
		properties.put( RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, sockets );
		
		// Utils builds the URL from the host, the port and this name, which clients must use to
		// reach the connector.
		JMXServiceURL url = Utils.getServiceUrl( _host, _port, "MdbToolServiceContract" + "/" + "MdbToolService" ) ;
		log.debug( "JMXServiceURL = [" + url.toString() + "]" );

        // The connector comes back unstarted; init calls start on it.
        return JMXConnectorServerFactory.newJMXConnectorServer( url, properties, _server);
	}

	/**
	 * Listens on the given host only, and has the clients connect to that host, whatever host name
	 * the RMI stubs carry.
	 */
	private static final class HostSocketFactory implements RMIServerSocketFactory, RMIClientSocketFactory, Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Host used both for binding and for connecting; the class is Serializable because RMI
		 * ships the client factory to callers inside the stubs.
		 */
		private final String host;

		HostSocketFactory( String host ){
			this.host = host;
		}

		@Override
		public ServerSocket createServerSocket( int port ) throws IOException {
			// A backlog of 0 lets ServerSocket choose its default queue length, and binding to the
			// resolved address of the host keeps the socket off the other interfaces.
			return new ServerSocket( port, 0, InetAddress.getByName( host ));
		}

		@Override
		public Socket createSocket( String stubHost, int port ) throws IOException {
			// The stub's host argument is ignored, so clients always dial the configured host on
			// the exported port.
			return new Socket( host, port );
		}
	}
}

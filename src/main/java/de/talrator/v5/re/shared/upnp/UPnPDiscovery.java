package de.talrator.v5.re.shared.upnp;

import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * This class discovers devices over UPnP.<br>
 */
public class UPnPDiscovery implements SSLConstantsIntf {

	private final String CLASSNAME 	 = "de.talrator.v5.re."+ "cm.shared.upnp.UPnPDiscovery";
	private final String CR			 = "\r\n";
	/* number of active FileFetchers*/
	private static volatile int fileFetcherInstances			 		   			  = 0;
	/* maximum number of FileFetcher threads */
	private int maxWorkerThreads 										  = 10;
	/* timeout for description file fetching */
	private int httpTimeout 											  = 5000;
	private Logger logger 												  = null;
	
	/* key -> location (Sample: "http://192.168.1.5:60000/xx.xml" */
	/* value -> content of file referenced by location */
	private static Hashtable<String, String> devices					  = null;
	
	/** CONSTRUCTOR */
	
	public UPnPDiscovery() {
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	/**
	 * Non-positive arguments keep the defaults of 5000 ms and 10 threads. The SSDP search runs
	 * synchronously, so this call blocks for about MX seconds plus 100 ms.
	 */
	public int init(int httpTimeout, int maxWorkerThreads) {
		if (httpTimeout <= 0) {
			this.logger.info("httpTimeout <= 0. Set default to " + httpTimeout + ".");
		} else {
			this.httpTimeout = httpTimeout;
		}

		if (maxWorkerThreads <= 0) {
			this.logger.info("maxWorkerThreads <= 0. Set default to " + maxWorkerThreads + ".");
		} else {
			this.maxWorkerThreads = maxWorkerThreads;
		}

		// start SSDPSearch
		devices = new SSDPSearch().searchDevices();
		if (devices == null) {
			devices = new Hashtable<String, String>();
		}
		// Found some devices...print count
		this.logger.info(devices.size() + " different locations found.");
		// fetch the description file of each location in the background
		for (String location : new ArrayList<String>(devices.keySet())) {
			new DescriptionFileFetcher(location, this.httpTimeout);
		}
		// Fine
		return 0;
	}
	
	/**
	 * Key: location, value: its description file, or "" while it is not (yet) fetched.
	 */
	public Hashtable<String, String> getDevices() {
		return devices;
	}

	/* delete references, checked objects etc. */
	public int shutdown() {
		// The map is static, so this clears the results for every instance.
		if (devices != null) {
			devices.clear();
			devices = null;
		}
		return 0;
	}
	
	/* TESTS */
	
	public static void main(String[] args) {
		UPnPDiscovery upnp = new UPnPDiscovery();
		upnp.init(5000, 10);
		// the description files are fetched in the background, wait for them
		while (fileFetcherInstances > 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ignore) {}
		}
		if (upnp.shutdown() != 0) {
			System.out.println("Error while shutting down.");
		}
	}
	
	/* This class is used to asynchronously
	 * retrieve the description file(s) */
	private class DescriptionFileFetcher implements Runnable {
		private String location 	= null;
		private String host 		= null;
		private int    port 		= Integer.MIN_VALUE;
		private String URL 			= null;
		private int    soTimeOut	= Integer.MIN_VALUE;
		private Thread myThread		= null;
		
		public DescriptionFileFetcher(String location, int soTimeOut) {
			this.location = location;
			this.soTimeOut = soTimeOut;
			try {
				// Check location for port
				String locationWithOutHTTP = location.substring("http://".length());
				this.URL  = locationWithOutHTTP.substring(locationWithOutHTTP.indexOf("/"), locationWithOutHTTP.length());
				String hostAndPort = locationWithOutHTTP.substring(0, locationWithOutHTTP.indexOf("/"));
				if (hostAndPort.indexOf(":") != -1) {
					this.host = hostAndPort.substring(0, hostAndPort.indexOf(":"));
					this.port = Integer.parseInt(hostAndPort.substring(hostAndPort.indexOf(":") + 1));
				} else {
					this.port = 80;
					this.host = hostAndPort;
				}
				// Are we allowed to start this thread?
				while (fileFetcherInstances >= maxWorkerThreads) {
					try {
						Thread.sleep(100);
					} catch (Exception ignore) {}
				}
				// Ok, start it
				synchronized (UPnPDiscovery.class) {
					fileFetcherInstances++;
				}
				myThread = new Thread(this, CLASSNAME);
				// A non-daemon thread keeps the JVM alive until pending fetches finish.
				myThread.setDaemon(false);
				myThread.start();
				
			} catch (NumberFormatException nfe) {
				logger.error("Could not get port from location " + location);
			} catch (Exception e) {
				logger.error("Problem parsing location: " + location);
				logger.error(StackTraceHandler.getStackTrace(e));
			}
		}
		
		public void run() {
			System.currentTimeMillis();
			try {
				String sRequest 		 	= null;
				
				byte[] result 				= null;
				int nLen	  				= 0;
				int nCounter  				= 0;
				
				// "Connection: close" makes the server end the stream, so the read loop can stop
				// at end of stream.
				sRequest = "GET " + URL + " HTTP/1.1" + CR +
						   "Host: " + host +  CR +
						   "Connection: close" + CR +
						   CR;
				
				Socket socket = new Socket(host, port);
				try {
				socket.setSoTimeout(soTimeOut);
				OutputStream os = socket.getOutputStream();
				InputStream is  = socket.getInputStream();
				
				os.write(sRequest.getBytes());
				os.flush();
				byte buffer[] = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
				
				try {
					// Reading stops at end of stream, at a socket timeout, or once more than
					// 262144 bytes (256 KB) are read. The total may pass the cap by up to one
					// 1024-byte buffer. A timeout keeps whatever was read so far.
					while ((nLen = is.read(buffer)) > 0) {
						baos.write(buffer, 0, nLen);
						
						nCounter += nLen;
						
						// stop after 256 KB
						if (nCounter > 262144) {
							break;
						}
					}
				} catch(SocketTimeoutException ste) {
				}
				result = baos.toByteArray();
				is.close();
				os.close();
				} finally {
					socket.close();
				}

				// split up header and body
				String[] headerAndBody = new String(result).split("\r\n\r\n", 2);
				if ((headerAndBody != null) && (headerAndBody.length > 1) && (headerAndBody[1].length() != 0)) {
					devices.put(location, headerAndBody[1]);
					logger.info("Description file of " + location + ":" + CR + headerAndBody[1]);
				} else {
					logger.warn("Haven't received meaningful description file from " + location);
				}
				
			} catch (ConnectException ce) {
				logger.warn("Could not reach device at: " + this.host + ":" + this.port + ". Ignore it.");
			} catch (Exception e) {
				logger.error("Problem while dealing with " + this.host + ":" + this.port);
				logger.error("Problem while dealing with ->" + this.location);
				logger.error(StackTraceHandler.getStackTrace(e));
			}
			// All exceptions are caught above, so the slot is freed on every path and waiting
			// constructors can proceed.
			synchronized (UPnPDiscovery.class) {
				fileFetcherInstances--;
			}
		}
	}
	
	/* This class is used to search devices over SSDP */
	private class SSDPSearch {
		private final int DEFAULT_TIME_TO_ANSWER_TO_SEARCH = 3;						// seconds
		// The search goes to the SSDP multicast group unless the system properties upnp.ssdp.address
		// and upnp.ssdp.port point it elsewhere, e.g. at a device on this machine.
		private final String DEFAULT_SSDP_MULTICAST_ADDRESS = System.getProperty("upnp.ssdp.address", "239.255.255.250");
		private final int DEFAULT_SSDP_MULTICAST_PORT = Integer.getInteger("upnp.ssdp.port", 1900);
		
		private int maxTimeToAnswerToSearch = Integer.MIN_VALUE;
		
		public Hashtable<String, String> searchDevices() {
			return searchDevices(DEFAULT_TIME_TO_ANSWER_TO_SEARCH);
		}
		
		public Hashtable<String, String> searchDevices(int mxSearch) {
			maxTimeToAnswerToSearch = mxSearch;
			String searchMessage 	= "M-SEARCH * HTTP/1.1" + CR +
										"ST: upnp:rootdevice" + CR +
										"MX: " + maxTimeToAnswerToSearch + CR +
										"MAN: " + '"' + "ssdp:discover" + '"' + CR +
										"HOST: " + DEFAULT_SSDP_MULTICAST_ADDRESS +
										":" + DEFAULT_SSDP_MULTICAST_PORT + CR +
										CR;
			Hashtable<String, String> htFoundLocations = new Hashtable<String, String>();
			String[] lines 							   = null;
			try {
				InetAddress group	= InetAddress.getByName(DEFAULT_SSDP_MULTICAST_ADDRESS);
				// The 200 ms receive timeout lets the loop recheck the deadline even when no
				// replies arrive.
				// Only a multicast search listens on the SSDP port in the group; a unicast one waits
				// for the answers on a free port.
				boolean isMulticast = group.isMulticastAddress();
				MulticastSocket socket = new MulticastSocket(isMulticast ? DEFAULT_SSDP_MULTICAST_PORT : 0);
				try {
				socket.setSoTimeout(200);
				if (isMulticast) socket.joinGroup(group);
				
				// Send a search packet a few times (as the protocol
				// is not reliable)
				DatagramPacket searchPacket = new DatagramPacket(searchMessage.getBytes(),searchMessage.length(), group, DEFAULT_SSDP_MULTICAST_PORT);
				socket.send(searchPacket);
				socket.send(searchPacket);
				socket.send(searchPacket);
				
				// With MX 3, replies are collected for 3100 ms.
				long timeToWait = System.currentTimeMillis() + (maxTimeToAnswerToSearch * 1000) + 100;
				
				while (System.currentTimeMillis() < timeToWait) {
					// A fresh 1000-byte buffer is used on each pass; longer datagrams are
					// truncated.
					byte[] buf 				  = new byte[1000];
					DatagramPacket recv 	  = new DatagramPacket(buf, buf.length);
					
					try {
						socket.receive(recv);
					} catch (SocketTimeoutException ste) {}
					
					lines = new String(buf).split(CR);
					String location = null;
					for (int i=0; i< lines.length; i++) {
						// The match ignores case, but the value is cut by prefix length from the
						// start of the line and keeps its original case.
						if (lines[i].toUpperCase().indexOf("LOCATION: ") != -1) {
							// Get location
							location = lines[i].substring("LOCATION: ".length());
							// Store only unique locations
							htFoundLocations.put(location, "");
							break;				
						}
					}
				}
				if (isMulticast) socket.leaveGroup(group);
				} finally {
					socket.close();
				}
			} catch(UnknownHostException uhe) {
				logger.error("Unknown host!");
				logger.error(StackTraceHandler.getStackTrace(uhe));
				return null;
			} catch (IOException ioe) {
				logger.error(StackTraceHandler.getStackTrace(ioe));
				return null;
			} catch (Exception e) {
				logger.error(StackTraceHandler.getStackTrace(e));
				return null;
			}
			return htFoundLocations;
		}
	}
}

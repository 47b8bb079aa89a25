/*
 * Receives RTP video from a generic camera either as multicast through a MulticastReader or as
 * unicast UDP through a UdpRTPReaderUnicast, chosen in init by the transmission type. Each reader
 * gets this client as its callback, and processData passes received bytes to processRtpData. The
 * camera service sets an interface address through setAddressOfNetworkInterface before init, which
 * may replace it. shutdown closes whichever reader exists before the super class shuts down.
 */
package de.talrator.v5.re.cm.device.video.generic.video;

import de.talrator.v5.re.cm.device.shared.net.MulticastCallback;
import de.talrator.v5.re.cm.device.shared.net.MulticastReader;
import de.talrator.v5.re.cm.device.shared.net.udp.UdpRTPReaderUnicast;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.shared.TransmissionType;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Client to receive RTP video from generic devices,
 * either via multicast or via unicast UDP.
 */
public class GenericMulticastVideoSourceClient extends StreamingVideoSourceClientRTSP implements MulticastCallback
{
	//------------------------------------------------------------------------------------------------------------------
	/** Name of this class */
	//------------------------------------------------------------------------------------------------------------------
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.generic.GenericMulticastVideoSourceClient";
	/**
	 * Each init call creates at most one of multicastReader and udpReader.
	 */
	private				 MulticastReader		multicastReader;
	private InetAddress inetAddress;

	private UdpRTPReaderUnicast udpReader;

	/**
	 * Unicast reader settings: a 10000 ms timeout, a 512 KiB (524288-byte) socket buffer, and a
	 * 65535-byte buffer, the largest value the 16-bit UDP length field allows.
	 */
	private static final int DEFAULT_TIMEOUT = 10000;
	private static final int SOCKET_BUFFERSIZE = 512 * 1024;
	private static final int BUFFERSIZE = 65535;


	@Override
	public int init()
	{
		// be lazy and let super-class do the work :-D
		if ((errorCode = super.init()) != 0)
		{
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		if(transmissionID==TransmissionType.RTP_OVER_UDP_MULTICAST){

			// determine the local interface address that routes to the device
			try {
				String deviceIP = networkParameter.getHost();
				int devicePort = networkParameter.getHTTPport();
				// Connecting a TCP socket to the device's HTTP port within 5000 ms makes the OS
				// pick the local interface that routes there. Its local address then replaces the
				// one set by setAddressOfNetworkInterface, and the socket closes right away.
				try(Socket s = new Socket()){
					s.connect(new InetSocketAddress(deviceIP, devicePort), 5000);
					inetAddress = s.getLocalAddress();
				}
			} catch (Throwable e)
			{
				logger.warn("Timeout connecting to socket after [" + 5000 + " ms] for " + this);

				// UnknownHostException, NoRouteToHostException and ConnectException all extend
				// IOException, so any IOException, a connect timeout included, reports a network
				// failure to the camera service.
				if (e instanceof IOException || e instanceof UnknownHostException || e instanceof NoRouteToHostException || e instanceof ConnectException)
				{
					getVideoSrv().notifyForNetworkFailure();
				}

				// The status goes out at most once per 5000 ms: after one at t=0, a failure at
				// t=3000 sends nothing and one at t=5001 sends again. Init then goes on with the
				// earlier inetAddress.
				if ( System.currentTimeMillis() > lastCannotCreateDeviceEventSent + 5000)
				{
					lastCannotCreateDeviceEventSent = System.currentTimeMillis();
					listener.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
				}

				logger.error("Exception [" + e.getMessage() + " for " + this);
			}

			multicastReader = new MulticastReader(this, inetAddress);
			networkParameter.setSoTimeout(5000);
			if ((errorCode = multicastReader.init(multicastConfigurationDevice, networkParameter.getSoTimeout())) != 0)
			{
				// A reader whose init failed may have no socket, which its shutdown would not survive.
				multicastReader = null;
				return errorCode;
			}
		}
		else {
			// The configured HTTP port number is the port given to the unicast reader.
			int port = networkParameter.getHTTPport();
			udpReader = new UdpRTPReaderUnicast(this, port);
			udpReader.init(SOCKET_BUFFERSIZE, DEFAULT_TIMEOUT, true, BUFFERSIZE);
			logger.info("UDP port '" + udpReader.getPort() + "' opened for " + this);
		}

		return 0;
	}


	protected void setAddressOfNetworkInterface(InetAddress inetAddress){
		this.inetAddress = inetAddress;
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	/**
	 * shuts down this VideoSourceClient
	 */
	//--------------------------------------------------------------------------------------------------------------------------------
	@Override
	public synchronized int shutdown()
	{
		// When startShutdown returns true, this returns 0 without touching the readers or the
		// super class.
		if (startShutdown(CLASS_NAME))
		{
			return 0;
		}


		// The readers are closed and cleared before the super class shuts down.
		if(multicastReader != null) {
			multicastReader.shutdown();
			multicastReader = null;
		}
		if(udpReader != null) {
			udpReader.shutdown();
			udpReader = null;
		}

		return super.shutdown();
	}

//--------------------------------------------------------------------------------------------------------------------------------
/**
 * informs listener about network error and shuts down the client.
 */
	//--------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onNetworkError(int error)
	{
		// After shutdown an error is dropped and the listener is not told of it; otherwise the
		// listener hears the code before the client shuts down.
		if(isShutdown())
			return;

		logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
      shutdown();
	}

	@Override
	public final boolean isShutdown()
	{
	return isShutdown(CLASS_NAME);
	}

	@Override
  public void sendStatusService(int errorCode)
  {
	  listener.sendStatusService(errorCode);
  }

	@Override
	public void processData(byte[] data)
	{
		processRtpData(data);
	}

}

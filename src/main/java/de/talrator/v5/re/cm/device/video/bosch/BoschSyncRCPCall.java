/*
 * Performs blocking request/response exchanges over an RCP socket. init connects to the host and
 * HTTP port from the NetworkParameter and wires a TPKT reader and writer to this object.
 * sendRCPDataPacket sends one packet and polls for up to five seconds until onRCPDataPacket stores
 * a reply whose first two bytes match the request's command. The method is synchronized, so only
 * one request waits at a time.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.shared.net.NetworkParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Sends single RCP packets and waits for the answer.
 */
public class BoschSyncRCPCall implements RCPNetworkCallback {

	/*
	 * wait up to 5 seconds for an answer
	 */
	private static final int DELAY = 5 * 1000;

	private Socket socket = null;
	private TpktStreamReader rcpReader = null;
	private TpktStreamWriter rcpWriter = null;
	/**
	 * Volatile because the reader callback sets it while sendRCPDataPacket polls it.
	 */
	private volatile Packet answer = null;
	private byte[] expectedReqTag = new byte[2];

	public int init(NetworkParameter networkParameter) {
		int errorCode = 0;

		InputStream inStream = null;
		OutputStream outStream = null;
		
		try {
			socket = new Socket(networkParameter.getHost(), networkParameter.getHTTPport());
			socket.setSoTimeout(DELAY);
			inStream = socket.getInputStream();
			outStream = socket.getOutputStream();
		} catch (ConnectException e) {
			errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_PORT;
		} catch (Exception e) {
			errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT;
		}

		rcpReader = new TpktStreamReader();
		rcpReader.init(inStream, this, true);
		rcpWriter = new TpktStreamWriter(outStream, this);
		return errorCode;
	}

	public synchronized int shutdown() {

		if (rcpReader != null)
			rcpReader.shutdown();
		rcpReader = null;
		if (rcpWriter != null)
			rcpWriter.shutdown();
		rcpWriter = null;

		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				//ignore it. We want something to be closed at this point
			}
		}
		socket = null;

		return 0;
	}

	@Override
	public void onNetworkError(int error) {
		// shutdown is synchronized, so an error raised during a pending sendRCPDataPacket waits
		// until that call's poll ends.
		shutdown();
	}

	public synchronized  Packet sendRCPDataPacket(Packet p) {
		// Cleared and re-tagged before sending so a stored answer from the previous call is not
		// returned.
		answer = null;
		expectedReqTag =  p.getCommand();
		if (rcpWriter != null) {
			rcpWriter.send(p.serialize());
		} 
		long time = System.currentTimeMillis();
		// Returns null on timeout or interrupt (the interrupt flag is restored); with no writer
		// nothing is sent, and the full 5 s elapse.
		while (time + DELAY > System.currentTimeMillis() && answer == null) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return answer;
	}

	/**
	 * Receives only the packages where command codes (first two bytes)
	 * are the same as expected. 
	 */
	@Override
	public void onRCPDataPacket(byte[] data) {
		// Compares data[0] and data[1] with the expected command, so at least two bytes of data
		// are needed.
		if (Arrays.equals(expectedReqTag, new byte[] { data[0], data[1] })) {
			answer = Packet.deserialize(data);
		}
	}
	

}

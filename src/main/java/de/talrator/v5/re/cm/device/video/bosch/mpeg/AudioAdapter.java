package de.talrator.v5.re.cm.device.video.bosch.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;

/**
 * The Class AudioAdapter.
 */
public class AudioAdapter implements RTSPHandlerIntf, NetworkCallback {

	/** The boschMPEGVideoSourceClient. */
	BoschMPEGVideoSourceClient boschMPEGVideoSourceClient;

	/**
     * Creates a new AudioAdapter object.
	 *
	 * @param boschMPEGVideoSourceClient the boschMPEGVideoSourceClient
	 */
	public AudioAdapter(BoschMPEGVideoSourceClient boschMPEGVideoSourceClient) {
		this.boschMPEGVideoSourceClient = boschMPEGVideoSourceClient;
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#sendDescribeResponse(de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse)
	 */
	@Override
	public void sendDescribeResponse(RTSPResponse res) {
		// do nothing, only audio stream data is handled by this adapter
	}

	@Override
	public void sendStatusService(int serviceStatus) {
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.NetworkCallback#onUdpData(byte[])
	 */
	@Override
	public void onUdpData(byte[] data) {
		processData(data);
		
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.NetworkCallback#processData(byte[])
	 */
	@Override
	public void processData(byte[] data) {
		boschMPEGVideoSourceClient.getAudioSourceClient()
		.processData(data);
	}
	
	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.NetworkCallback#onNetworkError(int)
	 */
	@Override
	public void onNetworkError(int code) {
		boschMPEGVideoSourceClient.getAudioSourceClient()
		.onNetworkError(code);
	}

	/* (non-Javadoc)
	 * @see de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf#setSSRCfromRTSP(java.lang.String)
	 */
	@Override
	public void setSSRCfromRTSP(String ssrc) {
	}
}

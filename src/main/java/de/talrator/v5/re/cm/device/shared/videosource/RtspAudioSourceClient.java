package de.talrator.v5.re.cm.device.shared.videosource;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;

/**
 * RTSP client for audio streams based on {@link RTSPHandlerIntf} - Documentation {@link RTSPHandlerIntf}
 */
public interface RtspAudioSourceClient extends RTSPHandlerIntf {

	/**
	 * Initializes anything which is needed for the streaming
	 * 
	 * @return status code of the request
	 */
	int init();

	/**
	 * shuts down anything related to the streaming process
	 */
	void shutdown();
}

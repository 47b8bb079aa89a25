/*
 * Queries the device's advertised stream connections and answers whether a video stream id is
 * offered at all, offered as JPEG, or offered over unicast, which is treated as H264. Every check
 * sends a fresh query, with no caching between calls. Log messages show the id plus one.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.streamdiscovery._1.ConnectionList;
import com.pelco.schemas.service.streamdiscovery._1.ConnectionURL;
import com.pelco.schemas.service.streamdiscovery._1.StreamDiscoveryPortType;
import com.pelco.schemas.service.streamdiscovery._1.StreamID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PelcoWebServiceStreamDiscovery {
	
	private Logger logger = null;
	
	private final StreamDiscoveryPortType streamDiscoveryPortType;
	
	public PelcoWebServiceStreamDiscovery(PelcoWebServiceDevice pelcoDevice) {
		logger = LogManager.getLogger(this.getClass().getName());
		streamDiscoveryPortType = pelcoDevice.getStreamDiscoveryService();
	}
	
	public final ConnectionList streamQuery() {
		logger.info("Discover streams");
		return streamDiscoveryPortType.streamQuery();
		
	}
	
	/**
	 * Returns true if any connection carries the video stream with this id and is either JPEG or
	 * unicast; the constant-first equals keeps a null mime type or transmission from throwing.
	 * Going through streamQuery also writes its "Discover streams" log line.
	 */
	public final boolean isStreamAvailable(int streamId) {
		
		ConnectionList connectionList = streamQuery();
		for (ConnectionURL connectionURL : connectionList.getConnectionURL()) {
			for (StreamID streamID : connectionURL.getStream()) {
				if (("image/jpeg".equals(connectionURL.getMimeType()) || "unicast".equals(connectionURL.getTransmission()))
						&& streamID.getType().equals("video") && streamID.getId() == streamId) {
					// The logged number is one-based: id 0 is reported as "Stream 1".
					logger.info("Stream " + (streamId+1) + " available: " + connectionURL.getAddress());
					return true;
				}
			}
		}
		
		logger.info("Stream " + (streamId+1) + " not available");
		return false;
	}
	
	public final boolean isStreamJPEG(int streamId) {
				
		// Calls the port directly, so unlike isStreamAvailable no discovery log line is written.
		ConnectionList connectionList = streamDiscoveryPortType.streamQuery();
		for (ConnectionURL connectionURL : connectionList.getConnectionURL()) {
			for (StreamID streamID : connectionURL.getStream()) {
				if (connectionURL.getMimeType() != null && connectionURL.getMimeType().equals("image/jpeg")
						&& streamID.getType().equals("video") && streamID.getId() == streamId) {
					logger.info("Stream " + (streamId+1) + " is JPEG");
					return true;
				}
			}
		}
		
		logger.info("Stream " + (streamId+1) + " is not JPEG");
		return false;
	}
	
	public final boolean isStreamH264(int streamId) {
				
		ConnectionList connectionList = streamDiscoveryPortType.streamQuery();
		for (ConnectionURL connectionURL : connectionList.getConnectionURL()) {
			for (StreamID streamID : connectionURL.getStream()) {
				// Unicast transmission is the only test for H264; the mime type is not looked at.
				if (connectionURL.getTransmission() != null && connectionURL.getTransmission().equals("unicast")
						&& streamID.getType().equals("video") && streamID.getId() == streamId) {
					logger.info("Stream " + (streamId+1) + " is H264");
					return true;
				}
			}
		}
		
		logger.info("Stream " + (streamId+1) + " is not H264");
		return false;
	}
}

/*
 * Asks a Pelco device's stream discovery service for its connection list and checks whether a
 * given stream id appears among the video streams. Every check calls streamQuery on the service
 * again, and nothing is cached between calls. isStreamAvailable accepts a connection that is JPEG
 * or unicast, isStreamJPEG requires the mime type "image/jpeg", and isStreamH264 requires the
 * transmission "unicast". The log lines print streamId + 1, so a zero-based id 0 is logged as
 * "Stream 1".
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

	public PelcoWebServiceStreamDiscovery(final PelcoWebServiceDevice pelcoDevice) {
		super();
		this.logger = LogManager.getLogger(this.getClass().getName());
		// The port is fetched once here, and every later query goes through this same port object.
		this.streamDiscoveryPortType = pelcoDevice.getStreamDiscoveryService();

	}

	public ConnectionList streamQuery() {
		this.logger.info("Discover streams");
		final ConnectionList connectionList = this.streamDiscoveryPortType.streamQuery();
		return connectionList;
	}

	/**
	 * Walks every stream of every connection and returns on the first video stream whose id
	 * matches. It returns false when the list is empty or nothing matches.
	 */
	public boolean isStreamAvailable(final int streamId) {
		final ConnectionList connectionList = this.streamQuery();
		for (final ConnectionURL connectionURL : connectionList.getConnectionURL()) {
			for (final StreamID streamID : connectionURL.getStream()) {
				// a stream counts if it is either JPEG or unicast
				if (!"image/jpeg".equals(connectionURL.getMimeType()) && !"unicast".equals(connectionURL.getTransmission())) {
					continue;
				}
				if (streamID.getType().equals("video")) {
					if (streamID.getId() == streamId) {
						this.logger.info("Stream " + (streamId + 1) + " available: " + connectionURL.getAddress());
						return true;
					}
				}
			}
		}
		this.logger.info("Stream " + (streamId + 1) + " not available");
		return false;

	}

	public boolean isStreamJPEG(final int streamId) {
		// This calls the port directly instead of streamQuery(), so no "Discover streams" line is
		// logged.
		final ConnectionList connectionList = this.streamDiscoveryPortType.streamQuery();
		for (final ConnectionURL connectionURL : connectionList.getConnectionURL()) {
			for (final StreamID streamID : connectionURL.getStream()) {
				if (connectionURL.getMimeType() != null) {
					if (connectionURL.getMimeType().equals("image/jpeg")) {
						if (streamID.getType().equals("video")) {
							if (streamID.getId() == streamId) {
								this.logger.info("Stream " + (streamId + 1) + " is JPEG");
								return true;
							}
						}
					}
				}
			}
		}
		this.logger.info("Stream " + (streamId + 1) + " is not JPEG");
		return false;

	}

	public boolean isStreamH264(final int streamId) {
		final ConnectionList connectionList = this.streamDiscoveryPortType.streamQuery();
		for (final ConnectionURL connectionURL : connectionList.getConnectionURL()) {
			for (final StreamID streamID : connectionURL.getStream()) {
				if (connectionURL.getTransmission() != null) {
					// The decision rests on the transmission value alone, and the mime type is not
					// examined here.
					if (connectionURL.getTransmission().equals("unicast")) {
						if (streamID.getType().equals("video")) {
							if (streamID.getId() == streamId) {
								this.logger.info("Stream " + (streamId + 1) + " is H264");
								return true;
							}
						}
					}
				}
			}
		}
		this.logger.info("Stream " + (streamId + 1) + " is not H264");
		return false;

	}

}

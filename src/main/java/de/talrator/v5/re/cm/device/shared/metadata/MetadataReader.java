/*
 * Runs a background thread that drains a shared queue of QmmData and sends each item over a ZeroMQ
 * DEALER socket to the receiver address held by the metadata manager. Each item goes out as two
 * frames, the local address and then the text, with CURVE encryption when a receiver public key is
 * configured. init sets the device and starts the thread; deliverMetadata appends from any thread.
 * Metadata items are filtered through sentObjects, which holds per-object last-send times and is
 * pruned periodically. A failed send or an exception rebuilds the connection.
 * sendMetadataCapabilities uses its own one-shot connection.
 */
package de.talrator.v5.re.cm.device.shared.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zeromq.SocketType;
import org.zeromq.ZCert;
import org.zeromq.ZContext;
import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class MetadataReader extends Basic implements Runnable {

	private static final String CLASSNAME = "de.talrator.v5.re.dm.device.shared.MetadataReader";
	
	/**
	 * Socket queue limit in messages; the intervals below are milliseconds, as passed to ZeroMQ
	 * options or Thread.sleep.
	 */
	private static final int HIGHWATERMARK = 1000000;
	private static final int RECONNECT_INTERVALL = 10000;
	private static final int HEARTBEAT_INTERVALL = 1000000;
	private static final int RETRY_INTERVALL = 30000;
	private static final int WAITING_INTERVALL = 10;
	/**
	 * Entries whose last send is more than 10,000 ms old are pruned, checked at most once per
	 * CLEANUP_INTERVALL.
	 */
	private static final long OBJECT_AGE_FOR_CLEANUP = 10000;
	private static final long CLEANUP_INTERVALL = TimeUnit.MINUTES.toMillis(1);
	
	private Logger logger = null;
	
	private Device device = null;
	
	/**
	 * Starts at 0, so the first successful send triggers a cleanup.
	 */
	private long lastCleanUp;
	
	/**
	 * Object id to time of last send; touched only by the reader thread, through run and the
	 * cleanup it calls.
	 */
	private Map<Integer, Long> sentObjects = new HashMap<>();
	
	/**
	 * Producers append at the end and run removes index 0, so items leave in arrival order.
	 */
	private final List<QmmData> qmmDataQueue = Collections.synchronizedList(new ArrayList<>());
	
	private Thread myThread;
	
	private final QognifyMetadataManagerRepository qognifyMetadataManagerRepository;
	
	private String localIp;
	
	public MetadataReader(QognifyMetadataManagerRepository qognifyMetadataManagerRepository) {
		logger = LogManager.getLogger(this.getClass().getName());
		this.qognifyMetadataManagerRepository = qognifyMetadataManagerRepository;
	}

	
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Returns 0 on success or ERR_CM_ARG_INVALID for a null device, in which case no thread is
	 * started. A configuration failure only logs a warning and leaves localIp unset.
	 */
	public int init(Device device) {
		int errorCode = 0;
		this.device = device;

		if(this.device == null) {
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			return errorCode;
		}
		try {
			localIp = this.device.getDeviceCnf().getNetworkParameter().getLocalServerAddress();
		} catch (ConfigurationException ex) {
			logger.warn("Exception while getting local configuration. Sender IP Address will not be shown to receiver for " + this);
		}
		myThread = new Thread(this);
		myThread.start();
		return errorCode;
	}
	
	public Device getDevice() {
		return device;
	}

	@Override
	public int shutdown() {
		isShutdown(CLASSNAME);
		return 0;
	}
	
	/**
	 * Null elements are accepted here; run skips them.
	 */
	public void deliverMetadata(QmmData qmmData) {
		qmmDataQueue.add(qmmData);
	}

	public void deliverMetadata(List<QmmData> qmmDataList) {
		qmmDataQueue.addAll(qmmDataList);
	}
	
	/**
	 * The string goes through Jackson, so it is sent as a quoted, escaped JSON string value rather
	 * than as raw text. Any failure is logged and rethrown.
	 */
	protected void sendMetadataCapabilities (String metadataCapabilities) throws Exception {
		try {
			try (ZContext context = new ZContext()) {
				ZMQ.Socket socket = context.createSocket(SocketType.DEALER);
				socket.setHWM(HIGHWATERMARK);
				socket.setReconnectIVL(RECONNECT_INTERVALL);
				socket.setHeartbeatIvl(HEARTBEAT_INTERVALL);

				// Acts as a CURVE client: ZCert gives the socket a freshly generated key pair, and
				// the server key is the configured public key decoded by hexStringToByteArray.
				if(qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPublicKey() != null) {
					socket.setCurveServer(false);
					ZCert cert = new ZCert();
					cert.apply(socket);
					byte[] key = hexStringToByteArray(qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPublicKey());
					socket.setCurveServerKey(key);
				}

				socket.connect("tcp://" + qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverIp() + ":" + qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPort());
				ZMsg message = new ZMsg();
				// Frame order matters: sender address first, payload second, as in run.
				message.add(new ZFrame(localIp));
				ObjectMapper mapper = new ObjectMapper();
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
				String str = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(metadataCapabilities);
				logger.info(str);
				message.add(new ZFrame(str));
				message.send(socket, false);
				socket.disconnect("tcp://" + qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverIp() + ":"
						+ qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPort());
				
			}
		} catch (Exception ex) {
			logger.error("Error while sending metadata capabilities for " + device + " : " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	@Override
	public void run() {
		// Logged once per thread start, not per connection.
		if(qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPublicKey() == null) {
			logger.warn("Encryption is disabled for metadata sending for " + this);
		}
		while (!isShutdown(CLASSNAME)) {
			try {
				try (ZContext context = new ZContext()) {
					ZMQ.Socket socket = context.createSocket(SocketType.DEALER);
					socket.setHWM(HIGHWATERMARK);
					socket.setReconnectIVL(RECONNECT_INTERVALL);
					socket.setHeartbeatIvl(HEARTBEAT_INTERVALL);
					// A send blocked for 5000 ms returns false, which triggers a reconnect below.
					socket.setSendTimeOut(5000);

					if(qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPublicKey() != null) {
						socket.setCurveServer(false);
						ZCert cert = new ZCert();
						cert.apply(socket);
						byte[] key = hexStringToByteArray(qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPublicKey());
						socket.setCurveServerKey(key);
					}

					socket.connect("tcp://" + qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverIp() + ":"
							+ qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPort());

					while (!isShutdown(CLASSNAME)) {
						// Polls every 10 ms while the queue is empty.
						if (qmmDataQueue.isEmpty()) {
							Thread.sleep(WAITING_INTERVALL);
						} else {
							QmmData qmmObject = qmmDataQueue.remove(0);
							if (qmmObject == null) {
								continue;
							}
							String str = "";

							// Capabilities are sent as their toString text, while metadata goes
							// through toJson.
							if (qmmObject.getQmmDataType() == QmmDataType.capabilities) {
								MetadataCapabilities metadataCapabilities = (MetadataCapabilities) qmmObject;
								str = metadataCapabilities.toString();
							} else if (qmmObject.getQmmDataType() == QmmDataType.metadata) {
								Metadata metadata = (Metadata) qmmObject;
								// Must run before isTrackingInfo is read below.
								metadata.insertContentClass();
								// Only objects that are classified, or were already sent once, are forwarded
								if(metadata.containsObjectClassification() || sentObjects.containsKey(metadata.getMetadataObject().getObjectId())) {
									// A new object whose record is tracking-only is recorded and
									// sent with the flag cleared. Any other forwarded record only
									// refreshes the time, because replace does nothing for an
									// absent key. Example: a first record with only a class
									// descriptor is recorded, while a first record that also
									// carries a colour is sent but not recorded.
									if(metadata.isTrackingInfo() && !sentObjects.containsKey(metadata.getMetadataObject().getObjectId())) {
										sentObjects.put(metadata.getMetadataObject().getObjectId(), System.currentTimeMillis());
										metadata.setTrackingInfo(false);
									} else {
										sentObjects.replace(metadata.getMetadataObject().getObjectId(), System.currentTimeMillis());
									}
								} else {
									// Unclassified records for unknown objects are dropped without
									// sending.
									continue;
								}
								str = metadata.toJson();
							} 
							ZMsg message = new ZMsg();
							message.add(new ZFrame(localIp));
							message.add(new ZFrame(str));
							
							boolean result = message.send(socket, false);
							if(isDebugLogging()) {
								logger.info(str);
							}
							// Leaving the inner loop disconnects and closes the context, and the
							// outer loop reconnects at once. The failed item is not requeued.
							if(result == false) {
								logger.info("Error while sending metadata for " + this + " Will restart connection");
								break;
							}
							
							// Runs only after successful sends, so an idle queue leaves stale
							// entries in place.
							if(System.currentTimeMillis() - lastCleanUp > CLEANUP_INTERVALL) {
								cleanupListOfSentObjectData();
								lastCleanUp = System.currentTimeMillis();
							}
						}
					}
					socket.disconnect("tcp://" + qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverIp() + ":"
							+ qognifyMetadataManagerRepository.getMetadataManager().getMetadataReceiverPort());
				}
			} catch (Exception ex) {
				// Exceptions from sending or serialising drop the current item and pause 30,000 ms
				// before reconnecting. An interrupt during the pause is swallowed.
				try {
					logger.error("Error while sending metadata for " + device + " : " + ex.getMessage(), ex);
					Thread.sleep(RETRY_INTERVALL);
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void cleanupListOfSentObjectData() {
		// Example: an entry stamped 1,000 is removed at time 12,001, because the cutoff is 2,001.
		sentObjects.entrySet().removeIf(e->e.getValue() < System.currentTimeMillis() - OBJECT_AGE_FOR_CLEANUP);
	}
	
	protected boolean isDebugLogging () {
		try {
			// Any exception, such as a missing core or configuration manager, yields false.
			return device.getCore().getDmCnfMgr().getObjectMetadataDebugLogging() == true;
		} catch (Exception ex) {
		}
		return false;
	}
}

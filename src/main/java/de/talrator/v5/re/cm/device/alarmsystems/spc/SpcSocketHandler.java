/*
 * Acts as a TCP server for an SPC alarm panel. init opens a listening socket and starts a receive
 * thread. That thread accepts one panel connection, reads length-prefixed frames, checks and
 * parses their 21-byte header, and answers each panel message with an echoed frame that carries
 * new ids, minor code and CRC. After the panel sends a major 1 / minor 2 message, a second thread
 * drains queuedCommands and sends one major 4 command at a time, waiting on commandCondition until
 * the receive thread sees the major 4 / minor 2 reply or the socket timeout passes. Replies and
 * SIA events update area inputs through SpcIoHandler and zone states or events through each
 * SpcSrv, while the sequence number and the count of panel-initiated messages are shared under the
 * object monitor.
 */
package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SpcSocketHandler extends Basic implements Runnable {

	/**
	 * Used as the key for this handler's shutdown state in isShutdown and shutdown, and as the
	 * source of the short name in toString.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.spc.SpcSocketHandler";
	private final Logger logger;

	private SpcDevice device = null;
	private SpcSrv[] services = null;
	private SpcIoHandler spcIoHandler = null;

	private ServerSocket serverSocket = null;
	private Socket socket = null;
	/**
	 * Stays Integer.MIN_VALUE until init reads the configured local port; it is used only to open
	 * the ServerSocket and in its warning message.
	 */
	private int port = Integer.MIN_VALUE;

	private InputStream inputStream = null;
	private OutputStream outputStream = null;

	private Thread receiveThread = null;
	private Thread sendCommandThread = null;
	private ReentrantLock lock = null;
	private Condition commandCondition = null;

	/**
	 * Fed by the receive thread with status polls, SIA-triggered zone polls and continuation
	 * requests, and drained one entry at a time by the command thread in prepareSendCommand;
	 * shutdown sets it to null.
	 */
	public LinkedBlockingQueue<SpcCommandWrapper> queuedCommands;

	/**
	 * Holds the whole message as read from the socket, including the two-byte length prefix, so
	 * frame offsets are shifted by 2 in this array.
	 */
	protected byte[] receivedData = null;
	private byte[] responseData = null;
	private byte[] receivedFrameData = null;
	private byte[] responseFrameData = null;
	private byte[] receivedDataContent = null;

	protected int receivedProtocolId = -1;
	protected int receivedProtocolVersion = -1;
	private int receivedMajorFunctionCode = -1;
	private int receivedMinorFunctionCode = -1;

	/**
	 * Written by the command thread just before a request is sent and read by the receive thread
	 * to interpret the next major 4 / minor 2 reply; null until the first command goes out.
	 */
	private SpcCommandWrapper lastSendCommand = null;

	private int sourceId = 0;
	private int destinationId = 0;
	private byte[] sequenceNumberAsByteArray = null;
	/**
	 * Takes the panel's sequence number from the last major 1 / minor 2 message and is advanced by
	 * sendCommand; guarded by synchronized(this) together with countQueuedCommands.
	 */
	private long sequenceNumber = Long.MIN_VALUE;
	/**
	 * Counts panel messages of major 1 / minor 0 and major 2 / minor 0 since the last command.
	 * sendCommand adds this count to the sequence number and resets it, so sequence 10 with two
	 * such messages gives the next request number 13.
	 */
	private long countQueuedCommands = 0;

	/**
	 * Both flags are set by analyseReceivedData for the current message: connectionEstablish
	 * starts or feeds the command thread, and sendReply decides whether an echo frame is sent.
	 */
	private boolean connectionEstablish = false;
	private boolean sendReply = true;

	public SpcSocketHandler() {
		super();
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Returns ERR_CM_ARG_INVALID if the device, services or IO handler is null, with the earlier
	 * non-null arguments already stored. Otherwise it returns 0 even when opening the server
	 * socket failed, because that failure is only logged. The accept timeout is 30 seconds.
	 */
	public int init(SpcDevice spcdevice, SpcSrv[] spcServices, SpcIoHandler spcioHandler,
			SpcDeviceCnf spcdeviceCnf) {
		this.device = spcdevice;
		if (spcdevice == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.services = spcServices;
		if (spcServices == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.spcIoHandler = spcioHandler;
		if (spcioHandler == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		try {
			this.port = spcdeviceCnf.getLocalPort();
			this.sourceId = spcdeviceCnf.getSourceId();
			this.destinationId = spcdeviceCnf.getDestinationId();
			this.serverSocket = new ServerSocket(port);
			this.serverSocket.setSoTimeout(30000);
		} catch (ConfigurationException | IOException exception) {
			logger.warn("Error while initializing ServerSocket[" + port + "]", exception);
		}

		// The queue, lock and condition must exist before the receive thread starts, since
		// receiveTcpData uses all three.
		this.queuedCommands = new LinkedBlockingQueue<SpcCommandWrapper>();
		this.lock = new ReentrantLock();
		this.commandCondition = lock.newCondition();

		receiveThread = new Thread(this, "SPC TCP Receiving " + this);
		receiveThread.start();

		return 0;
	}

	/**
	 * Receive loop: accepts the panel, then reads a two-byte length sent low byte first, fills a
	 * buffer of that size and hands prefix plus payload to receiveTcpData. Any exception ends it
	 * after a not-reachable event, and the device is shut down on the way out.
	 */
	public void run() {
		try {
			initializeConnection();

			device.sendResolvedConnectionEvent(device.getDeviceID());

			// Keeps reading until this handler is shut down and the device is either null or shut
			// down as well.
			while (!isShutdown() || (device != null && !device.isShutdown())) {
				// The low byte arrives first; the array below is built high byte first before
				// conversion.
				byte lower = (byte) inputStream.read();
				byte upper = (byte) inputStream.read();

				byte[] length = {upper, lower};
				byte[] data = null;

				// A negative converted length falls back to a 32768-byte buffer filled by a single
				// read, since the completion loop below only runs for a non-negative length.
				if (byteArrayToInt4(length) < 0) {
					data = new byte[32768];
				} else {
					data = new byte[byteArrayToInt4(length)];
				}

				int read = inputStream.read(data);
				// read may return fewer bytes than requested, so this keeps reading into the
				// remaining space until the buffer is full or the stream ends; for a 100-byte
				// length and a first read of 60, the next call asks for 40 bytes at offset 60.
				while (read >= 0 && read < data.length && byteArrayToInt4(length) >= 0) {
					int more = inputStream.read(data, read, data.length - read);
					if (more < 0) {
						break;
					}
					read += more;
				}
				// End of stream means the panel closed the connection, so the old socket is closed
				// and the loop waits in accept for a new one instead of ending.
				if (read < 0) {
					logger.warn("SPC panel cut the connection. Reinitializing socket.");
					socket.close();
					initializeConnection();
				} else {
					// Rebuilds the message with its original prefix so that offsets match
					// isCompleteFrame and parseReceivedData, which read the length from bytes 0
					// and 1.
					receivedData = new byte[read + 2];
					receivedData[0] = lower;
					receivedData[1] = upper;
					System.arraycopy(data, 0, receivedData, 2, read);
					receiveTcpData();
				}
			}
		} catch (Exception exception) {
			logger.error("Exception while reading from input stream " + this + ": " + exception.getMessage(), exception);

			// Avoids reporting the panel as unreachable while the device is already shutting down,
			// for example after shutdown closed the socket under a blocked read.
			if (!device.isShutdown()) {
				device.sendNotReachableEvent();
			}

			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
				logger.error("Exception while shutting down socket " + this + ": " + e.getMessage(), e);
			}
		}

		if (device != null) {
			device.shutdown();
		}
	}

	private void initializeConnection() throws SocketException, IOException {
		// Blocks up to the 30-second accept timeout set in init; a timeout throws and ends run.
		// Reads then time out after 60 seconds, which is also how long sendTcpData waits for a
		// reply.
		socket = serverSocket.accept();
		socket.setSoTimeout(60000);
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
	}

	// --- SEND AND RECEIVE
	private void receiveTcpData() {
		// Handles one received message: it validates and parses it, updates state, and echoes a
		// response unless the message is a command reply. It wakes the waiting sender on a reply,
		// and starts or feeds the command thread after a connection-establish message.
		if (isShutdown()) {
			return;
		}

		if (receivedData == null) {
			logger.error("Incoming data is null for " + this);
			return;
		}

		if (!isCompleteFrame()) {
			logger.warn("Incomplete or malformed frame received for " + this + " (" + receivedData.length + " bytes)");
			return;
		}

		parseReceivedData();
		analyseReceivedData();

		if (sendReply) {
			prepareResponse();
			completeResponse();
			sendTcpData(null, null);
		}

		// Signalling needs the lock. The sender releases it while awaiting in sendTcpData, so this
		// wakes the sender as soon as the reply to its command has been analysed.
		lock.lock();
		try {
			if (receivedMajorFunctionCode == 4 && receivedMinorFunctionCode == 2) {
				commandCondition.signalAll();
			}
		} finally {
			if (lock.isHeldByCurrentThread()) {
				lock.unlock();
			}
		}

		// On a repeated connection-establish message with the command thread still running, only a
		// fresh area and zone status poll is queued.
		if (connectionEstablish && sendCommandThread != null && sendCommandThread.isAlive()) {
			queuedCommands.offer(new SpcCommandWrapper(EDPCommands.AREA_STATUS, -1));
			queuedCommands.offer(new SpcCommandWrapper(EDPCommands.ZONE_STATUS, -1));
		} else if (connectionEstablish) {
			// The first connection-establish message starts the command thread; it waits 5
			// seconds, queues the initial area and zone status polls and then stays in
			// prepareSendCommand.
			sendCommandThread = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException ex) {
						logger.error(ex, ex);
					}

					queuedCommands.offer(new SpcCommandWrapper(EDPCommands.AREA_STATUS, -1));
					queuedCommands.offer(new SpcCommandWrapper(EDPCommands.ZONE_STATUS, -1));

					prepareSendCommand();
				}
			}, "SPC TCP Commands " + this);
			sendCommandThread.start();
		}
	}

	/**
	 * Checks that the prefix length covers at least the 21-byte header and no more than the bytes
	 * received, and that the content length at frame offsets 19-20 fits after the header. For a
	 * frame length of 25, a content length of 4 passes and 5 fails.
	 */
	private boolean isCompleteFrame() {
		if (receivedData.length < 2) {
			return false;
		}

		int frameLength = byteArrayToInt4(new byte[]{receivedData[1], receivedData[0]});
		if (frameLength < 21 || frameLength > receivedData.length - 2) {
			return false;
		}

		int contentLength = byteArrayToInt4(new byte[]{receivedData[2 + 20], receivedData[2 + 19]});
		return contentLength >= 0 && contentLength <= frameLength - 21;
	}

	/**
	 * Splits the frame: offset 0 is the protocol id, 1 the version, 3-6 the sequence number
	 * (reversed into high-byte-first order), 15 the major and 16 the minor function code, and
	 * 19-20 the content length, with content from 21. Bytes are signed, so values above 127 come
	 * out negative. Relies on isCompleteFrame having checked the lengths.
	 */
	protected void parseReceivedData() {
		byte[] length = {receivedData[1], receivedData[0]};
		receivedFrameData = new byte[byteArrayToInt4(length)];
		System.arraycopy(receivedData, 2, receivedFrameData, 0, receivedFrameData.length);

		receivedProtocolId = receivedFrameData[0];
		receivedProtocolVersion = receivedFrameData[1];
		sequenceNumberAsByteArray = new byte[]{receivedFrameData[6], receivedFrameData[5], receivedFrameData[4],
			receivedFrameData[3]};

		receivedMajorFunctionCode = receivedFrameData[15];
		receivedMinorFunctionCode = receivedFrameData[16];
		byte[] lengthOfDataSection = {receivedFrameData[20], receivedFrameData[19]};

		receivedDataContent = new byte[byteArrayToInt4(lengthOfDataSection)];
		for (int i = 0; i < receivedDataContent.length; i++) {
			receivedDataContent[i] = receivedFrameData[21 + i];
		}
	}

	/**
	 * Only protocol id 69, version 2 is handled; other frames leave connectionEstablish and
	 * sendReply as the previous message set them.
	 */
	private void analyseReceivedData() {
		if (receivedProtocolId != 69 || receivedProtocolVersion != 2) {
			return;
		}

		// Panel-initiated messages bump countQueuedCommands so the next outgoing sequence number
		// skips past them.
		if (receivedMajorFunctionCode == 1 && receivedMinorFunctionCode == 0) {
			synchronized (this) {
				countQueuedCommands++;
			}
			connectionEstablish = false;
			sendReply = true;
		} else if (receivedMajorFunctionCode == 1 && receivedMinorFunctionCode == 2) {
			// This is the only place sequenceNumber is taken from the panel, and the command
			// thread starts only after it.
			synchronized (this) {
				sequenceNumber = byteArrayToInt8(sequenceNumberAsByteArray);
			}
			connectionEstablish = true;
			sendReply = true;

			logger.info("MajorFunctionCode: " + receivedMajorFunctionCode + " (connection control)");
			logger.info("MinorFunctionCode: " + receivedMinorFunctionCode + " (tcp establish connection)");
			logger.info("SequenceNumber: " + sequenceNumber);
		} else if (receivedMajorFunctionCode == 2 && receivedMinorFunctionCode == 0) {
			synchronized (this) {
				countQueuedCommands++;
			}
			connectionEstablish = false;
			sendReply = true;

			logger.info("MajorFunctionCode: " + receivedMajorFunctionCode + " (event)");
			logger.info("MinorFunctionCode: " + receivedMinorFunctionCode + " (sia event)");

			// Drops the first three characters and the last one, turns '|' into the '%%' separator
			// and splits, giving the SIA code in field 2 and the address in field 3. Content of
			// 'abc' followed by 'x|y|CG|3' and one closing character gives the fields x, y, CG, 3.
			String siaEventContent = new String(receivedDataContent);
			if (siaEventContent.length() < 4) {
				logger.warn("SIA Event Content too short: " + siaEventContent);
				return;
			}
			siaEventContent = siaEventContent.substring(3, siaEventContent.length() - 1);
			siaEventContent = siaEventContent.replace("|", "%%");

			logger.info("SIA Event Content: " + siaEventContent);

			String[] siaData = siaEventContent.split("%%");
			if (siaData.length < 4) {
				logger.warn("SIA Event Content has too few fields: " + siaEventContent);
				return;
			}
			SIACode siaCode = SIACode.getSIACode(siaData[2].toUpperCase());
			String address = siaData[3];

			// Active and inactive codes only matter for CG and OG, which set or unset the area
			// input at index address minus 1, so address 3 drives input 2; the address must parse
			// as an integer.
			if (siaCode.getCodeType().equals(SIACodeType.ACTIVE) || siaCode.getCodeType().equals(SIACodeType.INACTIVE)) {
				if (siaCode.equals(SIACode.CG) || siaCode.equals(SIACode.OG)) {
					if (siaCode.getCodeType().equals(SIACodeType.ACTIVE)) {
						logger.info("Set Area " + address);
						spcIoHandler.checkInput(Integer.parseInt(address) - 1, 1);
					} else if (siaCode.getCodeType().equals(SIACodeType.INACTIVE)) {
						logger.info("Unset Area " + address);
						spcIoHandler.checkInput(Integer.parseInt(address) - 1, 0);
					}
				}
			} else {
				// Codes that are neither active nor inactive go to every non-null service when
				// their type is EVENT.
				for (SpcSrv service : services) {
					if (service != null && siaCode.getCodeType().equals(SIACodeType.EVENT)) {
						SpcDataWrapper spcData = new SpcDataWrapper(siaCode.getEventCode(), address);
						service.checkIncomingMessage(spcData);
					}
				}

				// Any code not starting with 'N' triggers a zone status poll unless an equal poll
				// is already queued, as judged by SpcCommandWrapper equality.
				if (siaData[2].toUpperCase().charAt(0) != 'N' &&
					!queuedCommands.contains(new SpcCommandWrapper(EDPCommands.ZONE_STATUS, -1))) {
						queuedCommands.offer(new SpcCommandWrapper(EDPCommands.ZONE_STATUS, -1));
				}
			}
		} else if (receivedMajorFunctionCode == 4 && receivedMinorFunctionCode == 2) {
			// A reply to one of our own commands is not echoed back.
			connectionEstablish = false;
			sendReply = false;

			int numberToContinue = 0;

			logger.info("MajorFunctionCode: " + receivedMajorFunctionCode + " (panel control)");
			logger.info("MinorFunctionCode: " + receivedMinorFunctionCode + " (reply)");
			logger.info("LastCommand: " + lastSendCommand.getEdpCommand());

			if (logger.isDebugEnabled()) {
				logger.info("SequenceNumber: " + sequenceNumber);
				logger.info("Data length: " + receivedData.length);
				logger.info("Frame data length: " + receivedFrameData.length);
				logger.info("Content data length: " + receivedDataContent.length);
				logger.info("Content data: " + byteArrayToHexString(receivedDataContent));
			}

			if (receivedDataContent.length == 0) {
				logger.warn("Reply from SPC panel contains no data");
				return;
			}

			// The first content byte is the reply code. The rest is text with one record per line
			// and tab-separated fields, interpreted according to lastSendCommand.
			ReplyCode replyCode = ReplyCode.getReplyCode(receivedDataContent[0]);
			if (replyCode.isWarn()) {
				logger.warn(replyCode.getDescription());
			} else {
				logger.info(replyCode.getDescription());
			}

			byte[] newDataContent = new byte[receivedDataContent.length - 1];
			System.arraycopy(receivedDataContent, 1, newDataContent, 0, newDataContent.length);

			String content = new String(newDataContent);
			String[] data = content.split("\n");
			for (String lineData : data) {
				lineData = lineData.replace("\t", "%%");
				String[] contents = lineData.split("%%");

				// Set and unset commands drive the input for the commanded area number minus 1,
				// but only when the reply code is OK or OK_NOT_COMPLETE.
				if (lastSendCommand.getEdpCommand().equals(EDPCommands.AREA_SET) ||
					lastSendCommand.getEdpCommand().equals(EDPCommands.AREA_FORCE_SET)) {
						if (replyCode == ReplyCode.OK || replyCode == ReplyCode.OK_NOT_COMPLETE) {
							spcIoHandler.checkInput(lastSendCommand.getNumber() - 1, 1);
						}
				} else if (lastSendCommand.getEdpCommand().equals(EDPCommands.AREA_UNSET)) {
					if (replyCode == ReplyCode.OK || replyCode == ReplyCode.OK_NOT_COMPLETE) {
						spcIoHandler.checkInput(lastSendCommand.getNumber() - 1, 0);
					}
				} else if (lastSendCommand.getEdpCommand().equals(EDPCommands.AREA_STATUS) ||
					lastSendCommand.getEdpCommand().equals(EDPCommands.AREA_STATUS_SPECIFIC)) {
						// In area records, field 0 is the area number and field 2 its state, where
						// 0 unsets and 3 sets the input; other states are skipped.
						// numberToContinue ends up as the last area number plus 1.
						String areaNumber = contents[0];
						numberToContinue = Integer.parseInt(areaNumber) + 1;

						String active = contents[2].substring(0, contents[2].length());
						if (active.equalsIgnoreCase("0")) {
							logger.info("Unset Area " + areaNumber);
							spcIoHandler.checkInput(Integer.parseInt(areaNumber) - 1, 0);
						} else if (active.equalsIgnoreCase("3")) {
							logger.info("Set Area " + areaNumber);
							spcIoHandler.checkInput(Integer.parseInt(areaNumber) - 1, 1);
						}
				} else if (lastSendCommand.getEdpCommand().equals(EDPCommands.ZONE_STATUS) ||
					lastSendCommand.getEdpCommand().equals(EDPCommands.ZONE_STATUS_SPECIFIC)) {
						// Zone records need exactly four fields (number, type, state name and zone
						// name), and the state is passed to each non-null service.
						if (contents.length == 4) {
							String zoneNumber = contents[0];
							numberToContinue = Integer.parseInt(zoneNumber) + 1;
							String zoneType = contents[1];
							ZoneState zoneState = ZoneState.valueOf(contents[2]);
							String zoneName = contents[3];

							logger.info("Zone: " + zoneNumber + " - " + zoneName + " - Type: " + zoneType + " - State: " +
								zoneState);

							for (SpcSrv service : services) {
								if (service != null) {
									service.updateStatus(zoneNumber, zoneState);
								}
							}
						} else {
							logger.error("SPC Panel sending strange information: " + lineData);
							logger.error("Number of elements: " + contents.length);
						}
				} else if (lastSendCommand.getEdpCommand().equals(EDPCommands.OUTPUT_STATUS)) {
					// Output status logs every content byte as one output, once per text line.
					logger.info("Number of outputs: " + newDataContent.length);
					for (int i = 0; i < newDataContent.length; i++) {
						logger.info("Output #" + (i + 1) + " - Status: " + newDataContent[i]);
					}
				}
			}

			// OK_NOT_COMPLETE means more records follow, so a specific area or zone status request
			// starting after the last listed number is queued; a reply ending at zone 8 queues
			// ZONE_STATUS_SPECIFIC from 9.
			if (replyCode == ReplyCode.OK_NOT_COMPLETE) {
				EDPCommands newCommand = null;
				if (lastSendCommand.getEdpCommand() == EDPCommands.AREA_STATUS_SPECIFIC ||
					lastSendCommand.getEdpCommand() == EDPCommands.AREA_STATUS) {
						newCommand = EDPCommands.AREA_STATUS_SPECIFIC;
				} else if (lastSendCommand.getEdpCommand() == EDPCommands.ZONE_STATUS_SPECIFIC ||
					lastSendCommand.getEdpCommand() == EDPCommands.ZONE_STATUS) {
						newCommand = EDPCommands.ZONE_STATUS_SPECIFIC;
				}

				if (newCommand != null && !queuedCommands.contains(new SpcCommandWrapper(newCommand, numberToContinue))) {
					logger.info("Requesting status of " + newCommand.name() + " starting at #" + numberToContinue);
					queuedCommands.offer(new SpcCommandWrapper(newCommand, numberToContinue));
				}
			}
		}
	}

	/**
	 * Builds the answer to a panel message from a copy of it. Byte 2 is set to 8, and the
	 * destination and source ids are written reversed into offsets 7-10 and 11-14. The minor code
	 * is set to 1 for 1/0 and 2/0 messages and to 3 for 1/2. The prefix, the sequence number and
	 * the content are kept.
	 */
	private void prepareResponse() {
		responseData = new byte[receivedData.length];
		System.arraycopy(receivedData, 0, responseData, 0, receivedData.length);
		responseFrameData = new byte[receivedFrameData.length];
		System.arraycopy(responseData, 2, responseFrameData, 0, responseFrameData.length);

		responseFrameData[2] = 8;

		byte[] destinationIdAsArray = int4ToByteArray(destinationId);
		byte[] destinationIdLittleEndian = getLittleEndianValue(destinationIdAsArray);
		System.arraycopy(destinationIdLittleEndian, 0, responseFrameData, 7, 4);

		byte[] sourceIdLittleEndian = getLittleEndianValue(int4ToByteArray(sourceId));
		System.arraycopy(sourceIdLittleEndian, 0, responseFrameData, 11, 4);

		if (receivedMajorFunctionCode == 1 && receivedMinorFunctionCode == 0) {
			responseFrameData[16] = 1;
		} else if (receivedMajorFunctionCode == 1 && receivedMinorFunctionCode == 2) {
			responseFrameData[16] = 3;
		} else if (receivedMajorFunctionCode == 2 && receivedMinorFunctionCode == 0) {
			responseFrameData[16] = 1;
		} else if (receivedMajorFunctionCode == 4 && receivedMinorFunctionCode == 2) {
			logger.debug("Reply from SPC needs no response from us");
		}
	}

	/**
	 * Zeroes the CRC field, computes the checksum over the frame, and writes the first two bytes
	 * of the reversed four-byte value to offsets 17-18. It then copies the frame back behind the
	 * unchanged prefix.
	 */
	private void completeResponse() {
		responseFrameData[17] = 0;
		responseFrameData[18] = 0;

		int crcValue = calcCrc(responseFrameData);
		byte[] newCrc = int4ToByteArray(crcValue);
		byte[] newCrcLittleEndian = getLittleEndianValue(newCrc);

		System.arraycopy(newCrcLittleEndian, 0, responseFrameData, 17, 2);
		System.arraycopy(responseFrameData, 0, responseData, 2, responseFrameData.length);
	}

	/**
	 * Command thread loop: blocks on take, waits 500 ms, then sends. Because sendCommand waits for
	 * the reply or a timeout, commands go out one at a time. An interrupt restores the flag and
	 * ends the loop.
	 */
	private void prepareSendCommand() {
		while (!isShutdown() && (device == null || !device.isShutdown())) {
			try {
				SpcCommandWrapper command = queuedCommands.take();
				Thread.sleep(500);
				sendCommand(command);
			} catch (InterruptedException ex) {
				logger.error(ex, ex);
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

	/**
	 * Builds a 21-byte header plus the command's content length. The header holds protocol 69
	 * version 2, byte 2 set to 8, the sequence number, the destination and source ids, major 4
	 * minor 0 and the content length; the command code follows at offset 21, then any area, zone
	 * or output number.
	 */
	private void sendCommand(SpcCommandWrapper command) {
		int headerLength = 21;

		// Create the request array
		int packetLength = headerLength + command.getEdpCommand().getContentLength();
		byte[] requestData = new byte[packetLength];

		requestData[0] = 69;
		requestData[1] = 2;
		requestData[2] = 8;

		long currentSequenceNumber;
		// The sequence number advance and the reset of the pending count happen under one monitor,
		// so a panel message counted in between is not lost.
		synchronized (this) {
			sequenceNumber += countQueuedCommands;
			sequenceNumber += 1;

			// Wraps below 0xffffffff, so 0xfffffffe plus 1 becomes 0.
			if (sequenceNumber >= 0xffffffffL) {
				sequenceNumber -= 0xffffffffL;
			}

			countQueuedCommands = 0;
			currentSequenceNumber = sequenceNumber;
		}

		byte[] incrementedSequenceNumber = int8ToByteArray(currentSequenceNumber);
		System.arraycopy(getLittleEndianValue(incrementedSequenceNumber), 0, requestData, 3, 4);
		System.arraycopy(getLittleEndianValue(int4ToByteArray(destinationId)), 0, requestData, 7, 4);
		System.arraycopy(getLittleEndianValue(int4ToByteArray(sourceId)), 0, requestData, 11, 4);

		requestData[15] = 4;
		requestData[16] = 0;
		requestData[17] = 0;
		requestData[18] = 0;

		System.arraycopy(getLittleEndianValue(int4ToByteArray(command.getEdpCommand().getContentLength())), 0, requestData,
			19, 2);

		requestData[21] = (byte) command.getEdpCommand().getValue();

		if (EDPCommands.AREA_SET == command.getEdpCommand() ||
			EDPCommands.AREA_FORCE_SET == command.getEdpCommand() ||
			EDPCommands.AREA_UNSET == command.getEdpCommand() ||
			EDPCommands.ZONE_ISOLATE == command.getEdpCommand() ||
			EDPCommands.ZONE_DEISOLATE == command.getEdpCommand() ||
			EDPCommands.ZONE_INHIBIT == command.getEdpCommand() ||
			EDPCommands.ZONE_DEINHIBIT == command.getEdpCommand() ||
			EDPCommands.OUTPUT_SET == command.getEdpCommand() ||
			EDPCommands.OUTPUT_RESET == command.getEdpCommand()) {
				// Set, unset, isolate, inhibit and output commands carry their number reversed at
				// offsets 22-23.
				System.arraycopy(getLittleEndianValue(int4ToByteArray(command.getNumber())), 0, requestData, 22, 2);
		} else if (EDPCommands.AREA_STATUS_SPECIFIC == command.getEdpCommand() ||
			EDPCommands.ZONE_STATUS_SPECIFIC == command.getEdpCommand()) {
				// Specific status requests carry a start number and an end 1000 higher, so start 9
				// asks for 9 to 1009.
				System.arraycopy(getLittleEndianValue(int4ToByteArray(command.getNumber())), 0, requestData, 22, 2);
				System.arraycopy(getLittleEndianValue(int4ToByteArray(command.getNumber() + 1000)), 0, requestData, 24, 2);
		}

		// The CRC is computed last, over the whole request; calcCrc skips offsets 17-18, so their
		// placeholder zeros do not matter.
		System.arraycopy(getLittleEndianValue(int4ToByteArray(calcCrc(requestData))), 0, requestData, 17, 2);

		// The two-byte length prefix counts the request but not itself.
		byte[] fullData = new byte[2 + packetLength];
		System.arraycopy(getLittleEndianValue(int4ToByteArray(packetLength)), 0, fullData, 0, 2);
		System.arraycopy(requestData, 0, fullData, 2, packetLength);

		sendTcpData(fullData, command);
	}

	/**
	 * With data, sends a command under the lock, recording it as lastSendCommand first so the
	 * reply can be interpreted. It then awaits commandCondition for up to the socket read timeout;
	 * await releases the lock so the receive thread can signal. Without data, it writes the
	 * prepared responseData from the receive thread without locking.
	 */
	private void sendTcpData(byte[] data, SpcCommandWrapper command) {
		if (data != null) {
			lock.lock();
			try {
				lastSendCommand = command;
				outputStream.write(data);
				outputStream.flush();
				commandCondition.await(socket.getSoTimeout(), TimeUnit.MILLISECONDS);
			} catch (Exception exception) {
				logger.warn("Error while sending data to [" + serverSocket.getInetAddress().getHostAddress() + ":" +
					socket.getPort() + "] Reason: [" + exception.getMessage() + "]");
			} finally {
				if (lock.isHeldByCurrentThread()) {
					lock.unlock();
				}
			}
		} else {
			try {
				outputStream.write(responseData);
				outputStream.flush();
			} catch (IOException exception) {
				logger.warn("Error while sending data to [" + serverSocket.getInetAddress().getHostAddress() + ":" +
					socket.getPort() + "]");
				logger.warn(exception, exception);
			}
		}
	}

	// --- MISCELANEOUS
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * Returns 0 at once when startShutdown reports true. Otherwise it closes the streams and
	 * sockets, which also makes a read blocked in run fail, then drops the references; it always
	 * returns 0.
	 */
	public int shutdown() {
		int errorCode = 0;

		if (startShutdown(CLASS_NAME)) {
			return errorCode;
		}

		try {
			if (outputStream != null) {
				outputStream.close();
			}

			if (inputStream != null) {
				inputStream.close();
			}

			if (socket != null) {
				socket.close();
			}

			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException exception) {
			if (socket != null) {
				logger.warn("Error while shutting down Socket[" + socket.getInetAddress().getHostAddress() + ":" +
					socket.getPort() + "]");
			} else {
				logger.warn("Error while shutting down Socket");
			}

			logger.warn(exception, exception);
		}

		outputStream = null;
		inputStream = null;
		socket = null;
		serverSocket = null;
		lock = null;
		commandCondition = null;
		queuedCommands = null;

		return 0;
	}

	/**
	 * Computes a 16-bit checksum over every byte except offsets 17-18, starting with both halves
	 * at 0xff. Each step shifts the 16-bit value left by one and drops the bit shifted out of the
	 * top. It then adds the byte to the low half modulo 256 without carry, and applies two
	 * feedback constants when the old high byte had its top bit set. The result lies between 0 and
	 * 65535.
	 */
	private int calcCrc(byte[] data) {
		int lo, hi, c;
		lo = hi = 0xff;

		for (int i = 0; i < data.length; i++) {
			if (i == 17 || i == 18) {
				continue;
			}

			c = hi;
			int hl = (hi << 8) + lo;
			hl = hl << 1;
			// The cast may make lo negative for a moment; the mask on the next line brings it back
			// to 0-255, and adding a signed data byte modulo 256 gives the same result as adding
			// its unsigned value.
			lo = (byte) (hl % 256);
			hi = (hl / 256) & 0xff;
			lo = (lo + data[i]) & 0xff;

			if ((c & 0x80) > 0) {
				lo ^= 0x97;
				hi ^= 0xa0;
			}
		}

		return (hi << 8) + lo;
	}

	/**
	 * Returns a new array in reverse order, so {1,2,3,4} becomes {4,3,2,1}; the input is left
	 * unchanged.
	 */
	protected byte[] getLittleEndianValue(byte[] data) {
		byte[] littleEndianValue = new byte[data.length];

		for (int i = 0; i < littleEndianValue.length; i++) {
			littleEndianValue[i] = data[data.length - 1 - i];
		}

		return littleEndianValue;
	}

	/**
	 * Simple class name with hash code and the device; used in thread names and log messages.
	 */
	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return ("[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + device + "]");
	}
}

package de.talrator.v5.re.cm.device.shared.videoprofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MulticastGateway manages UDP-MulticastSockets. A host for a source can use a MulticastGateway instance for sending UDP-Multicast datagrams. A
 * unique device id must be assigned to the {@link MulticastGateway} instance. This device id will be used while creating each multicast
 * datagram. Use {@link #sendContentFrame(ContentFrame contentFrame)} for sending a {@link ContentFrame}
 * 
 * 
 */
public class MulticastGateway {
	/**
	 * Bytes of the vendor header that follows the 12-byte RTP header in every datagram. Together
	 * the two headers take 38 bytes, written at offsets 0 to 37 in the send loop.
	 */
	private static final int TALRATOR_HEADER_SIZE = 26;

	private Logger logger = null;
	private String multicastHost = null;
	private int multicastPort = -1;
	private int multicastTtl = -1;
	private InetAddress multicastHostAdress = null;
	private MulticastSocket multicastSocket = null;
	private DatagramPacket datagramPacket = null;
	private byte[] udpPacket = null;
	private int udpDataSize = 0;

	private int cfCounter = -1;
	private final RtpGenerator rtpGenerator = new RtpGenerator();
	/**
	 * Only the low 28 bits of the clock are kept, so the first RTP timestamp is non-negative. It
	 * then grows by 2048 per content frame and may wrap.
	 */
	private int rtpTimestamp = (int) (System.currentTimeMillis() & 268435455);
	private long entityID = -1;
	private final Core core;

	/**
	 * Tries to create a multicast gateway instance for sending {@link ContentFrame}s.
	 * 
	 * @param core the {@link Core}
	 * @param entityID the device id of the host which should be stored in each multicast datagram
	 * @param multicastHost the host name used for MulticastSocket
	 * @param multicastPort the port used for MulticastSocket
	 * @param ttl the time-to-live (TTL) of multicast IP datagrams
	 * @throws IllegalArgumentException invalid entityID, multicastHost or -Port or ttl
	 */
	protected MulticastGateway(final Core core, final long entityID, final String multicastHost, final int multicastPort, final int ttl) throws IllegalArgumentException {
		this.logger = LogManager.getLogger(getClass().getName());
		this.core = core;
		this.checkEntityId(entityID);
		this.checkMulticastHost(multicastHost);
		this.checkMulticastPort(multicastPort);
		this.checkTtl(ttl);
		// Must run before the next line, which reads udpPacket.
		this.evaluateUdpPacketSize();
		// With the default 7392-byte packet this is 7392 - 26 - 12 = 7354 bytes of frame data per
		// datagram. A configured packet size has to exceed 38 bytes for a datagram to carry frame
		// data.
		this.udpDataSize = this.udpPacket.length - TALRATOR_HEADER_SIZE - RtpHeader.SIZE;
		this.multicastHost = multicastHost;
		this.multicastPort = multicastPort;
		this.multicastTtl = ttl;

		try {
			this.multicastHostAdress = InetAddress.getByName(this.multicastHost);
			// the local source port is the multicast port plus one
			this.multicastSocket = new MulticastSocket(this.multicastPort + 1);
			this.multicastSocket.setTimeToLive(this.multicastTtl);
			this.logger.info("Using MulticastHost [" + this.multicastHostAdress + "] and MulticastSocket " + this.multicastSocket + " with TTL=[" + this.multicastTtl + "] for " + this);
		}
		catch (final IOException ioex) {
			this.logger.error("Using MulticastHost [" + this.multicastHostAdress + "] and MulticastSocket " + this.multicastSocket + " with TTL=[" + this.multicastTtl + "] FAILED for " + this);
			if (this.multicastSocket != null) {
				this.multicastSocket.close();
			}
			throw new IllegalArgumentException("MulticastHost [" + this.multicastHost + "] or Port [" + this.multicastPort + "] not usable for " + this, ioex);
		}
		this.datagramPacket = new DatagramPacket(this.udpPacket, this.udpPacket.length, this.multicastHostAdress, this.multicastPort);
	}

	private void evaluateUdpPacketSize() {
		// Default size. It is replaced only by a configured value greater than zero, and any
		// exception while reading the configuration keeps the default.
		this.udpPacket = new byte[7392];
		try {
			if (this.core.getConfigurationProvider().getDMConfigurationFromFile().getUdpPacketSize() > 0) {
				this.udpPacket = new byte[this.core.getConfigurationProvider().getDMConfigurationFromFile().getUdpPacketSize()];
				this.logger.info("Custom UDP packet size '" + this.udpPacket.length + "' set.");
			}
		}
		catch (final Exception e) {
			this.logger.debug("No custom UDP packet size set.");
		}
	}

	/**
	 * Sends the {@link ContentFrame} via UDP Multicast to destination
	 * 
	 * @param contentFrame {@link ContentFrame} for serialization and transmission to the multicast hosts
	 * @return the total size of the sent transmission frame
	 * @throws IOException
	 */
	public int sendContentFrame(final ContentFrame contentFrame) throws IOException {
		final byte[] transmissionFrame = contentFrame.createTransmissionFrame();
		this.core.deviceManagerStatistic.incrementClientFrames();
		// The reused udpPacket buffer, the shared DatagramPacket and the RTP sequence counter make
		// the send loop for one frame exclusive per gateway.
		synchronized (this.datagramPacket) {
			// Counts every content frame, including one with an empty transmission frame, for which
			// the loop sends no datagram.
			this.cfCounter++;
			final long tsTransmissionStart = System.currentTimeMillis();
			// All datagrams of one content frame carry this same RTP timestamp.
			this.rtpTimestamp += 2048;

			for (int i = 0; i < transmissionFrame.length; i += this.udpDataSize) {
				// Full chunks reuse udpPacket, which is overwritten only after send has returned.
				// The last chunk gets an array sized to the remaining bytes plus 38, so the
				// datagram length is exact. Example: a 20000-byte frame is split at offsets 0,
				// 7354 and 14708, and the last datagram is 5292 + 38 = 5330 bytes.
				final byte[] nextUdpPacket = i + this.udpDataSize < transmissionFrame.length ? this.udpPacket : new byte[transmissionFrame.length - i + TALRATOR_HEADER_SIZE + RtpHeader.SIZE];
				// False only for the last chunk, which gets the RTP marker bit.
				final boolean stillFollowingFrames = i + this.udpDataSize < transmissionFrame.length;
				final byte[] rtpHeader = this.rtpGenerator.createRTPheader(stillFollowingFrames, this.rtpTimestamp).getBytes();
				System.arraycopy(rtpHeader, 0, nextUdpPacket, 0, rtpHeader.length);
				// Vendor header: a 4-byte constant, the entity id, two zero bytes, the content
				// frame counter, the total frame length and this chunk's offset within the frame.
				Basic.int4ToByteArray(1592257553, nextUdpPacket, RtpHeader.SIZE, 4);
				Basic.int8ToByteArray(this.entityID, nextUdpPacket, RtpHeader.SIZE + 4, 8);
				Basic.int4ToByteArray(0, nextUdpPacket, RtpHeader.SIZE + 12, 2);
				Basic.int8ToByteArray(this.cfCounter, nextUdpPacket, RtpHeader.SIZE + 14, 4);
				Basic.int4ToByteArray(transmissionFrame.length, nextUdpPacket, RtpHeader.SIZE + 18, 4);
				Basic.int4ToByteArray(i, nextUdpPacket, RtpHeader.SIZE + 22, 4);
				final int completeHeaderSize = TALRATOR_HEADER_SIZE + RtpHeader.SIZE;
				// Fills exactly the payload room of this array: udpDataSize bytes for full chunks,
				// the remainder for the last one.
				System.arraycopy(transmissionFrame, i, nextUdpPacket, completeHeaderSize, nextUdpPacket.length - completeHeaderSize);
				this.datagramPacket.setData(nextUdpPacket);
				this.datagramPacket.setLength(nextUdpPacket.length);
				this.multicastSocket.send(this.datagramPacket);
			}
			final long transmissionTime = System.currentTimeMillis() - tsTransmissionStart;

			// Only sends that take one second or longer are logged.
			if (transmissionTime > 999L) {
				this.logger.info("TransmissionTime for [" + Basic.longToFormattedString(transmissionFrame.length) + " B]=[" + Basic.longToFormattedString(transmissionTime) + " ms], this=" + this);
			}
		}
		return transmissionFrame.length;
	}


	@Override
	public String toString() {
		final String sThis = MulticastGateway.class.getName() + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", EntityID=[" + this.entityID + "], Multicast=[" + this.multicastHost + ":" + this.multicastPort + "], UDP packet size=[" + (this.udpPacket != null ? String.valueOf(this.udpPacket.length) : "null")
				+ "], TTL=[" + this.multicastTtl + "]]";
	}

	private void checkTtl(final int ttl) throws IllegalArgumentException {
		// Accepts 0 to 255, the range MulticastSocket accepts for a TTL.
		if (ttl < 0 || ttl > 255) {
			throw new IllegalArgumentException("TTL [" + ttl + "] not suitable for " + this);
		}
	}

	private void checkMulticastPort(final int port) throws IllegalArgumentException {
		// Accepts 1 to 65534, so the source port multicastPort + 1 stays at most 65535.
		if (port <= 0 || port >= 65535) {
			throw new IllegalArgumentException("Port [" + port + "] not suitable for " + this);
		}
	}

	private void checkMulticastHost(final String host) throws IllegalArgumentException {
		// Null, empty and whitespace-only host names are rejected.
		if (host == null || host.trim().length() <= 0) {
			throw new IllegalArgumentException("MulticastHost [" + host + "] not suitable for " + this);
		}
	}

	private void checkEntityId(final long id) throws IllegalArgumentException {
		// The id is stored before the check, so it is set even when the exception is thrown.
		this.entityID = id;
		if (id < 0) {
			throw new IllegalArgumentException("EntityID [" + id + "] not valid");
		}
	}
}

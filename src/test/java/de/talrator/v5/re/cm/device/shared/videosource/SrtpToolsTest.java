package de.talrator.v5.re.cm.device.shared.videosource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.SecurityPolicy;

import org.junit.jupiter.api.Test;

public class SrtpToolsTest {

	/**
	 * After a re-keying, packets must be decrypted with session keys derived from the new master key.
	 */
	@Test
	public void newMikeyReplacesTheDerivedSessionKeys() throws Exception {
		// RTP header (version 2, sequence number 1), 40 payload bytes, 4 MKI bytes and a 10 byte tag
		byte[] data = new byte[66];
		data[0] = (byte) 0x80;
		data[1] = 96;
		data[3] = 1;
		RtpPacket packet = new RtpPacket(data);
		Mikey newMikey = new Mikey("127.0.0.1");

		SrtpTools rekeyed = new SrtpTools();
		rekeyed.setMikey(new Mikey("127.0.0.1"));
		rekeyed.decrypt(packet);
		rekeyed.setMikey(newMikey);

		SrtpTools fresh = new SrtpTools();
		fresh.setMikey(newMikey);
		assertArrayEquals(fresh.decrypt(packet), rekeyed.decrypt(packet));
	}

	/**
	 * Late packets, an old high sequence number after a roll-over and a late zero, count no further roll-over.
	 */
	@Test
	public void latePacketsDoNotRollOverAgain() throws Exception {
		Mikey mikey = new Mikey("127.0.0.1");
		SrtpTools withLatePackets = new SrtpTools();
		withLatePackets.setMikey(mikey);
		for (int sequenceNumber : new int[] {65535, 0, 65535, 1, 0, 2}) {
			withLatePackets.updateIndex(packet(sequenceNumber));
		}
		SrtpTools inOrder = new SrtpTools();
		inOrder.setMikey(mikey);
		for (int sequenceNumber : new int[] {65535, 0, 1, 2}) {
			inOrder.updateIndex(packet(sequenceNumber));
		}
		assertArrayEquals(inOrder.decrypt(packet(2)), withLatePackets.decrypt(packet(2)));
	}

	/**
	 * With a key derivation rate, a packet of a later interval is decrypted with the session keys of that interval.
	 */
	@Test
	public void sessionKeysAreDerivedAgainInANewKeyDerivationInterval() throws Exception {
		SecurityPolicy policy = new SecurityPolicy() {
			@Override
			public Integer getKeyDerivationRate() {
				return 4;
			}
		};
		Mikey mikey = new Mikey("127.0.0.1") {
			@Override
			public SecurityPolicy getSecurityPolicy() {
				return policy;
			}
		};
		SrtpTools running = new SrtpTools();
		running.setMikey(mikey);
		running.decrypt(packet(1));
		SrtpTools fresh = new SrtpTools();
		fresh.setMikey(mikey);
		assertArrayEquals(fresh.decrypt(packet(5)), running.decrypt(packet(5)));
	}

	private static RtpPacket packet(int sequenceNumber) throws Exception {
		byte[] data = new byte[66];
		data[0] = (byte) 0x80;
		data[1] = 96;
		data[2] = (byte) (sequenceNumber >> 8);
		data[3] = (byte) sequenceNumber;
		return new RtpPacket(data);
	}
}

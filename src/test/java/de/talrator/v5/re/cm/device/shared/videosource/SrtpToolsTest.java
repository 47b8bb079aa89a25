package de.talrator.v5.re.cm.device.shared.videosource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;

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
}

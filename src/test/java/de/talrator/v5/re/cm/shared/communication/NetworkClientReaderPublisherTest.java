/*
 * Feeds serialized session-7 pakets into a NetworkClientReaderPublisher and records the start
 * timestamps its subscriber receives. The unreadable paket shares one publish buffer with a valid
 * one, so the test shows it is skipped without losing the rest of that buffer or the next publish
 * call.
 */
package de.talrator.v5.re.cm.shared.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talrator.v5.re.cm.device.shared.ImageStreamPaket;
import de.talrator.v5.re.shared.ContentFrame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** What a client sends on its connection reaches the subscribers of its session. */
class NetworkClientReaderPublisherTest {

  @Test
  void aPaketThatCannotBeReadIsDroppedAndTheFollowingOnesArrive() throws Exception {
    List<Long> received = new ArrayList<>();
    NetworkClientReaderPublisher publisher = new NetworkClientReaderPublisher();
    publisher.subscribe(frame -> received.add(frame.getStartTimestamp()), 7L);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // a paket whose payload is no content frame
    bytes.write(new ImageStreamPaket(7L, (short) 1, 1, 0, new byte[] { 1, 2, 3 }).serialize());
    bytes.write(paket(1000L));
    publisher.publish(bytes.toByteArray());
    publisher.publish(paket(1040L));

    assertEquals(List.of(1000L, 1040L), received);
  }

  /**
   * Wraps a one-byte I-frame (mediatype 33), whose start and end are both ts, as the payload of a
   * session-7 paket.
   */
  private static byte[] paket(long ts) throws Exception {
    byte[] frame = new ContentFrame(33, 0, ts, ts, new byte[] { 9 }).createTransmissionFrame();
    return new ImageStreamPaket(7L, (short) 1, 2, 0, frame).serialize();
  }
}

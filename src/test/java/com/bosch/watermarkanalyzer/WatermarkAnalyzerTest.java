/*
 * Tests WatermarkAnalyzer against hand-built RTP packets and checks the state it returns for each
 * packet, for a packet too short to hold a header, and after restart().
 */
package com.bosch.watermarkanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bosch.watermarkanalyzer.WatermarkAnalyzer.WatermarkStateEnum;

class WatermarkAnalyzerTest
{
  private static byte[] rtp(int firstByte, int seq)
  {
    // A 16-byte packet holds the 12-byte fixed RTP header. In the first byte, 0x80 is version 2
    // and 0x90 also sets the extension bit. Bytes 2 and 3 hold the sequence number, big-endian.
    byte[] p = new byte[16];
    p[0] = (byte) firstByte;
    p[2] = (byte) (seq >> 8);
    p[3] = (byte) seq;
    p[11] = 7; // SSRC
    return p;
  }

  @Test
  void statesFollowThePacketsGiven()
  {
    WatermarkAnalyzer analyzer = new WatermarkAnalyzer();
    assertEquals(WatermarkStateEnum.wseValid, analyzer.processRtpPacket(rtp(0x90, 1)));
    assertEquals(WatermarkStateEnum.wseNotSet, analyzer.processRtpPacket(rtp(0x80, 2)));
    assertEquals(WatermarkStateEnum.wseInvalid, analyzer.processRtpPacket(rtp(0x90, 5)));
    // Four bytes are shorter than the fixed RTP header.
    assertEquals(WatermarkStateEnum.wseCalculationError, analyzer.processRtpPacket(new byte[4]));
    analyzer.restart();
    assertEquals(WatermarkStateEnum.wseValid, analyzer.processRtpPacket(rtp(0x90, 9)));
  }
}

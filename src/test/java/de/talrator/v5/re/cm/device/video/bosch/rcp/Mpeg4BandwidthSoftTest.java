/*
 * Checks that the soft and hard bandwidth packets, set to the same write, action request and
 * value, serialize under different leading command bytes.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The soft and the hard bandwidth packets write their value under their own RCP command.
 */
class Mpeg4BandwidthSoftTest {

    @Test
    void softAndHardBandwidthAreWrittenUnderTheirOwnCommands() {
        Mpeg4BandwidthSoft soft = new Mpeg4BandwidthSoft();
        soft.setWrite();
        soft.setActionRequest();
        soft.setBandwidth(0x40000);
        Mpeg4BandwidthHard hard = new Mpeg4BandwidthHard();
        hard.setWrite();
        hard.setActionRequest();
        hard.setBandwidth(0x40000);

        // Only the first two serialized bytes are compared, so a swapped code fails even though
        // both packets carry 0x40000.
        assertArrayEquals(Packet.CMD_MPEG4_BANDWIDTH_SOFT, Arrays.copyOf(soft.serialize(), 2));
        assertArrayEquals(Packet.CMD_MPEG4_BANDWIDTH_HARD, Arrays.copyOf(hard.serialize(), 2));
    }
}

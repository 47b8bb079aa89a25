/*
 * Pairs PelcoDevice with PelcoCameraSrv and declares one Range with bounds 200800 and 200899.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.pelco.PelcoCameraSrv;
import de.talrator.v5.re.cm.device.video.pelco.PelcoDevice;

public class PelcoPack extends DeviceServicePack {
    public PelcoPack() {
        super(PelcoDevice.class,PelcoCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // A two-argument Range with the lower bound first, as in every spanning entry across these
        // packs.
        return new Range[] {
                new Range(200800,200899),
    };
    }
}

/*
 * Pairs PanasonicDevice with PanasonicCameraSrv and declares three ranges within 200500–200599.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicCameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;

public class PanasonicPack extends DeviceServicePack {

    public PanasonicPack() {
        super(PanasonicDevice.class, PanasonicCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // The bounds 200549/200551 and 200554/200556 leave out 200550 and 200555, which
        // Panasonic2Pack lists. Merging these bands into one span would name those values in both
        // packs.
        return new Range[] {
                    new Range(200500,200549),
                    new Range(200551,200554),
                    new Range(200556,200599),
        };
    }
}

/*
 * Pairs JPEGEmulatorDevice with JPEGEmulatorCameraSrv and declares the single value 209770.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorCameraSrv;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorDevice;

public class JPEGEmulatorDevicePack extends DeviceServicePack {

    public JPEGEmulatorDevicePack() {
        super(JPEGEmulatorDevice.class, JPEGEmulatorCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        // Uses the one-argument Range constructor, as the other single-value packs do. 209770 lies
        // above GenericPack's 209700–209701.
        return new Range[] {
                new Range(209770),
        };
    }
}

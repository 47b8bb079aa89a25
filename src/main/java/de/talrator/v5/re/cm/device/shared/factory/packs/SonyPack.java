/*
 * Pairs SonyDevice with SonyCameraSrv for the DeviceServicePack base, and reports one Range given
 * by two values.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv;
import de.talrator.v5.re.cm.device.video.sony.SonyDevice;

public class SonyPack extends DeviceServicePack
{
    public SonyPack()
    {
        super(SonyDevice.class, SonyCameraSrv.class);
    }

    public Range[] getRanges()
    {
        // Uses the two-argument Range form, and the array is rebuilt on each call.
        Range[] ranges = {new Range(200600L, 200656L)};
        return ranges;
    }
}

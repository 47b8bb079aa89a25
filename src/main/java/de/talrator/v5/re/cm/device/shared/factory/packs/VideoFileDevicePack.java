/*
 * Binds the video-file device class and its camera service class to one device identifier, held in
 * a single Range.
 */
package de.talrator.v5.re.cm.device.shared.factory.packs;

import de.talrator.v5.re.cm.device.shared.factory.DeviceServicePack;
import de.talrator.v5.re.cm.device.shared.factory.Range;
import de.talrator.v5.re.cm.device.video.videofile.VideoFileCameraSrv;
import de.talrator.v5.re.cm.device.video.videofile.VideoFileDevice;

public class VideoFileDevicePack extends DeviceServicePack {

    public VideoFileDevicePack() {
        // getDevice creates VideoFileDevice through its no-argument constructor and returns null
        // if that fails.
        super(VideoFileDevice.class, VideoFileCameraSrv.class);
    }

    @Override
    public Range[] getRanges() {
        final Range[] ranges = new Range[1];
        ranges[0] = new Range(206802L);
        return ranges;
    }

}

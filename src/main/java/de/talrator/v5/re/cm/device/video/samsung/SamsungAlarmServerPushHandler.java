package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;

/**
 * Server push reader for the motion and analytics monitor streams of a Samsung device; it
 * delivers each pushed part to the SamsungMotionDetectionHandler.
 */
public class SamsungAlarmServerPushHandler extends HttpServerPushHandler {
}

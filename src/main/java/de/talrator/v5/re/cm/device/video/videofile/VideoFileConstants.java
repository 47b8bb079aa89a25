/*
 * Fixed timings, limits and file names shared by the video-file import code.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import java.util.concurrent.TimeUnit;

public interface VideoFileConstants {

    long CYCLIC_SCAN_TIME = 500L;
    TimeUnit CYCLIC_SCAN_TIME_UNIT = TimeUnit.MILLISECONDS;

    int MAX_IMPORTS_IN_PARALLEL = 10;

    /**
     * Two minutes; convertFile waits this long for ffmpeg before killing it.
     */
    int CONVERT_TIMEOUT_IN_SECONDS = 2 * 60;

    int RETENTION_TIME_IN_DAYS = 120;

    short AUDIOFRAME_BITS_PER_SAMPLE = (short) 16;

    String METADATA_FILENAME = "Metadata.json";
    String TEMPORARY_FILENAME = "video.ts";
    String COMPLETE_FILENAME = "complete";
}

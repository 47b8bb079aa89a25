package de.talrator.v5.re.cm.device.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.device.DeviceTestCore;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionPlaybackVideoSourceClient;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The edge storage import watchdog retries the unfinished gaps of a video source every retry
 * period, as long as the source is known and enabled. Gaps that appear during an import are queued
 * without the parts that the import's own gaps cover.
 */
class EdgeStorageImportTest {

    @Test
    void queuesOnlyThePartsOfNewGapsThatTheFirstGapsLeaveOpen() {
        List<TimeRange> newGaps = List.of(new TimeRange(0L, 100000L), new TimeRange(200000L, 300000L));
        assertEquals(List.of(new TimeRange(0L, 10000L), new TimeRange(20000L, 50000L), new TimeRange(60000L, 100000L), new TimeRange(200000L, 300000L)),
                EdgeStorageHandler.removeOverlappingTimeRanges(List.of(new TimeRange(10000L, 20000L), new TimeRange(50000L, 60000L)), newGaps));
        assertEquals(newGaps, EdgeStorageHandler.removeOverlappingTimeRanges(List.of(), newGaps));
    }

    @Test
    void watchdogKeepsRetryingWhenTheStatusOfTheSourceGoesAwayDuringAPass() throws Exception {
        CountDownLatch statusQueries = new CountDownLatch(3);
        // the source is online at the start of the pass and unknown from then on
        DeviceTestCore core = new DeviceTestCore(0L, "") {
            @Override
            public Integer getEntityStatus(Long entityID) {
                statusQueries.countDown();
                return statusQueries.getCount() == 2 ? 0 : null;
            }
        };
        // the device holds no recordings for the gaps
        HikvisionPlaybackVideoSourceClient playbackClient = new HikvisionPlaybackVideoSourceClient() {
            @Override
            public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp) {
                return List.of();
            }
        };
        EdgeStorageImportWatchdog watchdog = new EdgeStorageImportWatchdog(new EdgeStorageHandler(), core);
        watchdog.setRetryPeriod(10);
        watchdog.addEdgeStorageTasks(List.of(new TimeRange(1000L, 60000L)), playbackClient, DeviceTestCore.DEVICE_ID);
        watchdog.start();
        try {
            assertTrue(statusQueries.await(10, TimeUnit.SECONDS), "the watchdog stopped retrying");
            assertTrue(watchdog.isAlive());
        } finally {
            watchdog.shutdown();
            watchdog.setRetryPeriod(TimeUnit.SECONDS.toMillis(10));
        }
    }
}

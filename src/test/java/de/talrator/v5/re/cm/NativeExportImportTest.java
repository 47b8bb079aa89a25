/*
 * Runs a native export of part of a recorded range from a test media database into a temporary
 * directory, polls the export status until it stops running, then checks the written directory in
 * two ways. The import service must offer exactly one content with its camera name. A second test
 * bed opened over the export directory must return the frames of the exported range, in order and
 * with the same bytes. The export is shut down before the import reads the directory, and both
 * test beds are closed by try-with-resources.
 */
package de.talrator.v5.re.cm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.md.shared.srpc.ReqGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetImportInfo;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.re.md.shared.srpc.RspStartExport;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.ReqStartExport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A native export of recorded frames through the DM, and the import of what it wrote: the
 * exported sequence is offered for import with its camera, and reading it back gives the frames
 * of the exported range.
 */
class NativeExportImportTest {

    /**
     * JUnit creates a fresh directory for each test, and the DM store, the export target and the
     * import store all live below it, so runs never share files.
     */
    @TempDir
    Path dir;

    @Test
    void exportedFramesComeBackFromTheImport() throws Exception {
        try (ExportTestBed bed = new ExportTestBed(dir.resolve("dm"))) {
            DatabaseProxy[] proxies = bed.core.createDatabaseProxies(null);
            NativeExportImpl export = new NativeExportImpl(proxies, bed.core, new ConfigurationProvider(), new NativeExportGapsFinder(bed.core));
            Path target = Files.createDirectories(dir.resolve("export"));
            // The range runs from 10 000 ms to 29 999 ms after the recorded start, both ends
            // inclusive, and the read-back below expects exactly test-bed frames 10 to 29 from it.
            long from = ExportTestBed.START + 10_000L;
            long to = ExportTestBed.START + 29_999L;

            RspStartExport started = export.startExport(new ReqStartExport(ExportTestBed.CONTENT, true, true, "", from, to, 0L,
                    target.toString(), true, "", 0L, null), ExportTestBed.token());
            // Result code 0 only means the export was accepted; it runs in the background, which
            // is why the status is polled below.
            assertEquals(0, started.getResultCode());
            RspGetStatusExport status;
            // Polls every 100 ms for at most 20 s; any non-zero status result fails at once, and
            // the assertion after the loop fails if the deadline passed while the export was still
            // running.
            long deadline = System.currentTimeMillis() + 20_000L;
            do {
                Thread.sleep(100);
                status = export.getStatusExport();
                assertEquals(0, status.getResultCode());
            } while (status.isRunning() && System.currentTimeMillis() < deadline);
            assertFalse(status.isRunning(), "export still running");
            export.shutdown();

            // the import offers the exported sequence with its camera
            NativeImportImpl nativeImport = new NativeImportImpl(proxies[0]);
            // Each entry of the content list is a Vector with the content id at index 0 and the
            // camera name at index 1, which the casts below rely on.
            RspGetImportInfo info = nativeImport.getImportInfo(new ReqGetImportInfo(target.toString(), ExportTestBed.CONTENT));
            assertEquals(1, info.getContentList().size());
            assertEquals(ExportTestBed.CONTENT, ((Vector<?>) info.getContentList().get(0)).get(0));
            assertEquals("cam" + ExportTestBed.CONTENT, ((Vector<?>) info.getContentList().get(0)).get(1));

            // a media database over the export reads the exported frames back
            try (ExportTestBed imported = ExportTestBed.over(dir.resolve("import"), target)) {
                // The content must open with result 0 under the camera name the import reported
                // before any frame can be read.
                assertEquals(0, imported.proxy.openContentForReading(ExportTestBed.CONTENT, "cam" + ExportTestBed.CONTENT));
                ContentFrame[] frames = imported.proxy.readMultipleFrames(
                        new ReqReadMultipleFrames(null, -1, ExportTestBed.START, ExportTestBed.START + 60_000L, 1L << 20, 3, -1L, null));
                // The requested window spans 60 000 ms from the recorded start, wider than the
                // export, so exactly 20 frames shows that only the exported range was written.
                assertEquals(20, frames.length);
                for (int i = 0; i < frames.length; i++) {
                    // Frame i of the import must equal test-bed frame 10 + i in start timestamp
                    // and data, which checks order and content of the range together.
                    ContentFrame expected = ExportTestBed.frame(10 + i);
                    assertEquals(expected.getStartTimestamp(), frames[i].getStartTimestamp());
                    assertArrayEquals(expected.getData(), frames[i].getData());
                }
                assertTrue(frames[0].getMediatype() == 33, "the export starts at a key frame");
            }
        }
    }
}

package de.talrator.v5.shared.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Zipper program as its command line runs it: Zipper FILE ZIP.
 */
class ZipperTest {

    @Test
    void zipHoldsTheFileBytes(@TempDir Path dir) throws Exception {
        // More than one 64 KiB read buffer, so the copy loop runs several times.
        byte[] content = new byte[150_000];
        new Random(7).nextBytes(content);
        Path file = dir.resolve("recording.bin");
        Files.write(file, content);
        Path zip = dir.resolve("recording.zip");

        Zipper.main(new String[] { file.toString(), zip.toString() });

        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            assertNotNull(entry);
            // The program zips in split mode: the parts are named 0, 1, ...
            assertEquals("0", entry.getName());
            assertArrayEquals(content, in.readAllBytes());
            assertNull(in.getNextEntry());
        }
    }
}

/*
 * Implements the file operations by delegating to java.nio.file.Files and to Commons IO FileUtils
 * and FilenameUtils. Paths are converted to File wherever Commons IO needs them.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import de.talrator.v5.shared.SSLConstantsIntf;

public class VideoFileReaderFileOperationsImpl implements VideoFileReaderFileOperations {

    private static final String TEMP_PREFIX = "VideoFileReader";

    @Override
    public Path createTempDirectory() throws IOException {
        // Creates the directory in the platform default temporary location, with a name that
        // starts with the prefix.
        return Files.createTempDirectory(TEMP_PREFIX);
    }

    @Override
    public void copyDirectory(Path source, Path destination) throws IOException {
        FileUtils.copyDirectory(source.toFile(), destination.toFile());
    }

    @Override
    public boolean isSameFile(Path path1, Path path2) throws IOException {
        return Files.isSameFile(path1, path2);
    }

    @Override
    public boolean isEmptyDirectory(Path directory) throws IOException {
        return FileUtils.isEmptyDirectory(directory.toFile());
    }

    @Override
    public void delete(Path file) throws IOException {
        // Unlike deleteIfExists, this throws when the file is missing or is a non-empty directory.
        Files.delete(file);
    }

    @Override
    public void deleteDirectory(Path file) throws IOException {
        FileUtils.deleteDirectory(file.toFile());
    }

    @Override
    public String getName(String name) {
        // Keeps only the last path element, so "a/b/video.ts" becomes "video.ts".
        return FilenameUtils.getName(name);
    }

    @Override
    public boolean deleteIfExists(Path path) throws IOException {
        return Files.deleteIfExists(path);
    }

    @Override
    public boolean isEnoughSpace(Path sourceFolder, Path destFolder) throws TalraTorException {
        if (sourceFolder == null || destFolder == null) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid parameter specified");
        }
        long neededSize = FileUtils.sizeOfDirectory(sourceFolder.toFile());
        long freeSpace = destFolder.toFile().getFreeSpace();
        double factor = 1.5d;
        // The free space must strictly exceed one and a half times the source size: a 2,000-byte
        // source needs more than 3,000 free bytes, and exactly 3,000 returns false.
        return freeSpace > (neededSize * factor);
    }
}

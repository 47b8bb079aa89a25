package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.nio.file.Path;

/**
 * File system access used by VideoFileReader, kept behind an interface so the package-private
 * constructor can take another implementation.
 */
public interface VideoFileReaderFileOperations {

    Path createTempDirectory() throws IOException;

    void copyDirectory(Path source, Path destination) throws IOException;

    boolean isSameFile(Path path1, Path path2) throws IOException;

    boolean isEmptyDirectory(Path directory) throws IOException;

    void delete(Path file) throws IOException;

    void deleteDirectory(Path file) throws IOException;

    /**
     * Returns only the last name component of the given name.
     */
    String getName(String name);

    /**
     * Returns whether something was deleted. A missing path is not an error.
     */
    boolean deleteIfExists(Path path) throws IOException;

    /**
     * Check if enough space on the destination folder
     * @param sourceFolder the source folder of the files that will be copied.
     * @param destFolder The destination folder where we want to copy to.
     * @return False if the size of the source folder * 1.5 is not less than the remaining free space on the destination folder.
     * @throws TalraTorException if a folder is <i>null</i>.
     */
    boolean isEnoughSpace(Path sourceFolder, Path destFolder) throws TalraTorException;
}

package de.talrator.v5.re.cm.filesystemwatcher;

import java.nio.file.Path;

/**
 * Interface to get informed about a new File in a monitored directory.
 */
public interface FileSystemListener {
    /**
     * Notify about a new file.
     *
     * @param file the complete file path including the filename.
     * @param content the content of the file.
     */
    void nofify(Path file, byte[] content);

    /**
     * Notify about a error.
     *
     * @param directory the directory where the error occurs.
     * @param error error code.
     * @param asText error as text
     */
    void error(Path directory, int error, String asText);
}

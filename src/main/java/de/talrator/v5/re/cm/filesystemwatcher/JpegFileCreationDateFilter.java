package de.talrator.v5.re.cm.filesystemwatcher;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

/**
 * Filter implementation that filters JPEG files delivered compared by the given
 * timestamp (to check for creationDate).
 */
public class JpegFileCreationDateFilter implements FilenameFilter {

    /**
     * The limit of the creation date filter.
     */
    private final long lastTimestamp;

    public JpegFileCreationDateFilter(final long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    
    /**
     * Check if a file is a jpeg filename.
     * 
     * @param name filename
     * @return true if the name end with "jpeg" or "jpg"
     */
    private boolean isJpeg(final String name) {
        // Only the text after the last dot counts, ignoring case. "a.b.JPG" passes, while "jpg"
        // and "a.jpg.tmp" fail. split drops trailing empty parts, so "a.jpg." also passes.
        String[] parts = name.split("\\.");
        
        if(parts.length < 2) {
            return false;
        }
        
        final int lastPart = parts.length -1;
        final String extension = parts[lastPart].toLowerCase();
        
        return extension.equals("jpeg") || extension.equals("jpg");
    }
    
    /**
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public boolean accept(final File dir, final String name) {
        // The cheap name check runs before any file attributes are read.
        if(name == null || !isJpeg(name)) {
            return false;
        }

        Path path = dir.toPath().resolve(name);
        try {
            BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
            FileTime creationTime = attributes.creationTime();
            // The comparison is inclusive, so a file created in the same millisecond as the limit
            // is accepted.
            return creationTime.toMillis() >= lastTimestamp;
        } catch (IOException ex) {
            // A file whose attributes cannot be read is skipped in this poll and checked again in
            // the next.
            return false;
        }
    }
}

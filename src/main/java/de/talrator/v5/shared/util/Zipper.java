package de.talrator.v5.shared.util;

import de.talrator.v5.shared.SSLConstantsIntf;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Utility class to store or unpack data in a ZIP-file.
 * Special the split-attribute allows you to split big files into several
 * parts and zip them into several ZipEntry-elements in the ZIP file.
 *
 */
public class Zipper implements SSLConstantsIntf {

    /**
     * Reference to log4j logger
     */
    private static Logger logger = null;

    /**
     * Zip all content from "source" to "source"+".zip" by using the default
     * buffer size.
     * @param source the input file to zip
     * @return 0 if ok; else a negative integer indicating the failure
     * @see SSLConstantsIntf
     * @see de.talrator.v5.shared.util.Zipper#zip(String[], String, boolean)
     */
    public static int zip(final String source) {
        // Non-split ZIP with a single entry named after the source file.
        return zip(source, source + ".zip");
    }

    /**
     * Zip all content from "source" to "source"+".zip" but splits the file into
     * several parts of about 256MB.<br>
     * The ZipEntry objects are only the simple increments of the parts e.g. "0" for
     * first part, "1" for second part etc.<br><br>
     * The ZipEntry objects has the following extra field data:
     * <ul><li>1: byte one of version number 5 = 05</li>
     *     <li>2: byte two of version number 3 = 03</li>
     *     <li>3: 0</li>
     *     <li>4: 1 = ZIP represent one large file split in more parts.</li></ul>
     *
     * @param source A large input file which should be splitted.
     * @param split This value is ignored; the file is always split.
     * @return 0 if ok; else a negative integer indicating the failure
     * @see SSLConstantsIntf
     * @see de.talrator.v5.shared.util.Zipper#zip(String[], String, boolean)
     */
    public static int zip(final String source, final boolean split) {
        if (source == null)
            return ERR_SSL_MISSING_MANDATORY_ARG;

        // Always calls split mode, whatever the split argument says.
        return zip(new String[] { source }, source + ".zip", true);
    }

    /**
     * Zip all content from "source" to "destination" by using the default
     * buffer size for compression/decomperession.
     *
     * @param source an input file to zip
     * @param destination the path of the ZIP file to write; if <code>null</code>,
     * "source"+".zip" is used.
     * @return 0 if ok; else a nagative integer indicating the failure
     * @see SSLConstantsIntf
     * @see de.talrator.v5.shared.util.Zipper#zip(String[], String, boolean)
     */
    public static int zip(final String source, final String destination) {
        if (source == null)
            return ERR_SSL_MISSING_MANDATORY_ARG;

        // A null destination falls back to source + ".zip".
        return zip(new String[] { source }, (destination == null) ? (source + ".zip") : destination, false);
    }

    /**
     * Zip all content from "source" to "destination" by using a 64KB
     * buffer for compression/decomperession.
     *
     * @param source the input files to zip
     * @param destination the path of the ZIP file to write.
     * @param split if true, the single source file is split into several entries
     * @return 0 if ok; else a nagative integer indicating the failure
     * @see SSLConstantsIntf
     */
    @SuppressWarnings("resource")
    private static int zip(final String[] source, final String destination, final boolean split) {
        // Assigned on every call to the shared static field.
        logger = Logger.getLogger(Zipper.class.getName());
        String outFileName = null;

        // 64 KiB = 65536 bytes per read.
        final byte[] buffer = new byte[1024 * 64];

        ZipOutputStream out = null;
        FileOutputStream fos = null;
        FileInputStream in = null;
        ZipEntry entry = null;

        if (source == null || destination == null)
            return ERR_SSL_MISSING_MANDATORY_ARG;
        // Split mode only supports a single source file.
        if (split && source.length != 1)
            return ERR_SSL_MISSING_MANDATORY_ARG;
        outFileName = destination;

        try {
            // FileOutputStream truncates an existing destination file.
            out = new ZipOutputStream(fos = new FileOutputStream(outFileName));
            for (int i = 0; i < source.length; i++) {
                in = new FileInputStream(source[i]);

                if (split) {
                    // Starting at -1 forces the first entry "0" to be created on the first pass.
                    int nCounter = -1;
                    int nParts = -1;

                    // Outer loop to restart after max_part_size bytes has been reached.
                    // Part size is 0x10000000 (= 256 MByte )
                    do {
                        // Reset counter and counter for next part
                        if (nCounter < 0 || nCounter > 0x10000000) {
                            // A new part starts only once nCounter exceeds 0x10000000 (268435456).
                            // With full 64 KiB reads, a part closes at 4097 reads, which is 256
                            // MiB + 64 KiB.
                            nCounter = 0;
                            nParts++;
                            // Parts are named "0", "1", "2" and so on. putNextEntry closes the
                            // previous part.
                            entry = new ZipEntry("" + nParts);
                            // Create extra (meta) data to handle application dependencies
                            final byte[] metaData = { 5, 3, 0, 1 }; // version 5.3, split file
                            // unzip checks byte 1 >= 3 and byte 3 == 1 of this field to detect a
                            // split archive.
                            entry.setExtra(metaData);
                            out.putNextEntry(entry);
                        }

                        // Write 64KB chunks
                        int nLen = -1;
                        // An empty source still produces one empty entry "0" before the break. The
                        // do-while condition is always true, so the loop only ends through this
                        // break.
                        if ((nLen = in.read(buffer, 0, buffer.length)) > 0) {
                            nCounter += nLen;
                            out.write(buffer, 0, nLen);
                        } else
                            // This indicates end of file reached
                            break;

                    } while (nCounter >= 0);
                } else {
                    // Write the correct zip entry with name
                    final String entryName = source[i].substring(source[i].lastIndexOf(System.getProperty("file.separator")) + 1, source[i].length());
                    logger.debug("New entry is: " + entryName);
                    // The entry name is the part after the last separator. Two sources with the
                    // same file name therefore make putNextEntry throw ZipException, which gives
                    // -20023.
                    out.putNextEntry(new ZipEntry(entryName));
                    // Transfer bytes from the file to the ZIP file...
                    int len;
                    while ((len = in.read(buffer)) > 0)
                        out.write(buffer, 0, len);
                    // ... and finish this entry, if we are not writing a splitted file.
                    out.closeEntry();
                }
                in.close();
            }

            // close() also finishes the last open entry and writes the central directory. Without
            // it the archive is unreadable.
            out.close();
            return 0;

        } catch (final FileNotFoundException fnfe) {
            logger.error(StackTraceHandler.getStackTrace(fnfe));
            return ERR_SSL_FILE_DOESNT_EXISTS;
        } catch (final SecurityException fnfe) {
            logger.error(StackTraceHandler.getStackTrace(fnfe));
            return ERR_SSL_FILE_IO;
        } catch (final ZipException fnfe) {
            // ZipException is an IOException, so it must be caught before the IOException clause
            // to map to -20023.
            logger.error(StackTraceHandler.getStackTrace(fnfe));
            return ERR_SSL_FILE_ZIP;
        } catch (final IOException e) {
            logger.error(StackTraceHandler.getStackTrace(e));
            return ERR_SSL_FILE_IO;
        } catch (final Throwable e) {
            logger.error(StackTraceHandler.getStackTrace(e));
            return FATAL_ERROR;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            closeQuietly(fos);
        }
    }

    /**
     * Unzips all entries from the given zip file into the directory of the
     * zip file. Works for compressed and uncompressed and mixed as well.
     *
     * @param source the file to unzip. If the <code>source</code> contains no
     * ZIP file the process will fail.
     * @return 0 if the process was successful; else a nagative
     * integer indicating the failure
     * @see SSLConstantsIntf
     */
    public static int unzip(final String source) {
        int size = -1;
        String dirName = null;
        boolean splitCheck = false;
        boolean splitArchive = false;

        final byte[] buffer = new byte[1024 * 64];

        OutputStream out = null;

        ZipInputStream in = null;
        ZipEntry entry = null;
        int len;

        logger = Logger.getLogger(Zipper.class.getName());

        if (source == null)
            return ERR_SSL_MISSING_MANDATORY_ARG;

        try {
            // The entry count comes from the central directory, while the entries themselves are
            // read from the stream.
            final ZipFile zipFile = new ZipFile(source);
            size = zipFile.size();
            zipFile.close();
            // The output directory is everything up to and including the last separator. If there
            // is no separator, it is empty and the current directory is used.
            dirName = source.substring(0, source.lastIndexOf(System.getProperty("file.separator")) + 1);
            in = new ZipInputStream(new FileInputStream(source));

            for (int i = 0; i < size; i++) { // iterate through each entry
                entry = in.getNextEntry();

                // Check the zip archive version if available ...
                if (!splitCheck) {
                    // Only the first entry's extra field is checked, and it decides the mode for
                    // the whole archive.
                    splitCheck = true;

                    logger.debug("Reading extra data field.");

                    // Check if data is there
                    if (entry.getExtra() != null && entry.getExtra().length >= 4) {
                        // Bytes are signed, so values of 128 and above are negative here and are
                        // also rejected.
                        if (entry.getExtra()[1] < 3) {
                            logger.warn("ZIP file generated with version older than 5.3.x! Can't use that one!");
                            return ERR_SSL_BACKUP_TOO_OLD;
                        }
                        if (entry.getExtra()[3] == 1) {
                            logger.info("Archive is a split-file archive.");
                            splitArchive = true;

                            // Cut off the last 4 chars (= .zip postfix) of the source
                            // file.
                            String fileName = source.substring(source.lastIndexOf(System.getProperty("file.separator")) + 1, source.length());
                            // Drops the last 4 characters, so "/data/big.bin.zip" is restored to
                            // "/data/big.bin".
                            fileName = fileName.substring(0, fileName.length() - 4);
                            out = new FileOutputStream(dirName + fileName);
                        }
                    }
                }

                // Process next entry...
                if (splitArchive) {
                    // getNextEntry returns null once the stream has no more entries.
                    if (entry == null) {
                        System.out.println("No more data to read :-)");
                        break;
                    }

                    if (logger.isDebugEnabled())
                        logger.debug("Processing next entry " + entry.getName() + " ...");

                    // Parts are appended to one file in the order they are stored. Their names are
                    // not checked.
                    while ((len = in.read(buffer, 0, buffer.length)) > 0)
                        out.write(buffer, 0, len);

                } else {
                    // Open output stream to store original content
                    out = new FileOutputStream(resolveEntry(dirName, entry.getName()));

                    // Parent directories are not created, so a directory entry or an entry in a
                    // missing subfolder fails with FileNotFoundException and -20020.
                    while ((len = in.read(buffer)) > 0)
                        out.write(buffer, 0, len);
                    out.close();// close the stream after tranfer completion
                }
            }
            // In split mode one stream spans all parts and is closed only here.
            if (splitArchive)
                out.close();// close the stream
            in.close();
            return 0;

        } catch (final FileNotFoundException fnfe) {
            logger.error(StackTraceHandler.getStackTrace(fnfe));
            return ERR_SSL_FILE_DOESNT_EXISTS;
        } catch (final SecurityException fnfe) {
            logger.error(StackTraceHandler.getStackTrace(fnfe));
            return ERR_SSL_FILE_IO;
        } catch (final ZipException fnfe) {
            logger.error(StackTraceHandler.getStackTrace(fnfe));
            return ERR_SSL_FILE_ZIP;
        } catch (final IOException e) {
            logger.error(StackTraceHandler.getStackTrace(e));
            return ERR_SSL_FILE_IO;
        } catch (final Throwable e) {
            logger.error(StackTraceHandler.getStackTrace(e));
            return FATAL_ERROR;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Closes the given stream and ignores any failure while closing.
     * @param c the stream to close; may be <code>null</code>
     */
    private static void closeQuietly(final Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (final IOException e) {
            // nothing more can be done here
        }
    }

    /**
     * Resolves the given entry name against the target directory and makes sure
     * the resulting file lies inside that directory.
     * @param dirName the target directory (may be empty for the current directory)
     * @param entryName the name of the ZIP entry
     * @return the file to write the entry to
     * @throws IOException if the entry would be written outside the target directory
     */
    private static File resolveEntry(final String dirName, final String entryName) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        final File baseDir = new File(dirName.isEmpty() ? "." : dirName).getCanonicalFile();
        final File target = new File(baseDir, entryName).getCanonicalFile();
        // Path.startsWith compares whole name elements, so "/data2" does not count as inside
        // "/data". Example: entry "../etc/x" under base "/data" gives "/etc/x" and is rejected,
        // which unzip reports as -20023.
        if (!target.toPath().startsWith(baseDir.toPath()))
            throw new ZipException("Entry is outside of the target directory: " + entryName);
        return target;
    }

    /**
     * Lists the names of all entries of the given ZIP file.
     *
     * @param source The path of the source file to parse.
     * @return String array with all entries of the zip file, or <code>null</code> on any failure.
     */
    public static String[] list(final String source) {
        // Every failure, including a missing file or a null source, returns null.
        String[] result = null;
        int size = -1;
        ZipInputStream in = null;
        ZipEntry entry = null;

        logger = Logger.getLogger(Zipper.class.getName());

        if (source == null)
            return null;

        try { // iterate through each entry
            final ZipFile zipFile = new ZipFile(source);
            size = zipFile.size();
            zipFile.close();
            logger.debug("The archive '" + source + "' contains " + size + " entries.");
            result = new String[size];
            in = new ZipInputStream(new FileInputStream(source));
            for (int i = 0; i < size; i++) {
                // Names are listed in stream order.
                entry = in.getNextEntry();
                result[i] = entry.getName();
            }
            in.close();// close the stream
            return result;

        } catch (final FileNotFoundException fnfe) {
            return null;
        } catch (final SecurityException fnfe) {
            return null;
        } catch (final ZipException fnfe) {
            return null;
        } catch (final IOException e) {
            return null;
        } catch (final Throwable e) {
            return null;
        }
    }

    /**
     * main should only used for testing purposes. By calling this class by itself
     * the first parameter is used as input file and the second as output file.
     * @param args zip content from file[0] in zipfile[1]
     */
    public static void main(final String[] args) {
        final Layout layout = new PatternLayout("[%d{MMMdd HH:mm:ss}] %-5p [%C{1}.%M] %m%n");

        // Create logger
        // Attach output to console

        logger = Logger.getRootLogger();
        // Attached to the root logger, so the Zipper logger that zip() assigns also writes to the
        // console.
        logger.addAppender(new ConsoleAppender(layout, "System.out"));

        // Fewer than two arguments exits with status -1.
        if (args.length < 2) {
            System.out.println("Usage: Zipper <FileToZip> <ZipFileName>");
            System.exit(-1);
        }
        // Always runs in split mode, and the returned code is not used.
        zip(new String[] { args[0] }, args[1], true);
    }
}

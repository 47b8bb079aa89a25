package de.talrator.v5.shared.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * Returns an common format of a current throwable instance.
 *
 */
public class StackTraceHandler {

    /**
     * Returns this StackTrace as String
     *
     * @param throwable
     * @return the stack trace
     */
    public static String getStackTrace(final Throwable throwable) {
        // A null argument gives a fixed marker text instead of an exception.
        if (throwable == null)
            return "[Given exception is null]";
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Autoflush takes effect on println, which printStackTrace uses, so baos is complete
        // before it is read.
        throwable.printStackTrace(new PrintWriter(baos, true));
        // The bytes are decoded with the platform default charset. trim() drops the trailing line
        // break.
        return new String(baos.toByteArray()).trim();
    }
}
